/*
 * Event without fields that marks the end of a transfer; only this package constructs it.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SoapEndTransferEvent extends EventObject {

    SoapEndTransferEvent(Object source) {
        super(source);
    }

}
