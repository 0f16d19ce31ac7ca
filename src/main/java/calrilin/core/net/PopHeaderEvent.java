/*
 * Carries one header's field name and value as public fields, both initially null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class PopHeaderEvent extends EventObject {
    public String field = null;
    public String value = null;
    PopHeaderEvent(Object source) {
        super(source);
    }  /* [constructor] */
}
