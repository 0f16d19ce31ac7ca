package calrilin.vsb.site.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import calrilin.core.db.BaseList;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.news.News;
import calrilin.vsb.news.NewsManage;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.sys.VsbSys;

/** The RSS feed of a column: its published articles, newest first, with their links. */
public class RssColumnSourceTest extends SiteTestBase {

    int save(VsbSys sys, String title, String contentId, String doaction) throws Exception {
        Wbnews n = new News(sys).save(multipart(null, null, "wbtitle", title, "wbcontent", "<p>" + title + "</p>",
                "wbtreeid", "0", "wbcontentid", contentId, "doaction", doaction, "hostname", "127.0.0.1", "portnumber", "8080"));
        return n.getWbnewsid();
    }

    @Test
    public void columnFeed() throws Exception {
        VsbSys sys = login();
        String contentId = String.valueOf(90000 + System.currentTimeMillis() % 9000);
        int published = save(sys, "In the feed", contentId, "publish");
        int draft = save(sys, "A draft", contentId, "save");
        try {
            RssColumnSource rss = new RssColumnSource();
            rss.init(request(), "-1", "list", owner, "vsb", 8, sys.getOwnerName(), contentId);
            BaseList items = rss.read();
            assertEquals(1, items.Nums);
            assertEquals("In the feed", items.getValue(0, "wbtitle"));
            String link = rss.newsUrl("0", String.valueOf(published), "");
            assertTrue(link, link.indexOf(String.valueOf(published)) != -1);
            assertEquals("http://example.org/a", rss.newsUrl("0", String.valueOf(published), "http://example.org/a"));

            rss.init(request(), "-1", "list", owner, "vsb", 8, sys.getOwnerName(), "");
            assertEquals("no column, no items", 0, rss.read().Nums);
        } finally {
            NewsManage.deltetNewsById(String.valueOf(published), owner, sys.getOwnerName());
            NewsManage.deltetNewsById(String.valueOf(draft), owner, sys.getOwnerName());
        }
    }
}
