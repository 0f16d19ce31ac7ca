/*
 * Checked exception that carries only a caller-supplied message, with no cause.
 */
package calrilin.wbst.com.register.user;

public class UserException extends Exception {
	public UserException(String msg) {
		super(msg);
	}
}
