/*
 * Signals that a transfer begins and carries only its source object.
 */
package calrilin.core.net;

import java.util.EventObject;

public class PopStartTransferEvent extends EventObject {
    PopStartTransferEvent(Object source) {
        super(source);
    }  /* [constructor] */
}
