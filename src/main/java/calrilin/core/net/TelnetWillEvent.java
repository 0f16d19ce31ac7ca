package calrilin.core.net;

import java.util.EventObject;

/**
 * Event whose optionCode defaults to 0; the package-private constructor means only calrilin.core.net
 * code can build it.
 */
public class TelnetWillEvent extends EventObject {
    public int optionCode   = 0;    // The ID code for the option.
    
    TelnetWillEvent(Object source) {
        // Constructor called by the control only.
        super(source);
    }
}
