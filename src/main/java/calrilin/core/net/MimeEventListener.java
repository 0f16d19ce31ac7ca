/*
 * Callback interface through which MIME progress events reach a listener.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface MimeEventListener extends EventListener
{
  public void progress (MimeProgressEvent e);
}
