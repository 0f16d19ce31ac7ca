/*
 * Carries an error code and a description from Mcast to its listener.
 */
package calrilin.core.net;

import java.util.EventObject;

public class McastErrorEvent extends EventObject
{
    public int errorCode = 0;
    public String description = null;

    McastErrorEvent(Object source)
    {
        super(source);
    }
}
