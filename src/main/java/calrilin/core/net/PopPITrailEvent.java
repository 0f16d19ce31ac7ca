/*
 * Carries a direction code and message text as public fields, defaulting to zero and null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class PopPITrailEvent extends EventObject {
    public int direction = 0;
    public String message = null;
    PopPITrailEvent(Object source) {
        super(source);
    }  /* [constructor] */
}
