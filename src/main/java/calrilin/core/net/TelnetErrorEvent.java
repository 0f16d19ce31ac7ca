/*
 * Filled by Telnet.fireError with an error code and description; defaults are zero and null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class TelnetErrorEvent extends EventObject {

	public int errorCode;

	public String description;

	TelnetErrorEvent(Object source) {
		super(source);
		this.errorCode = 0;
		this.description = null;
	}

}
