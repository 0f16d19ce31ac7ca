/*
 * Holds one shared object with the user table's database config name, table name and column names,
 * and serves user lookups, creation, deletion and counts. Lookups by id, or by login name plus
 * owner, go through a UserCache backed by a LongCache. The manager passes itself to that cache and
 * to each User it builds. The setters change state that every caller of getInstance shares. Counts
 * and id lists run SQL through BaseList using the configured names, and give 0 or an empty result
 * when the query throws.
 */
package calrilin.core.user;

import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.auth.background.BackgroundAuthorityManager;
import calrilin.core.backup.Com;
import calrilin.core.cache.LongCache;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;

/**
* 用户管理和获取用户信息的类
*/
public class UserManager {

    /**
     * The LongCache's second argument is 6*60*60*1000 = 21,600,000; reloadUser and deleteUser
     * evict entries from this cache by user id.
     */
    private UserCache userCache =
            new UserCache(this, new LongCache(1024 * 1024, 6 * 60 * 60 * 1000L)); //用户的超速缓存类

    /**
     * Set lazily by getInstance; every later call returns the same object.
     */
    private static UserManager instance = null; //本类的唯一实例

    private String dbname = "default"; //配置文件中的数据库配置名
    private String tableName = "wbsysuser"; //用户存放的数据表名
    private String useridCol = "wbsysuserid"; //用户ID列名
    private String userNameCol = "wbusername"; //用户登录名列名
    private String nameCol = "wbaccount"; //用户姓名列名
    private String passwordCol = "wbpassword"; //密码列名
    private String emailCol = "wbemail"; //e-mail列名
    private String departmentidCol = "wbdepartmentid"; //用户所属组织列名
    private String ownerCol = "owner"; //多用户机制,用户的边界名
    /**
     * Stays null until setExtendInfo is called, and getUserTableInfo passes it to
     * Com.VectorAddition as it stands.
     */
    private Vector extendInfo = null; //扩展信息列名

    /**
     * Logical field names for the basic columns, added by the constructor in the same order as
     * setBasicInfo's parameters.
     */
    Vector v = new Vector();

    //取出用户表中的所有字段名
    public Vector getUserTableInfo() {
        Vector userInfo = new Vector();
        // The result joins the seven logical names in v with the extension column names.
        userInfo = Com.VectorAddition(v, extendInfo);
        return userInfo;
    }

    //设置用户数据表的数据库配置名
    public UserManager setDbname(String dbname) {
        // Returns this so that getInstance(String) can set the name and hand back the instance in
        // one expression.
        this.dbname = dbname;
        return this;
    }

    //设置用户数据表名
    public void setTableName(String tablename) {
        this.tableName = tablename;
    }

    //设置用户基本属性表的字段
    public void setBasicInfo(String useridColName, String userNameColName, String nameColName,
            String passwordColName, String emailColName, String departmentColName, String ownerCol) {
        // Parameter order matches the logical names in v: userid, userName, name, password, email,
        // departmentid, owner.
        this.useridCol = useridColName;
        this.userNameCol = userNameColName;
        this.nameCol = nameColName;
        this.passwordCol = passwordColName;
        this.emailCol = emailColName;
        this.departmentidCol = departmentColName;
        this.ownerCol = ownerCol;
    }

    /**  设置用户的扩展属性 */
    public void setExtendInfo(Vector extendInfo) {
        this.extendInfo = extendInfo;
    }

    /** 取得用户数据表所在数据库的配置名 */
    public String getDbname() {
        return this.dbname;
    }

    // 取得用户数据表名
    public String getTableName() {
        return this.tableName;
    }

    // 取得用户ID列名
    public String getUserIdCol() {
        return this.useridCol;
    }

    // 取得用户登录名列名
    public String getUserNameCol() {
        return this.userNameCol;
    }

    // 取得用户姓名列名
    public String getNameCol() {
        return this.nameCol;
    }

    // 取得密码列名
    public String getPasswordCol() {
        return this.passwordCol;
    }

    // 取得e-mail列名
    public String getEmailCol() {
        return this.emailCol;
    }

    // 取得ownerid的列名
    public String getOwnerCol() {
        return this.ownerCol;
    }

    // 取得用户所属组织ID列名
    public String getDepartmentidCol() {
        return this.departmentidCol;
    }

    //取得user表中扩展属性的列名
    public Vector gerExtendInfo() {
        return this.extendInfo;
    }

    //构造函数
    private UserManager() {
        v.add("userid");
        v.add("userName");
        v.add("name");
        v.add("password");
        v.add("email");
        v.add("departmentid");
        v.add("owner");
    }

    /**
     * 返回本类的唯一实例
     * @return UserManager的实例
     */

