/*
 * Carries a status code and description for a connection, defaulting to zero and null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class RcpConnectedEvent extends EventObject {
    public int statusCode = 0;
    public String description = null;
    RcpConnectedEvent(Object source) {
        super(source);
    }  /* [constructor] */
}
