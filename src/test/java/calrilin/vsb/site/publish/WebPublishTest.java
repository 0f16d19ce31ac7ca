package calrilin.vsb.site.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.mockftpserver.core.command.Command;
import org.mockftpserver.core.command.CommandNames;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.command.StorCommandHandler;
import org.mockftpserver.fake.filesystem.DirectoryEntry;

import calrilin.core.BaseFileSystem;
import calrilin.core.net.FtpTestServer;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.publish.column.VsbUrl;
import calrilin.vsb.sys.VsbResources;
import calrilin.wbst.com.WbstTestBase;

/**
 * Publishing a site as static pages to a local folder: the site's pages are rendered by the
 * running web app (WbstTestBase's Jetty on the web root) at the program's own URLs
 * (/system/_owners/<site>/_webprj/...) and the news pages through the default content page
 * (/system/content/content.jsp), their links rewritten, and the site copied to the target folder.
 */
public class WebPublishTest extends WbstTestBase {

    @Test
    public void publishSiteToFolder() throws Exception {
        SiteContext context = Firm.getInstance().getSiteContext(owner);
        String dir = "p" + System.currentTimeMillis(), title = "news of " + dir;
        int treeId = addColumn("publish column", 0, "news");
        String newsId = insert("wbnews", "owner", Integer.parseInt(owner), "wbtitle", title, "wbcontent", "body of " + title,
                "wbauditing", 1, "wbdate", new Date(System.currentTimeMillis() - 1000L), "wbtreeid", treeId,
                "wbcontentid", addSource(treeId, "news"), "wbtop", 0, "wbweight", 0, "wbrefnewsid", 0);
        String view = addView("calrilin.wbst.com.news.LatestNews", "/system/_component/news/list.jsp", "_cfnurowcount=100");
        String webprj = editorPage(context, dir, "<html><head><title>t</title><link href=\"logo.css\" rel=\"stylesheet\"></head>"
                + "<body>text of " + dir + "<!--#begineditable viewid=\"" + view + "\" name=\"v\"--><!--#endeditable--></body></html>");
        BaseFileSystem.writeFile(webprj + "/logo.css", "body{}");

        WebPublish publish = new WebPublish();
        publish.setPublishParam("127.0.0.1", port, owner, "8");
        publish.publishSite("/" + dir);

        File target = new File(WebPublish.getPublishLocalPath(context.getOwnerName(), "0"));
        assertEquals("body{}", BaseFileSystem.readFile(new File(target, dir + "/logo.css").getPath()));
        String page = BaseFileSystem.readFile(new File(target, dir + "/page.htm").getPath());
        assertTrue(page, page.contains("text of " + dir) && page.contains("<td class=\"wbtitle\">" + title));
        assertTrue(page, page.contains("href=\"logo.css\""));
        assertEquals(target, new File(VsbResources.getString("virtualhost.default.path")));
        // the news item's page, through the default content page of a column without one of its own
        String news = BaseFileSystem.readFile(new File(target, "info/news/system/content/content/" + newsId + ".htm").getPath());
        assertTrue(news, news.contains("<td class=\"wbcontent\">body of " + title) && news.contains("<title>" + title));

        // to an FTP target (its folder on the server): the public layout of the page's element goes
        // under /_element/system and the status counts what was sent; then the whole site, whose
        // news page from the earlier runs is made again, with each file sent once
        FakeFtpServer ftp = FtpTestServer.start();
        List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        ftp.setCommandHandler(CommandNames.STOR, new StorCommandHandler() {
            protected void handle(Command command, Session session) {
                sent.add(getRealPath(session, command.getRequiredParameter(0)));
                super.handle(command, session);
            }
        });
        ftp.getFileSystem().add(new DirectoryEntry("/www"));
        sqlUpdate("vsb", "update wbvirhost set wbdocroot=? where owner=?",
                "ftp://user:secret@127.0.0.1:" + ftp.getServerControlPort() + "/www", owner);
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        String status;
        long pages;
        try {
            context.initSitePublishParam();
            publish.publishSite("/" + dir);
            status = buf.toString("UTF-8");
            // the site's pages (the layouts go in a transfer of their own)
            pages = sent.stream().filter(path -> !path.startsWith("/www/_element/")).count();
            sent.clear();
            publish.publishSite("");
        } finally {
            System.setOut(out);
            sqlUpdate("vsb", "update wbvirhost set wbdocroot=null where owner=?", owner);
            context.initSitePublishParam();
            ftp.stop();
        }
        assertArrayEquals(Files.readAllBytes(new File(WEB_ROOT, "system/_component/news/list.jsp").toPath()),
                FtpTestServer.contents(ftp, "/www/_element/system/_component/news/list.jsp"));
        status = status.substring(status.lastIndexOf("WebPublish " + ownerName));
        assertTrue(status, status.startsWith("WebPublish " + ownerName + ": 需传输文件" + pages + "个"));
        assertEquals(1, Collections.frequency(sent, "/www/info/news/system/content/content/" + newsId + ".htm"));
        assertEquals(sent.toString(), new HashSet<String>(sent).size(), sent.size());
    }

    @Test
    public void dynamicLinkToAPageOfTheSite() throws Exception {
        String dir = "d" + System.currentTimeMillis(), path = "/" + dir + "/page.jsp";
        SiteContext context = Firm.getInstance().getSiteContext(owner);
        editorPage(context, dir, "<html><body>page</body></html>");
        VsbUrl link = new VsbUrl(new LinkPara(owner, path), path, "");
        assertEquals(context.getSystemWebprj() + path, link.getChangedUrl(2));
    }
}
