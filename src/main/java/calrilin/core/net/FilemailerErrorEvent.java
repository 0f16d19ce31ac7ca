/*
 * Carries the error code and description that Filemailer.fireError fills in after construction.
 */
package calrilin.core.net;

import java.util.EventObject;

public class FilemailerErrorEvent extends EventObject {
    public int errorCode = 0;

    public String description = null;

    FilemailerErrorEvent(Object source) {
        super(source);
    }

}
