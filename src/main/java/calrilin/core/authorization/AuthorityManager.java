/*
 * Holds one process-wide manager that maps resource type names to AuthorityCache instances through
 * a static ResTypeMap, and reads and changes per-user and per-group permission bitmasks on
 * resource nodes. Nearly every operation goes through getResAuthority, which finds the type's
 * cache and, on a miss, builds the node's ResAuthority by calling the type class's init through
 * Com.execute and caching the result. Effective permissions are formed by OR-ing bitmasks, and the
 * fullpopedom variants walk up node parents while the result is still zero. An init method must
 * run before any type is added, because resTypeMap is only set there.
 */
package calrilin.core.authorization;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.QuickSort;
import calrilin.core.authorization.Exception.AuthCacheNotFoundException;
import calrilin.core.authorization.Exception.ResClassNotFoundException;
import calrilin.core.authorization.Exception.ResNodeNotFoundException;
import calrilin.core.backup.Com;
import calrilin.core.config.ConfigService;
import calrilin.core.user.GroupManager;
import calrilin.core.user.GroupNotFoundException;
import calrilin.core.user.UserNotFoundException;

public class AuthorityManager {
    private static boolean debug = false;
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * initialised manager.
     */
    private static volatile AuthorityManager instance = null;
    /**
     * Read and written only through isAuthpierce and setAuthpierce.
     */
    private static boolean authpierce = true;
    /**
     * When true, a node that has any explicit user or group entry but still grants zero stops the
     * fullpopedom lookups from inheriting its parent's permissions.
     */
    private static boolean authobstruct = false;
    /**
     * Static and shared by every instance. It stays null until one of the init methods runs, so
     * addType and every lookup depend on that call.
     */
    private static ResTypeMap resTypeMap;

    /**
     * Returns the previous value so a caller can restore it later.
     */
    public static boolean setDebug(boolean b) {
        boolean oldDebug = debug;
        debug = b;
        return oldDebug;
    }

    public static boolean getDebug() {
        return debug;
    }

    /**
     * Switches debug on when the trimmed, upper-cased flag equals "DEBUG", so " debug " also
     * works. Any other value leaves debug unchanged, and flag must not be null.
     */
    public static AuthorityManager getInstance(String flag) {
        if (flag.trim().toUpperCase().equals("DEBUG")) {
            debug = true;
        }
        return getInstance();
    }

    public static AuthorityManager getInstance() {
        if (debug) {
            System.out.println("AuthorityManager.getInstance......");
        }
        // Double-checked locking: the unlocked test skips the monitor once the manager exists, and
        // the second test inside stops two threads that both saw null from each creating a
        // manager.
        if (instance == null) {
            Class authorityClass;
            // The Class object used as the lock is looked up once and then kept in
            // authorityManagerClass.
            if (authorityManagerClass == null) {
                authorityClass = classForName("calrilin.core.authorization.AuthorityManager");
                authorityManagerClass = authorityClass;
            } else {
                authorityClass = authorityManagerClass;
            }
            synchronized (authorityClass) {
                if (instance == null) {
                    AuthorityManager created = new AuthorityManager();
                    // init runs before instance is assigned, so no thread can obtain a manager
                    // whose type map is not yet set up.
                    created.init();
                    instance = created;
                }
            }
        }
        return instance;
    }

    protected AuthorityManager() {
    }

    /**
     * Each init variant replaces the static resTypeMap with what the ResTypeMap singleton's
     * matching init returns, then returns this so calls can be chained.
     */
    public AuthorityManager init(Vector[] vectors) {
        resTypeMap = ResTypeMap.getInstance().init(vectors);
        return this;
    }

    public AuthorityManager init(ResTypeMap typeMap) {
        resTypeMap = ResTypeMap.getInstance().init(typeMap);
        return this;
    }

    public AuthorityManager init() {
        resTypeMap = ResTypeMap.getInstance().init();
        return this;
    }

    /**
     * All addType overloads delegate to resTypeMap, so they throw NullPointerException if no init
     * has run.
     */
    public ResTypeMap addType(String typeName, String className) {
        return resTypeMap.add(typeName, className);
    }

    public ResTypeMap addType(String typeName, String className, int cacheSize) {
        return resTypeMap.add(typeName, className, cacheSize);
    }

