/*
 * Builds one news column with one news item, and two preview pages that all tests share. The news
 * page holds column, latest, hot and detail views, and the search page holds a search list. Tests
 * request them and check each view's cut of the output. A wbnewsid carrying SQL text must get the
 * refusal message and no news.
 */
package calrilin.wbst.com.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import calrilin.wbst.com.WbstTestBase;

/** Job 1: site pages with news views (column list, latest, hot, detail, search). */
public class NewsPageTest extends WbstTestBase {
    /**
     * The static fields are set once in makePages, which JUnit runs after the superclass's
     * startSite, and are read by every test.
     */
    static String title = "wbstnews" + System.currentTimeMillis();
    static String newsId;
    static int treeId;
    static String newsPage;
    static String searchPage;

    @BeforeClass
    public static void makePages() throws Exception {
        treeId = addColumn("wbst column", 0, "news");
        int contentId = addSource(treeId, "news");

        // The news is audited, dated one second before now, and given 5 views so that it is listed
        // by the latest and hot views.
        newsId = insert("wbnews", "owner", Integer.parseInt(owner), "wbtitle", title, "wbcontent", "body of " + title,
                "wbauditing", 1, "wbdate", new Date(System.currentTimeMillis() - 1000L), "wbshowtimes", 5, "wbtreeid", treeId,
                "wbcontentid", contentId, "wbtop", 0, "wbweight", 0, "wbrefnewsid", 0);

        // Sets the row count of the three list views to 100.
        String rows = "_cfnurowcount=100";
        String column = addView("calrilin.wbst.com.news.ColumnNews", "/system/_component/news/list.jsp", null);
        // addView always stores an empty wbcontype, so the column view is set to news afterwards.
        sqlUpdate(dbName, "update wbview set wbcontype='news' where wbviewid=?", column);
        newsPage = page("news.jsp", 2, column,
                addView("calrilin.wbst.com.news.LatestNews", "/system/_component/news/list.jsp", rows),
                addView("calrilin.wbst.com.news.HotNews", "/system/_component/news/list.jsp", rows),
                addView("calrilin.wbst.com.news.DetailNews", "/system/_component/news/detail.jsp", null));
        searchPage = page("search.jsp", 2,
                addView("calrilin.wbst.com.news.SearchList", "/system/_component/searchlist/list.jsp", rows));
    }

    @Test
    public void columnLatestHotAndDetail() throws Exception {
        String html = preview(newsPage + "?wbtreeid=" + treeId + "&wbnewsid=" + newsId);
        String[] views = html.split("#begineditable");
        // Five parts means the leading text plus exactly the four views.
        assertTrue(html, views.length == 5);
        // The column, latest and hot views must all list the title.
        for (int i = 1; i <= 3; i++)
            assertTrue(views[i], views[i].contains("<td class=\"wbtitle\">" + title));
        assertTrue(views[4], views[4].contains("<td class=\"wbcontent\">body of " + title));
    }

    @Test
    public void searchFindsTheTitle() throws Exception {
        // entrymode=2 runs the search, with INTEXT as the term.
        String html = preview(searchPage + "?entrymode=2&INTEXT=" + title);
        assertTrue(html, html.contains("<td class=\"wbtitle\">" + title));
        // The term only contains the title, and the news must not be listed for it.
        assertFalse(html, preview(searchPage + "?entrymode=2&INTEXT=nosuch" + title).contains(title + "<"));
    }

    @Test
    public void parameterLikeSqlInjectionIsRefused() throws Exception {
        // The decoded value is "1 or 1=1;delete from wbnews", passed where a number is expected.
        String html = preview(newsPage + "?wbnewsid=1%20or%201=1;delete%20from%20wbnews");
        // The page must answer with its fixed refusal message for parameters holding disallowed
        // text.
        assertTrue(html, html.contains("\u8f93\u5165\u53c2\u6570\u542b\u6709\u4e0d\u5141\u8bb8\u7684\u4e32"));
        assertFalse(html, html.contains(title));
    }
}
