package calrilin.core.net;

import java.util.EventObject;

/**
 * Carries only its source, the Tftp whose fireStartTransfer created it.
 */
public class TftpStartTransferEvent extends EventObject {
    TftpStartTransferEvent (Object source) {
        // Constructor called by the control only.
        super(source);
    }
}
