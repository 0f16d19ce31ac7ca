/*
 * Checked exception for role information that cannot be found; it carries only an optional detail
 * message.
 */
package calrilin.core.auth.Exception;

/**
 * 角色信息未找到的特殊情形
 *
 */
public class RoleNotFoundException extends Exception {

	private static final long serialVersionUID = -6433909367175493701L;

	public RoleNotFoundException() {
	    super();
	}
	public RoleNotFoundException(String msg) {
		super(msg);
	}
}
