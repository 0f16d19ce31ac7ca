package calrilin.core.auth.background;

/**
 * 比较两个Long值的比较器
 */
public class LongComparable implements calrilin.core.Comparable{
  public LongComparable() {
  }
  /**
   * Both arguments must be non-null Longs, compared in natural order.
   */
  public int compare(Object v1,Object v2){
    Long obj1 = (Long)v1;
    Long obj2 = (Long)v2;
    return obj1.compareTo(obj2);
  }
  public static void main(String[] args) {
    LongComparable longComparable = new LongComparable();

  }
}
