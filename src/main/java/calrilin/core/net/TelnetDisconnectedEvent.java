/*
 * Filled by Telnet.fireDisconnected with a status code and description; defaults are zero and
 * null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class TelnetDisconnectedEvent extends EventObject {

	public int statusCode;

	public String description;

	TelnetDisconnectedEvent(Object source) {
		super(source);
		this.statusCode = 0;
		this.description = null;
	}

}
