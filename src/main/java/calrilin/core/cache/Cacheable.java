/*
 * One method, getSize, that a Cache reads as the entry's byte estimate.
 */
package calrilin.core.cache;

/** An object that can be put in a Cache: it tells its approximate size in bytes. */
public interface Cacheable {
  int getSize();
}
