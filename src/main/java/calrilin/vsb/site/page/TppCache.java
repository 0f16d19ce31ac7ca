/*
 * Caches PageInfo objects per owner and URI in one Cache under the key "owner:uri", building a
 * PageInfo on a miss and storing it. The remaining methods pass statistics, sizing and clearing
 * through to that cache.
 */
package calrilin.vsb.site.page;

import calrilin.core.cache.Cache;

/**
 * <p>Description: 页面信息cache </p>
 */

public class TppCache {
  protected Cache cache = null;

  public TppCache(Cache cache) {
    this.cache = cache;
  }

  /**
   * If the PageInfo constructor throws, nothing is stored and the exception reaches the caller.
   */
  public  PageInfo get(String owner, String uri) throws PageNotFoundException ,Exception{
    if (!isEnabled()) {
      return ( new PageInfo(owner, uri));
    }
    String key = new StringBuffer(owner).append(":").append(uri).toString();
    PageInfo page = (PageInfo) cache.get(key);
    if (page == null) {
      page =  new PageInfo(owner, uri);
      cache.add(key, page);
    }
    return page;
  }

  /**
   * ownerName is not part of the key, so an entry built by either get overload is returned by both
   * for the same owner and URI.
   */
  public  PageInfo get(String owner,String ownerName,String uri) throws PageNotFoundException ,Exception{
    if (!isEnabled()) {
      return ( new PageInfo(owner,ownerName,uri));
    }
    String key = new StringBuffer(owner).append(":").append(uri).toString();
    PageInfo page = (PageInfo) cache.get(key);
    if (page == null) {
      page =  new PageInfo(owner,ownerName, uri);
      cache.add(key, page);
    }
    return page;
  }

  public void remove(String owner, String uri) {
    if (!isEnabled()) {
      return;
    }
    String key = new StringBuffer(owner).append(":").append(uri).toString();
    cache.remove(key);
  }

  public long getCacheHits() {
    return cache.getCacheHits();
  }

  public long getCacheMisses() {
    return cache.getCacheMisses();
  }

  public int getSize() {
    return cache.getSize();
  }

  public void setMaxSize(int maxSize) {
    cache.setMaxSize(maxSize);
  }

  public int getMaxSize() {
    return cache.getMaxSize();
  }

  public int getNumElements() {
    return cache.getNumElements();
  }

  public void clear() {
    cache.clear();
  }

  /**
   * Returns true, so lookups go through the cache; the uncached branches apply only if this is
   * overridden.
   */
  public boolean isEnabled() {
    return true;
  }

  /**
   * Leaves cache null; the delegating methods need it assigned before use.
   */
  public TppCache() {
  }

  public static void main(String[] args) {
    TppCache cache = new TppCache();
  }

}
