/*
 * Checked exception whose two constructors mirror Exception's, with or without message.
 */
package calrilin.vsb.column.execption;

public class TypeNotMatchException extends Exception {
	private static final long serialVersionUID = -6972324325883685395L;
	public TypeNotMatchException() {
		super();
	}
	public TypeNotMatchException(String msg) {
		super(msg);
	}
}
