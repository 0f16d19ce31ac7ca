package calrilin.core.net;

import java.util.EventObject;

/**
 * Event for RshellEventListener.connected. Rshell fills the public fields after construction, and
 * only code in this package can construct it.
 */
public class RshellConnectedEvent extends EventObject {

	/**
	 * The value of the status code returned by the server.
	 */
	public int statusCode = 0;
	/**
	 * The text describing the status code returned by the server.
	 */
	public String description = null;

	/**
	 * Constructor for the Connected event object that returns the source.
	 * @param source The source of the object.
	 */
	RshellConnectedEvent(Object source) {
		super(source);
	}
}
