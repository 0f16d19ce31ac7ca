package calrilin.core.comparable;

/**
 * 实现字符串比较
 * 
 * 
 */
public class StringComparable implements calrilin.core.Comparable {
  // 构造函数
  private StringComparable() {

  }

  // 静态的服务提供接口
  private static StringComparable instance = null;

  // 获取单实例服务接口
  public static synchronized StringComparable getInstance() {
    if (instance == null) {
      instance = new StringComparable();
    }
    return instance;
  }

  /**
   * Case-sensitive lexicographic order; both arguments must be non-null String, or the cast or
   * compareTo throws.
   */
  public int compare(Object obj1, Object obj2) {
    String S1 = (String) obj1;
    String S2 = (String) obj2;

    return S1.compareTo(S2);
  }

  public static void main(String[] args) {
    new StringComparable();

  }
}
