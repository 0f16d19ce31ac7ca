/*
 * Drives the core auth classes through in-memory subclasses. Their init and persistence hooks do
 * nothing beyond answering an ID where one is returned, and MemApp's build methods hand back the
 * in-memory authority and node kinds. So only the bookkeeping in the maps of Domain, App, Role,
 * Department, User and the authorities is under test. Tests that register through a domain first
 * call serveOnly, so AuthManager's domain manager answers with that domain. Each test uses its own
 * domain, app, role and department names, and App's constructor declares RepeatObjectException.
 */
package calrilin.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.auth.Exception.DomainNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;

/**
 * Domains, applications, departments, roles and node rights of core/auth, in the order
 * vsb/auth/Site and VsbSys use them: the application and the domain register with AuthManager,
 * a department and a role are registered, a user gets a right on a node through the role,
 * validate answers, and the right is taken away. The subclasses here keep their data in memory
 * where the vsb ones use the database.
 */
public class AppAuthorityTest extends AppTestBase {

    /**
     * These names belong to the first test; the other tests number their own (testdomain2
     * onwards), so their domains, apps and users stay apart.
     */
    static final String DOMAIN = "testdomain";
    static final String APP = "testapp";

    @Test
    public void roleRightOnNodeIsValidatedAndTakenAway() throws Exception {
        AuthManager am = AuthManager.getInstance();
        final MemDomain domain = new MemDomain(DOMAIN);
        // This is set before app.init and the registrations, so any domain lookup these make
        // through AuthManager reaches this domain.
        serveOnly(domain);
        MemApp app = new MemApp(APP);
        app.setCurrentDomain(DOMAIN);
        app.init();
        am.addDomain(domain);
        domain.regApplication(APP);

        MemDept dept = new MemDept("d1", "Editors", DOMAIN);
        domain.addDepartment(dept);
        domain.regDeptToApp(APP, dept);
        // Departments are keyed by their ID, here d1, in the app's map for the domain.
        assertTrue(app.getDepartments(DOMAIN).containsKey("d1"));

        MemRole role = new MemRole("r1", "Writers", DOMAIN);
        domain.addRole(role);
        domain.regRoleToApp(APP, role);
        // regRoleToApp has already registered the role with the app, so a second regRole is
        // expected to throw RepeatObjectException; if nothing is thrown, the test fails.
        try {
            app.regRole(role);
            fail("a role was registered twice");
        } catch (RepeatObjectException e) {
        }

        MemUser user = new MemUser("u1");
        domain.regUser(user);
        app.regUserToDept(user, dept);
        // A user's departments are keyed domain:app:department, here testdomain:testapp:d1.
        assertTrue(user.getDepartments().containsKey(DOMAIN + ":" + APP + ":d1"));
        app.regUserToRole(user, role);
        MemNode node = new MemNode("n1", "page");

        // Before any right is stored, validation for bit 2 must fail.
        assertFalse(app.validate("n1", "page", "u1", 2));
        // The stored authority carries 2|4 = 6, but updatePermittedAuthority passes only 2. The
        // asserts expect bit 2 to pass, bit 4 to fail and the user's permitted value for n1 to be
        // 2, so the value given to the update is what the test expects to decide.
        app.getRoleAuthority("r1").addAuthority(new Authority("a1", "n1", "page", 2 | 4, 0));
        app.updatePermittedAuthority(app.getRoleAuthority("r1"), node, 2);
        assertTrue(app.validate("n1", "page", "u1", 2));
        assertFalse(app.validate("n1", "page", "u1", 4));
        assertEquals(2, app.getpermittedUserNodeAuthority("n1", "page", "u1"));

        // a personal forbidden right wins over the role's permitted one
        app.getPersonalAuthority("u1").addAuthority(new Authority("a2", "n1", "page", 0, 2));
        app.updateForbiddenAuthority(app.getPersonalAuthority("u1"), node, 2);
        assertFalse(app.validate("n1", "page", "u1", 2));
        // The ban is lifted by deleting the forbidden entry from the personal authority and then
        // updating the forbidden value to 0, after which validation is expected to pass again.
        app.getPersonalAuthority("u1").delForbiddenAuthority("n1", "page");
        app.updateForbiddenAuthority(app.getPersonalAuthority("u1"), node, 0);
        assertTrue(app.validate("n1", "page", "u1", 2));

        // Leaving the role is expected to remove the right, even though the role's authority still
        // holds the a1 entry.
        app.unregUserFromRole(user, role);
        assertFalse(app.validate("n1", "page", "u1", 2));
    }

