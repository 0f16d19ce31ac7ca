/*
 * Holds cache settings read from resources, along with one set per process of owners whose cached
 * output is stale. setRefresh marks an owner. The next checkRefresh for that owner, run from
 * generated page headers, clears the mark and flushes that owner's application-scope OSCache
 * group.
 */
package calrilin.vsb.cache;

import com.opensymphony.oscache.web.ServletCacheAdministrator;

import java.util.HashSet;

import javax.servlet.ServletContext;

import calrilin.vsb.sys.VsbResources;

/**
 * 站点缓存信息管理
 */

public class SiteCache {
    final static String DB_NAME = "vsb";
    final static String VIEWCACHE_BASETIME = "viewcache.basetime"; // 缓时的基数
    final static String VIEWCACHE_ENABLE = "viewcache.enable";
    /**
     * Shared by every instance and guarded by the class lock; being a set, repeated marks before a
     * check cause a single flush.
     */
    static HashSet refreshHash = new HashSet();
    int cacheBaseTime = 0;
    boolean cacheEnable = false;
    String ownerName = ""; // 拥有者的名称

    public SiteCache() {
        cacheBaseTime = VsbResources.getInt(VIEWCACHE_BASETIME, 600);
        cacheEnable = VsbResources.getBoolean(VIEWCACHE_ENABLE, false);
    }

    public static void checkRefresh(ServletContext context, String ownerName) {
        boolean pending;
        synchronized (SiteCache.class) {
            // remove returns true only for the first caller after a mark, and the flush runs
            // outside the lock; if flushing throws, the exception is ignored and the mark is
            // already gone.
            pending = refreshHash.remove(ownerName);
        }
        if (pending) {
            try {
                ServletCacheAdministrator.getInstance(context).getAppScopeCache(
                    context).flushGroup(ownerName);
            }
            catch (Exception e) {}
        }
    }

    /**
     * 设置导航站点的更新状态
     */
    public static void setRefresh(String ownerName) {
        synchronized (SiteCache.class) {
            refreshHash.add(ownerName);
        }
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public static void main(String[] args) {
        new SiteCache();
    }

}
