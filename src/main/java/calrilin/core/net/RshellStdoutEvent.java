package calrilin.core.net;

import java.util.EventObject;

public class RshellStdoutEvent extends EventObject {

	/**
	 * The standard output data received from the remote host.
	 */
	public byte[] text = null;
	/**
	 * Copied unchanged from the EOL argument of Rshell.fireStdout.
	 */
	public boolean EOL = false;


	/**
	 * Constructor for the Stdout event object that returns the source.
	 * @param source The source of the object.
	 */
	RshellStdoutEvent(Object source) {
		super(source);
	}
}
