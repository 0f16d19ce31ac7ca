package calrilin.core.pane;

/**
 * <p>
 * 类型名称： Templet异常 。
 * </p>
 * 
 */
public class TempletException extends Exception {

	/**
	 * 构造函数
	 * 
	 */
	public TempletException() {
		super();
	}

	/**
	 * 构造函数
	 * 
	 * @param message
	 *            消息
	 */
	public TempletException(String message) {
		// Script wraps other failures with their message only, so no cause is kept.
		super(message);
	}

}
