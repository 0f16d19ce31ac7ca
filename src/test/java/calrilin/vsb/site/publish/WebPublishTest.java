package calrilin.vsb.site.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import calrilin.core.BaseFileSystem;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.sys.VsbResources;

/**
 * Publishing a site as static pages to a local folder: the site's pages are rendered by the
 * running server (here a small HTTP server on 127.0.0.1 standing in for the container), their
 * links rewritten, and the site copied to the target folder.
 */
public class WebPublishTest extends SiteTestBase {

    @Test
    public void publishSiteToFolder() throws Exception {
        String dir = "p" + System.currentTimeMillis();
        String webprj = context().getWebprjRoot(), webinfo = context().getWebinfoRoot();
        String sys = context().getSystemWebprj();
        new File(webinfo + "/" + dir + "/page.jsp").mkdirs();
        new File(webprj + "/" + dir).mkdirs();
        BaseFileSystem.writeFile(webinfo + "/" + dir + "/page.jsp/_jsp.tpp", "<html><body>page</body></html>");
        BaseFileSystem.writeFile(webinfo + "/" + dir + "/page.jsp/_jsp.inf", "attribute=TPP_GENERAL\n");
        BaseFileSystem.writeFile(webprj + "/" + dir + "/page.jsp", "<html><body>page</body></html>");
        BaseFileSystem.writeFile(webprj + "/" + dir + "/logo.css", "body{}");

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] html = ("<html><head><link href=\"" + sys + "/" + dir + "/logo.css\" rel=\"stylesheet\"></head>"
                    + "<body><a href=\"http://example.org/x\">out</a></body></html>").getBytes("UTF-8");
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith(dir + "/page.jsp") ? 200 : 404, html.length);
            OutputStream out = ex.getResponseBody();
            out.write(html);
            out.close();
        });
        server.start();
        try {
            WebPublish publish = new WebPublish();
            publish.setPublishParam("127.0.0.1", server.getAddress().getPort(), owner, "8");
            publish.publishSite("/" + dir);
        } finally {
            server.stop(0);
        }
        File target = new File(WebPublish.getPublishLocalPath(context().getOwnerName(), "0"), dir);
        assertEquals("body{}", BaseFileSystem.readFile(new File(target, "logo.css").getPath()));
        String page = BaseFileSystem.readFile(new File(target, "page.htm").getPath());
        assertTrue(page, page.indexOf("href=\"logo.css\"") != -1);
        assertTrue(page, page.indexOf("http://example.org/x") != -1);
        assertTrue(new File(VsbResources.getString("virtualhost.default.path"), dir + "/page.htm").isFile());
    }
}
