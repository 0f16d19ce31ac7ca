package calrilin.vsb.spider;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import calrilin.AppTestBase;
import calrilin.core.db.BasePeer;
import calrilin.vsb.VsbTests;

/** The web spider collects the articles of a list page served on 127.0.0.1 into news. */
public class SpiderTest extends AppTestBase {
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page("/list.html", "<html><body><ul id=\"news\"><li><a href=\"a1.html\">One</a></li>"
                + "<li><a href=\"/a2.html\">Two</a></li></ul><a href=\"/about.html\">about</a></body></html>");
        page("/a1.html", "<html><h1>蜘蛛采集第一篇</h1><div id=\"c\"><p>第一篇正文 spider body one</p></div></html>");
        page("/a2.html", "<html><h1>Spider article two</h1><div id=\"c\"><p>second body</p></div></html>");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void page(String path, String html) {
        server.createContext(path, ex -> {
            byte[] b = html.getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(b);
            }
        });
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Test
    public void scheduledCollectStoresTheListedArticlesAsNews() throws Exception {
        String owner = VsbTests.site();
        SpiderField fields = new SpiderField("");
        fields.putMarker("list", "<ul id=\"news\">", "</ul>");
        fields.putMarker("title", "<h1>", "</h1>");
        fields.putMarker("content", "<div id=\"c\">", "</div>");
        fields.putMarker("siteencode", "", "", "ASSIGN_VALUE", "UTF-8");
        fields.putMarker("author", "", "", "ASSIGN_VALUE", "spider");
        int content = VsbTests.column(owner, "spider")[1];
        String taskid = insertRow("vsb", "wbspidertask", "owner", Integer.parseInt(owner), "wbsitename", "local",
                "wbcontentid", content, "wbtaskurl", base + "/list.html", "wbtaskpendding", 1, "wbgetdetail", 1,
                "wblistnums", -1, "wbistext", 1, "wbfieldstring", fields.toString());

        VsbTests.runPlan(owner, "calrilin.vsb.task.ScheduledCollect", "owner=" + owner + "$taskids=" + taskid);

        Vector rs = sqlRows("vsb", "select wbtitle, wbcontent, wbauthor from wbnews where wbcontentid=?"
                + " and wbtitle in ('蜘蛛采集第一篇','Spider article two') order by wbtitle", content);
        assertEquals(2, rs.size());
        assertTrue(BasePeer.getValue(rs, 1, 1).asString().contains("第一篇正文"));
        assertEquals("spider", BasePeer.getValue(rs, 0, 2).asString());
        // the two links are recorded as collected, so a second run fetches nothing again
        assertEquals(2, sqlRows("vsb", "select wblinkrecordid from wblinkrecord where wbgraspflag=1 and wbspidertaskid=?",
                taskid).size());
    }

    @Test
    public void loginFormNamesTheTypeOfEachInput() {
        LoginForm form = new LoginForm("<form action=\"login\" method=\"post\"><input type=\"hidden\" name=\"h\" value=\"1\">"
                + "<input type=\"text\" name=\"u\"><input type=\"password\" name=\"p\"></form>", 0);
        assertEquals("h=hidden&u=text&p=password&", form.getTypeString());
    }

    @Test
    public void aCollectedDateKeepsItsDay() {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (String date : new String[] { "2004-06-08", "2004/06/08", "2004年06月08日" })
            assertEquals(date, "2004-06-08", day.format(SpiderParser.parseDate(date)));
    }

    @Test
    public void anEncodedQueryValueIsNotEncodedAgain() throws Exception {
        for (String url : new String[] { base + "/list.html?q=%E4%B8%AD", base + "/list.html?q=%e4%b8%ad" })
            assertEquals(url, DownloadService.escapeUrl(url, "UTF-8"));
    }

    @Test
    public void aSpaceOrLatin1LetterInThePathIsEscaped() throws Exception {
        assertEquals(base + "/a%20b%C3%A9.html", DownloadService.escapeUrl(base + "/a b\u00e9.html", "UTF-8"));
    }
}
