/*
 * Boxes each long key with Long.valueOf and passes it to the Object-keyed Cache methods, so a long
 * and an equal Long reach the same entry.
 */
package calrilin.core.cache;

/** A Cache whose keys are long numbers (e.g. user and group ids). */
public class LongCache extends Cache {

  public LongCache(int maxSize, long maxLifetime) {
    super(maxSize, maxLifetime);
  }

  public void add(long key, Cacheable object) {
    add(Long.valueOf(key), object);
  }

  public Cacheable get(long key) {
    return get(Long.valueOf(key));
  }

  public void remove(long key) {
    remove(Long.valueOf(key));
  }
}
