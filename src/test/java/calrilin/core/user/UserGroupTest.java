/*
 * Exercises the user and group managers of the vsb database from creation to deletion. It first
 * sets the table and column names on the manager instances fetched by the database name "vsb", so
 * these set-up calls must come before any create or lookup. It then creates a user and a group,
 * links them, and checks each lookup against what the step before it wrote. At the end it checks
 * that deleted users and groups can no longer be found.
 */
package calrilin.core.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import calrilin.AppTestBase;

/**
 * Users and groups of core/user in the vsb database, with the managers set up as vsb/VsbGlobals
 * sets them up.
 */
public class UserGroupTest extends AppTestBase {

    /**
     * Owner id given to every create call; the lookup of a user by name takes it as well.
     */
    private static final int OWNER = 9901;

    @Test
    public void addFindChangeAndDeleteUserAndGroup() throws Exception {
        UserManager um = UserManager.getInstance("vsb");
        um.setTableName("wbsysuser");
        um.setBasicInfo("wbsysuserid", "wbaccount", "wbname", "wbpassword", "wbemail", "wbdepartmentid", "owner");
        um.setExtendInfo(new Vector(Arrays.asList(new String[] { "wbsex", "wbidcard", "wbaddress", "wbphone",
                "wbhobby", "wbdescription", "wbbirthday", "wbregisterdate", "wbenterdate", "wbentercount" })));
        GroupManager gm = GroupManager.getInstance("vsb");
        gm.setGroupTableName("wbgroup");
        gm.setGroupInfo("wbgroupid", "wbgroupname", "wbdescription", "wbparentid", "wbregisterdate", "owner");
        gm.setGUTableName("wbgroupuser");
        gm.setGUInfo("wbgroupuserid", "wbuserid", "wbgroupid");
        // The millisecond stamp gives each run a new account name, so the duplicate check below
        // fails only on the second create of this run.
        String name = "u" + System.currentTimeMillis();
        User user = um.createUser(name, "secret", "Test User", 0, "t@example.com", OWNER, new Hashtable());
        long id = user.getUserid();
        assertEquals(id, um.getUser(name, OWNER).getUserid());
        try {
            // Same name and owner again: only UserAlreadyExistsException lets the test go on, and
            // a successful create fails it.
            um.createUser(name, "x", "Other", 0, "", OWNER, new Hashtable());
            fail("a second user with the same name was created");
        } catch (UserAlreadyExistsException e) {
        }

        assertEquals("Test User", um.getUser(id).getName());
        // changed as the member pages change it: an edit copy saves, then the cached one is reloaded
        um.getEditUser(id).setName("Renamed");
        um.reloadUser(id);
        assertEquals("Renamed", um.getUser(id).getName());

        Group group = gm.createGroup("g" + System.currentTimeMillis(), "test group", 0, OWNER);
        long gid = group.getGroupid();
        gm.getGroup(gid).addMember(id);
        // the first entry is always the all-users group
        assertArrayEquals(new long[] { GroupManager.ALLUSER_GROUP, gid }, gm.getUserGroups(id));
        assertTrue(gm.getGroup(gid).getMemberUserCount() >= 1);

        um.deleteUser(id);
        try {
            um.getUser(id);
            fail("deleted user still found");
        } catch (UserNotFoundException e) {
        }
        // Once the user is deleted, only the all-users group is listed for that id, and the
        // membership in gid no longer shows.
        assertArrayEquals(new long[] { GroupManager.ALLUSER_GROUP }, gm.getUserGroups(id));

        gm.deleteGroup(gid, false);
        try {
            // A lookup of the deleted group id must throw GroupNotFoundException, and a returned
            // group fails the test.
            gm.getGroup(gid);
            fail("deleted group still found");
        } catch (GroupNotFoundException e) {
        }
    }
}