    public static UserManager getInstance() {
        // Double-checked creation: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both passed the first test from each building one.
        if (instance == null) {
            // The lock object is the UserManager Class. It is looked up by name on first use and
            // kept in userManagerClass.
            synchronized (userManagerClass != null ? userManagerClass :
                          (userManagerClass =
                           classForName("calrilin.core.user.UserManager"))) {
                if (instance == null) {
                    instance = new UserManager();
                    // init() only returns the instance, so nothing beyond the constructor's setup
                    // runs here.
                    instance.init();
                }
            }
        }
        return instance;
    }

    /**
     * 返回本类的唯一实例,但配置名重新进行了初始化为dbname
     * @return UserManager的实例
     */
    public static UserManager getInstance(String dbname) {
        // This changes dbname on the shared instance, so the new name applies to every caller, not
        // just this one.
        return getInstance().setDbname(dbname);
    }

    /**
     * 返回本类的唯一实例
     * @return UserManager的实例
     */

    public UserManager init() {
        return instance;
    }

    /**
     * 重新设置数据库的配置名并返回本类的唯一实例
     * @param dbname 数据库的配置名
     */

    public UserManager init(String dbname) {
        this.setDbname(dbname);
        return instance;
    }

    /**
     * 建立一个新用户
     * @param username 用户名
     * @param password 密码
     * @param name 用户显示名(姓名)
     * @param departmentid 组织ID
     * @param email e-mail地址
     * @param owner 边界值
     * @param aExtendValue 扩展属性的值
     * @return 新建的用户
     * @throws UserAlreadyExistsException,Exception 用户已经存在或其它原因不能成功建立用户
     */
    public User createUser(String username, String password, String name, int departmentid,
            String email, int owner, Hashtable aExtendValue)
            throws UserAlreadyExistsException, Exception {
        User newuser = null;
        try {
            // If the lookup succeeds, the name already exists for this owner and the method
            // throws. Only UserNotFoundException leads to creation; any other lookup error
            // propagates.
            getUser(username, owner);
            throw new UserAlreadyExistsException();
        } catch (UserNotFoundException unfe) {
            newuser = new User(this);
            newuser.creatUser(username, password, name, departmentid, email, owner, aExtendValue);
        }
        return newuser;
    }

