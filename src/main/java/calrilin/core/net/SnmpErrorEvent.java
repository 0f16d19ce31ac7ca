/*
 * Carries an error code and description to listeners; only package code constructs it.
 */
package calrilin.core.net;

import java.util.EventObject;

public class SnmpErrorEvent extends EventObject {

	public int errorCode = 0;;
	public String description = null;

	SnmpErrorEvent(Object source) {
		super(source);
	}

}
