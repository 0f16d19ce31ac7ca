/*
 * An error notification with a public numeric code and description, which default to zero and
 * null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class PopErrorEvent extends EventObject {
    public int errorCode = 0;
    public String description = null;
    PopErrorEvent(Object source) {
        super(source);
    }  /* [constructor] */
}
