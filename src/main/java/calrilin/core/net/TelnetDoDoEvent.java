/*
 * Filled by Telnet.fireDoDo with an option code; zero until set.
 */
package calrilin.core.net;

import java.util.EventObject;

public class TelnetDoDoEvent extends EventObject {

	public int optionCode;

	TelnetDoDoEvent(Object source) {
		super(source);
		this.optionCode = 0;
	}

}
