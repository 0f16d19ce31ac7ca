/*
 * Data for a get-response event, adding error status and index to request id, community and
 * sender; fields default to zero or null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnmpGetResponseEvent extends EventObject {

	public int requestId = 0;;
	public String community = null;;
	public int errorStatus = 0;;
	public int errorIndex = 0;;
	public String sourceAddress = null;;
	public int sourcePort = 0;;

	SnmpGetResponseEvent(Object source) {
		super(source);
	}

}
