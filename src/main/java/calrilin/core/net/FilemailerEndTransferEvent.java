/*
 * Carries only its source; Filemailer.fireEndTransfer sends it to the listener.
 */
package calrilin.core.net;

import java.util.EventObject;

public class FilemailerEndTransferEvent extends EventObject {
    FilemailerEndTransferEvent(Object source) {
        super(source);
    }
}
