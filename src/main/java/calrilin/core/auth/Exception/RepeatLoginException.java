/*
 * Checked exception for a repeated login by a single user; it carries only an optional detail
 * message.
 */
package calrilin.core.auth.Exception;

/**
 * 单一用户不允许重复登陆，在这种情况下抛出该异常
 *
 */
public class RepeatLoginException extends Exception {

	private static final long serialVersionUID = 1922463173332426493L;

	public RepeatLoginException() {
	    super();
	}
	public RepeatLoginException(String msg) {
		super(msg);
	}
}
