/*
 * Checked exception for when an application with the unified authentication module is absent; it
 * carries only an optional message.
 */
package calrilin.core.auth.Exception;

/**
 * 拥有统一用户认证模块的应用不存在时的异常情形
 *
 */
public class ApplicationNotFoundException extends Exception {

	private static final long serialVersionUID = -2485949063727654431L;

	public ApplicationNotFoundException() {
	    super();
	}
	public ApplicationNotFoundException(String msg) {
		super(msg);
	}
}
