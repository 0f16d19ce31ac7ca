/*
 * Central registry kept as one shared instance. It holds applications and domains by name, the IDs
 * of logged-in users, and per-application authority caches (department, role, personal and
 * user-node) keyed "domain:application", plus node caches keyed "domain:application:nodeType".
 * Applications register their caches during their own setup, and callers fetch them with the
 * matching get method, which throws CacheNotFoundException for an unknown key. A UserManager must
 * be set through setUManager before login, getDomainUsers or getlandedUser are used, and
 * initDomain takes its domain map from a DomainManager. reset empties every cache and the login
 * map, then re-runs init on each domain and each application.
 */
package calrilin.core.auth;

import java.util.HashMap;
import java.util.Iterator;

import calrilin.core.auth.Exception.ApplicationNotFoundException;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.CacheNotFoundException;
import calrilin.core.auth.Exception.DomainNotFoundException;
import calrilin.core.auth.Exception.RepeatLoginException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Exception.UserNotFoundException;
import calrilin.core.auth.cache.DeptAuthorityCache;
import calrilin.core.auth.cache.NodeCache;
import calrilin.core.auth.cache.PersonalAuthorityCache;
import calrilin.core.auth.cache.RoleAuthorityCache;
import calrilin.core.auth.cache.UserNodeAuthorityCache;

/**
 * <p>Title: AuthManager</p>
 * <p>Description: The manager of authority needs user objects and application objects.</p>
 */
public final class AuthManager {
    public HashMap test = new HashMap();
    /**
     * Source of user records for login, getDomainUsers and getlandedUser; it stays null until
     * setUManager is called.
     */
    private UserManager userManager;
    private DomainManager domainManager;
    /**
     * Logged-in users, keyed by user ID; the value is always the empty string written by login, so
     * membership alone marks a session.
     */
    private HashMap users = new HashMap();
    /**
     * Registered applications keyed by App.getAppName().
     */
    private HashMap applications = new HashMap();
    /**
     * Domains keyed by domain name; initDomain or setDomain replaces this map object as a whole.
     */
    private HashMap domains = new HashMap();

    /**
     * Created lazily by getInstance; the constructor is private, so that method is the only way to
     * obtain it.
     */
    private static AuthManager instance = null;

    /**
     * These four maps use the key domainName + ":" + appName, e.g. domain "hq" and app "crm" give
     * "hq:crm".
     */
    private HashMap deptAuthorityCaches = new HashMap();
    private HashMap roleAuthorityCaches = new HashMap();
    private HashMap personalAuthorityCaches = new HashMap();
    private HashMap userAuthorityCaches = new HashMap();
    //key是：domain:application:nodetype的名稱。
    private HashMap nodeCaches = new HashMap();

    private AuthManager() {}


    /**
     * 當AuthManager初始化完成時，要把DomainManager上的HashMap給AuthManager的
     * 近來，可以隨時找到Domain的資料。
     * @param domainManager DomainManager
     */
    public void initDomain(DomainManager domainManager) {
        // Uses the map returned by domainManager.getDomains() as this manager's domain map; later
        // getDomain, addDomain and deleteDomain work on that map.
        setDomain(domainManager.getDomains());
    }


