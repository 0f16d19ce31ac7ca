/*
 * Carries an error code and a description from Ipdaemon.fireError; unlike the other events, it has
 * no connection id.
 */
package calrilin.core.net;

import java.util.EventObject;

public class IpdaemonErrorEvent extends EventObject

{
    public int errorCode;
    public String description;

    IpdaemonErrorEvent(Object source) {
        super(source);
        this.errorCode = 0;
        this.description = null;

    } // end method Constructor
} // end class IpdaemonErrorEvent
