package calrilin.core.net;

import java.util.EventObject;

/**
 * fireTransfer sets both fields; text is the caller's array, not a copy.
 */
public class TftpTransferEvent extends EventObject {
    public int bytesTransferred = 0;
    public byte[] text          = null;

    TftpTransferEvent (Object source) {
        // Constructor called by the control only.
        super(source);
    }
}