    public ResTypeMap addType(String typeName, String className, int cacheSize, long failTime) {
        return resTypeMap.add(typeName, className, cacheSize, failTime);
    }

    public ResTypeMap addType(Vector[] v) {
        return resTypeMap.add(v);
    }

    public ResTypeMap removeType(String typeName) throws Exception {
        return resTypeMap.remove(typeName);
    }

    /**
     * The set, add and remove methods pass false for a user id and true for a group id. That flag
     * picks user or group in every delegating method below.
     */
    public long setUserAuthority(String resType, Object resNode, long userid, long authority) throws AuthCacheNotFoundException, Exception {
        return getResAuthority(resType, resNode).setAuthority(userid, authority, false);
    }

    public long setGroupAuthority(String resType, Object resNode, long groupid, long authority) throws AuthCacheNotFoundException, Exception {
        return getResAuthority(resType, resNode).setAuthority(groupid, authority, true);
    }

    public long addUserAuthority(String resType, Object resNode, long userid, long authority) throws AuthCacheNotFoundException, Exception {
        return getResAuthority(resType, resNode).addAuthority(userid, authority, false);
    }

    public long addGroupAuthority(String resType, Object resNode, long groupid, long authority) throws ResNodeNotFoundException, AuthCacheNotFoundException, Exception {
        return getResAuthority(resType, resNode).addAuthority(groupid, authority, true);
    }

    public Object getParent(String resType, Object resNode) throws ResNodeNotFoundException, AuthCacheNotFoundException, Exception {
        return getResAuthority(resType, resNode).getParent();
    }

    public long removeUserAuthority(String resType, Object resNode, long userid, long authority) throws AuthCacheNotFoundException, Exception {
        return getResAuthority(resType, resNode).removeAuthority(userid, authority, false);
    }

    public long removeUser(String resType, Object resNode, long userid) throws AuthCacheNotFoundException, Exception {
        // -1 has all 64 bits set, so this passes a mask that covers every permission bit.
        return removeUserAuthority(resType, resNode, userid, -1);
    }

    public long removeGroupAuthority(String resType, Object resNode, long groupid, long authority) throws AuthCacheNotFoundException, Exception {
        return getResAuthority(resType, resNode).removeAuthority(groupid, authority, true);
    }

    public long removeGroup(String resType, Object resNode, long groupid) throws AuthCacheNotFoundException, Exception {
        return removeGroupAuthority(resType, resNode, groupid, -1);
    }

    /**
     * Goes straight to the type's cache, so a node that was never loaded raises
     * ResNodeNotFoundException instead of being created.
     */
    public void removeResAuthority(String resType, Object resNode) throws AuthCacheNotFoundException, ResNodeNotFoundException, Exception {
        getAuthCache(resType).remove(resNode);
    }

    /**
     * Direct permission of a user on one node: the user's own mask OR-ed with the mask of each
     * group that GroupManager lists for the user. For example, a user mask of 1 and groups giving
     * 2 and 4 yield 7. Parent nodes are not consulted.
     */
    public long getAuthority(String resType, Object resNode, long userid) throws Exception {
        long authority = 0;
        long[] groups = GroupManager.getInstance().getUserGroups(userid);
        authority |= getUserAuthority(resType, resNode, userid);
        for (int i = 0; i < groups.length; i++) {
            authority |= getGroupAuthority(resType, resNode, groups[i]);
        }
        return authority;
    }

    public long getAuthority(String resType, Object resNode, long userid, long fullpopedom) throws Exception {
        long authority = 0;
        authority = getAuthority(resType, resNode, userid);
        // With authobstruct set, a node that has any user or group entry and still grants zero
        // ends the lookup at zero instead of inheriting.
        if (authobstruct && (authority == 0)) {
            ResAuthority rauth = getResAuthority(resType, resNode);
            if (rauth.getGroupNums() + rauth.getUserNums() > 0) {
                return authority;
            }
        }
        // Otherwise the parent is fetched, which loads the node if needed. While nothing is
        // granted, the same lookup recurses on the parent until it finds a non-zero mask or a null
        // parent.
        resNode = getParent(resType, resNode);
        if ((resNode != null) && (authority == 0)) {
            authority = getAuthority(resType, resNode, userid, fullpopedom);
        }
        return authority;
    }

