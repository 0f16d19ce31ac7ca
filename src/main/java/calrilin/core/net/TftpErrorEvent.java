package calrilin.core.net;

import java.util.EventObject;

/**
 * Tftp.fireError fills both fields after construction; until then they are 0 and null.
 */
public class TftpErrorEvent extends EventObject {
    public int errorCode        = 0;
    public String description   = null;

    TftpErrorEvent(Object source) {
        // Constructor called by the control only.
        super(source);
    }
}
