/*
 * Checked exception for user information that could not be obtained; it carries only an optional
 * detail message.
 */
package calrilin.core.auth.Exception;

/**
 * 用户信息未能成功获得时的特殊情景
 *
 */
public class UserNotFoundException extends Exception {

	private static final long serialVersionUID = -5934181690217168178L;

	public UserNotFoundException() {
	    super();
	}
	public UserNotFoundException(String msg) {
		super(msg);
	}
}
