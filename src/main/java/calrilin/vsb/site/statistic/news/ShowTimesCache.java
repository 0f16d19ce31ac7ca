/*
 * Keeps ShowTimesInfo click counters per owner and news id in a shared cache, loading from the
 * database on a miss. When a news item refers to another, its count is taken from the referenced
 * item, and the same instance is stored under both keys so both ids share one counter.
 */
package calrilin.vsb.site.statistic.news;

import calrilin.core.Log;
import calrilin.core.cache.Cache;

/**
 * <p>为了提高读取新闻点击次数的效率,在这里作缓冲</p>
 */

public class ShowTimesCache{
    private static Cache
            cache = new Cache(8192, 3600 * 1000L); // 1小时失效
    /**
     * 根据网站所有者和新闻编号，来构造Cache存储的关键字
     * @param owner 网站所有者
     * @param newsid 新闻编号
     * @return 关键字字符串
     */

    private static String buildKey(final String owner, final int newsid) {
        // Owner "12" and news 40 give the key "12-40".
        return new StringBuffer().append(owner).append("-").append(newsid).
                toString();
    }

    /**
     * 获得新闻点击次数
     * @param owner 网站所有者
     * @param newsid 新闻编号
     * @return 新闻点击次数
     * @throws ShowTimesException 读取点击次数错误
     */
    public static ShowTimesInfo getShowTimes(String owner,
                                             int newsid) throws
            ShowTimesException {
        String key = buildKey(owner, newsid);
        ShowTimesInfo showTimesInfo = (ShowTimesInfo) cache.get(key);
        if (showTimesInfo == null) {
            try {
                showTimesInfo = new ShowTimesInfo(owner, newsid);
            } catch (ReferNewsException ex) { // 此新闻是引用其他的新闻,点击次数要去其他的新闻找
                // The message holds only the referenced id, written by ShowTimesInfo with
                // String.valueOf.
                int refernewsid = Integer.parseInt(ex.getMessage());
                String referNewsKey = buildKey(owner, refernewsid);
                showTimesInfo = (ShowTimesInfo) cache.get(referNewsKey);
                if (showTimesInfo == null) {
                    try {
                        // Only one level of reference is followed: if this item also refers
                        // elsewhere, its ReferNewsException is caught below and turned into a
                        // ShowTimesException.
                        showTimesInfo = new ShowTimesInfo(owner, refernewsid);
                        cache.add(referNewsKey, showTimesInfo);
                    } catch (Exception ex1) {
                        Log.error(ex1.toString());
                        throw new ShowTimesException(ex1.toString());
                    }
                }
            }
            // Example: news 40 referring to news 7 stores the news-7 instance under "12-40" as
            // well as "12-7", so an increment through one key is seen through the other.
            cache.add(key, showTimesInfo);
        }
        return showTimesInfo;
    }
}
