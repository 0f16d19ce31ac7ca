/*
 * Only calrilin.core.net classes can construct it; description and errorCode stay null and 0 until
 * set.
 */
package calrilin.core.net;

import java.util.EventObject;

/**
 * Represents errors.
 *
 */
public class HttpErrorEvent extends EventObject {
    /**
     * Description.
     */
    public String description = null;
    /**
     * Error code.
     */
    public int errorCode = 0;

    HttpErrorEvent(Object source) {
        super(source);
    }
}
