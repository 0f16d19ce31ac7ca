package calrilin.core.net;

import java.util.EventListener;

/**
 * The FtpEventListener interface is used to receive an Ftp 
 * component's events.
 * <p>
 *
 * @see Ftp
 */
public interface FtpEventListener extends EventListener{
  /**
   * Implementations must supply all six callbacks. Each receives its own event type with the Ftp
   * component as its source.
   */
  public void endTransfer(FtpEndTransferEvent evt);

  public void startTransfer(FtpStartTransferEvent evt);

  public void transfer(FtpTransferEvent evt);

  public void PITrail(FtpPITrailEvent evt);

  public void error(FtpErrorEvent evt);

  public void dirList(FtpDirListEvent evt);

}
