/*
 * Static data access for the wbdeptuser table, which links accounts to department codes. Each
 * method builds a fresh Adapter for the named database through adapter(), then either calls its
 * by-id and batch operations or builds SQL text, doubling any single quotes in the inputs before
 * concatenating them. No state is kept between calls.
 */
package calrilin.vsb.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbdeptuser;

public class WbdeptuserDAO {
    /**
     * A new adapter is requested from AdapterFactory on every call; nothing is cached in this
     * class.
     */
    private static Adapter adapter(String dbName) {
        return AdapterFactory.createAdapter(dbName);
    }

    public static Wbdeptuser getById(int wbdeptuserid, String dbName) {
        return (Wbdeptuser) adapter(dbName).getById(Wbdeptuser.class,
                wbdeptuserid);
    }

    public static void update(Wbdeptuser wbdeptuser, String dbName) {
        adapter(dbName).update(wbdeptuser);
    }

    public static int insert(Wbdeptuser wbdeptuser, String dbName) {
        return adapter(dbName).insert(wbdeptuser);
    }

    public static void delete(int[] wbdeptuserids, String dbName) {
        // An empty id array skips the adapter call entirely, so no batchDelete is issued.
        if (wbdeptuserids.length > 0)
            adapter(dbName).batchDelete(Wbdeptuser.class, wbdeptuserids);
    }

    /**
     * Joins wbdeptuser with wbdept on wbdeptcode for one account; for example, the account O'Neil
     * becomes wbaccount='O''Neil' in the SQL.
     */
    public static java.util.List getSubDeptInfo(String account, String dbName) {
        String sql = "select * from wbdeptuser,wbdept where wbaccount='"
                + calrilin.core.StringUtil.replace(account, "'", "''")
                + "' and wbdept.wbdeptcode=wbdeptuser.wbdeptcode";
        java.util.List ls = adapter(dbName).find(Wbdeptuser.class, sql, null);
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null; getDeptUsers below returns the list unchanged instead.
        if (ls.size() == 0)
            return null;
        return ls;
    }

    public static java.util.List getCmsadminDeptInfo(String account,
            String dbName) {
        // Keeps only rows whose department code is the literal CMSADMIN; it also returns null when
        // none match.
        String sql = "select * from wbdeptuser where wbaccount='"
                + calrilin.core.StringUtil.replace(account, "'", "''")
                + "' and wbdeptcode='CMSADMIN'";
        java.util.List ls = adapter(dbName).find(Wbdeptuser.class, sql, null);
        if (ls.size() == 0)
            return null;
        return ls;
    }

    public static java.util.List getDeptUsers(String wbdeptcode, String dbName) {
        String sql = "select * from wbdeptuser where wbdeptcode='"
                + calrilin.core.StringUtil.replace(wbdeptcode, "'", "''") + "'";
        return adapter(dbName).find(Wbdeptuser.class, sql, null);
    }

    public static boolean havaRecode(String wbdeptcode, String wbaccount,
            String dbName) {
        String sql = "select * from wbdeptuser where wbdeptcode='"
                + calrilin.core.StringUtil.replace(wbdeptcode, "'", "''")
                + "' and wbaccount='"
                + calrilin.core.StringUtil.replace(wbaccount, "'", "''") + "'";
        // Uses the find overload without an entity class, so rows are not mapped to Wbdeptuser;
        // only the row count decides the result.
        java.util.List ls = adapter(dbName).find(sql, null);
        return ls.size() > 0;
    }
}
