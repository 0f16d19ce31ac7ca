package calrilin.core.urlparse;

import java.io.IOException;

/**
 * 无法话分页面的异常类
 */
public class URLParseException extends IOException {
	/**
	 * 构造函数
	 */
	public URLParseException() {
		// As an IOException, it is caught by existing IOException handlers; this form leaves the
		// message null.
		super();
	}

	/**
	 * 构造函数
	 *
	 * @param msg 异常描述
	 */
	public URLParseException(String msg) {
		super(msg);
	}

}
