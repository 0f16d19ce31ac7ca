/*
 * Callback interface with one method per event kind. Telnet holds at most one implementation and
 * calls the matching method from its fire methods, discarding anything it throws, so
 * implementations must handle their own failures.
 */
package calrilin.core.net;

import java.util.EventListener;

public interface TelnetEventListener extends EventListener {

	public abstract void command(TelnetCommandEvent event);

	public abstract void connected(TelnetConnectedEvent event);

	public abstract void dataIn(TelnetDataInEvent event);

	public abstract void disconnected(TelnetDisconnectedEvent event);

	public abstract void doDo(TelnetDoDoEvent event);

	public abstract void dont(TelnetDontEvent event);

	public abstract void error(TelnetErrorEvent event);

	public abstract void readyToSend(TelnetReadyToSendEvent event);

	public abstract void subOption(TelnetSubOptionEvent event);

	public abstract void will(TelnetWillEvent event);

	public abstract void wont(TelnetWontEvent event);
}
