/*
 * Carries only its source; Filemailer.fireStartTransfer sends it to the listener.
 */
package calrilin.core.net;

import java.util.EventObject;

public class FilemailerStartTransferEvent extends EventObject {
    FilemailerStartTransferEvent(Object source) {
        super(source);
    }
}
