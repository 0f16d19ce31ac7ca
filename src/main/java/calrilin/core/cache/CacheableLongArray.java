/*
 * Keeps the caller's array without copying; size is 4 plus 8 per element, so three longs count 28
 * and null counts 4.
 */
package calrilin.core.cache;

/** An array of long values that can be kept in a Cache. */
public class CacheableLongArray implements Cacheable {
  private long[] array;

  public CacheableLongArray(long[] array) {
    this.array = array;
  }

  public long[] getLongArray() {
    return array;
  }

  public int getSize() {
    return CacheSizes.sizeOfObject() + (array == null ? 0 : array.length * CacheSizes.sizeOfLong());
  }
}
