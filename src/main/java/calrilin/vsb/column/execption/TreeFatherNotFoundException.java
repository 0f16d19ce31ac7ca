/*
 * Checked exception offering a no-argument and a message-carrying constructor.
 */
package calrilin.vsb.column.execption;

public class TreeFatherNotFoundException extends Exception {
	public TreeFatherNotFoundException() {
        super();
    }
	public TreeFatherNotFoundException(String msg) {
		super(msg);
	}
}
