/*
 * Carries a status code and description on disconnection, as public fields defaulting to zero and
 * null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class RcpDisconnectedEvent extends EventObject {
    public int statusCode = 0;
    public String description = null;
    RcpDisconnectedEvent(Object source) {
        super(source);
    }  /* [constructor] */
}
