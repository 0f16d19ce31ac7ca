/*
 * Carries no data beyond its event source; only package code constructs it.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnmpReadyToSendEvent extends EventObject {

	SnmpReadyToSendEvent(Object source) {
		super(source);
	}

}