    /**
     * 用getInstance取得權限管理的單體類。
     * @return AuthManager:權限類單體
     */
    public static AuthManager getInstance() {
        // Double check: the first test skips locking once the instance exists, and the second,
        // made under the class lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                    System.out.println("权限控制类建立成功。");
                }
            }
        }
        return instance;
    }

    /**
     * 註冊Application
     * @param application Application
     * @throws RepeatObjectException
     */
    public void registerApplication(App application) throws
          RepeatObjectException {
        String name = application.getAppName();
        HashMap apps = getapplication();
        // When the name is already present, the first application is kept and nothing is raised,
        // so registering twice has no effect.
        if (!apps.containsKey(name)) {
            apps.put(name, application);
        }

    }

    /**
     * 用application的名稱取回Application的物件
     * @param appName String
     * @throws ApplicationNotFoundException
     * @return Application
     */
    public App getApplication(String appName) throws ApplicationNotFoundException {
        HashMap apps = getapplication();
        if (apps.containsKey(appName)) {
            return (App)apps.get(appName);
        }
        else {
            throw new ApplicationNotFoundException(appName +
                                                   " has not been registered");
        }
    }

    /**
     * 當Application註冊完，剛會拿得到AuthManager。拜託在這個Application
     * 的初始化中呼叫AuthManager的regUserAuthorityCache reg userUserAuthorityCache
     * 有了這個Cache，就可以根據不同的Application，取得UserNode授權的Cache了
     * 這個Cache是在初始化Application時就應該要建好的。
     * @param appName String
     * @throws CacheNotFoundException
     */
    public UserNodeAuthorityCache getUserAuthorityCache(String appName, String domainName)
          throws CacheNotFoundException {
        HashMap caches = this.userAuthorityCaches;
        // The key puts the domain first even though appName is the first parameter, so
        // regUserAuthorityCache must be given the same pair for a match.
        String name = domainName + ":" + appName;
        if (caches.containsKey(name)) {
            return (UserNodeAuthorityCache)caches.get(name);
        }
        else {
            throw new CacheNotFoundException(
                  "There is not UserNodeAuthorityCache with application " + name);
        }
    }

    /**
     * 當Application註冊完，剛會拿得到AuthManager。拜託在這個Application
     * 的初始化中呼叫AuthManager的regUserAuthorityCache
     * 有了這個Cache，就可以根據不同的Application，取得UserNode授權的Cache了
     * 這個Cache是在初始化Application時就應該要建好的。
     * @param cache UserNodeAuthorityCache
     * @throws RepeatObjectException
     */
    public void regUserAuthorityCache(String appName, String domainName,
                                      UserNodeAuthorityCache cache) throws
          RepeatObjectException {
        HashMap caches = this.userAuthorityCaches;
        String name = domainName + ":" + appName;
        // Each domain:application pair may hold only one user-node cache; a second registration
        // throws instead of replacing it.
        if (!caches.containsKey(name)) {
            caches.put(name, cache);
        }
        else {
            throw new RepeatObjectException("The UserAuthorityCache of application " +
                                            name + " has registered.");
        }
    }

    /**
     * 取得某個Application中某個NodeType的Node授權Cache。
     * 這個Cache是在初始化Application的NodeType時用regNodeCache註冊的。
     * @param appName String
     * @param domainName String
     * @param nodeType String
     * @return NodeCache
     * @throws CacheNotFoundException
     */
    public NodeCache getNodeCache(String appName, String domainName,
                                  String nodeType) throws
          CacheNotFoundException {
        // Key order is domain, application, node type, e.g. "hq:crm:folder"; regNodeCache takes
        // its parameters in a different order (appName, nodeType, domainName) but builds the same
        // string.
        String name = domainName + ":" + appName + ":" + nodeType;
        HashMap nodes = this.nodeCaches;
        if (nodes.containsKey(name)) {
            return (NodeCache)nodes.get(name);
        }
        else {
            throw new CacheNotFoundException(
                  "There is not NodeCache with application " +
                  appName +
                  " ,it's type is " + nodeType);
        }
    }

    /**
     * 當Application註冊完，剛會拿得到AuthManager。拜託在這個Application
     * 的初始化中呼叫AuthManager的regNodeCache
     * 有了這個Cache，就可以根據不同的Application，取得Node授權的Cache了
     * 這個Cache是在初始化Application時就應該要建好的。
     * @param appName String
     * @param nodeType String
     * @param domainName String
     * @param nodeCache NodeCache
     * @throws RepeatObjectException
     */
    public void regNodeCache(String appName, String nodeType, String domainName,
                             NodeCache nodeCache) throws RepeatObjectException {
        String name = domainName + ":" + appName + ":" + nodeType;
        HashMap nodes = this.nodeCaches;
        // A duplicate key throws, so a node type can be registered only once per domain and
        // application until reset clears the map.
        if (!nodes.containsKey(name)) {
            nodes.put(name, nodeCache);
        }
        else {
            throw new RepeatObjectException("The NodeCache of application " +
                                            appName + " has registered.");
        }
    }

    /**
     * 取得Application個人權限的Cache物件
     * @param appName String 註冊的應用程式名稱
     * @return Cache
     */
    public PersonalAuthorityCache getPersonalAuthorityCache(String appName,
          String domainName) throws CacheNotFoundException {
        HashMap caches = this.personalAuthorityCaches;
        String name = domainName + ":" + appName;
        // Unlike the other getters, this tests the fetched value for null, so a key mapped to null
        // is treated as missing too.
        PersonalAuthorityCache pac = (PersonalAuthorityCache)caches.get(name);
        if (pac != null) {
            return pac;
        }
        else {
            throw new CacheNotFoundException(
                  "There is not PersonalAuthorityCache with applicatioin " +
                  name);
        }
    }

    /**
     * 當Application在初始化時註冊自己的PersonalAuthorityCache，應該要呼叫這一支
     * @param appName String
     * @throws RepeatObjectException
     */
    public void regPersonalAuthorityCache(String appName, String domainName,
                                          PersonalAuthorityCache cache) throws
          RepeatObjectException {
        HashMap caches = this.personalAuthorityCaches;
        String name = domainName + ":" + appName;
        // Same one-registration rule as the other caches: a second cache for the pair throws
        // RepeatObjectException.
        if (!caches.containsKey(name)) {
            caches.put(name, cache);
        }
        else {
            throw new RepeatObjectException(
                  "The PersonalAuthorityCache of application " + name +
                  " has registered.");
        }
    }

    /**
     * 當Application在初始化時註冊自己的RoleAuthorityCache，應該要呼叫這一支。
     * @param appName String
     * @throws RepeatObjectException
     */
    public void regRoleAuthorityCache(String appName, String domainName,
                                      RoleAuthorityCache cache) throws
          RepeatObjectException {
        HashMap caches = this.roleAuthorityCaches;
        String name = domainName + ":" + appName;
        if (!caches.containsKey(name)) {
            caches.put(name, cache);
        }
        else {
            throw new RepeatObjectException(
                  "The RoleAuthorityCache of application " + name +
                  " has registered.");
        }
    }

    /**
     * 取得Application角色權限的Cache物件
     * @param appName String 註冊的應用程式名稱
     * @throws CacheNotFoundException
     * @return Cache
     */
    public RoleAuthorityCache getRoleAuthorityCache(String appName,
          String domainName) throws CacheNotFoundException {
        HashMap caches = this.roleAuthorityCaches;
        String name = domainName + ":" + appName;
        // Lookup by "domain:application"; a pair that was never registered raises
        // CacheNotFoundException rather than returning null.
        if (caches.containsKey(name)) {
            return (RoleAuthorityCache)caches.get(name);
        }
        else {
            throw new CacheNotFoundException(
                  "There is not RoleAuthorityCache with application " + name);
        }
    }

    /**
     * 取得Application部門權限的Cache物件
     * @param appName String
     * @throws CacheNotFoundException
     */
    public DeptAuthorityCache getDeptAuthroityCache(String appName,
          String domainName) throws CacheNotFoundException {
        HashMap caches = this.deptAuthorityCaches;
        // The key is rebuilt here the same way as in regDeptAuthorityCache, domainName + ":" +
        // appName.
        if (caches.containsKey(domainName + ":" + appName)) {
            return (DeptAuthorityCache)caches.get(domainName + ":" + appName);
        }
        else {
            throw new CacheNotFoundException(
                  "There is not DeptAuthorityCache with application" +
                  domainName + ":" + appName);
        }
    }

    /**
     * 當Application在初始化時註冊自己的DeptAuthorityCache，應該要呼叫這一支
     * @param appName String
     * @throws RepeatObjectException
     */
    public void regDeptAuthorityCache(String appName, String domainName,
                                      DeptAuthorityCache cache) throws
          RepeatObjectException {
        HashMap caches = this.deptAuthorityCaches;
        String name = domainName + ":" + appName;
        if (!caches.containsKey(name)) {
            caches.put(name, cache);
        }
        else {
            throw new RepeatObjectException(
                  "The DeptAuthorityCache of application " + name +
                  " has registered.");
        }
    }


    /**
     * 取得指定Domain
     * @param name String
     * @throws DomainNotFoundException
     * @return Domain
     */
    public Domain getDomain(String name) throws DomainNotFoundException {
        HashMap domains = this.getDomain();
        // Only the missing case acts here, by throwing; otherwise the stored domain is returned
        // below.
        if (domains.containsKey(name)) {
        }
        else {
            throw new DomainNotFoundException("Domain " + name +
                                              " is not been found!");
        }
        return (Domain) (domains.get(name));
    }

    /**
     * 新增Domain
     * @param domain Domain
     * @throws RepeatObjectException
     */
    public void addDomain(Domain domain) throws RepeatObjectException {
        HashMap domains = this.getDomain();
        String name = domain.getDomainName();
        if (!domains.containsKey(name)) {
            // The map entry is made before domain.add(), so if add() throws, the domain stays in
            // the map.
            domains.put(name, domain);
            domain.add();
        }
        else {
            throw new RepeatObjectException("The domain " + name +
                                            " has been in used,please replace the name and try anagin!");
        }
    }

    /**
     * 刪除domain
     * @param domainName String
     * @throws DomainNotFoundException
     */
    public void deleteDomain(String domainName) throws DomainNotFoundException {
        HashMap domains = this.getDomain();
        if (domains.containsKey(domainName)) {
            Domain dom = (Domain) (domains.get(domainName));
            // The domain is removed from the map first and dom.delete() runs after, so an
            // exception from delete() finds it already removed.
            domains.remove(domainName);
            dom.delete();
        }
        else {
            throw new DomainNotFoundException("There is not a domain named " +
                                              domainName);
        }
    }

    /**
     * 取得已經登入AuthManager的使用者
     * @param userID String
     * @return User
     * @throws UserNotFoundException
     */
    public User getlandedUser(String userID) throws UserNotFoundException {
        // Only the logged-in map is checked; the User returned is built anew by the user manager
        // on each call.
        if (this.getUsers().containsKey(userID)) {
            return userManager.buildUser(userID);
        }
        else {
            throw new UserNotFoundException("user has not been login.");
        }
    }

    /**
     * 取得這個UserManager中的所有User
     * @return HashMap
     */
    public HashMap getAllUser(UserManager manager) {
        // Uses the manager passed in, not the one stored by setUManager.
        return manager.getAllUser();
    }

    /**
     * 取得所有有屬於這個domain的使用者
     * @param domainName String
     * @throws DomainNotFoundException
     * @return HashMap key:userID,value:userName
     */
    public HashMap getDomainUsers(String domainName) throws
          DomainNotFoundException {
        HashMap domains = this.getDomain();
        // Checks the name against this manager's domain map before asking the stored UserManager,
        // which throws NullPointerException if none was set.
        if (domains.containsKey(domainName)) {
        }
        else {
            throw new DomainNotFoundException("There is not a domain named " +
                                              domainName + " in the project.");
        }
        return getUManager().getDomainUsers(domainName);
    }

    /**
     * 從指定的UserManager取得user
     * @param userID String
     * @return User
     */
    public User getUser(String userID, UserManager manager) throws
          UserNotFoundException {
        // Reads from the given manager; the stored UserManager is not involved.
        return manager.getUser(userID);
    }

    /**
     * 把user加到系統中
     * @param user User
     */
    public void addUser(User user) {
        user.add();
    }

    /**
     * 刪除某個使用者，這個使用者不會繼承到任何權限
     * 不會把權限掛到其他的人上面
     * @param user User
     */
    public void deleteUser(User user) {
        // Order matters: the user's department, role and domain links are dropped first, then the
        // personal authority entries, and user.delete() runs last.
        user.unregDept();
        user.unregRole();
        user.unregDoamin();
        //移除在每個Application中的PersonalAuthorityCache的Cache。
        Iterator apps = this.getapplication().keySet().iterator();
        App app = null;
        PersonalAuthorityCache pCache = null;
        String appName = null;
        BaseAuthority bauth = null;
        while (apps.hasNext()) {
            appName = (String) apps.next();
            // For each registered application, the personal cache of that application's current
            // domain is looked up, and the user's entry, fetched by user ID, is deleted. Any of
            // the four caught exceptions is printed and the loop goes on with the next
            // application, so one missing cache does not stop the rest.
            try {
                app = this.getApplication(appName);
                pCache = this.getPersonalAuthorityCache(app.
                      getAppName(), app.getCurrentDomain());
                bauth = pCache.getAuthority(user.getUserID());
                pCache.delAuthority(bauth);
            }
            catch (ApplicationNotFoundException e) {
                e.printStackTrace();
            }
            catch (AuthorityNotFoundException e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (CacheNotFoundException e) {
                e.printStackTrace();
            }
        }
        user.delete();

    }

    /**
     * 修改某個使用者
     * @param user User
     */
    public void updateUser(User user) {
        user.update();
    }

    /**
     * 登入系統，登入時從UserManager中找出這個使用者的資料
     * @param userID String
     * @param password String
     * @return boolean
     * @throws RepeatLoginException
     * @throws UserNotFoundException
     */
    public boolean login(String userID, String password) throws
          RepeatLoginException, UserNotFoundException {
        // An unknown userID raises UserNotFoundException from the user manager before any password
        // check.
        UserManager uManager = getUManager();
        User user = uManager.getUser(userID);
        if (passwordMatches(user.getPassword(), password)) {
            synchronized (this) {
                // Marks the ID as logged in while holding the instance lock; logging in again with
                // the same ID only rewrites the entry.
                this.getUsers().put(userID, "");
            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 比對密碼，比對時間不隨相同字元的位置而改變
     * @param stored String
     * @param given String
     * @return boolean
     */
    private static boolean passwordMatches(String stored, String given) {
        // A null given password never matches.
        if (given == null) {
            return false;
        }
        // Starts from the XOR of the two lengths, so differing lengths already make diff non-zero.
        int diff = stored.length() ^ given.length();
        // Loops over the given password's length whatever the stored length is, and positions past
        // the stored end compare against 0; each differing char sets bits that are never cleared.
        // E.g. stored "abc" and given "abd": the lengths XOR to 0, 'c' ^ 'd' = 7, so diff ends at
        // 7 and the result is false.
        for (int i = 0; i < given.length(); i++) {
            char s = i < stored.length() ? stored.charAt(i) : 0;
            diff |= s ^ given.charAt(i);
        }
        return diff == 0;
    }

    /**
     * 登出
     * @param userID String
     */
    public void logOut(String userID) {
        synchronized (this) {
            // Removing an ID that is not logged in does nothing.
            this.getUsers().remove(userID);
        }
    }

    /**
     * 更新密碼
     * @param user User
     * @param pass String
     */
    public void updatePassward(User user, String pass) {
        user.updatePassword(pass);

    }

    /**
     * 設定認證管理的應用程式類
     * @param application Hashmap
     */
    public void setapplication(HashMap application) {
        // Replaces the whole map, so applications registered earlier are no longer visible here.
        this.applications = application;
    }

    /**
     * 設定認證管理的Domain
     * @param domain Hashmap
     */
    public void setDomain(HashMap domain) {
        this.domains = domain;
    }

    /**
     * 取得應用程式
     * @return Hashmap
     */
    public HashMap getapplication() {
        return this.applications;
    }

    /**
     * 取得Domain
     * @return Hashmap
     */
    public HashMap getDomain() {
        return this.domains;
    }

    /**
     * 取的使用者管理
     * @return UserManager
     */
    public UserManager getUManager() {
        if (userManager == null) {
            // Fails at once with a message instead of returning null when setUManager was never
            // called.
            throw new NullPointerException(
                  "Please inital  UserManager Object first.");
        }
        else {
            return this.userManager;
        }
    }

    /**
     * 設定使用者管理
     * @param manager UserManager
     */
    public void setUManager(UserManager manager) {
        this.userManager = manager;
    }

    /**
     * 取得Domain的管理
     * @return DomainManager
     */
    public DomainManager getDManager() {
        if (domainManager == null) {
            // Same rule for the DomainManager set through setDManager.
            throw new NullPointerException(
                  "Please inital DomainManager object first.");
        }
        else {
            return this.domainManager;
        }
    }

    /**
     * 設定Domain的管理
     * @param manager DomainManager
     */
    public void setDManager(DomainManager manager) {
        this.domainManager = manager;
    }

    /**
     * 取得已登入的使用者
     * @return HashMap
     */
    public HashMap getUsers() {
        return this.users;
    }

    /**
     * 登入要手動設定
     * @param users HashMap
     */
    public void setUsers(HashMap users) {
        // Replaces the logged-in map as a whole, as reset also does.
        this.users = users;
    }

    /**
     * 重設所有Cache與登入資料，再重新初始化Domain與Application
     */
    public void reset() {

        // Every cache and the logged-in users are replaced with empty maps. The domains map,
        // shared with the domain manager, and the applications map are not replaced, so
        // registered domains and applications survive a reset.
        this.deptAuthorityCaches = new HashMap();

        this.nodeCaches = new HashMap();
        this.personalAuthorityCaches = new HashMap();
        this.roleAuthorityCaches = new HashMap();
        this.userAuthorityCaches = new HashMap();

        this.users = new HashMap();

        // With no domains the method stops here, so applications are not re-initialized either,
        // even when some are registered.
        if (this.getDomain().size() == 0) {
            return;
        }

        Iterator domains = this.getDomain().values().iterator();
        Domain domain = null;
        while (domains.hasNext()) {
            domain = (Domain)domains.next();
            // Domains are initialized first; application init follows in the next loop.
            domain.init();
        }

        if (this.getapplication().size() == 0) {
            return;
        }

        Iterator apps = this.getapplication().values().iterator();
        App app = null;
        while (apps.hasNext()) {
            app = (App)apps.next();
            // The caches are empty at this point, so an application's init can register its caches
            // again without hitting RepeatObjectException.
            app.init();
        }
    }

}
