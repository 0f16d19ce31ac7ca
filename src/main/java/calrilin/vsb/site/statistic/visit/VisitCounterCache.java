/*
 * Caches VisitCounterInfo objects, each holding the stored visit count of one owner's column on
 * one calendar day, and loads them from the database on a miss. The key has no hour part, so
 * requests for different hourOfDay values on the same day get the instance loaded first.
 */
package calrilin.vsb.site.statistic.visit;

import calrilin.core.cache.Cache;

public class VisitCounterCache{
    private static Cache
            cache = new Cache(8192, 3600 * 1000L); // 1小时失效
    /**
     * 根据网站所有者和模版编号，来构造Cache存储的关键字
     * @param owner 网站所有者
     * @param wbtreeid 模版编号
     * @return 关键字字符串
     */

    private static String buildKey(final int year, final int month,
                                   final int day, final
                                   String owner,
                                   final String wbtreeid) {
        // Owner "12", column "5", month 3 and day 9 give "12-5-<year>-3-9".
        return new
                StringBuffer(owner).append("-")
                .append(wbtreeid).append("-").append(year).append("-").append(
                month).append(
                "-").append(day).toString();
    }

    public static VisitCounterInfo getVisitCounterInfo(int year, int month,
            int day, int hourOfDay, String owner, String wbtreeid) throws
            VisitCounterException {
        String key = buildKey(year, month, day, owner, wbtreeid);
        VisitCounterInfo visitCounterInfo = (VisitCounterInfo) cache.
                get(key);
        // A failed load throws VisitCounterException and leaves the cache unchanged.
        if (visitCounterInfo == null) {
            visitCounterInfo = new VisitCounterInfo(year, month, day, hourOfDay,
                                                    owner, wbtreeid);
            cache.add(key, visitCounterInfo);
        }
        return visitCounterInfo;
    }
}
