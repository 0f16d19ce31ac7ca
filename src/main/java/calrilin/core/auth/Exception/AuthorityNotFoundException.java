/*
 * Checked exception raised when a user's authority is disabled; it carries only an optional detail
 * message.
 */
package calrilin.core.auth.Exception;

/**
 * 用户被禁用权限的时候的特殊情况
 *
 */
public class AuthorityNotFoundException extends Exception {

	private static final long serialVersionUID = 8336550471436770336L;

	public AuthorityNotFoundException() {
	    super();
	}
	public AuthorityNotFoundException(String msg) {
		super(msg);
	}
}
