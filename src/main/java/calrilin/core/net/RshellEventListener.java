package calrilin.core.net;

import java.util.EventListener;

/**
 * <p>Title: RshellEventListener</p>
 * <p>Description: Provides the interface for event handlers used by the Rshell bean.</p>
 */

public interface RshellEventListener extends EventListener {

	/**
	 * Event triggered indicating a connection has been made.
	 */
	void connected( RshellConnectedEvent event );

	/**
	 * Event triggered indicating that a connection has been terminated.
	 */
	void disconnected( RshellDisconnectedEvent event );

	/**
	 * Event triggered indicating an error condition has occurred.
	 */
	void error( RshellErrorEvent event );

	/**
	 * Event triggered indicating the arrival of standard error data from the remote host.
	 */
	void stderr( RshellStderrEvent event );

	/**
	 * Event triggered indicating the arrival of standard output data from the remote host.
	 */
	void stdout( RshellStdoutEvent event );

}
