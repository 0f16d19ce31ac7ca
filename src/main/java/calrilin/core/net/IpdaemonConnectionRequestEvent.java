package calrilin.core.net;

import java.util.EventObject;

/**
 * The handler receives accept with the value passed to fireConnectionRequest.
 */
public class IpdaemonConnectionRequestEvent extends EventObject {
    public boolean accept;

    IpdaemonConnectionRequestEvent(Object source) {
        super(source);
        // Defaults to false until the fire method sets it.
        accept = false;
    } // end method Constructor
} // end class IpdaemonConnectionRequestEvent
