package calrilin.core.net;

import java.util.EventObject;

/**
 * One cookie set by the server. expires is kept as a String, not parsed into a date. Unset
 * attributes stay null, and secure stays false.
 */
public class HttpSetCookieEvent extends EventObject {
    /**
     * Cookie attribute name.
     */
    public String name = null;
    /**
     * Cookie attribute value.
     */
    public String value = null;
    /**
     * Secure status.
     */
    public boolean secure = false;
    /**
     * Restriction for cookie attribute.
     */
    public String domain = null;
    /**
     * Cookie life.
     */
    public String expires = null;
    /**
     * Restriction for cookie attribute.
     */
    public String path = null;

    HttpSetCookieEvent(Object source) {
        super(source);
    }
}
