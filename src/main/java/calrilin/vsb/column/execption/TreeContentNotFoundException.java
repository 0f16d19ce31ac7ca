/*
 * Checked exception; both constructors pass straight to Exception, keeping the optional message.
 */
package calrilin.vsb.column.execption;

public class TreeContentNotFoundException extends Exception {
	private static final long serialVersionUID = -3457402806848011520L;

	public TreeContentNotFoundException() {
		super();
	}

	public TreeContentNotFoundException(String msg) {
		super(msg);
	}
}
