/*
 * Error notification with a numeric code and text, built only within this package.
 */
package calrilin.core.net;

import java.util.EventObject;

public class ImapErrorEvent extends EventObject {
    
    ImapErrorEvent(Object source) {
        super(source);
    }
    
    public int errorCode;
    public String description;
}
