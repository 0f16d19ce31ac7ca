/*
 * Tests the site backup page and the database restore behind it. The page helper builds a
 * SiteBackupManager for the logged-in owner and runs init with the given parameters, so each
 * action (export, restore, delete, list) is one init call. The main test exports a site, removes a
 * column and a page file, restores both from the package, then deletes the package.
 */
package calrilin.vsb.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import calrilin.core.BaseFileSystem;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.site.SiteTestBase;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.template.site.DatabaseRestore;

/** Backing up a site into a package and restoring it from there (the site backup page). */
public class SiteBackupManagerTest extends SiteTestBase {

    /**
     * The "actiontype" parameter chooses what init does. With no parameters the page just lists
     * the stored packages.
     */
    SiteBackupManager page(VsbSys sys, String... params) throws Exception {
        SiteBackupManager m = new SiteBackupManager();
        m.setOwnername(sys.getOwnerName());
        m.init(request(params), new MockHttpServletResponse());
        return m;
    }

    @Test
    public void backupAndRestore() throws Exception {
        VsbSys sys = login();
        TreeManager tm = Manager.getInstance().getTreeManager(owner);
        // A time-based English name keeps the column, and its page folder, unique across runs.
        String ename = "b" + System.currentTimeMillis();
        int tree = tm.addTreeNode(request("owner", owner, "wbname", "备份", "wbename", ename, "wbapptype", "news", "wbtreefid", "0"));
        String row = "select wbtreeid from wbtree where owner=? and wbename=?";
        File file = new File(context().getWebprjRoot(), ename + "/plain.jsp");
        file.getParentFile().mkdirs();
        BaseFileSystem.writeFile(file.getPath(), "<html><body>plain</body></html>");

        SiteBackupManager m = page(sys, "actiontype", "exportall");
        assertEquals("", m.getErrorMessage());
        String name = m.getExportName();
        boolean listed = false;
        for (int i = 0; i < m.length(); i++)
            listed |= m.getFileName(i).equals(name);
        assertTrue(name, listed);

        tm.delTree(String.valueOf(tree));
        file.delete();
        // The column is gone before the restore, so finding it afterwards shows that the restore
        // brought it back.
        assertNull(sqlValue("vsb", row, owner, ename));
        page(sys, "actiontype", "NEW_RESTORE_MODE", "filename", name);
        assertNotNull("the column is back", sqlValue("vsb", row, owner, ename));
        assertEquals("the page file is back", "<html><body>plain</body></html>", BaseFileSystem.readFile(file.getPath()));

        page(sys, "actiontype", "delete", "filename", name);
        // A fresh page without an action lists the packages again. The deleted one must not be
        // among them.
        m = page(sys);
        for (int i = 0; i < m.length(); i++)
            assertFalse(m.getFileName(i).equals(name));
    }

    @Test
    public void aRestoreThatFailsToPrepareDoesNotBlockTheNextOne() throws Exception {
        DatabaseRestore dr = new DatabaseRestore();
        try {
            // A null user makes the restore fail, and the test expects the exception.
            dr.restore(owner, null, new String[0], "", SiteImport.OVERLAY_RESTORE_MODE);
            fail("no user to give the data to");
        } catch (Exception e) {
        }
        insertRow("vsb", "wbtwins", "owner", Integer.valueOf(owner), "wbfield", "x");
        dr.restore(owner, "1", new String[0], "", SiteImport.OVERLAY_RESTORE_MODE);
        // The wbtwins row inserted just before is cleared, which shows that the earlier failure
        // left nothing that stops a later restore.
        assertNull("the next restore ran and cleared the site's twins", sqlValue("vsb", "select wbtwinsid from wbtwins where owner=?", owner));
    }
}
