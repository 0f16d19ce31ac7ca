/*
 * Callback interface with one method for error events and one for response events.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface MxEventListener extends EventListener
{
  public void error (MxErrorEvent e);
  public void response (MxResponseEvent e);
}
