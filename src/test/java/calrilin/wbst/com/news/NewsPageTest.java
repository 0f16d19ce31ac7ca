package calrilin.wbst.com.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.wbst.com.WbstTestBase;

/** Job 1: a site page with news views (latest, hot, detail, search), rendered by the container. */
public class NewsPageTest extends WbstTestBase {
    static String title = "wbstnews" + System.currentTimeMillis();
    static String newsId;
    static String pageUrl;

    @BeforeClass
    public static void makePage() throws Exception {
        Criteria c = new Criteria(dbName);
        c.add("wbnews.owner", Integer.parseInt(owner));
        c.add("wbnews.wbtitle", title);
        c.add("wbnews.wbcontent", "body of " + title);
        c.add("wbnews.wbauditing", 1);
        c.add("wbnews.wbdate", new Date(System.currentTimeMillis() - 1000L));
        c.add("wbnews.wbshowtimes", 5);
        c.add("wbnews.wbtreeid", 0);
        c.add("wbnews.wbcontentid", 0);
        c.add("wbnews.wbtop", 0);
        c.add("wbnews.wbweight", 0);
        newsId = BasePeer.doInsert(c).toString();
        pageUrl = page("news.jsp", 2,
                addView("calrilin.wbst.com.news.LatestNews", "/system/_component/news/list.jsp", "_cfnurowcount=100"),
                addView("calrilin.wbst.com.news.DetailNews", "/system/_component/news/detail.jsp", null));
    }

    @Test
    public void pageShowsLatestAndDetail() throws Exception {
        String html = preview(pageUrl + "?wbnewsid=" + newsId);
        assertTrue(html, html.contains("<td class=\"wbtitle\">" + title));
        assertTrue(html, html.contains("body of " + title));
    }

    @Test
    public void parameterLikeSqlInjectionIsRefused() throws Exception {
        String html = preview(pageUrl + "?wbnewsid=1%20or%201=1;delete%20from%20wbnews");
        assertTrue(html, html.contains("\u8f93\u5165\u53c2\u6570\u542b\u6709\u4e0d\u5141\u8bb8\u7684\u4e32"));
        assertFalse(html, html.contains(title));
    }
}
