/*
 * Runs the site user manager in VsbGlobals.usermanager, together with Role, DBAuthority,
 * PersonalAuthority, DepartmentDao and DepartmentRequest, against the vsb database, with owners
 * taken from VsbTests.site(). Accounts and names get a System.nanoTime() suffix, so repeated runs
 * do not clash with rows left by earlier ones. Most tests delete the users they create at the end.
 * Some rows are inserted directly with insertRow to set up links, such as a role member or a
 * department admin, that the tested code then reads.
 */
package calrilin.vsb.auth;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.auth.Exception.UserNotFoundException;
import calrilin.core.db.BasePeer;
import calrilin.vsb.VsbGlobals;
import calrilin.vsb.VsbTests;
import calrilin.vsb.auth.department.DepartmentDao;
import calrilin.vsb.auth.department.DepartmentRequest;
import calrilin.vsb.auth.department.value.Wbdepartment;
import calrilin.vsb.sys.VsbSys;

/** Site users through the user manager VsbGlobals wires up, roles with their rights, departments. */
public class UsersAndRolesTest extends AppTestBase {

    @Test
    public void usersAreCreatedFoundAndDeleted() throws Exception {
        String owner = VsbTests.site();
        String account = "u" + System.nanoTime();
        Hashtable ext = new Hashtable();
        ext.put("wbphone", "12345");
        // ext carries extra wbsysuser columns by name, and the wbphone value is checked in the
        // table below.
        User u = VsbGlobals.usermanager.createUser(account, "secret", "用户甲", 0, "a@127.0.0.1",
                Integer.parseInt(owner), ext);
        User found = VsbGlobals.usermanager.getaUser(account);
        assertEquals(u.getUserID(), found.getUserID());
        assertEquals("12345", sqlValue(VsbGlobals.getDBName(), "select wbphone from wbsysuser where wbaccount=?", account).asString());
        // deleteUser takes a numeric id while getUserID gives a string, hence the parse.
        VsbGlobals.usermanager.deleteUser(Long.parseLong(u.getUserID()));
        // getaUser answers null, not an exception, once the account is gone.
        assertNull(VsbGlobals.usermanager.getaUser(account));
    }

    @Test(expected = UserNotFoundException.class)
    public void anIdThatIsNoNumberIsNotFound() throws Exception {
        // A non-numeric id must end in UserNotFoundException, not in a number-format error.
        VsbGlobals.usermanager.buildUser("abc");
    }

    @Test
    public void aRolesUsersAreListedByTheirIds() throws Exception {
        String role = new Role("成员 " + System.nanoTime(), "", "vsb").add();
        String user = insertRow("vsb", "wbsysuser", "wbaccount", "m" + System.nanoTime());
        insertRow("vsb", "wbgroupuser", "wbgroupid", Integer.parseInt(role), "wbuserid", Integer.parseInt(user));
        // getRoleUsers is keyed by user id as a string, so its key set must hold exactly the one
        // user inserted for this role.
        assertEquals(java.util.Collections.singleton(user), VsbGlobals.usermanager.getRoleUsers(new Role(role), "vsb").keySet());
    }

    @Test
    public void settingTheUserIdKeepsThePassword() throws Exception {
        String account = "i" + System.nanoTime();
        User u = VsbGlobals.usermanager.createUser(account, "secret", "用户戊", 0, "i@127.0.0.1",
                Integer.parseInt(VsbTests.site()), new Hashtable());
        String sql = "select wbpassword from wbsysuser where wbaccount=?";
        String pass = sqlValue(VsbGlobals.getDBName(), sql, account).asString();
        // Setting the same id again must leave the stored wbpassword exactly as it was read
        // before.
        u.setUserID(u.getUserID());
        assertEquals(pass, sqlValue(VsbGlobals.getDBName(), sql, account).asString());
        VsbGlobals.usermanager.deleteUser(Long.parseLong(u.getUserID()));
    }

    @Test
    public void rolesKeepUniqueNamesAndTheirRights() throws Exception {
        String name = "编辑 " + System.nanoTime();
        Role role = new Role(name, "edits news", "vsb");
        String id = role.add();
        assertFalse(id.equals(""));
        assertEquals("a second role of that name is refused", "", new Role(name, "copy", "vsb").add());
        // The 1 passed here is the same value that readAuthority takes as its last argument below,
        // and 7 is the value read back in column 0.
        String right = DBAuthority.add(id, "tree1", "column", 1, 7, 0);
        Vector v = DBAuthority.readAuthority(id, "tree1", "column", 1);
        assertEquals(1, v.size());
        assertEquals(7, BasePeer.getValue(v, 0, 0).asInt());
        DBAuthority.delete(right);
        assertEquals(0, DBAuthority.readAuthority(id, "tree1", "column", 1).size());
        new Role(id).delete();
        assertEquals(0, sqlRows("vsb", "select wbgroupid from wbgroup where wbgroupid=?", id).size());
    }