    @Test
    public void unregisteringAnAppUnregistersItsDepartmentAndRole() throws Exception {
        // addDomain is never called in this test; serveOnly alone makes the domain reachable.
        final MemDomain domain = new MemDomain("testdomain2");
        serveOnly(domain);
        MemApp app = new MemApp("testapp2");
        app.setCurrentDomain("testdomain2");
        app.init();
        domain.regApplication("testapp2");
        MemDept dept = new MemDept("d2", "Editors", "testdomain2");
        domain.addDepartment(dept);
        domain.regDeptToApp("testapp2", dept);
        MemRole role = new MemRole("r2", "Writers", "testdomain2");
        domain.addRole(role);
        domain.regRoleToApp("testapp2", role);

        // Unregistering the app is expected to clear it from the domain's app names and from the
        // department's own app list, and to empty the app's department and role maps for this
        // domain.
        domain.unregApplication("testapp2");
        assertFalse(domain.getAppNames().containsKey("testapp2"));
        assertTrue(app.getDepartments("testdomain2").isEmpty());
        assertTrue(app.getRoles("testdomain2").isEmpty());
        assertFalse(dept.getApps().containsKey("testapp2"));
    }

    @Test
    public void userOutsideTheDomainIsNotRegisteredToItsRoleOrDepartment() throws Exception {
        // Neither the role nor the department is added to a domain, and the user is never
        // registered to testdomain3.
        MemRole role = new MemRole("r3", "Writers", "testdomain3");
        role.regApp("testapp3");
        MemUser user = new MemUser("u3");
        try {
            role.regUser(user, "testapp3");
            fail("a user outside the domain was registered to its role");
        } catch (Exception e) {
            // The catch takes any Exception, so a different kind fails this assert instead of
            // escaping as an error.
            assertTrue(e instanceof DomainNotFoundException);
        }
        // A refused registration must leave u3 out of the role's user map.
        assertFalse(role.getUsers().containsKey("u3"));
        MemDept dept = new MemDept("d3", "Editors", "testdomain3");
        try {
            dept.regUser(user, "testapp3");
            fail("a user outside the domain was registered to its department");
        } catch (Exception e) {
            assertTrue(e instanceof DomainNotFoundException);
        }
        assertTrue(dept.getUsers().isEmpty());
    }

    @Test
    public void deletedRoleAndDepartmentOfNoApplicationAreGone() throws Exception {
        // No app is registered and serveOnly is not called, so the test expects deletion to clear
        // the domain's own maps with no app involved.
        MemDomain domain = new MemDomain("testdomain4");
        domain.addRole(new MemRole("r4", "Writers", "testdomain4"));
        domain.deleteRole(domain.getRole("r4"));
        assertFalse(domain.getRoles().containsKey("r4"));
        domain.addDepartment(new MemDept("d4", "Editors", "testdomain4"));
        domain.deleteDepartment(domain.getDepartment("d4"));
        assertFalse(domain.getDepartments().containsKey("d4"));
    }

    @Test
    public void roleAndDepartmentOfTwoApplicationsAreDeleted() throws Exception {
        final MemDomain domain = new MemDomain("testdomain5");
        serveOnly(domain);
        // Neither app is given a current domain or init here; the checks below use the no-argument
        // getRoles and getDepartments.
        MemApp a = new MemApp("testapp5a");
        MemApp b = new MemApp("testapp5b");
        domain.regApplication("testapp5a");
        domain.regApplication("testapp5b");
        MemRole role = new MemRole("r5", "Writers", "testdomain5");
        domain.addRole(role);
        domain.regRoleToApp("testapp5a", role);
        domain.regRoleToApp("testapp5b", role);
        MemDept dept = new MemDept("d5", "Editors", "testdomain5");
        domain.addDepartment(dept);
        domain.regDeptToApp("testapp5a", dept);
        domain.regDeptToApp("testapp5b", dept);

        // Deleting through the domain is expected to take the role and the department out of both
        // apps they were registered with.
        domain.deleteRole(role);
        domain.deleteDepartment(dept);
        assertTrue(a.getRoles().isEmpty() && b.getRoles().isEmpty());
        assertTrue(a.getDepartments().isEmpty() && b.getDepartments().isEmpty());
    }

    /** the auth manager's domain manager answers every name with this one domain */
    static void serveOnly(final Domain domain) {
        // instance and getDomains answer a new empty map on each call, and getDomain ignores the
        // name, so every lookup by name gets this one domain.
        AuthManager.getInstance().setDManager(new DomainManager() {
            public HashMap instance() { return new HashMap(); }
            public Domain getDomain(String name) { return domain; }
            public HashMap getDomains(String userID) { return new HashMap(); }
        });
    }

