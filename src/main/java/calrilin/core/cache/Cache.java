/*
 * Holds Cacheable objects in an access-ordered LinkedHashMap, so iteration runs from least to most
 * recently used, along with a running total of their sizes. add, remove and clear keep that total
 * in step with the map. cullCache evicts from the front after an add or a change of maximum size.
 * Every public method synchronizes on the cache, and the private cull is called only from inside
 * them.
 */
package calrilin.core.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Cache keeps Cacheable objects up to a maximum total size (bytes, as the objects tell it) and a
 * maximum lifetime (ms; 0 or less for none). When an add goes past the maximum size the least
 * recently used objects are dropped; an object older than the lifetime is dropped when it is
 * read. An object bigger than the whole cache is not kept.
 */
public class Cache {

  /**
   * The size is stored when the entry is added, so removal subtracts exactly what was counted even
   * if the object's getSize changes later.
   */
  private static class Entry {
    Cacheable object;
    int size;
    long time;
  }

  /** access order: the first entry is the least recently used */
  private final LinkedHashMap map = new LinkedHashMap(16, 0.75f, true);
  private int maxSize;
  private long maxLifetime;
  /**
   * Always the sum of the stored entries' sizes; only add, remove, clear and cullCache change it.
   */
  private int size = 0;
  private long cacheHits = 0;
  private long cacheMisses = 0;

  public Cache(int maxSize, long maxLifetime) {
    this.maxSize = maxSize;
    this.maxLifetime = maxLifetime;
  }

  public synchronized void add(Object key, Cacheable object) {
    // The old entry is removed first so its size is subtracted; an oversized replacement therefore
    // leaves the key absent.
    remove(key);
    int objectSize = object.getSize();
    if (objectSize > maxSize) {
      return;
    }
    Entry e = new Entry();
    e.object = object;
    e.size = objectSize;
    // The time is set only here and get does not refresh it, so the lifetime counts from the last
    // add, not the last read.
    e.time = System.currentTimeMillis();
    map.put(key, e);
    size += objectSize;
    // The new entry sits at the most recent end and fits maxSize, so only older ones go. With max
    // 100 holding A=40 and B=50, adding 30 gives 120 and drops A, leaving 80.
    cullCache();
  }

  /** The object under key, or null when there is none or it has outlived the lifetime. */
  public synchronized Cacheable get(Object key) {
    // In access-order mode get moves the entry to the most recent end, so reads protect it from
    // culling.
    Entry e = (Entry) map.get(key);
    // The test is strict: with lifetime 1000 an entry exactly 1000 ms old is still returned. An
    // expired entry is removed and counted as a miss.
    if (e != null && maxLifetime > 0 && System.currentTimeMillis() - e.time > maxLifetime) {
      remove(key);
      e = null;
    }
    if (e == null) {
      cacheMisses++;
      return null;
    }
    cacheHits++;
    return e.object;
  }

  public synchronized void remove(Object key) {
    Entry e = (Entry) map.remove(key);
    if (e != null) {
      size -= e.size;
    }
  }

  public synchronized void clear() {
    map.clear();
    size = 0;
  }

  public synchronized Object[] keys() {
    // Keys come least recently used first, as a snapshot array.
    return map.keySet().toArray();
  }

  /** the objects held, in the order of keys() */
  public synchronized Object[] values() {
    // Each Entry is replaced in place by its object, so the order matches keys().
    Object[] values = map.values().toArray();
    for (int i = 0; i < values.length; i++) {
      values[i] = ((Entry) values[i]).object;
    }
    return values;
  }

  /** the total size of the objects held */
  public synchronized int getSize() {
    return size;
  }

  public synchronized int getNumElements() {
    return map.size();
  }

  public synchronized int getMaxSize() {
    return maxSize;
  }

  public synchronized void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
    // Lowering the maximum evicts at once; raising it evicts nothing.
    cullCache();
  }

  public synchronized long getCacheHits() {
    return cacheHits;
  }

  public synchronized long getCacheMisses() {
    return cacheMisses;
  }

  /** drops least recently used objects until the size fits */
  private void cullCache() {
    Iterator it = map.values().iterator();
    // The loop also ends when the map is empty; removing through the iterator keeps the map
    // consistent during the walk.
    while (size > maxSize && it.hasNext()) {
      Entry e = (Entry) it.next();
      size -= e.size;
      it.remove();
    }
  }
}
