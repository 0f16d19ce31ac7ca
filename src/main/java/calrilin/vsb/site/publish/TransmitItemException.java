package calrilin.vsb.site.publish;

/**
 * Exception when transmit files to TPP
 */
public class TransmitItemException extends Exception {
	/**
	 * Thrown when sending an item to TPP fails. The message is optional.
	 */
	public TransmitItemException() {}
	public TransmitItemException(String msg) {
		super(msg);
	}	
}
