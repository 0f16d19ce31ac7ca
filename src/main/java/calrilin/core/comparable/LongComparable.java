/*
 * Compares two Long values through one lazily created shared instance, giving the usual negative,
 * zero or positive result.
 */
package calrilin.core.comparable;

/**
 * 实现Long大小比较
 *
 */
public class LongComparable implements calrilin.core.Comparable {

  // 构造函数
  private LongComparable() {
  }

  // 静态私有实例
  private static LongComparable instance = null;

  // 获取Long比较接口实例
  public static synchronized LongComparable getInstance() {
    if (instance == null) {
      instance = new LongComparable();
    }
    return instance;
  }

  public int compare(Object o1, Object o2) {
    Long L1 = (Long) o1;
    Long L2 = (Long) o2;

    // Both arguments must be Long, or the casts above throw ClassCastException before any
    // comparison.
    return L1.compareTo(L2);
  }

  public static void main(String[] args) {

    new LongComparable();

  }
}
