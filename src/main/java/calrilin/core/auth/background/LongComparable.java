/*
 * Orders two Long values with Long.compareTo. Both arguments must be non-null Longs, or the casts
 * or the call fail.
 */
package calrilin.core.auth.background;

/**
 * 比较两个Long值的比较器
 */
public class LongComparable implements calrilin.core.Comparable{
  public LongComparable() {
  }
  public int compare(Object o1,Object o2){
    Long first = (Long)o1;
    Long second = (Long)o2;
    return first.compareTo(second);
  }
  public static void main(String[] args) {
    LongComparable longComparable = new LongComparable();

  }
}
