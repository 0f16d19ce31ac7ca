package calrilin.core.net;

import java.util.EventObject;

/**
 * Event for RshellEventListener.error. Rshell.fireError builds and fills it, and only code in this
 * package can construct it.
 */
public class RshellErrorEvent extends EventObject {

	/**
	 * The error code.
	 */
	public int errorCode = 0;
	/**
	 * The text describing the error.
	 */
	public String description = null;

	/**
	 * Constructor for the Error event object that returns the source.
	 * @param source The source of the object.
	 */
	RshellErrorEvent(Object source) {
		super(source);
	}
}
