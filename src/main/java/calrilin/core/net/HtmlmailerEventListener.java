/*
 * Callback interface for the mailer's events, with one method each for trail messages, transfer
 * start, progress and end, and errors.
 */
package calrilin.core.net;

import java.util.EventListener;

/** An interface for event callbacks from the control. */
public interface HtmlmailerEventListener extends EventListener {
  public void PITrail(HtmlmailerPITrailEvent event);
  public void endTransfer(HtmlmailerEndTransferEvent event);
  public void error(HtmlmailerErrorEvent event);
  public void startTransfer(HtmlmailerStartTransferEvent event);
  public void transfer(HtmlmailerTransferEvent event);
}
