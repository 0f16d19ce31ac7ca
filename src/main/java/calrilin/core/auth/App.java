/*
 * An abstract access-controlled application that registers itself with the AuthManager singleton
 * when constructed and records which domains, departments and roles belong to it. Authority
 * lookups go first to caches that AuthManager holds per application and current domain. On a miss
 * the subclass build methods create the object, which is pushed into the cache when that cache
 * exists. A user's authority on a node ORs together the permitted masks and the forbidden masks of
 * the personal, role and department authorities, and the merged result is cached as well.
 * Membership changes and authority updates evict the affected merged entries so that later lookups
 * recompute them.
 */
package calrilin.core.auth;

import java.util.HashMap;
import java.util.Iterator;

import calrilin.core.auth.Exception.ApplicationNotFoundException;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.CacheNotAdvisableException;
import calrilin.core.auth.Exception.CacheNotFoundException;
import calrilin.core.auth.Exception.DepartmentNotFoundException;
import calrilin.core.auth.Exception.DomainNotFoundException;
import calrilin.core.auth.Exception.NodeNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Exception.RoleNotFoundException;
import calrilin.core.auth.Exception.UserNotFoundException;
import calrilin.core.auth.cache.DeptAuthorityCache;
import calrilin.core.auth.cache.NodeCache;
import calrilin.core.auth.cache.PersonalAuthorityCache;
import calrilin.core.auth.cache.RoleAuthorityCache;
import calrilin.core.auth.cache.UserNodeAuthorityCache;

/**
 * <p>Title: App</p>
 * <p>Description: 一個受權限控制的應用程式。建構時向AuthManager註冊自己，
 * init時在目前的Domain下建立並註冊部門、角色、個人、使用者節點權限的Cache，
 * 再由子類載入部門、角色與根節點。
 * 使用者對某節點的權限 = 個人權限 | 所屬角色權限 | 所屬部門權限，禁止權限同樣合併，禁止優先。</p>
 * 部門與角色的對應表key是domainName+":"+ID。
 */
public abstract class App {

    /**
     * Every AuthManager cache lookup in this class passes both appName and currentDomain, so
     * switching the current domain switches the whole set of caches used.
     */
    protected String appName;
    protected String currentDomain;
    /**
     * Only the keys carry information: the entries added here map each key to an empty string, and
     * membership is tested with containsKey.
     */
    private HashMap departments = new HashMap();
    private HashMap roles = new HashMap();
    /**
     * Keyed by domain name with an empty string as value; it is used only to reject a second
     * registration of the same domain.
     */
    private HashMap domains = new HashMap();

    public App(String appName) throws RepeatObjectException {
        this.appName = appName;
        // Registration happens inside the constructor, so a RepeatObjectException from AuthManager
        // makes construction itself fail.
        AuthManager.getInstance().registerApplication(this);
    }

    /**
     * 建立目前Domain的權限Cache（已註冊的不重建），再載入部門、角色與根節點。
     */
    public void init() {
        // Caches are ensured first, so the subclass loaders that follow (departments, then roles,
        // then the root node) run with this domain's caches in place.
        initCaches();
        initDepartments();
        initRoles();
        initRootNode();
    }

    private void initCaches() {
        // Without a current domain there is nothing to key the caches by; registerToDomain calls
        // this again once the first domain arrives.
        if (currentDomain == null) {
            return;
        }
        AuthManager aManager = AuthManager.getInstance();
        try {
            // The lookup's result is unused: it serves only as an existence test, and
            // CacheNotFoundException is the signal to create that cache.
            aManager.getDeptAuthroityCache(appName, currentDomain);
        } catch (CacheNotFoundException e) {
            try {
                // Of the four constructions only this one declares RepeatObjectException; it is
                // printed and the remaining caches are still checked.
                new DeptAuthorityCache(appName, currentDomain);
            } catch (RepeatObjectException ex) {
                ex.printStackTrace();
            }
        }
        try {
            aManager.getRoleAuthorityCache(appName, currentDomain);
        } catch (CacheNotFoundException e) {
            new RoleAuthorityCache(currentDomain, appName);
        }
        try {
            aManager.getPersonalAuthorityCache(appName, currentDomain);
        } catch (CacheNotFoundException e) {
            new PersonalAuthorityCache(appName, currentDomain);
        }
        try {
            aManager.getUserAuthorityCache(appName, currentDomain);
        } catch (CacheNotFoundException e) {
            new UserNodeAuthorityCache(appName, currentDomain);
        }
    }

