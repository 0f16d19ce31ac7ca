/*
 * Saves a news item and writes sitemap and Baidu settings for the site with their save methods. It
 * then runs the ScheduledSitemap and ScheduledBaiDu plans and reads the files they write under a
 * temporary directory. The sitemap job writes an index naming a gzipped news file under the
 * configured server root. The Baidu job writes an XML file with the site and the item links. The
 * checks cover frequency, default priority and escaping of the title's ampersand.
 */
package calrilin.vsb.index;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.VsbTests;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.index.baidu.BaiDuConfig;
import calrilin.vsb.index.sitemap.SiteMapConfig;

/** The scheduled sitemap and Baidu jobs write a site's news into their XML files. */
public class IndexFilesTest extends AppTestBase {

    @Test
    public void scheduledJobsWriteSitemapAndBaiduFiles() throws Exception {
        String owner = VsbTests.site();
        Wbnews n = new Wbnews();
        n.setOwner(Integer.parseInt(owner));
        // The ampersand in the title tests escaping in the Baidu file.
        n.setWbtitle("站点地图新闻 & more");
        n.setWbcontent("sitemap body");
        DAOFactory.getWbnewsDAO(owner).insert(n);
        // Both jobs write under this fresh directory, so output from older runs cannot satisfy the
        // assertions.
        File dir = Files.createTempDirectory("vsbindex").toFile();

        // the settings pages save these maps
        HashMap<String, String> sitemap = new HashMap<String, String>();
        sitemap.put("owner", owner);
        sitemap.put("wbfrequency", "daily");
        sitemap.put("wbmaxcount", "1000");
        // Priority -1 asks for the news default, which the assertion below expects to come out as
        // 1.
        sitemap.put("wbpriority", "-1");
        sitemap.put("wbserverrootpath", "http://127.0.0.1/maps/");
        sitemap.put("wbfilepath", new File(dir, "sitemap").getPath());
        // When the site already has a sitemap config, its id is sent along so that save is given
        // the existing config.
        if (SiteMapConfig.getInstance(owner).getSitemapconfigID() > 0)
            sitemap.put("wbsitemapconfigid", String.valueOf(SiteMapConfig.getInstance(owner).getSitemapconfigID()));
        SiteMapConfig.save(sitemap);
        HashMap<String, String> baidu = new HashMap<String, String>();
        baidu.put("owner", owner);
        baidu.put("wbmaxcount", "1000");
        baidu.put("wbwebsite", "http://127.0.0.1");
        baidu.put("wbwebmaster", "master@127.0.0.1");
        baidu.put("wbfilepath", new File(dir, "baidu").getPath());
        if (BaiDuConfig.getInstance(owner).getBaiduconfigID() > 0)
            baidu.put("wbbaiduconfigid", String.valueOf(BaiDuConfig.getInstance(owner).getBaiduconfigID()));
        BaiDuConfig.save(baidu);

        VsbTests.runPlan(owner, "calrilin.vsb.index.task.ScheduledSitemap", "owner=" + owner);
        // The index must list the first news file, Sitemap_news0.xml.gz, under the server root
        // path.
        String index = new String(Files.readAllBytes(new File(dir, "sitemap/sitemapindex.xml").toPath()), "UTF-8");
        assertTrue(index, index.contains("<loc>http://127.0.0.1/maps/Sitemap_news0.xml.gz</loc>"));
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(new File(dir, "sitemap/Sitemap_news0.xml.gz")))) {
            String urls = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Each item's URL ends in category= followed by the news id.
            assertTrue(urls, urls.contains("category=" + n.getWbnewsid() + "</loc>"));
            assertTrue(urls.contains("<changefreq>daily</changefreq>"));
            assertTrue("priority -1 takes the news default", urls.contains("<priority>1</priority>"));
        }

        VsbTests.runPlan(owner, "calrilin.vsb.index.task.ScheduledBaiDu", "owner=" + owner);
        String items = new String(Files.readAllBytes(new File(dir, "baidu/baidu0.xml").toPath()), "UTF-8");
        assertTrue(items, items.contains("<webSite>http://127.0.0.1</webSite>"));
        // Baidu links point at content.jsp with cad= followed by the news id.
        assertTrue(items, items.contains("content.jsp?cad=" + n.getWbnewsid()));
        assertFalse("markup characters are escaped", items.contains("新闻 & more"));
        assertTrue(items, items.contains("新闻 &amp; more</title>"));
    }
}
