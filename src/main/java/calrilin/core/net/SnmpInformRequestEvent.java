/*
 * Data for an inform event, with error status and index besides request id, community and sender;
 * fields default to zero or null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnmpInformRequestEvent extends EventObject {

	public int requestId = 0;;
	public String community = null;;
	public int errorStatus = 0;;
	public int errorIndex = 0;;
	public String sourceAddress = null;;
	public int sourcePort = 0;;

	SnmpInformRequestEvent(Object source) {
		super(source);
	}

}
