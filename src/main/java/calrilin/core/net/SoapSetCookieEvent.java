/*
 * Event holding one cookie's name, value, expiry, domain, path and secure flag for listeners.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SoapSetCookieEvent extends EventObject {

    public String name = null;
    public String value = null;
    public String expires = null;
    public String domain = null;
    public String path = null;
    public boolean secure = false;

    SoapSetCookieEvent(Object source) {
        super(source);
    }

}
