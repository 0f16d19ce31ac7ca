/*
 * Checked exception that must be caught or declared; the message is optional.
 */
package calrilin.vsb.column.execption;

public class TypeNotFoundException extends Exception {
	private static final long serialVersionUID = -8249258334663526904L;
	public TypeNotFoundException() {
		super();
	}
	public TypeNotFoundException(String msg) {
		super(msg);
	}
}