    @Test
    public void departmentsWithUsersAreNotDeleted() throws Exception {
        String owner = VsbTests.site();
        String name = "部门 " + System.nanoTime();
        // processSave reports problems through getMsg, so an empty message means the save went
        // through.
        DepartmentRequest page = new DepartmentRequest(VsbTests.signedIn(owner, "owner", owner, "wbdeptname", name));
        page.processSave("vsb");
        assertTrue(page.getMsg().isEmpty());
        String id = null;
        List all = DepartmentDao.getDepartmentList(owner, "vsb");
        // processSave gives no id, so the new department is found by its unique name in the
        // owner's list.
        for (int i = 0; i < all.size(); i++)
            if (((Wbdepartment) all.get(i)).getWbdeptname().equals(name))
                id = String.valueOf(((Wbdepartment) all.get(i)).getWbdepartmentid());
        assertNotNull(id);
        // A wbadmin row that points at the department makes it non-empty, so delete must return a
        // message and keep the department.
        insertRow("vsb", "wbadmin", "wbsysuserid", 1, "wbdepartmentid", Integer.parseInt(id), "wbfirmid", Integer.parseInt(owner));
        assertFalse(DepartmentDao.delete(new String[] { id }, "vsb").isEmpty());
        sqlUpdate("vsb", "delete from wbadmin where wbdepartmentid=?", id);
        assertTrue(DepartmentDao.delete(new String[] { id }, "vsb").isEmpty());
        // For an id that no longer exists, getDepartment returns an object with an empty name
        // rather than null.
        assertEquals("", ((Wbdepartment) DepartmentDao.getDepartment(id, "vsb")).getWbdeptname());
    }

    @Test
    public void allUsersAreListed() throws Exception {
        String owner = VsbTests.site();
        long t = System.nanoTime();
        User a = VsbGlobals.usermanager.createUser("a" + t, "secret", "用户乙", 0, "a@127.0.0.1",
                Integer.parseInt(owner), new Hashtable());
        User b = VsbGlobals.usermanager.createUser("b" + t, "secret", "用户丙", 0, "b@127.0.0.1",
                Integer.parseInt(owner), new Hashtable());
        java.util.HashMap all = VsbGlobals.usermanager.getAllUser();
        assertTrue(all.containsKey(a.getUserID()));
        assertTrue(all.containsKey(b.getUserID()));
        VsbGlobals.usermanager.deleteUser(Long.parseLong(a.getUserID()));
        VsbGlobals.usermanager.deleteUser(Long.parseLong(b.getUserID()));
    }

    @Test
    public void personalGrantsAreStoredAsPersonal() throws Exception {
        String owner = VsbTests.site();
        User u = VsbGlobals.usermanager.createUser("p" + System.nanoTime(), "secret", "用户丁", 0, "p@127.0.0.1",
                Integer.parseInt(owner), new Hashtable());
        String admin = insertRow("vsb", "wbadmin", "wbsysuserid", Integer.parseInt(u.getUserID()), "wbfirmid", Integer.parseInt(owner));
        // The grant must be stored under the user's wbadmin id with type 2, which is what the
        // readAuthority call below looks for.
        new PersonalAuthority(u.getUserID(), "domainvsb2006", "vsb", owner).addPermittedAuth("tree2", "column", 7);
        assertEquals(1, DBAuthority.readAuthority(admin, "tree2", "column", 2).size());
        // The wbauthority row is removed before its wbadmin row, and both before the user.
        sqlUpdate("vsb", "delete from wbauthority where wbuserid=?", admin);
        sqlUpdate("vsb", "delete from wbadmin where wbadminid=?", admin);
        VsbGlobals.usermanager.deleteUser(Long.parseLong(u.getUserID()));
    }

    @Test
    public void anOwnerWithoutSiteIsReportedByName() throws Exception {
        try {
            // -1 is an owner id with no site, and the IllegalArgumentException message must end
            // with that id.
            VsbSys.getApp().addNode(new SiteNode("n1", "column"), "-1");
            fail("a node was added under an owner without a site");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().endsWith("siteID = -1"));
        }
    }
}
