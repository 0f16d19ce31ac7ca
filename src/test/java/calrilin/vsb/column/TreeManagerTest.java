/*
 * Drives a site's column tree through the TreeManager that Manager gives for the test owner. After
 * each change the test checks the stored tree through getColumn, getTreeNode, getPositionWithId
 * and direct SQL counts. Columns are created by addTreeNode from request parameters. Each test
 * removes what it made with delTree, listing sons before fathers, because delTree refuses a column
 * that still has sons. A time-based tag in each top column's ename keeps runs apart.
 */
package calrilin.vsb.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.site.SiteTestBase;

/** The column tree of a site: add, rename, move, copy and delete columns, with their pages. */
public class TreeManagerTest extends SiteTestBase {

    /**
     * Builds a request for a news column under the given father, 0 for the top level, and returns
     * the id that addTreeNode assigns.
     */
    int add(TreeManager tm, String name, String ename, int father) throws Exception {
        return tm.addTreeNode(request("owner", owner, "wbname", name, "wbename", ename, "wbapptype", "news",
                "wbtreefid", String.valueOf(father), "wbdesc", "show"));
    }

    @Test
    public void editTheTree() throws Exception {
        TreeManager tm = Manager.getInstance().getTreeManager(owner);
        // The timestamp makes the top column's ename unique per run. The sons' enames, home and
        // world, need only differ under their father.
        String tag = "c" + System.currentTimeMillis();
        int news = add(tm, "新闻", tag, 0);
        int home = add(tm, "国内", "home", news);
        int world = add(tm, "国际", "world", news);
        assertEquals(2, tm.getColumn(news).getSonIds().size());
        try {
            // A second home under the same father must throw. The father must still have exactly
            // two sons, so no half-added column remains.
            add(tm, "重复", "home", news);
            fail("a second column 'home' under the same father");
        } catch (Exception e) {
            assertEquals(2, tm.getColumn(news).getSonIds().size());
        }

        TreePageManager pages = Manager.getInstance().getTreePageManager(owner, String.valueOf(home));
        // Sets the home column's list page URL under the TPP_LIST key and reads it back.
        pages.configTreePageURL("/" + tag + "/home/list.jsp", "TPP_LIST");
        assertEquals("/" + tag + "/home/list.jsp", pages.getTreePage("TPP_LIST").getWbpageurl());

        // The update sends the full set of fields, not only the changed name.
        tm.updateTreeNode(request("wbtreeid", String.valueOf(home), "owner", owner, "wbname", "国内新闻", "wbename", "home",
                "wbapptype", "news", "wbtreefid", String.valueOf(news), "wbisroot", "0"));
        assertEquals("国内新闻", tm.getColumn(home).getName());

        // cutTree moves world under home, which leaves news with one son.
        tm.cutTree(String.valueOf(world), String.valueOf(home));
        assertEquals(home, tm.getColumn(world).getFatherNodeID());
        assertEquals(1, tm.getColumn(news).getSonIds().size());

        // Copying home to the top level (father 0) must add a second column with ename home to the
        // table.
        tm.copyTree(String.valueOf(home), "0");
        assertEquals(2, sqlValue("vsb", "select count(*) from wbtree where owner=? and wbename='home'", owner).asInt());

        // delTree returns an empty string on success and a non-empty message on refusal; news
        // still has sons here.
        assertFalse("a column with sons is not deleted", tm.delTree(new String[] { String.valueOf(news) }).equals(""));
        // Deleting sons first lets each delete succeed, and the home column's page rows must be
        // gone afterwards too.
        assertEquals("", tm.delTree(new String[] { String.valueOf(world), String.valueOf(home), String.valueOf(news) }));
        assertNull(tm.getTreeNode(String.valueOf(news)));
        assertTrue(sqlValue("vsb", "select count(*) from wbtreepage where wbtreeid=?", home).asInt() == 0);
    }

    @Test
    public void aMovedColumnGivesItsNewIdPathToItsSons() throws Exception {
        TreeManager tm = Manager.getInstance().getTreeManager(owner);
        String tag = "m" + System.currentTimeMillis();
        int moved = add(tm, "移动", tag, 0);
        int to = add(tm, "目标", tag + "t", 0);
        int son = add(tm, "下级", "son", moved);
        // getPositionWithId gives the comma-separated chain of ids from the top column down to the
        // given one, here moved,son before the move.
        assertEquals(moved + "," + son, tm.getPositionWithId(String.valueOf(son)));
        tm.cutTree(String.valueOf(moved), String.valueOf(to));
        // resetPosition is called on the moved column before the son's path is read. The path must
        // then begin with the id of to.
        tm.resetPosition(String.valueOf(moved));
        assertEquals(to + "," + moved + "," + son, tm.getPositionWithId(String.valueOf(son)));
        assertEquals("", tm.delTree(new String[] { String.valueOf(son), String.valueOf(moved), String.valueOf(to) }));
    }

    @Test
    public void aRoleThatCannotBeRevokedIsReported() throws Exception {
        TreeManager tm = Manager.getInstance().getTreeManager(owner);
        int column = add(tm, "角色", "r" + System.currentTimeMillis(), 0);
        // Grants role 77 first, so revoking it later has a row to delete.
        tm.getColumn(column).setUserRoles(new String[] { "77" });
        // The trigger makes every delete on wbauthority fail with SQLSTATE 45000, so the revoke
        // below cannot remove the role.
        sqlUpdate("vsb", "create trigger keeprole before delete on wbauthority for each row signal sqlstate '45000'");
        try {
            // Clearing the roles must throw a RuntimeException rather than return as if role 77
            // were revoked.
            tm.getColumn(column).setUserRoles(new String[0]);
            fail("role 77 keeps its access to the column unreported");
        } catch (RuntimeException expected) {
        } finally {
            // Drops the trigger in finally so the clean-up below and later tests can delete
            // authority rows.
            sqlUpdate("vsb", "drop trigger keeprole");
        }
        tm.getColumn(column).setUserRoles(new String[0]);
        assertEquals("", tm.delTree(new String[] { String.valueOf(column) }));
    }

    @Test
    public void viewContentIsFoundByItsContentId() throws Exception {
        TreeManager tm = Manager.getInstance().getTreeManager(owner);
        int column = add(tm, "视图", "v" + System.currentTimeMillis(), 0);
        // Creates a view content row that links view 424242 to content 434343 in the column. The
        // lookup below must find it by the content id alone.
        calrilin.vsb.entity.WbViewContent vc = new calrilin.vsb.entity.WbViewContent();
        vc.setOwner(Integer.parseInt(owner));
        vc.setWbtreeid(column);
        vc.setWbviewid(424242);
        vc.setWbtreecontentid(434343);
        Manager.getInstance().getTreeViewManager(owner, String.valueOf(column)).createViewContent(vc);
        assertEquals(1, Manager.getInstance().getViewContentByContentId(owner, String.valueOf(column), "434343").size());
        Manager.getInstance().getTreeViewManager(owner, String.valueOf(column)).deleteViewContent(vc);
        assertEquals("", tm.delTree(new String[] { String.valueOf(column) }));
    }
}
