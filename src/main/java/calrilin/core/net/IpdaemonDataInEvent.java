/*
 * Delivers bytes received on one connection to the listener, along with the EOL flag passed
 * through by Ipdaemon.fireDataIn.
 */
package calrilin.core.net;

import java.util.EventObject;

public class IpdaemonDataInEvent extends EventObject {
    public int connectionId;

    public byte[] text;

    public boolean EOL;

    IpdaemonDataInEvent(Object source) {
        super(source);
        connectionId = 0;
        text = null;
        EOL = false;
    } // end method Constructor
} // end class IpdaemonDataInEvent
