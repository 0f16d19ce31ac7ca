/*
 * Data for a trap event: community, enterprise, agent address, generic and specific type, time
 * stamp and sender; all default to zero or null.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnmpTrapEvent extends EventObject {

	public String community = null;;
	public String enterprise = null;;
	public String agentAddress = null;;
	public int genericType = 0;;
	public int specificType = 0;;
	public int timeStamp = 0;;
	public String sourceAddress = null;;
	public int sourcePort = 0;;

	SnmpTrapEvent(Object source) {
		super(source);
	}

}
