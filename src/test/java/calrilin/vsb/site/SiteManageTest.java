/*
 * Checks site creation through SiteManage and the limit of one site. If the site in use is this
 * suite's FIRMID, it is deleted and created again; otherwise the existing site is only inspected.
 * Either way, the site's directories, catalog file, virtual host row, news application type and
 * publish mode are checked.
 */
package calrilin.vsb.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import calrilin.core.db.BasePeer;
import calrilin.vsb.column.Manager;

/** Creating a site through SiteManage, and its limit of one site. */
public class SiteManageTest extends SiteTestBase {

    @Test
    public void createsSite() throws Exception {
        SiteManage sm = new SiteManage();
        // Only the site with this suite's own id is rebuilt; a site already present under another
        // id is left as it is.
        if (owner.equals(FIRMID)) {
            sm.deleteFirms(new String[] { FIRMID });
            assertEquals(0, sm.getSiteNums());
            assertTrue(createSite());
        }
        String account = sqlValue("vsb", "select wbaccount from wbfirm where wbfirmid=?", owner).asString();
        // getLocate turns the account name into the site's directory on disk, where the folders
        // below are checked.
        File root = new File(sm.getLocate(account));
        for (String dir : new String[] { "_element", "_webprj/images", "_webprj/_attach", "_webinfo/style", "_download" })
            assertTrue(dir, new File(root, dir).isDirectory());
        assertTrue(new File(root, "_webinfo/images/_catalog.inf").isFile());
        assertNotNull(sqlValue("vsb", "select wbvirhostid from wbvirhost where owner=?", owner));
        assertNotNull(Manager.getInstance().getSiteAppTypeManager(owner).getSiteAppType("news"));
        // 2 is the publishmode value that createSite sends.
        assertEquals(2, context().getPublishMode());
    }

    @Test
    public void secondSiteIsRefused() throws Exception {
        SiteManage sm = new SiteManage();
        sm.init(request("wbfirmid", "9802", "account", "vsbsite2", "firmname", "second", "singledb", "0",
                "username", "vsbadmin2", "password", "x"));
        // With a limit of 1 and one site present, SiteAdd must fail and insert no wbfirm row for
        // vsbsite2.
        assertEquals(1, SiteManage.getMaxSiteCount());
        assertFalse(sm.SiteAdd());
        assertNull(BasePeer.getOneValue("select wbfirmid from wbfirm where wbaccount='vsbsite2'", "vsb"));
        assertEquals(1, sm.getSiteNums());
    }
}
