/*
 * Data for a set event: request id, community and sender; only package code constructs it.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnmpSetRequestEvent extends EventObject {

	public int requestId = 0;;
	public String community = null;;
	public String sourceAddress = null;;
	public int sourcePort = 0;;

	SnmpSetRequestEvent(Object source) {
		super(source);
	}

}
