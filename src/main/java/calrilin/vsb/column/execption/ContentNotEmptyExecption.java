/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package calrilin.vsb.column.execption;

public class ContentNotEmptyExecption extends Exception {
	private static final long serialVersionUID = 3271474731922124157L;
	public ContentNotEmptyExecption() {
		super();
	}
	public ContentNotEmptyExecption(String msg) {
		super(msg);
	}
}
