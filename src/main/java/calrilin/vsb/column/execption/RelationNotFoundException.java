/*
 * Checked exception built with no message or with a given message text.
 */
package calrilin.vsb.column.execption;

public class RelationNotFoundException extends Exception {
	private static final long serialVersionUID = 5191183440472054418L;
	public RelationNotFoundException() {
		super();
	}
	public RelationNotFoundException(String msg) {
		super(msg);
	}
}
