package calrilin.core.net;

import java.util.EventObject;

/**
 * Represents file data during transfer.
 *
 */
public class HttpTransferEvent extends EventObject {
    /**
     * Number of bytes transferred.
     */
    public int bytesTransferred = 0;
    /**
     * Direction of the transfer.
     */
    public int direction = 0;
    /**
     * The data being transferred.
     */
    public byte[] text = null;

    /**
     * Only this package constructs it; text stays null, and bytesTransferred and direction stay 0
     * until set.
     */
    HttpTransferEvent(Object source) {
        super(source);
    }
}
