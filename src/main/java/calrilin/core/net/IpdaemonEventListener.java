/*
 * Callbacks that Ipdaemon invokes on its single registered listener; the firing methods catch and
 * discard anything a callback throws.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface IpdaemonEventListener extends EventListener {

	void error(IpdaemonErrorEvent event);
	void connectionRequest(IpdaemonConnectionRequestEvent event);
	void connected(IpdaemonConnectedEvent event);
	void dataIn(IpdaemonDataInEvent event);
	void disconnected(IpdaemonDisconnectedEvent event);
	void readyToSend(IpdaemonReadyToSendEvent event);
} // end interface IpdaemonEventListener
