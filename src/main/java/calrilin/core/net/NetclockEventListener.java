/*
 * Single-method callback that Netclock uses to deliver error events to its one listener.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface NetclockEventListener extends EventListener
{
  public void error (NetclockErrorEvent e);
}