    /**
     * The builders answer the in-memory kinds, so authorities and nodes built by App stay in
     * memory. The empty init hooks start the app with no departments, roles or root node loaded.
     */
    static class MemApp extends App {
        MemApp(String name) throws RepeatObjectException { super(name); }
        public DeptAuthority buildDeptAuthority(String domainName, String appName, String deptID) {
            return new MemDeptAuth(deptID, domainName, appName);
        }
        public Node buildNode(String nodeID, String nodeType) { return new MemNode(nodeID, nodeType); }
        public PersonalAuthority buildPersonalAuthority(String domainName, String appName, String userID) {
            return new MemPersonal(userID, domainName, appName);
        }
        public RoleAuthority buildRoleAuthority(String domainName, String appName, String roleID) {
            return new MemRoleAuth(roleID, domainName, appName);
        }
        protected void initDepartments() {}
        protected void initRoles() {}
        protected void initRootNode() {}
    }

    /**
     * Every load and save hook is empty, so the domain holds only what the test registers.
     */
    static class MemDomain extends Domain {
        MemDomain(String name) { super(name); }
        public void initAppNames() {}
        public void saveRelationWithApp(String domainName) {}
        public void delRelationWithApp(String domainName) {}
        public void initDepartments() {}
        public void initRoles() {}
        protected void initUsers() {}
        public void add() {}
        public void update() {}
        public void delete() {}
    }

    static class MemDept extends Department {
        MemDept(String id, String name, String domainName) { super(id, name, domainName); }
        public void add() {}
        public void update() {}
        public void delete() {}
        public void saveRelationWithApp(String appName) {}
        public void delRelationWithApp(String appName) {}
    }

    static class MemRole extends Role {
        MemRole(String id, String name, String domainName) { super(id, name, domainName); }
        /**
         * add answers the role's own ID, as callers take an ID back from it.
         */
        public String add() { return getRoleID(); }
        public void update() {}
        public void delete() {}
        public void saveRelationWithApp(String appName) {}
        public void delRelationWithApp(String appName) {}
    }

    static class MemUser extends User {
        /**
         * The id is passed as the first two arguments and inside "User " + id as the third.
         */
        MemUser(String id) { super(id, id, "User " + id, "", "pw"); }
        public void update() {}
        public void delete() {}
        public void add() {}
        public void saveRelationWithDept(String domainName, String appName, String deptID) {}
        public void delRelationWithDept(String domainName, String appName, String deptID) {}
        public void saveRelationWithDomain(String domainName) {}
        public void delRelationWithDomain(String domainName) {}
        public void saveRelationWithRole(String domainName, String appName, String roleID) {}
        public void delRelationWithRole(String domainName, String appName, String roleID) {}
    }

    static class MemNode extends Node {
        MemNode(String id, String type) { super(id, type); }
        public void init(String value) {}
        public void init() {}
        public void updatepremiseAuth(int premiseAuth, int authValue) {}
        public void addAuth(String[] authList) {}
        public void delAuth(int auth) {}
        public void updateAuthNote(int auth, String note) {}
    }

    static class MemPersonal extends PersonalAuthority {
        MemPersonal(String userID, String domainName, String appName) { super(userID, domainName, appName); }
        /**
         * addAuth answers the authority's own ID; the remaining hooks are empty.
         */
        public String addAuth(Authority auth) { return auth.getAuthorityID(); }
        public void addForbiddenAuth(String nodeID, String nodeType, int authList) {}
        public void addPermittedAuth(String nodeID, String nodeType, int authList) {}
        public void deleteAuthority(Authority auth) {}
        public void updateForbiddenAuth(Authority auth) {}
        public void updatePermittedAuth(Authority auth) {}
        protected void delForbiddenAuth(Authority auth) {}
        protected void delPermittenAuth(Authority auth) {}
        public void initAuthority() {}
    }

    /**
     * The hooks are empty, so the role's rights exist only in memory during the test.
     */
    static class MemRoleAuth extends RoleAuthority {
        MemRoleAuth(String roleID, String domainName, String appName) { super(roleID, domainName, appName); }
        public void addAuth(Authority auth) {}
        public void updateForbiddenAuth(Authority auth) {}
        public void updatePermittedAuth(Authority auth) {}
        public void deleteAuthority(Authority auth) {}
        public void delForbiddenAuth(Authority auth) {}
        public void delPermittenAuth(Authority auth) {}
        public void initAuthority() {}
    }

    static class MemDeptAuth extends DeptAuthority {
        MemDeptAuth(String deptID, String domainName, String appName) { super(deptID, domainName, appName); }
        public void addAuth(Authority auth) {}
        protected void updateForbiddenAuth(String nodeID, String nodeType, int authList) {}
        protected void updatePermittedAuth(String nodeID, String nodeType, int authList) {}
        public void deleteAuthority(Authority auth) {}
        public void initAuthority() {}
    }
}
