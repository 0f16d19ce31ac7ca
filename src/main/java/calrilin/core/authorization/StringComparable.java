package calrilin.core.authorization;

/**
 * <b>功能描述:</b><br>
 * 默认的比较类，核心是策略设计模式中的具体策略<br>
 *
 */
public class StringComparable implements calrilin.core.Comparable {

	public static void main(String[] args) {

		new StringComparable();

	}

	public int compare(Object obj1, Object obj2) {
		// Both arguments must be non-null Strings, or a cast or null error is thrown.
		String S1 = (String) obj1;
		String S2 = (String) obj2;
		return S1.compareTo(S2);
	}
}
