/*
 * Reports transfer progress as a byte count plus text.
 */
package calrilin.core.net;

import java.util.EventObject;

public class ImapTransferEvent extends EventObject {
    
    ImapTransferEvent(Object source) {
        super(source);
    }
    
    public int bytesTransferred;
    public String text;
}
