/*
 * Reports the closed connection's id, status code and description, which Ipdaemon.fireDisconnected
 * sets after construction.
 */
package calrilin.core.net;

import java.util.EventObject;

public class IpdaemonDisconnectedEvent extends EventObject {
    public int connectionId;

    public int statusCode;

    public String description;

    IpdaemonDisconnectedEvent(Object source) {
        super(source);
        connectionId = 0;
        statusCode = 0;
        description = null;
    }
}
