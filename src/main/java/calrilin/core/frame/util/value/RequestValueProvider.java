/*
 * Reads request parameters for ValueHelper, optionally under a dotted prefix, and passes each
 * value through StringUtil.toLocal.
 */
package calrilin.core.frame.util.value;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.RequestHelper;
import calrilin.core.frame.util.StringHelper;
import calrilin.core.frame.util.ValueHelper;

/**
 * REQUEST参数数据容器
 * 用于在JSP页面中不用写JAVA代码把请求参数输出成HTML
 *
 * @see calrilin.core.frame.util.ValueHelper
 * @see calrilin.core.frame.util.StringHelper
 */
public class RequestValueProvider implements ValueHelper.ValueProvider {
	private HttpServletRequest httpRequest = null;
	private String keyPrefix = "";

	/**
	 * 构造函数
	 * @param request
	 * request对象
	 * @param prefix,参数前缀
	 */
	public RequestValueProvider(HttpServletRequest request,String prefix) {
		httpRequest = request;
		keyPrefix = prefix;
	}

	public Object getValue(String key) {
		// With prefix "user", the key "name" reads parameter "user.name"; an empty prefix reads
		// "name" as it is.
		return StringUtil.toLocal(RequestHelper.getParameter(httpRequest,StringHelper.isEmpty(keyPrefix)?key:keyPrefix+"."+key));
	}
}
