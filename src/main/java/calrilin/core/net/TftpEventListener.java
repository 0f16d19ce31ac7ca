/*
 * Callbacks that Tftp's fire methods invoke on its single registered listener, one for each event
 * type; an exception thrown by any of them is caught and dropped by Tftp.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface TftpEventListener extends EventListener {
    public void endTransfer (TftpEndTransferEvent event);
    public void error (TftpErrorEvent event);
    public void startTransfer (TftpStartTransferEvent event);
    public void transfer (TftpTransferEvent event);
}
