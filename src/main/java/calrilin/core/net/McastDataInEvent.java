/*
 * Carries one received datagram, with its sender's address and port, to a listener.
 */
package calrilin.core.net;

import java.util.EventObject;

public class McastDataInEvent extends EventObject
{
    public byte[] datagram = null;
    public String sourceAddress = null;
    public int sourcePort = 0;

    McastDataInEvent(Object source)
    {
        super(source);
    }
}
