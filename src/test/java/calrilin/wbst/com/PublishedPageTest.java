package calrilin.wbst.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

import calrilin.core.BaseFileSystem;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.sys.VsbResources;

/**
 * A site page published by the site's publish, requested as a visitor does (no _scode_): the run
 * page includes its layouts from /_element (a public layout and the site's own), which the publish
 * put there. The default publish folder is the test server's served folder, as jetty:run serves it.
 */
public class PublishedPageTest extends WbstTestBase {

    @Test
    public void publishedPageShowsItsElements() throws Exception {
        String dir = "w" + System.nanoTime(), top = "wbstpub" + System.nanoTime(), own = dir + ".jsp";
        int column = addColumn(top, 0, "news");
        String nav = addView("calrilin.wbst.com.nav.MenuAction", "/system/_component/sitenav/vnav.jsp", null);
        String mine = addView("calrilin.wbst.com.nav.MenuAction", "/system/_component/sitenav/vnav.jsp", null);
        // the site's own layout of the second view, in the site's element folder
        sqlUpdate(dbName, "update wbview set wblayoutid=1, wbtrueurl=? where wbviewid=?", own, Integer.valueOf(mine));
        SiteContext site = Firm.getInstance().getSiteContext(owner);
        BaseFileSystem.writeFile(site.getElementRoot() + "/" + own,
                BaseFileSystem.readFile(WEB_ROOT + "/system/_component/sitenav/vnav.jsp") + "own layout");
        editorPage(site, dir, "<html><body><!--#begineditable viewid=\"" + nav
                + "\" name=\"v0\"--><!--#endeditable--><!--#begineditable viewid=\"" + mine + "\" name=\"v1\"--><!--#endeditable--></body></html>");
        String[] views = { nav, mine };
        for (int i = 0; i < views.length; i++)
            insert("wbpageview", "owner", Integer.parseInt(owner), "wbpagename", "/" + dir + "/page.jsp", "wbviewid",
                    Integer.parseInt(views[i]), "wborder", i);

        String shipped = VsbResources.getConfig().getString("virtualhost.default.path");
        VsbResources.getConfig().setString("virtualhost.default.path", pageDir.getPath());
        try {
            WebPublish publish = new WebPublish();
            publish.setPublishParam("127.0.0.1", port, owner, "8");
            publish.publishSite("/" + dir);
        } finally {
            VsbResources.getConfig().setString("virtualhost.default.path", shipped);
        }
        views = get("/" + dir + "/page.jsp?wbtreeid=" + column).split("#begineditable");
        assertTrue(views[1], views[1].contains(top));
        assertTrue(views[2], views[2].contains(top) && views[2].contains("own layout"));
    }

    @Test
    public void runQueryFindsAValueWithAnApostrophe() throws Exception {
        String name = "O'Brien" + System.nanoTime();
        insert("wbmediaspecial", "owner", Integer.valueOf(owner), "wbname", name, "wbupdatedate", new Date());
        // the configured query and the hand-typed one, each with the visitor's value para1 in quotes
        String[] configs = { "marker=peizhi;tablename=wbmediaspecial;colnamelen=1;colname0=wbname;chcolnamelen=1;chcolname0=name;"
                + "colwidthlen=1;colwidth0=;datetypelen=0;condition=where wbname='?';theorder=no",
                "marker=selfinput;inputsql=select wbname from wbmediaspecial where wbname='?'" };
        HashMap<String, String[]> params = new HashMap<String, String[]>();
        params.put("para1", new String[] { name });
        for (int i = 0; i < configs.length; i++) {
            RunQuery query = new RunQuery();
            query.defineOutPara();
            ActionInData data = new ActionInData();
            data.put("dbconfig", "dbname=" + dbName + ";" + configs[i]);
            query.setInData(data);
            query.setRequest(fakeRequest(params, new HashMap<String, Object>(), new HashMap<String, Object>(), "", null, null));
            query.doAction();
            assertEquals(configs[i], name, query.get("wbname"));
        }
    }
}
