/*
 * Holds request id, community, bulk counts and sender for a get-bulk event; fields stay zero or
 * null until set.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnmpGetBulkRequestEvent extends EventObject {

	public int requestId = 0;;
	public String community = null;;
	public int nonRepeaters = 0;;
	public int maxRepetitions = 0;;
	public String sourceAddress = null;;
	public int sourcePort = 0;;

	SnmpGetBulkRequestEvent(Object source) {
		super(source);
	}

}
