/*
 * Data for a get-next event: request id, community and sender; only package code constructs it.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnmpGetNextRequestEvent extends EventObject {

	public int requestId = 0;;
	public String community = null;;
	public String sourceAddress = null;;
	public int sourcePort = 0;;

	SnmpGetNextRequestEvent(Object source) {
		super(source);
	}

}
