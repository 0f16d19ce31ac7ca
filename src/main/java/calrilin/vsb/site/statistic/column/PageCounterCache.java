/*
 * Serves page and site visit counts, either from a shared in-memory cache of PageCounterInfo
 * objects keyed by owner and column, or from live sums over the wbvisitgross table. getPageCounter
 * picks a source from a counter-type string. Total and column counts go through
 * getPageCounterInfo, which loads a PageCounterInfo from the database on a miss and keeps it. IP
 * counts come from IPCount. Date-bound counts run a fresh sum query for today's year, month and
 * day on every call. Callers that change a column's stored count call remove so the next read
 * reloads it.
 */
package calrilin.vsb.site.statistic.column;

import java.util.Calendar;
import java.util.Vector;

import calrilin.core.cache.Cache;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.statistic.IPCount;

public class PageCounterCache{
    /**
     * Shared by every caller in the process; holds PageCounterInfo values under keys made by
     * buildKey.
     */
    private static Cache
            cache = new Cache(4096, 3600 * 1000L); // 1小时失效
    /**
     * 根据网站所有者和模版编号，来构造Cache存储的关键字
     * @param owner 网站所有者
     * @param wbtreeid 模版编号
     * @return 关键字字符串
     */

    private static String buildKey(final String owner, final int wbtreeid) {
        // Joins owner and column with a hyphen, e.g. owner "12" and column 5 give "12-5"; the
        // site-wide entry uses column -1 and so gives "12--1".
        return new
                StringBuffer().append(owner).append("-")
                .append(wbtreeid).toString();
    }

    public static PageCounterInfo getPageCounterInfo(String owner,
            int wbtreeid) throws PageCounterException {
        String key = buildKey(owner, wbtreeid);
        PageCounterInfo pageCounterInfo = (PageCounterInfo) cache.
                get(key);
        // On a miss the constructor queries the database; if it throws, nothing is cached and the
        // PageCounterException reaches the caller.
        if (pageCounterInfo == null) {
            pageCounterInfo = new PageCounterInfo(owner, wbtreeid);
            // The instance stored is the one returned, so increment calls made on it are seen by
            // later reads while the entry stays in the cache.
            cache.add(key, pageCounterInfo);
        }
        return pageCounterInfo;
    }

    /**
     * 如果更新了栏目访问次数,此函数可以取消缓存中的记录
     * @param owner String
     * @param wbtreeid int
     */
    public static void remove(String owner, int wbtreeid) {
        String key = buildKey(owner, wbtreeid);
        // Dropping the entry makes the next getPageCounterInfo for this owner and column reload
        // the count from the database.
        cache.remove(key);
    }

    /**
     * 获得站点及模板的计数器
     * @param owner 网站所有者
     * @param wbtreeid 栏目编号
     * @param counterType 计数器类型
     * @return 计数器的值
     */
    public static int getPageCounter(final int owner, final int wbtreeid,
                                     final String counterType) throws
            PageCounterException {
        // Every failure inside, including a null counterType and the unknown-type exception thrown
        // below, is caught at the end and rethrown as a PageCounterException whose message starts
        // with the load-error text.
        try {
            if (counterType.equals("TOTAL_COUNTER")) {
                // Column -1 selects the cached site-wide total across all of the owner's columns.
                return getPageCounterInfo(String.valueOf(owner), -1).
                        getPageCounter();
            } else if (counterType.equals("PAGE_COUNTER")) {
                return getPageCounterInfo(String.valueOf(owner), wbtreeid).
                        getPageCounter();
            } else if (counterType.equals("IP_DAY")) {
                // IP counts come from the IPCount singleton's entry for this owner, not from the
                // page cache.
                return IPCount.getInstance().getLinkedOwnerIP(String.valueOf(
                        owner)).getDayIpCounter();
            } else if (counterType.equals("IP_MONTH")) {
                return IPCount.getInstance().getLinkedOwnerIP(String.valueOf(
                        owner)).getMonthIpCounter();
            } else if (counterType.equals("IP_TOTAL")) {
                return IPCount.getInstance().getLinkedOwnerIP(String.valueOf(
                        owner)).getTotalIpCounter();
            } else {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so March reads as 2 and becomes 3 here to match
                // wbmonth.
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // Sums wbcount for the owner; the branches below narrow it to the current month or
                // day and, for the column types, to wbtreeid. These results are not cached.
                StringBuffer sql = new StringBuffer(
                        "select sum(wbcount) from wbvisitgross where owner=").
                        append(
                                owner);
                if (counterType.equals("MONTH_COUNTER")) {
                    sql.append(" and wbyear=").append(year).append(
                            " and wbmonth=").append(
                            month);
                } else if (counterType.equals("DATE_COUNTER")) {
                    sql.append(" and wbyear=").append(year).append(
                            " and wbmonth=").
                            append(month).
                            append(" and wbdate=").append(day);
                } else if (counterType.equals("COLUMN_MCOUNTER")) {
                    sql.append(" and wbyear=").append(year).append(
                            " and wbmonth=").
                            append(month).
                            append(" and wbtreeid=").append(wbtreeid);
                } else if (counterType.equals("COLUMN_DCOUNTER")) {
                    sql.append(" and wbyear=").append(year).append(
                            " and wbmonth=").
                            append(month).
                            append(" and wbdate=").append(day).append(
                            " and wbtreeid=").append(wbtreeid);
                } else {
                    // Reached for any type not matched above; the catch at the end rewraps it.
                    throw new PageCounterException("错误的计数器参数");
                }
                String dbName = Firm.getInstance().getDbName(owner);
                Vector rs = BasePeer.executeQuery(sql.toString(), dbName);
                // Only the first column of the first row is read; an empty result gives 0.
                if (rs.size() > 0) {
                    Record rcrd = (Record) rs.elementAt(0);
                    return rcrd.getValue(1).asInt();
                }
                return 0;
            }
        } catch (Exception ex1) {
            throw new PageCounterException("装载栏目计数器错误：" +
                                           ex1.toString());
        }
    }
}
