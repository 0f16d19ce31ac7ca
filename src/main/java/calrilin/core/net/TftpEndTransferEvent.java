package calrilin.core.net;

import java.util.EventObject;

/**
 * Carries only its source, the Tftp whose fireEndTransfer created it.
 */
public class TftpEndTransferEvent extends EventObject {
    TftpEndTransferEvent(Object source) {
        // Constructor called by the control only.
        super(source);
    }
}
