package calrilin.core.authorization;

/**
 * Ascending numeric order. Both arguments must be non-null Longs, or a cast or null error is
 * thrown.
 */
public class LongComparable implements calrilin.core.Comparable{
  public int compare(Object o1, Object o2)
  {
    Long L1 = (Long)o1;
    Long L2 = (Long)o2;

    return L1.compareTo(L2);
  }
  public static void main(String[] args)
  {
    new LongComparable();
  }
}
