package calrilin.core.net;

import java.util.EventObject;

public class SoapDisconnectedEvent extends EventObject {

    public int statusCode = 0;
    public String description = null;

    /**
     * Package-private, so only classes in calrilin.core.net create these events.
     */
    SoapDisconnectedEvent(Object source) {
        super(source);
    }

}
