/*
 * A callback interface with one method each for connected, disconnected, error and progress
 * events.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface RcpEventListener extends EventListener {
    void connected(RcpConnectedEvent evt);
    void disconnected(RcpDisconnectedEvent evt);
    void error(RcpErrorEvent evt);
    void progress(RcpProgressEvent evt);
}
