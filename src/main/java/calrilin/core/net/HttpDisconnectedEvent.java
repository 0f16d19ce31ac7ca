/*
 * Only classes in calrilin.core.net can construct it; description and statusCode stay null and 0
 * until set.
 */
package calrilin.core.net;

import java.util.EventObject;

/**
 * Represents connection status.
 *
 */
public class HttpDisconnectedEvent extends EventObject {
    /**
     * Description.
     */
    public String description = null;
    /**
     * Status code.
     */
    public int statusCode = 0;

    HttpDisconnectedEvent(Object source) {
        super(source);
    }
}
