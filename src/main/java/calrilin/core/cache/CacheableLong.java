/*
 * Wraps one long; its size is a 4-byte reference plus 8 bytes, 12 in all.
 */
package calrilin.core.cache;

/** A long value that can be kept in a Cache. */
public class CacheableLong implements Cacheable {
  private long value;

  public CacheableLong(long value) {
    this.value = value;
  }

  public long getLong() {
    return value;
  }

  public int getSize() {
    return CacheSizes.sizeOfObject() + CacheSizes.sizeOfLong();
  }
}
