/*
 * Filled by Telnet.fireSubOption with the caller's array, not a copy.
 */
package calrilin.core.net;

import java.util.EventObject;

public class TelnetSubOptionEvent extends EventObject {

	public byte subOption[];

	TelnetSubOptionEvent(Object source) {
		super(source);
		this.subOption = null;
	}

}
