/*
 * Event carrying a public error code and description, with a package-private constructor.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SoapErrorEvent extends EventObject {

    public int errorCode = 0;
    public String description = null;

    SoapErrorEvent(Object source) {
        super(source);
    }

}
