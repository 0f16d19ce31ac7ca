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

  public int compare(Object obj1, Object obj2) {
    String S1 = (String) obj1;
    String S2 = (String) obj2;

    // Lengths are never negative, so the difference cannot overflow; "abc" vs "a" gives 2, and
    // equal lengths give 0 whatever the text.
    return S1.length() - S2.length();
  }

  public static void main(String[] args) {

    new StringLengthComparable();

  }
}
