/*
 * Reports one trail message and its direction; package code sets the public fields after
 * construction.
 */
package calrilin.core.net;

import java.util.EventObject;

public class ImapPITrailEvent extends EventObject {
    
    ImapPITrailEvent(Object source) {
        super(source);
    }
    
    public int direction;
    public String message;
}
