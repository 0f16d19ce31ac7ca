/*
 * Looks up and wraps users of the "vsb" database as local User objects, using a singleton that
 * other code reaches through getInstance. Lookups by id, account or edit id go to a shared
 * calrilin.core.user.UserManager created once at class load, and its results are copied into User
 * objects. Domain, group, role, node and site-group lookups run their own SQL or Criteria queries
 * through BasePeer. The setters forward table, database and column settings to that shared
 * manager. Most methods print errors and return null, an empty string or a partly filled map
 * rather than throwing.
 */
package calrilin.vsb.auth;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import calrilin.core.auth.Department;
import calrilin.core.auth.Exception.UserNotFoundException;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.user.UserAlreadyExistsException;

public class UserManager extends calrilin.core.auth.UserManager {
    /**
     * Single shared instance, created on the first getInstance call and returned by every later
     * call.
     */
    private static UserManager ins = null;
    /**
     * Static, so a change made through setDbname on any instance is seen by every query in this
     * class.
     */
    static String dbname = "vsb";
    String tablename = "wbuser";
    /**
     * Shared core manager that does the per-user reads, writes and caching that this class
     * delegates to.
     */
    private static calrilin.core.user.UserManager usermgr = null;
    public static SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss");
    boolean changedCommit = false;
    /**
     * Order matters: getDomainUsers selects these columns in this order and reads the values back
     * by position.
     */
    String[] colnames = {"wbsysuserid", "wbaccount", "wbpassword", "wbname",
                        "wbemail", "wbregisterdate", "wbenterdate",
                        "wbentercount"};

    private UserManager() {
    }

    static {
        // Runs once at class load, so the core manager is bound to the initial database name
        // before any setter can change it.
        usermgr = calrilin.core.user.UserManager.getInstance(dbname);
    }

    public static UserManager getInstance() {
        if (ins == null) {
            synchronized (UserManager.class) {
                ins = new UserManager();
            }
        }
        return ins;
    }

