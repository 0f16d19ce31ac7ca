/*
 * Orders two strings lexicographically by their char values, through a single shared instance that
 * getInstance creates on its first call.
 */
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

  public int compare(Object o1, Object o2) {
    String first = (String) o1;
    String second = (String) o2;

    // Throws ClassCastException for non-String arguments and NullPointerException when the first
    // argument is null.
    return first.compareTo(second);
  }

  public static void main(String[] args) {
    new StringComparable();

  }
}
