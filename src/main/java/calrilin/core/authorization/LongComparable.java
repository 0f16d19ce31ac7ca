/*
 * Orders two Long objects by numeric value for QuickSort; any other type raises
 * ClassCastException.
 */
package calrilin.core.authorization;

public class LongComparable implements calrilin.core.Comparable{
  public int compare(Object o1, Object o2)
  {
    Long first = (Long)o1;
    Long second = (Long)o2;

    return first.compareTo(second);
  }
  public static void main(String[] args)
  {
    new LongComparable();
  }
}
