/*
 * Checked exception for department information that cannot be found; it carries only an optional
 * detail message.
 */
package calrilin.core.auth.Exception;

/**
 * 部门信息找不到的异常情形
 *
 */
public class DepartmentNotFoundException extends Exception {

	private static final long serialVersionUID = -3991891641754257803L;

	public DepartmentNotFoundException() {
	    super();
	}
	public DepartmentNotFoundException(String msg) {
		super(msg);
	}
}
