/*
 * Callback interface with one method per event type, so implementers receive every event object,
 * from cookies and headers through connection, transfer and errors.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface SoapEventListener extends EventListener {

    void setCookie(SoapSetCookieEvent evt);

    void header(SoapHeaderEvent evt);

    void connected(SoapConnectedEvent evt);

    void disconnected(SoapDisconnectedEvent evt);

    void endTransfer(SoapEndTransferEvent evt);

    void error(SoapErrorEvent evt);

    void startTransfer(SoapStartTransferEvent evt);

    void transfer(SoapTransferEvent evt);

}
