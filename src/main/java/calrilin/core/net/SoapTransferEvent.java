/*
 * Event reporting a byte count in its public bytesTransferred field.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SoapTransferEvent extends EventObject {

    public int bytesTransferred = 0;

    SoapTransferEvent(Object source) {
        super(source);
    }

}
