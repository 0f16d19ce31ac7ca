/*
 * Marks the end of a transfer and carries only its source object.
 */
package calrilin.core.net;

import java.util.EventObject;

public class ImapEndTransferEvent extends EventObject {
    
    ImapEndTransferEvent(Object source) {
        super(source);
    }
    
}
