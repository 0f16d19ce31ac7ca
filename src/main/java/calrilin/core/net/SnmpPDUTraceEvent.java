/*
 * Pairs a raw PDU byte array with its source address for trace listeners.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnmpPDUTraceEvent extends EventObject {

	public byte[] PDU = null;
	public String sourceAddress = null;;

	SnmpPDUTraceEvent(Object source) {
		super(source);
	}

}
