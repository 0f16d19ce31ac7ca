/*
 * Holds the click count of one news item, read from the wbnews table when constructed and then
 * kept in memory by ShowTimesCache. If the row points to another news item, construction fails
 * with ReferNewsException carrying that id, so the cache can load the referenced item instead.
 * increment changes only the in-memory count.
 */
package calrilin.vsb.site.statistic.news;

import java.util.Vector;

import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.services.data.Firm;

public class ShowTimesInfo implements Cacheable { // I/O JDBC DB Cache
    int showTimes = 0; // 新闻点击次数

    public int getShowTimes() {
        return showTimes;
    }

    public void increment() {
        ++showTimes;
    }

    /**
     * 构造函数，从数据库中装载点击次数值
     * @param owner 网站所有者
     * @param newsid 新闻编号
     */

    public ShowTimesInfo(String owner, int newsid) throws ShowTimesException,
            ReferNewsException {
        // 装载新闻点击次数
        showTimes = loadShowTimes(owner, newsid);
    }

    private int loadShowTimes(final String owner,
                              final int newsid) throws ShowTimesException,
            ReferNewsException {
        String dbName = Firm.getInstance().getDbName(owner);
        // No query runs for news id -1 or when the owner has no database name; the count is then
        // 0.
        if (newsid == -1 || dbName == null || dbName.equals("")) {
            return 0;
        }
        try {
            Vector rs = BasePeer.executeQuery(new StringBuffer().append(
                    "select wbshowtimes, wbrefnewsid from wbnews where wbnewsid=").
                                              append(newsid).toString(), dbName);
            if (rs.size() > 0) {
                Record rcrd = (Record) rs.elementAt(0);
                // Values are read by position in the select list: 2 is wbrefnewsid and 1 is
                // wbshowtimes.
                int wbrefnewsid = rcrd.getValue(2).asInt(0);
                // A reference of 0, or one equal to the item's own id, means the row holds its own
                // count; any other value is thrown as its decimal string.
                if (wbrefnewsid != newsid && wbrefnewsid != 0) {
                    throw new ReferNewsException(String.valueOf(wbrefnewsid));
                } else {
                    return rcrd.getValue(1).asInt();
                }
            }
            return 0;
        } catch (ReferNewsException e1) { // 这里人为抛出的异常要重头抛出
            throw e1;
        } catch (Exception ex1) {
            throw new ShowTimesException(
                    "不能正确的从Cache中获得点击值:" + ex1.toString() + " owner=" + owner +
                    ";dbname=" + dbName + ";newsid=" + newsid);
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
