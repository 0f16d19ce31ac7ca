/*
 * Orders strings by length alone, so strings of equal length compare as zero; the single shared
 * instance is made on the first getInstance call.
 */
package calrilin.core.comparable;

/**
 * 实现字符串长度比较
 *
 */
public class StringLengthComparable implements calrilin.core.Comparable {
  // 构造函数
  private StringLengthComparable() {

  }

  // 静态的服务提供接口
  private static StringLengthComparable instance = null;

  // 获取单实例服务接口
  public static synchronized StringLengthComparable getInstance() {
    if (instance == null) {
      instance = new StringLengthComparable();
    }
    return instance;
  }

  public int compare(Object o1, Object o2) {
    String first = (String) o1;
    String second = (String) o2;

    // Example: "abc" against "a" gives 3 - 1 = 2; lengths are never negative, so the subtraction
    // cannot overflow.
    return first.length() - second.length();
  }

  public static void main(String[] args) {

    new StringLengthComparable();

  }
}
