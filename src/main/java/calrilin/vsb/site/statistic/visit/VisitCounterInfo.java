/*
 * Holds one day's visit count for an owner's column, read from wbvisitgross at construction and
 * then raised in memory by increment for VisitCounterCache. getSize reports one object plus one
 * int as its cache size.
 */
package calrilin.vsb.site.statistic.visit;

import java.util.Vector;

import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.services.data.Firm;

public class VisitCounterInfo
        implements Cacheable { // I/O JDBC DB Cache
    /**
     * Twenty-four hour names, indexed by hour of day from 0 to 23.
     */
    public static final String[] DAY_HOUR = {"zero", "one", "two", "three",
            "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen",
            "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen", "twenty",
            "twentyone", "twentytwo",
            "twentythree"
    };
    int visitCounter = 0; // 栏目点击次数

    public int getVisitCounter() {
        return visitCounter;
    }

    public void increment() {
        ++visitCounter;
    }

    public VisitCounterInfo(int year, int month, int day, int hourOfDay,
                            String owner, String wbtreeid) throws
            VisitCounterException {
        visitCounter = loadVisitCounter(year, month, day, hourOfDay, owner,
                                        wbtreeid);
    }

    public int loadVisitCounter(int year, int month, int day, int hourOfDay,
                                String owner, String wbtreeid) throws
            VisitCounterException {
        // Looked up before the try, so a failure here propagates unchanged rather than as a
        // VisitCounterException.
        String dbName = Firm.getInstance().getDbName(owner);
        try {
            // Owner and column are trimmed and parsed as longs, so non-numeric text fails with
            // NumberFormatException and is wrapped below. Unlike the page counters, this reads a
            // single wbcount row rather than a sum, and hourOfDay plays no part in the query.
            StringBuffer sql = new StringBuffer("select wbcount").append(
                    " from wbvisitgross").
                               append(" where owner=").append(
                    Long.parseLong(owner.trim())).append(
                    " and wbyear=").append(
                    year).append(" and wbmonth=").append(month).append(
                    " and wbdate=").
                               append(day).append(" and wbtreeid=").append(
                    Long.parseLong(wbtreeid.trim()));
            Vector rs = BasePeer.executeQuery(sql.toString(), dbName);
            // If several rows match, only the first is used; no row gives 0.
            if (rs.size() > 0) {
                Record rcrd = (Record) rs.elementAt(0);
                return rcrd.getValue(1).asInt();
            }
            return 0;
        } catch (Exception ex1) {
            throw
                    new
                            VisitCounterException("不能装载计数器,原因：" +
                                                  ex1.toString());
        }
    }

    /**
     * 服务器系统缓冲
     * @return int
     */
    public int getSize() {
        int size = 0;
        size += CacheSizes.sizeOfObject();
        size += CacheSizes.sizeOfInt();
        return size;
    }
}
