/*
 * Sent by Telnet.fireReadyToSend; it carries nothing beyond its source.
 */
package calrilin.core.net;

import java.util.EventObject;

public class TelnetReadyToSendEvent extends EventObject {

	TelnetReadyToSendEvent(Object source) {
		super(source);
	}

}
