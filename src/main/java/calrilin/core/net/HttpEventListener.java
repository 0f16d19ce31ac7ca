package calrilin.core.net;

import java.util.EventListener;

/**
 * Receives all eight notifications of the Http component. An implementer must define every method,
 * including the ones it ignores. Each event object arrives with public fields that listeners read
 * directly.
 */
public interface HttpEventListener extends EventListener {
    /**
     * Fires when the component establishes a connection. The event
     * object includes status and description information.
     */
    public abstract void connected(HttpConnectedEvent e);

    /**
     * Fires after the component breaks a connection.
     */
    public abstract void disconnected(HttpDisconnectedEvent e);

    /**
     * Fires at the end of a transfer.
     */
    public abstract void endTransfer(HttpEndTransferEvent e);

    /**
     * Fires for all errors.
     */
    public abstract void error(HttpErrorEvent e);

    /**
     * Fires when a response header is returned by the server. The
     * event object includes the name and value of the header.
     */
    public abstract void header(HttpHeaderEvent e);

    /**
     * Fires when a cookie is set.
     */
    public abstract void setCookie(HttpSetCookieEvent e);

    /**
     * Fires at the start of a transfer.
     */
    public abstract void startTransfer(HttpStartTransferEvent e);

    /**
     * Fires during data transfer.
     */
    public abstract void transfer(HttpTransferEvent e);
}
