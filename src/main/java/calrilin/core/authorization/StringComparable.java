/*
 * Orders two objects as strings by natural lexicographic comparison.
 */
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

	public int compare(Object o1, Object o2) {
		// Non-strings throw ClassCastException; a null argument throws NullPointerException.
		String first = (String) o1;
		String second = (String) o2;
		return first.compareTo(second);
	}
}
