/*
 * Event carrying a public status code and description, constructible only inside this package.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SoapConnectedEvent extends EventObject {

    public int statusCode = 0;
    public String description = null;

    SoapConnectedEvent(Object source) {
        super(source);
    }

}
