/*
 * Carries a direction code and message text, set by Filemailer.firePITrail after construction.
 */
package calrilin.core.net;

import java.util.EventObject;

public class FilemailerPITrailEvent extends EventObject {
    public int direction = 0;

    public String message = null;

    FilemailerPITrailEvent(Object source) {
        super(source);
    }

}
