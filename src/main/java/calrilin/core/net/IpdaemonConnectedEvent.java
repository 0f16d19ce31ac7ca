/*
 * Carries a new connection's id, status code and description from Ipdaemon.fireConnected to the
 * listener's connected callback.
 */
package calrilin.core.net;

import java.util.EventObject;

public class IpdaemonConnectedEvent extends EventObject {
    public int connectionId;

    public int statusCode;

    public String description;

    IpdaemonConnectedEvent(Object source) {
        super(source);
        connectionId = 0;
        statusCode = 0;
        description = null;
    } // end method Constructor
} // end class IpdaemonConnectedEvent