    /**
     * 取指定域的用户
     *
     * @param domainName String
     * @return HashMap
     */
    public HashMap getDomainUsers(String domainName) {
        // Selects every row of the configured table in the database named by dbname.
        Criteria crit = new Criteria(dbname);
        String tablePrefix = tablename;
        HashMap userHash = new HashMap();

        // Each column is qualified with the table name, e.g. "wbuser.wbaccount".
        for (int i = 0; i < colnames.length; i++) {
            crit.addSelectColumn(tablePrefix + "." + colnames[i]);
        }

        Vector results = null;

        try {

            results = BasePeer.doSelect(crit);

            // An empty result gives null, not an empty map, so callers must check for null.
            if (results.size() == 0) {
                return null;
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        //查询结果转换到Hashmap中
        for (int i = 0; i < results.size(); i++) {
        Record r = (Record) results.elementAt(i);

        try {
            // Positions 1, 2, 4 and 3 fill id, account, name and password, in the same constructor
            // argument order that buildUser uses, with an empty fourth argument.
            User u =
                    new User(r.getValue(1).asString(),
                             r.getValue(2).asString(),
                             r.getValue(4).asString(), "",
                             r.getValue(3).asString());

            // Keyed by the id text, so a repeated id keeps only the last record read.
            userHash.put(r.getValue(1).asString(), u);

        } catch (DataSetException e1) {
            // Only the record that failed to convert is left out; the loop goes on with the rest.
            e1.printStackTrace();
        }
        }

        return userHash;
    }

    /**
     * 取指定组的用户列表
     *
     * @param dept Department
     * @param appid String
     * @return HashMap
     */
    public HashMap getDeptUsers(Department dept, String appid) {

        // Used as a set: keys are user ids and every value is an empty string.
        HashMap userHash = new HashMap();
        Vector users = null;

        // Joins users to group memberships and keeps those whose group id equals the department
        // id.
        String sql = "select wbsysuserid from wbsysuser ,wbgroupuser where" +
                     " wbsysuserid=wbuserid and wbgroupid =" +
                     dept.getDeptID();


        try {

            users = BasePeer.executeQuery(sql, dbname);
        } catch (Exception e) {

            e.printStackTrace();

        }

        for (Iterator i = users.iterator(); i.hasNext(); ) {
            try {
                userHash.put(((Record) i.next()).getValue(1).asString(), "");
            } catch (DataSetException e1) {
                e1.printStackTrace();
            }
        }

        return userHash;

    }

    /**
     * 取指定角色的用户列表
     *
     * @param role Role
     * @param appid String
     * @return HashMap
     */
    public HashMap getRoleUsers(calrilin.core.auth.Role role, String appid) {


        HashMap userHash = new HashMap();
        Vector users = null;

        // Same membership join as getDeptUsers, but the role id is matched against the group id
        // column.
        String sql = "select wbsysuserid from wbsysuser ,wbgroupuser where" +
                     " wbsysuserid=wbuserid and wbgroupid =" + role.getRoleID();

        try {

            users = BasePeer.executeQuery(sql, dbname);

        } catch (Exception e) {

            e.printStackTrace();

        }

        for (Iterator i = users.iterator(); i.hasNext(); ) {
            try {
                userHash.put(((Record) i.next()).getValue(1).asString(), "");
            } catch (DataSetException e1) {
                e1.printStackTrace();
            }
        }

        return userHash;

    }

    /**
     * 取指定域的所有用户
     *
     * @return HashMap
     */
    public HashMap getAllUser() {
        // Delegates with a fixed domain name.
        return getDomainUsers("domainvsb2006");
    }

    /**
     * 根据指定用户id取用户对象
     *
     * @param userid String
     * @throws UserNotFoundException
     * @return User
     */
    public calrilin.core.auth.User buildUser(String userid) throws UserNotFoundException {
        User u = null;

        try {
            // The id text must parse as a long; text such as "abc" throws NumberFormatException,
            // and the general catch below turns it into UserNotFoundException with the cause text
            // appended.
            calrilin.core.user.User retUser = usermgr.getUser(
                    Long.parseLong(userid));

            u = new User(userid, retUser.getUsername(), retUser.getName(),
                    "", retUser.getPassword());
            // Attaches the core user so callers can reach fields that the five constructor
            // arguments do not carry.
            u.setUser(retUser);
        } catch (calrilin.core.user.UserNotFoundException e) {

            // A core not-found error is rethrown as the auth-package exception that the signature
            // declares.
            throw new UserNotFoundException("The user not found userid =" +
                                            userid);
        } catch (Exception e) {
            throw new UserNotFoundException("The user not found userid =" +
                                            userid + ": " + e);
        }

        return u;
    }

    public static calrilin.core.user.UserManager getUManager() {
        return usermgr;
    }

    public String getTablename() {
        return this.tablename;
    }

    public String getDbname() {
        // Reads the static field, so every instance reports the same value.
        return this.dbname;
    }

    public String[] getColnames() {
        return this.colnames;
    }

    public User getUser(long userid) {

        User u = null;
        calrilin.core.user.User retUser = null;
        try {
            retUser = usermgr.
                             getUser(userid);
            // Sets the owner to -1 on the core user before copying it; unlike getaUser, the core
            // user is not attached to the result.
            retUser.setOwner( -1);
            u = new User(String.valueOf(retUser.getUserid()),
                         retUser.getUsername(),
                         retUser.getName(),
                         "", retUser.getPassword());

        } catch (calrilin.core.user.UserNotFoundException e) {

            // A user that is not found only prints a trace, and null is returned.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return u;
    }

    public User getaUser(String account) {

        User u = null;

        try {
            calrilin.core.user.User retUser = usermgr.
                             getUser(account, -1);
            retUser.setOwner( -1);
            u = new User(String.valueOf(retUser.getUserid()),
                         retUser.getUsername(),
                         retUser.getName(),
                         "", retUser.getPassword());
            // A missing account is ignored without output and gives null; other errors print a
            // trace and also give null.
            u.setUser(retUser);
        } catch (calrilin.core.user.UserNotFoundException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }
        return u;
    }

    public void setColnames(String[] colnames) {
        // Changes the columns selected and the value positions read by later getDomainUsers calls.
        this.colnames = colnames;
    }

    public void setTablename(String tablename) {
        // Updates both this class's table name and the core manager's, so lookups and core
        // operations use the same table.
        this.tablename = tablename;
        usermgr.setTableName(tablename);

    }

    public void setDbname(String dbname) {
        // Because dbname is static, this changes the database for every query here as well as for
        // the core manager.
        this.dbname = dbname;
        usermgr.setDbname(dbname);
    }

    public void setExtendInfo(Vector vec) {
        usermgr.setExtendInfo(vec);
    }

    public void setBasicInfo(String userIDColName, String userNameColName,
                             String nameColName, String passwordColName,
                             String emailColName, String departmentColName,
                             String ownerCol) {
        usermgr.setBasicInfo(userIDColName,
                             userNameColName, nameColName, passwordColName,
                             emailColName,
                             departmentColName, ownerCol);
    }

    public void deleteUser(long userid) {
        try {
            // Failures are printed, not thrown, so a caller cannot tell whether the delete worked.
            usermgr.deleteUser(userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public User createUser(String account, String password, String name,
                           int departmentID, String email, int owner,
                           Hashtable extendInfoHash) throws
            UserAlreadyExistsException,
            Exception {
        User u = null;
        // Unlike the lookup methods, creation errors such as an existing account reach the caller.
        calrilin.core.user.User retUser = usermgr.createUser(account, password,
                name,
                departmentID,
                email, owner, extendInfoHash);

        u = new User(String.valueOf(retUser.getUserid()),
                     retUser.getUsername(),
                     retUser.getName(),
                     "",
                     retUser.getPassword());
        u.setUser(retUser);

        return u;
    }

    public User getEditUser(long userid) {

        User u = null;
        calrilin.core.user.User retUser = null;
        try {
            // Reads through the core manager's edit lookup instead of getUser; failures print a
            // trace and give null.
            retUser = usermgr.
                             getEditUser(userid);

            u = new User(String.valueOf(retUser.getUserid()),
                         retUser.getUsername(),
                         retUser.getName(),
                         "",
                         retUser.getPassword());
            u.setUser(retUser);

        } catch (calrilin.core.user.UserNotFoundException e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return u;
    }

    public void reloadUser(long userid) {
        // Delegates to the core manager, which rereads the given user.
        usermgr.reloadUser(userid);
    }

    public HashMap getNodeUsers(String nodeid, String nodeType, String appid) {

        // Returns user ids with type-2 authority on the given node and node type, keyed by id
        // text.
        Vector res = null;
        HashMap userList = new HashMap();

        // 单引号转义，防止SQL注入
        String sql = "select wbadmin.wbsysuserid from wbadmin,wbauthority " +
                     "where wbadmin.wbadminid=wbauthority.wbuserid " +
                     "and wbauthority.wbtype = 2 " +
                     "and wbauthority.wbnode='" +
                     String.valueOf(nodeid).replace("'", "''") +
                     "' and wbauthority.wbnodetype='" +
                     String.valueOf(nodeType).replace("'", "''") + "'";

        try {

            res = BasePeer.executeQuery(sql, dbname);
            // A null result gives null, while an empty result gives an empty map.
            if (res == null) {
                return null;
            }

            Record r = null;

            for (int i = 0; i < res.size(); i++) {

                Object temp = res.get(i);

                r = (Record) temp;
                long id = r.getValue(1).asLong();
                // getUser returns null for an id it cannot find, so such ids map to null values.
                User u = this.getUser(id);
                userList.put(String.valueOf(id), u);

            }

        } catch (Exception e) {

            // An error part way through returns the entries added before it.
            e.printStackTrace();

        }

        return userList;
    }

    /**
     * 通过userid　和所属网站(分组)取用户的角色．
     * 如果userid属于该网站的某一个组，则返回该组的id；如果不属于，则返回空字符串．
     * @param userid String
     * @param siteGroupID String
     * @return String
     */
    public String getUserRoles(String userid, String siteGroupID) {
        // Builds a comma-terminated list of matching group ids, e.g. groups 5 and 7 give "5,7,",
        // and no match gives "".
        StringBuffer result = new StringBuffer();
        // Keeps groups that are firm groups of the given site group and that have the user as a
        // member.
        String sql =
                "select wbfirmgroup.wbfirmgroupid from wbgroup,wbfirmgroup,wbgroupuser where " +
                "wbgroup.wbgroupid=wbfirmgroup.wbfirmgroupid and wbfirmgroup.wbfirmid=" +
                siteGroupID + " and wbgroup.wbgroupid=wbgroupuser.wbgroupid and wbgroupuser.wbuserid=" +
                userid;
        try {
            Vector vec = BasePeer.executeQuery(sql, dbname);
            if (vec != null) {
                Record rec = null;
                for (int i = 0; i < vec.size(); i++) {
                    rec = (Record) vec.get(i);
                    // Appends the value object's string form, followed by a comma.
                    result.append(rec.getValue(1)).append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
