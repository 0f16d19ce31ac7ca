package calrilin.core.net;

import java.util.EventObject;

public class SoapStartTransferEvent extends EventObject {

    /**
     * Package-private constructor: only calrilin.core.net can create this event.
     */
    SoapStartTransferEvent(Object source) {
        super(source);
    }

}
