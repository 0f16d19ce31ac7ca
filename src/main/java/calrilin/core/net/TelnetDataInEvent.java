/*
 * Filled by Telnet.fireDataIn with the caller's array, shared rather than copied.
 */
package calrilin.core.net;

import java.util.EventObject;

public class TelnetDataInEvent extends EventObject {

	public byte text[];

	TelnetDataInEvent(Object source) {
		super(source);
		this.text = null;
	}

}
