package calrilin.core.net;

import java.util.EventObject;

public class RshellStderrEvent extends EventObject {

	/**
	 * The standard error data received from the remote host.
	 */
	public byte[] text = null;
	/**
	 * Copied unchanged from the EOL argument of Rshell.fireStderr.
	 */
	public boolean EOL = false;

	/**
	 * Constructor for the Stderr event object that returns the source.
	 * @param source The source of the object.
	 */
	RshellStderrEvent(Object source) {
		super(source);
	}
}
