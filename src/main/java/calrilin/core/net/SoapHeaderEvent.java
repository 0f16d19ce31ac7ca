/*
 * Event holding one header field name and value, both null until set.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SoapHeaderEvent extends EventObject {

    public String field = null;
    public String value = null;

    SoapHeaderEvent(Object source) {
        super(source);
    }

}