    /**
     * Factory hooks called on a cache miss; getDeptAuthority treats a null DeptAuthority as an
     * unknown department, while null from the other builders is returned to the caller and not
     * cached.
     */
    public abstract DeptAuthority buildDeptAuthority(String domainName, String appName, String deptID);

    public abstract Node buildNode(String nodeID, String nodeType);

    public abstract PersonalAuthority buildPersonalAuthority(String domainName, String appName, String userID);

    public abstract RoleAuthority buildRoleAuthority(String domainName, String appName, String roleID);

    protected abstract void initDepartments();

    protected abstract void initRoles();

    protected abstract void initRootNode();

    public String getAppName() {
        return appName;
    }

    public String getCurrentDomain() {
        return currentDomain;
    }

    public void setCurrentDomain(String domainName) {
        this.currentDomain = domainName;
    }

    public HashMap getDepartments() {
        return departments;
    }

    /**
     * 某個Domain中註冊到本應用的部門，key是部門ID。
     */
    public HashMap getDepartments(String domainName) {
        return ofDomain(getDepartments(), domainName);
    }

    public HashMap getRoles() {
        return roles;
    }

    public void setRoles(HashMap roles) {
        this.roles = roles;
    }

    public void setDepartments(HashMap departments) {
        this.departments = departments;
    }

    /**
     * 某個Domain中註冊到本應用的角色，key是角色ID。
     */
    public HashMap getRoles(String domainName) {
        return ofDomain(getRoles(), domainName);
    }

