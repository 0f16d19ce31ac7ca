package calrilin.core.net;

import java.util.EventObject;

/**
 * Represents server-sent responses.
 *
 */
public class HttpHeaderEvent extends EventObject {
    /**
     * Header field or HTTP response code.
     */
    public String field = null;
    /**
     * Header value or HTTP message.
     */
    public String value = null;

    /**
     * Only this package constructs it; field and value both stay null until set.
     */
    HttpHeaderEvent(Object source) {
        super(source);
    }
}
