/*
 * An error notification with a public numeric code and description, which default to zero and
 * null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class RcpErrorEvent extends EventObject {
    public int errorCode = 0;
    public String description = null;
    RcpErrorEvent(Object source) {
        super(source);
    }  /* [constructor] */
}