    /**
     * 得到用户名
     * @param userid 用户ID
     * @return 用户名
     */
    public String getUsername(long userid) {
        try {
            // Any exception, a missing user included, gives an empty string.
            return userCache.getUsername(userid);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 得到用户ID
     * @param username 用户名
     * @param ownerid 边界的ID
     * @return 用户ID
     */
    public long getUserid(String username, int ownerid) {
        try {
            // Returns -1 on any failure, so a missing user and a database error look the same to
            // the caller.
            return userCache.getUserid(username, ownerid);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 用用户ID得到用户对象
     * @param userid 用户ID
     * @return User类的实例
     * @throws UserNotFoundException,Exception 找不到用户或其它异常
     */
    public User getUser(long userid) throws UserNotFoundException, Exception {
        return userCache.get(userid);
    }

    /**
     * Skips the cache and loads a new User through loadUser(userid, true).
     */
    public User getEditUser(long userid) throws UserNotFoundException, Exception {
        User user = new User(this);
        return user.loadUser(userid, true);
    }

    /**
     * 用用户名得到用户对象
     * @param username 用户名
     * @param ownerid 边界值
     * @return User类的实例
     * @throws UserNotFoundException,Exception 找不到用户或其它异常
     */
    public User getUser(String username, int ownerid) throws UserNotFoundException, Exception {
        // The cache is searched by login name within the given owner boundary.
        return userCache.get(username, ownerid);
    }

    /**
     * 删除用户,找不到用户时不做任何操作
     * @param username 用户名
     * @param ownerid 边界值
     * @throws Exception 删除失败
     */
    public void deleteUser(String username, int ownerid) throws Exception {
        long userid = -1;
        try {
            // Only UserNotFoundException is swallowed; errors from the lookup or from the delete
            // itself still propagate.
            userid = userCache.getUserid(username, ownerid);
            deleteUser(userid);
        } catch (UserNotFoundException unfe) {}
    }

    /**
     * 删除用户
     * @param userid 用户ID
     * @throws Exception 删除失败
     */
    public void deleteUser(long userid) throws Exception {
        Criteria criteria = new Criteria(this.dbname);
        // The delete condition is tableName.useridCol equal to the id narrowed to int.
        criteria.add(this.tableName + "." + this.useridCol, (int) userid);
        // The row is deleted first. If doDelete throws, the cache entry and the group and
        // authority notices are left untouched.
        BasePeer.doDelete(criteria);
        userCache.remove(userid);
        // Group and background-authority managers get the id after the row and cache entry are
        // gone.
        GroupManager.getInstance(this.dbname).onDeleteUser(userid);
        BackgroundAuthorityManager.getInstance().onDeleteUser(userid);
    }

    /**
     * 删除用户
     * @param user User类的实例
     * @throws Exception 删除失败
     */
    public void deleteUser(User user) throws Exception {
        deleteUser(user.getUserid());
    }

    /**
     * 使用户立即生效或重新加载用户
     * @param userid 用户ID
     */
    public void reloadUser(long userid) {
        // Evicting the entry makes the next getUser(userid) load the user again.
        userCache.remove(userid);
    }

    /**
     * 数据表中用户的总人数
     * @return 用户人数
     */
    public int getUserCount() {
        int count = 0;
        BaseList bl = new BaseList();
        // With the default names this is "SELECT count(wbsysuserid) FROM  wbsysuser".
        String sql = "SELECT count(" + this.useridCol + ") FROM  " + tableName;

        try {
            bl.executeStatement(sql, dbname);
            // Nums is the row count; with no rows the count stays 0.
            if (bl.Nums != 0) {
                count = Integer.parseInt(bl.getValue(0, 0));
            }
        } catch (Exception e) {
            // Any query or parse error gives 0.
            count = 0;
        }
        return count;
    }

    /**
     * 通过用户边界取得用户ID的集合
     * @param ownerid 边界
     * @return ID的集合
     */
    public Vector getUserids(int ownerid) {
        return grtUserids(ownerid, "");
    }

    /**
     * The extra condition is appended verbatim after " and ". For example, owner 2 with condition
     * "wbsex=1" and default names gives "SELECT wbsysuserid FROM  wbsysuser WHERE owner = 2 and
     * wbsex=1".
     */
    public Vector grtUserids(int ownerid, String condition) {
        Vector userids = new Vector();
        String wheresql = "";

        // A null or blank condition adds nothing, leaving only the owner test.
        if (condition != null && condition.trim().length() > 0) {
            wheresql = " and " + condition;
        }

        BaseList bl = new BaseList();
        String sql = "SELECT " + this.useridCol + " FROM  " + this.tableName + " WHERE " +
                     this.ownerCol + " = " + ownerid +
                     wheresql;

        try {
            bl.executeStatement(sql, dbname);
            for (int i = 0; i < bl.Nums; i++) {
                // Ids are added as the strings returned by getValue, not as numbers.
                userids.add(bl.getValue(i, 0));
            }
        } catch (Exception e) {}
        return userids;
    }

    /**
     * 通过用户边界取得用户数
     * @param ownerid 边界
     * @return 用户数
     */
    public int getUserCount(int ownerid) {
        int count = 0;
        BaseList bl = new BaseList();
        // With default names and owner 2 this is "SELECT count(wbsysuserid) FROM  wbsysuser WHERE
        // owner = 2".
        String sql = "SELECT count(" + this.useridCol + ") FROM  " + tableName + " WHERE " +
                     this.ownerCol +
                     " = " + ownerid;

        try {
            bl.executeStatement(sql, dbname);
            if (bl.Nums != 0) {
                count = Integer.parseInt(bl.getValue(0, 0));
            }
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    /**
     * 取得用户超速缓存类的实例
     * @return 用户超速缓存类的实例
     */
    public UserCache getUserCache() {
        return userCache;
    }

    /**
     * Manual run: loads configuration, points the shared instance at another database and column
     * layout, then looks up user "sa" under owner 2.
     */
    public static void main(String[] args) {
        try {
            ConfigService.get().init("f:\\lisi\\webberconf");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] extuserinfo = {
                               "owner", "wbsex", "wbdegree"};
        UserManager usermanager = UserManager.getInstance();
        usermanager.setDbname("vsb");
        usermanager.setTableName("wbsysuser");
        usermanager.setBasicInfo("wbuserid", "wbaccount", "wbusername", "wbpassword", "wbemail",
                                 "wbdepartmentid", "owner");
        Vector vector = new Vector(extuserinfo.length);
        for (int i = 0; i < extuserinfo.length; i++) {
            vector.add(extuserinfo[i]);
        }
        usermanager.setExtendInfo(vector);
        // The switch value is the constant 2, so only the case 2 branch runs.
        switch (2) {
        case 2:
            usermanager.getUserCount();
            long userid = -1;

            userid = 1;
            try {
                calrilin.core.user.User user = usermanager.getUser("sa", 2);

                user.getName();
                userid = user.getUserid();
                user.getPassword();
                System.out.println("哈哈。。。哈哈。。。哈哈哈。。。hello");
            } catch (calrilin.core.user.UserNotFoundException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Holds the Class used as the lock in getInstance, filled in on first use.
     */
    static Class userManagerClass;

    /**
     * A ClassNotFoundException is wrapped as a NoClassDefFoundError with the original as its
     * cause.
     */
    static Class classForName(String className) {
    try {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    } catch ( Throwable undeclared ) {
        // rethrow throws the Throwable as it is; its RuntimeException return type only lets the
        // call be written after throw.
        throw rethrow( undeclared );
    }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave without being declared, since the
     * compiler infers T as unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown )throws T
     {  throw ( T ) thrown; }
}
