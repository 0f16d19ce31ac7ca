/*
 * Filled by Telnet.fireDont with an option code; zero until set.
 */
package calrilin.core.net;

import java.util.EventObject;

public class TelnetDontEvent extends EventObject {

	public int optionCode;

	TelnetDontEvent(Object source) {
		super(source);
		this.optionCode = 0;
	}

}
