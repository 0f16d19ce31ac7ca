/*
 * Checked exception; the message, when given, is passed to Exception.
 */
package calrilin.vsb.column.execption;

public class TreeViewException extends Exception {
	public TreeViewException() {
        super();
    }
	public TreeViewException(String msg) {
		super(msg);
	}
}
