package calrilin.core.net;

import java.util.EventObject;

/**
 * Udpport.fireDataIn fills all three fields; datagram is the caller's array, not a copy.
 */
public class UdpportDataInEvent extends EventObject {
    public byte[] datagram      = null; // The contents of the datagram received.
    public String sourceAddress = null; // The address of the sender.
    public int sourcePort       = 0;    // The port number of the sender.
    UdpportDataInEvent(Object source) {
        // Constructor called by the control only.
        super(source);
    }
}
