/*
 * Checked exception for domain information that cannot be found; it carries only an optional
 * detail message.
 */
package calrilin.core.auth.Exception;

/**
 * 域名信息未找到的特殊情形
 *
 */
public class DomainNotFoundException extends Exception {

	private static final long serialVersionUID = -7087928198257456543L;

	public DomainNotFoundException() {
	    super();
	}
	public DomainNotFoundException(String msg) {
		super(msg);
	}
}
