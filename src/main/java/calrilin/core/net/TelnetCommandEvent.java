/*
 * Filled by Telnet.fireCommand with a Telnet command code; zero until set.
 */
package calrilin.core.net;

import java.util.EventObject;

public class TelnetCommandEvent extends EventObject {

	public int commandCode;

	TelnetCommandEvent(Object source) {
		super(source);
		this.commandCode = 0;
	}

}
