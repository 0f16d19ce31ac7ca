/*
 * Tests the two eviction rules of Cache and LongCache. The total size of the entries stays within
 * the maximum, with the least recently used entry removed first. An entry older than the lifetime
 * is gone on the next get, and its size is taken off the total.
 */
package calrilin.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The cache's rules: size bound with least-recently-used eviction, and lifetime. */
public class CacheTest {

    @Test
    public void dropsLeastRecentlyUsedPastMaxSize() {
        // The size of one CacheableLong sets the limit, so exactly three fit, whatever number
        // getSize returns.
        int one = new CacheableLong(0).getSize();
        Cache cache = new Cache(3 * one, 0);
        cache.add("a", new CacheableLong(1));
        cache.add("b", new CacheableLong(2));
        cache.add("c", new CacheableLong(3));
        assertNotNull(cache.get("a")); // "b" is now the least recently used
        // Adding d goes past the limit and evicts b, the entry not used since a was read; the
        // count and size stay at three entries.
        cache.add("d", new CacheableLong(4));
        assertEquals(3, cache.getNumElements());
        assertEquals(3 * one, cache.getSize());
        assertNull(cache.get("b"));
        assertEquals(1, ((CacheableLong) cache.get("a")).getLong());
        // an object bigger than the whole cache is not kept
        cache.add("big", new CacheableLongArray(new long[10]));
        assertNull(cache.get("big"));
    }

    @Test
    public void dropsObjectsOlderThanLifetime() throws Exception {
        LongCache cache = new LongCache(1024, 50);
        cache.add(7L, new CacheableLong(7));
        assertNotNull(cache.get(7L));
        // 120 ms is well past the 50 ms lifetime; the size dropping to 0 shows the entry is
        // removed, not only hidden from get.
        Thread.sleep(120);
        assertNull(cache.get(7L));
        assertEquals(0, cache.getSize());
    }
}
