/*
 * The callback contract for Smtp, with one method per event type, each called by the matching Smtp
 * fire method. Smtp discards anything these methods throw.
 */
package calrilin.core.net;

import java.util.EventListener;

public abstract interface SmtpEventListener extends EventListener {
  public abstract void endTransfer(SmtpEndTransferEvent e);
  public abstract void error(SmtpErrorEvent e);
  public abstract void expand(SmtpExpandEvent e);
  public abstract void PITrail(SmtpPITrailEvent e);
  public abstract void startTransfer(SmtpStartTransferEvent e);
  public abstract void transfer(SmtpTransferEvent e);
}
