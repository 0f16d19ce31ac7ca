/*
 * Checked exception for a search on one module type that hits several objects; it carries only an
 * optional message.
 */
package calrilin.core.auth.Exception;

/**
 * 单一类型的module类搜索过程中命中多个对象时，抛出该异常
 *
 */
public class RepeatObjectException extends Exception {

	private static final long serialVersionUID = -2548983778672822892L;

	public RepeatObjectException() {
	    super();
	}
	public RepeatObjectException(String msg) {
		super(msg);
	}
}
