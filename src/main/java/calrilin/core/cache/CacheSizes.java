/*
 * Gives fixed byte estimates that Cacheable classes add up in getSize; sizeOfMap adds a 36-byte
 * map overhead to the estimated size of each key and value.
 */
package calrilin.core.cache;

import java.util.Iterator;
import java.util.Map;

/** Approximate sizes in bytes of the values that Cacheable objects hold. */
public class CacheSizes {

  public static int sizeOfObject() {
    return 4;
  }

  /**
   * Counts 2 bytes per char plus 4 for the reference: "abc" gives 4 + 3*2 = 10, and null gives 0.
   */
  public static int sizeOfString(String s) {
    return s == null ? 0 : 4 + s.length() * 2;
  }

  public static int sizeOfInt() {
    return 4;
  }

  public static int sizeOfLong() {
    return 8;
  }

  public static int sizeOfDouble() {
    return 8;
  }

  public static int sizeOfBoolean() {
    return 1;
  }

  public static int sizeOfDate() {
    return 12;
  }

  /** The map's overhead plus its keys and values (strings and Cacheables by content). */
  public static int sizeOfMap(Map map) {
    if (map == null) {
      return 0;
    }
    int size = 36;
    for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry e = (Map.Entry) it.next();
      size += sizeOf(e.getKey()) + sizeOf(e.getValue());
    }
    return size;
  }

  /**
   * Any other object, null included, counts as one 4-byte reference, so an empty map is 36 and one
   * Integer-to-Integer entry adds 8.
   */
  private static int sizeOf(Object o) {
    if (o instanceof String) {
      return sizeOfString((String) o);
    }
    if (o instanceof Cacheable) {
      return ((Cacheable) o).getSize();
    }
    return sizeOfObject();
  }
}
