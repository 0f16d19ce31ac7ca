/*
 * Carries the byte count from Filemailer.fireTransfer; the field starts at zero.
 */
package calrilin.core.net;

import java.util.EventObject;

public class FilemailerTransferEvent extends EventObject {
    public int bytesTransferred = 0;

    FilemailerTransferEvent(Object source) {
        super(source);
    }

}
