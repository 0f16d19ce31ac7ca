/*
 * Names the connection that Ipdaemon.fireReadyToSend reports to the listener.
 */
package calrilin.core.net;

import java.util.EventObject;

public class IpdaemonReadyToSendEvent extends EventObject {
    public int connectionId;

    IpdaemonReadyToSendEvent(Object source) {
        super(source);
        connectionId = 0;
    }
}