    /**
     * First ORs together the masks on this node of every group that addAllParent puts into the
     * table. Only when that result is zero are the node's ancestors tried.
     */
    public long getGroupAuthority(String resType, Object resNode, long groupid, long fullpopedom) throws Exception {
        long authority = 0;
        Hashtable hash = new Hashtable();
        GroupManager.getInstance().getGroupCache().addAllParent(groupid, hash);
        Enumeration enu = hash.elements();
        while (enu.hasMoreElements()) {
            long group = ((Long) enu.nextElement()).longValue();
            authority |= getGroupAuthority(resType, resNode, group);
        }
        if (authority != 0) {
            return authority;
        }
        if (authobstruct) {
            ResAuthority rauth = getResAuthority(resType, resNode);
            if (rauth.getGroupNums() + rauth.getUserNums() > 0) {
                return authority;
            }
        }
        // Each recursive call climbs further by itself and returns the first non-zero mask it
        // finds on an ancestor.
        while ((resNode != null) && (authority == 0)) {
            resNode = getParent(resType, resNode);
            if (resNode != null) {
                authority = getGroupAuthority(resType, resNode, groupid, fullpopedom);
            }
        }
        return authority;
    }

    public long getUserAuthority(String resType, Object resNode, long userid) throws AuthCacheNotFoundException, GroupNotFoundException, UserNotFoundException, Exception {
        return getResAuthority(resType, resNode).getAuthority(userid, false);
    }

    public long getGroupAuthority(String resType, Object resNode, long groupid) throws AuthCacheNotFoundException, GroupNotFoundException, UserNotFoundException, Exception {
        return getResAuthority(resType, resNode).getAuthority(groupid, true);
    }

    public boolean isSetResAuthority(String resType, Object resNode) throws AuthCacheNotFoundException, Exception {
        return getResAuthority(resType, resNode).hasAuthority();
    }

    public boolean userhasAuthority(String resType, Object resNode, long userid, long authority) throws AuthCacheNotFoundException, GroupNotFoundException, UserNotFoundException, Exception {
        return getResAuthority(resType, resNode).hasAuthority(userid, authority, false);
    }

    public boolean grouphasAuthority(String resType, Object resNode, long groupid, long authority) throws AuthCacheNotFoundException, GroupNotFoundException, UserNotFoundException, Exception {
        return getResAuthority(resType, resNode).hasAuthority(groupid, authority, true);
    }

    /**
     * A cache miss is not an error here: the type's registered class is run with init and the node
     * as its single argument, and the resulting ResAuthority is stored before being returned. An
     * unknown resType still throws AuthCacheNotFoundException.
     */
    public ResAuthority getResAuthority(String resType, Object resNode) throws AuthCacheNotFoundException, Exception {
        AuthorityCache authCache = getAuthCache(resType);
        ResAuthority resAuthority;
        try {
            resAuthority = authCache.get(resNode);
        } catch (ResNodeNotFoundException rnfe) {
            Vector vec = new Vector(1);
            vec.add(resNode);
            resAuthority = (ResAuthority) Com.execute(authCache.getClassName(), "init", vec);
            authCache.add(resNode, resAuthority);
        }
        return resAuthority;
    }

    private AuthorityCache getAuthCache(String resType) throws AuthCacheNotFoundException {
        AuthorityCache resAuthCache = resTypeMap.get(resType);
        if (resAuthCache == null) {
            throw new AuthCacheNotFoundException(new StringBuffer().append("AuthorityCache不存在，resType=").append(resType).toString());
        }
        return resAuthCache;
    }

    /**
     * Returns the class name registered for the type, and throws ResClassNotFoundException when
     * that name is null or only whitespace.
     */
    private String getResClassName(String resType) throws ResClassNotFoundException {
        String resNodeClassName = resTypeMap.get(resType).getClassName();
        if (resNodeClassName != null && resNodeClassName.trim().length() > 0) {
            return resNodeClassName;
        }
        throw new ResClassNotFoundException();
    }

    /**
     * Returns the node's user ids as Longs in ascending order, building the node's ResAuthority
     * first if it was not cached.
     */
    public Vector getUsers(String resType, String resNode) throws Exception, AuthCacheNotFoundException {
        ResAuthority resauth = getResAuthority(resType, resNode);
        Enumeration users = resauth.getUsers();
        Vector userVector = new Vector();
        while (users.hasMoreElements()) {
            Long userKey = (Long) users.nextElement();
            userVector.add(userKey);
        }
        userVector = vectorQuitSort(userVector, new LongComparable());
        return userVector;
    }

