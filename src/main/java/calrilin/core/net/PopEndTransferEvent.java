/*
 * Signals the end of a transfer and carries only its source object.
 */
package calrilin.core.net;

import java.util.EventObject;

public class PopEndTransferEvent extends EventObject {
    PopEndTransferEvent(Object source) {
        super(source);
    }  /* [constructor] */
}