    /**
     * Builds a new map holding only the entries whose key starts with domainName plus a colon,
     * with that prefix stripped: for domain "d1", the key "d1:R01" becomes "R01" and "d2:R01" is
     * left out. Values are put as they are in the source map.
     */
    private static HashMap ofDomain(HashMap map, String domainName) {
        HashMap result = new HashMap();
        String prefix = domainName + ":";
        Iterator keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (key.startsWith(prefix)) {
                result.put(key.substring(prefix.length()), map.get(key));
            }
        }
        return result;
    }

    // ----------------------------------------------------------- Domain

    public void registerToDomain(Domain domain) throws RepeatObjectException {
        String name = domain.getDomainName();
        // The duplicate check comes before any change, so a repeated registration leaves the state
        // untouched.
        if (domains.containsKey(name)) {
            throw new RepeatObjectException("The application " + appName +
                                            " has been registered to the domain " + name);
        }
        domains.put(name, "");
        // Only the first domain registered becomes current and gets its caches; later domains are
        // recorded, but currentDomain stays until setCurrentDomain is called.
        if (currentDomain == null) {
            setCurrentDomain(name);
            initCaches();
        }
    }

    public void unregisterFromDomain(String domainName) {
        // Removes only the record; currentDomain and any caches already created are left
        // unchanged.
        domains.remove(domainName);
    }

    // ------------------------------------------------------ 部門與角色

    public void regDeptarment(Department dept) throws RepeatObjectException {
        String name = dept.getDomainName() + ":" + dept.getDeptID();
        if (departments.containsKey(name)) {
            throw new RepeatObjectException("The department " + dept.getDeptID() +
                                            " has been registered to the application " + appName);
        }
        // The department is told about this application first; if it reports
        // ApplicationNotFoundException, the error is printed, nothing is recorded and the caller
        // gets no exception.
        try {
            dept.regApplication(appName);
        } catch (ApplicationNotFoundException e) {
            e.printStackTrace();
            return;
        }
        departments.put(name, "");
    }

    public void unregDeptarment(Department dept) throws DepartmentNotFoundException {
        String name = dept.getDomainName() + ":" + dept.getDeptID();
        if (!departments.containsKey(name)) {
            throw new DepartmentNotFoundException("The department " + dept.getDeptID() +
                                                  " is not registered to the application " + appName);
        }
        // Removing the key means getUserAuthority, which iterates these keys, no longer merges
        // this department.
        departments.remove(name);
        dept.unregApplication(appName);
        try {
            DeptAuthorityCache cache = AuthManager.getInstance().getDeptAuthroityCache(appName, currentDomain);
            // A missing cache, or a department without a cached authority, just skips the
            // eviction.
            cache.pop(cache.getAuthority(dept.getDeptID()));
        } catch (CacheNotFoundException e) {
        } catch (AuthorityNotFoundException e) {
        }
        // Every user's merged authorities are dropped, since any of them may have drawn
        // permissions from this department.
        dropUserAuthorities(null);
    }

    public void regRole(Role role) throws RoleNotFoundException, RepeatObjectException {
        // A role without an ID is rejected with RoleNotFoundException before anything is recorded.
        if (role.getRoleID() == null) {
            throw new RoleNotFoundException("The role " + role.getRoleName() + " has no ID");
        }
        String name = role.getDomainName() + ":" + role.getRoleID();
        if (roles.containsKey(name)) {
            throw new RepeatObjectException("The role " + role.getRoleID() +
                                            " has been registered to the application " + appName);
        }
        roles.put(name, "");
        role.regApp(appName);
    }

    public void unregRole(Role role) throws RoleNotFoundException {
        String name = role.getDomainName() + ":" + role.getRoleID();
        if (!roles.containsKey(name)) {
            throw new RoleNotFoundException("The role " + role.getRoleID() +
                                            " is not registered to the application " + appName);
        }
        roles.remove(name);
        role.unregApp(appName);
        try {
            RoleAuthorityCache cache = AuthManager.getInstance().getRoleAuthorityCache(appName, currentDomain);
            cache.pop(cache.getAuthority(role.getRoleID()));
        } catch (CacheNotFoundException e) {
        } catch (AuthorityNotFoundException e) {
        }
        // As with departments, every cached merged authority is dropped because any user may have
        // held this role.
        dropUserAuthorities(null);
    }

    public void regUserToDept(User user, Department dept) throws RepeatObjectException,
          ApplicationNotFoundException, DomainNotFoundException {
        dept.regUser(user, appName);
        // Only this user's merged authorities are evicted; the department's own authority does not
        // change when its membership does.
        dropUserAuthorities(user.getUserID());
    }

    public void unregUserFromDept(User user, Department dept) throws UserNotFoundException {
        dept.unregUser(user, appName);
        dropUserAuthorities(user.getUserID());
    }

    public void regUserToRole(User user, Role role) throws RepeatObjectException,
          DomainNotFoundException, ApplicationNotFoundException {
        role.regUser(user, appName);
        dropUserAuthorities(user.getUserID());
    }

    public void unregUserFromRole(User user, Role role) throws UserNotFoundException {
        role.unregUser(user, appName);
        dropUserAuthorities(user.getUserID());
    }

    // ------------------------------------------------------------ 權限

    public PersonalAuthority getPersonalAuthority(String userID) {
        // cache stays null when AuthManager has no personal cache; the fallback then builds the
        // authority and push ignores the null cache, so nothing is stored. A cache hit returns at
        // once, and both exceptions fall through to building.
        PersonalAuthorityCache cache = null;
        try {
            cache = AuthManager.getInstance().getPersonalAuthorityCache(appName, currentDomain);
            return (PersonalAuthority) cache.getAuthority(userID);
        } catch (CacheNotFoundException e) {
        } catch (AuthorityNotFoundException e) {
        }
        PersonalAuthority auth = buildPersonalAuthority(currentDomain, appName, userID);
        push(cache, auth);
        return auth;
    }

    public RoleAuthority getRoleAuthority(String roleID) {
        RoleAuthorityCache cache = null;
        try {
            cache = AuthManager.getInstance().getRoleAuthorityCache(appName, currentDomain);
            return (RoleAuthority) cache.getAuthority(roleID);
        } catch (CacheNotFoundException e) {
        } catch (AuthorityNotFoundException e) {
        }
        RoleAuthority auth = buildRoleAuthority(currentDomain, appName, roleID);
        push(cache, auth);
        return auth;
    }

    public DeptAuthority getDeptAuthority(String deptID) throws DepartmentNotFoundException {
        DeptAuthorityCache cache = null;
        try {
            cache = AuthManager.getInstance().getDeptAuthroityCache(appName, currentDomain);
            return (DeptAuthority) cache.getAuthority(deptID);
        } catch (CacheNotFoundException e) {
        } catch (AuthorityNotFoundException e) {
        }
        DeptAuthority auth = buildDeptAuthority(currentDomain, appName, deptID);
        // This is the only builder result that is checked; a null one becomes an exception instead
        // of being returned.
        if (auth == null) {
            throw new DepartmentNotFoundException("There is not a DeptAuthority of the department " +
                                                  deptID + " in the application " + appName);
        }
        push(cache, auth);
        return auth;
    }

    private static void push(calrilin.core.auth.cache.Cache cache, Object obj) {
        if (cache == null || obj == null) {
            return;
        }
        try {
            cache.push(obj);
        } catch (CacheNotAdvisableException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用者對節點的權限：個人、所屬角色與所屬部門的權限合併，結果放入UserNodeAuthorityCache。
     */
    public UserNodeAuthority getUserAuthority(String userID, String nodeID, String nodeType) {
        AuthManager aManager = AuthManager.getInstance();
        UserNodeAuthorityCache cache = null;
        try {
            cache = aManager.getUserAuthorityCache(appName, currentDomain);
            // A cached merged result is returned without consulting the personal, role or
            // department authorities, so it stays in force until it is evicted.
            return cache.getUserNodeAuthority(userID, nodeID, nodeType);
        } catch (CacheNotFoundException e) {
        } catch (AuthorityNotFoundException e) {
        }
        // Index 0 accumulates the permitted mask and index 1 the forbidden mask. For example, if
        // personal permits 0b0011 and a role permits 0b0100 and forbids 0b0001, the result is
        // {0b0111, 0b0001}.
        int[] auth = new int[2];
        merge(auth, getPersonalAuthority(userID), nodeID, nodeType);
        Domain domain = null;
        try {
            // If the current domain is unknown to AuthManager, only the personal authority
            // contributes.
            domain = aManager.getDomain(currentDomain);
        } catch (DomainNotFoundException e) {
        }
        if (domain != null) {
            Iterator roleIDs = getRoles(currentDomain).keySet().iterator();
            while (roleIDs.hasNext()) {
                String roleID = (String) roleIDs.next();
                try {
                    Role role = domain.getRole(roleID);
                    // The role's user map is looked up by userID and compared with appName, so the
                    // user counts only when that entry's value equals this application's name.
                    // Roles the domain does not know are skipped.
                    if (appName.equals(role.getUsers().get(userID))) {
                        merge(auth, getRoleAuthority(roleID), nodeID, nodeType);
                    }
                } catch (RoleNotFoundException e) {
                }
            }
            Iterator deptIDs = getDepartments(currentDomain).keySet().iterator();
            while (deptIDs.hasNext()) {
                String deptID = (String) deptIDs.next();
                try {
                    Department dept = domain.getDepartment(deptID);
                    // Department membership is tested by a key made of the department's domain,
                    // the application name and the user ID joined with colons, such as
                    // "d1:app:u7".
                    if (dept.getUsers().containsKey(dept.getDomainName() + ":" + appName + ":" + userID)) {
                        // A DepartmentNotFoundException from either lookup, including a null
                        // DeptAuthority from the builder, skips just this department.
                        merge(auth, getDeptAuthority(deptID), nodeID, nodeType);
                    }
                } catch (DepartmentNotFoundException e) {
                }
            }
        }
        UserNodeAuthority result = new UserNodeAuthority(userID, nodeID, nodeType, appName,
                currentDomain, auth[0], auth[1]);
        // The merged result is stored only when the user-node cache exists.
        push(cache, result);
        return result;
    }

    /**
     * A missing base authority, or one with no entry for the node, adds nothing; otherwise its
     * masks are ORed in, so a bit set by any source stays set.
     */
    private static void merge(int[] auth, BaseAuthority base, String nodeID, String nodeType) {
        if (base == null) {
            return;
        }
        try {
            Authority a = base.getAuthority(nodeID, nodeType);
            auth[0] |= a.getPermittedAuthority();
            auth[1] |= a.getForbiddenAuthority();
        } catch (AuthorityNotFoundException e) {
        }
    }

    /**
     * Each of these goes through getUserAuthority, so it may be served from the user-node cache,
     * or may fill it.
     */
    public boolean validate(String nodeID, String nodeType, String userID, int action) {
        return getUserAuthority(userID, nodeID, nodeType).validate(action);
    }

    public int getpermittedUserNodeAuthority(String nodeID, String nodeType, String userID) {
        return getUserAuthority(userID, nodeID, nodeType).getPermittedAuthority();
    }

    public int getforbiddenUserNodeAuthority(String nodeID, String nodeType, String userID) {
        return getUserAuthority(userID, nodeID, nodeType).getForbiddenAuthority();
    }

    public void updatePermittedAuthority(BaseAuthority authority, Node node, int authList) throws
          AuthorityNotFoundException {
        // After the stored mask changes, every cached merged result for this node is evicted,
        // since any user's merge may have included it; the changed BaseAuthority is not evicted
        // here.
        authority.updatePermittedAuthority(node.getNodeID(), node.getNodeType(), authList);
        dropNodeAuthorities(node);
    }

    public void updateForbiddenAuthority(BaseAuthority authority, Node node, int authList) throws
          AuthorityNotFoundException {
        authority.updateForbiddenAuthority(node.getNodeID(), node.getNodeType(), authList);
        dropNodeAuthorities(node);
    }

    /**
     * 移除快取中某個使用者（userID為null時是所有使用者）的節點權限。
     */
    private void dropUserAuthorities(String userID) {
        try {
            UserNodeAuthorityCache cache = AuthManager.getInstance().getUserAuthorityCache(appName, currentDomain);
            // For a single user, the filter passed to getUserAuthoritys is a colon followed by the
            // ID; a null ID passes an empty filter instead. Everything returned is popped, and a
            // missing cache means there is nothing to drop.
            Iterator values = cache.getUserAuthoritys(userID == null ? "" : ":" + userID).values().iterator();
            while (values.hasNext()) {
                cache.pop(values.next());
            }
        } catch (CacheNotFoundException e) {
        }
    }

    private void dropNodeAuthorities(Node node) {
        try {
            UserNodeAuthorityCache cache = AuthManager.getInstance().getUserAuthorityCache(appName, currentDomain);
            // Every cached UserNodeAuthority that the cache reports for this node is popped.
            Iterator users = cache.getUserNodeAuthority(node.getNodeID(), node.getNodeType());
            while (users.hasNext()) {
                cache.pop(users.next());
            }
        } catch (CacheNotFoundException e) {
        } catch (NullPointerException e) {
            // no cached authority on this node
        }
    }

    // ------------------------------------------------------------ 節點

    private NodeCache getNodeCache(String nodeType) {
        // On a miss, a NodeCache is created for this type; a RepeatObjectException from its
        // constructor yields null, and callers then work without a cache.
        try {
            return AuthManager.getInstance().getNodeCache(appName, currentDomain, nodeType);
        } catch (CacheNotFoundException e) {
            try {
                return new NodeCache(appName, nodeType, currentDomain);
            } catch (RepeatObjectException ex) {
                return null;
            }
        }
    }

    public Node getNode(String nodeID, String nodeType) {
        NodeCache cache = getNodeCache(nodeType);
        try {
            if (cache != null) {
                return cache.getNode(nodeID, nodeType);
            }
        } catch (NodeNotFoundException e) {
        }
        // Reached on a cache miss or when there is no cache; the built node is cached only when
        // the cache exists.
        Node node = buildNode(nodeID, nodeType);
        push(cache, node);
        return node;
    }

    public void addNode(Node node) {
        push(getNodeCache(node.getNodeType()), node);
    }

    public void delNode(Node node) {
        NodeCache cache = getNodeCache(node.getNodeType());
        if (cache != null) {
            cache.pop(node);
        }
        // Deleting a node also evicts the merged user authorities cached for it.
        dropNodeAuthorities(node);
    }

    public void updateNode(Node node) {
        NodeCache cache = getNodeCache(node.getNodeType());
        if (cache != null) {
            // Popping and then pushing replaces the cached node with the given instance; with no
            // cache, neither step happens.
            cache.pop(node);
        }
        push(cache, node);
    }
}
