package calrilin.core.frame.util.value;

import java.util.HashMap;

import calrilin.core.frame.util.ValueHelper;

/**
 * HASHMAP数据容器
 * 用于在JSP页面中不用写JAVA代码把HASMAP键值输出成HTML
 *
 * @see calrilin.core.frame.util.ValueHelper
 * @see calrilin.core.frame.util.StringHelper
 */
public class HashMapValueProvider implements ValueHelper.ValueProvider {
	private HashMap map = null;

	/**
	 * 构造函数
	 * @param hm
	 * 注册HASHMAP
	 */
	public HashMapValueProvider(HashMap hm) {
		map = hm;
	}


	/**
	 * 返回HAHSMAP中指定键的值
	 *
	 * @param key 名称
	 * @return
	 */
	public Object getValue(String key) {
	    // A missing key returns null. The map is held by reference, so later changes to it are
	    // seen.
	    return map.get(key);
	}
}