    /**
     * Works like getUsers, but over the node's group ids.
     */
    public Vector getGroups(String resType, String resNode) throws Exception, AuthCacheNotFoundException {
        ResAuthority resauth = getResAuthority(resType, resNode);
        Enumeration groups = resauth.getGroups();
        Vector groupVector = new Vector();
        while (groups.hasMoreElements()) {
            Long groupKey = (Long) groups.nextElement();
            groupVector.add(groupKey);
        }
        groupVector = vectorQuitSort(groupVector, new LongComparable());
        return groupVector;
    }

    /**
     * Sorts a copy of the elements with QuickSort using cmp and returns the Vector that
     * Com.arraryToVector builds from it. Because toArray copies, the order inside the argument
     * vector is not changed.
     */
    public static Vector vectorQuitSort(Vector v, calrilin.core.Comparable cmp) {
        Object[] objArray = v.toArray();
        new QuickSort();
        QuickSort.sort(objArray, cmp);
        v = Com.arraryToVector(objArray);
        return v;
    }

    /**
     * The id is boxed as a Long and passed to the type class's delUser. The whole cache is cleared
     * afterwards, so every node's ResAuthority is rebuilt from storage on its next access instead
     * of still holding the deleted user.
     */
    public void onDeleteUser(String resType, long userid) throws Exception, AuthCacheNotFoundException {
        AuthorityCache authCache = getAuthCache(resType);
        Vector vec = new Vector(1);
        vec.add(Long.valueOf(new StringBuffer().append("").append(userid).toString()));
        Com.execute(authCache.getClassName(), "delUser", vec);
        authCache.clear();
    }

    /**
     * Same sequence for a group, calling delGroup instead.
     */
    public void onDeleteGroup(String resType, long groupid) throws Exception {
        AuthorityCache authCache = getAuthCache(resType);
        Vector vec = new Vector(1);
        vec.add(Long.valueOf(new StringBuffer().append("").append(groupid).toString()));
        Com.execute(authCache.getClassName(), "delGroup", vec);
        authCache.clear();
    }

    /**
     * Applies the user deletion to every registered resource type. An exception from one type ends
     * the loop before the remaining types.
     */
    public void onDeleteUser(long userid) throws Exception {
        Enumeration keys = resTypeMap.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            onDeleteUser(key, userid);
        }
    }

    public void onDeleteGroup(long groupid) throws Exception {
        Enumeration keys = resTypeMap.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            onDeleteGroup(key, groupid);
        }
    }

    /**
     * Demonstration run: loads configuration while ignoring any failure, registers the xmlRes type
     * backed by XmlResAuthority, and applies a series of grants and removals on node "top" for
     * user and group ids 1 to 3.
     */
    public static void main(String[] args) {
        try {
            ConfigService.get().init("f:\\devuser\\webberconf");
        } catch (Exception e) {
        }
        AuthorityManager am = AuthorityManager.getInstance();
        String f = "fileRes";
        String d = "dataBaseRes";
        String x = "xmlRes";
        am.addType(x, "calrilin.core.authorization.XmlResAuthority");
        String nodeName = "top";
        try {
            am.setUserAuthority(x, nodeName, 1, 1);
            am.addUserAuthority(x, nodeName, 1, 1);
            am.addGroupAuthority(x, nodeName, 1, 7);
            am.addUserAuthority(x, nodeName, 2, 2);
            am.addGroupAuthority(x, nodeName, 2, 4);
            am.addUserAuthority(x, nodeName, 3, 8);
            am.addGroupAuthority(x, nodeName, 3, 15);
            am.removeGroupAuthority(x, nodeName, 1, 4);
            am.removeGroupAuthority(x, nodeName, 3, 7);
        } catch (AuthCacheNotFoundException acnf) {
            acnf.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAuthobstruct() {
        return authobstruct;
    }

    public static boolean isAuthpierce() {
        return authpierce;
    }

    public static void setAuthobstruct(boolean b) {
        authobstruct = b;
    }

    public static void setAuthpierce(boolean b) {
        authpierce = b;
    }

    public static boolean isDEBUG() {
        return debug;
    }

    public static void setDEBUG(boolean b) {
        debug = b;
    }

    static Class authorityManagerClass;

    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError that carries it as the cause, so
     * callers need no checked-exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
