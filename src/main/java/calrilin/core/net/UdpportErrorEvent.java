package calrilin.core.net;

import java.util.EventObject;

/**
 * Udpport.fireError fills both fields after construction; until then they are 0 and null.
 */
public class UdpportErrorEvent extends EventObject {
    public int errorCode        = 0;
    public String description   = null;

    UdpportErrorEvent(Object source) {
        // Constructor called by the control only.
        super(source);
    }
}
