/*
 * Marks the start of a transfer and carries only its source object.
 */
package calrilin.core.net;

import java.util.EventObject;

public class ImapStartTransferEvent extends EventObject {
    
    ImapStartTransferEvent(Object source) {
        super(source);
    }
    
}
