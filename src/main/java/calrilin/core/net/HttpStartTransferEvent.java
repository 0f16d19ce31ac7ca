package calrilin.core.net;

import java.util.EventObject;

/**
 * Represents transfer status.
 *
 */
public class HttpStartTransferEvent extends EventObject {
    /**
     * Direction of the transfer.
     */
    public int direction = 0;

    /**
     * Only classes in this package construct it; direction stays 0 until set.
     */
    HttpStartTransferEvent(Object source) {
        super(source);
    }
}
