/*
 * Holds one visit count, for a whole site or for one column, loaded from wbvisitgross when
 * constructed and then kept in memory by PageCounterCache. increment raises only the in-memory
 * value; nothing here writes it back. getSize gives the cache an estimate of one object plus one
 * int.
 */
package calrilin.vsb.site.statistic.column;

import java.util.Vector;

import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.services.data.Firm;

public class PageCounterInfo implements Cacheable { // I/O JDBC DB Cache
    int pageCounter = 0; // 栏目点击次数

    public int getPageCounter() {
        return pageCounter;
    }

    public void increment() {
        ++pageCounter;
    }

    /**
     * 构造函数，从数据库中获得栏目点击次数，生成本类实例。
     * @param owner 网站所有者
     * @param wbtreeid 模版编号
     * @throws PageCounterException 装载错误
     */
    public PageCounterInfo(String owner, int wbtreeid) throws
            PageCounterException {
        // 装载栏目点击次数
        pageCounter = loadPageCounter(owner, wbtreeid);
    }

    /**
     * Column -1 sums wbcount over all of the owner's rows; any other value sums only that column's
     * rows. The owner is trimmed and parsed as a long before going into the SQL, so a non-numeric
     * owner fails with NumberFormatException, which the catch wraps in PageCounterException.
     */
    private int loadPageCounter(final String owner, final int wbtreeid) throws
            PageCounterException {
        try {
            String sql = null;
            if (wbtreeid == -1) { // 是全站的
                sql =
                        new
                                StringBuffer().append(
                                "select sum(wbcount) from wbvisitgross where owner=").
                                append(Long.parseLong(owner.trim())).toString();
            } else { // 是某个栏目的
                sql =
                        new
                                StringBuffer().append(
                                "select sum(wbcount) from wbvisitgross where wbtreeid=").
                                append(wbtreeid).append(
                                " and owner=").append(Long.parseLong(owner.trim())).
                                toString();
            }
            // The database name is chosen per owner through Firm.
            String dbName = Firm.getInstance().getDbName(owner);
            Vector rs = BasePeer.executeQuery(sql, dbName);
            // The sum is read from the first column of the first row; no rows gives 0.
            if (rs.size() > 0) {
                Record rcrd = (Record) rs.elementAt(0);
                return rcrd.getValue(1).asInt();
            }
            return 0;
        } catch (Exception ex1) {
            throw new
                    PageCounterException("装载栏目计数器错误：" + ex1.toString());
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
