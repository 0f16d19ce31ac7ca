/*
 * Callback interface with one method for each event the Ipport fire methods deliver: connection,
 * data arrival, disconnection, error and readiness to send.
 */
package calrilin.core.net;

import java.util.EventListener;

public
interface IpportEventListener
    extends EventListener
{

    public void connected(IpportConnectedEvent event);

    public void dataIn(IpportDataInEvent event);

    public void disconnected(IpportDisconnectedEvent event);

    public void error(IpportErrorEvent event);

    public void readyToSend(IpportReadyToSendEvent event);
}
