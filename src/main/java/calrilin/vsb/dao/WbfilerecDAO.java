/*
 * Stores and looks up wbfilerec rows keyed by file path and an integer type, using a fresh adapter
 * for the given database on each call. The type is concatenated into the SQL as a number, so no
 * quoting is involved.
 */
package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbfilerec;

public class WbfilerecDAO {
    private static Adapter adapter(String dbName) {
        return AdapterFactory.createAdapter(dbName);
    }

    public static void update(Wbfilerec wbfilerec, String dbName) {
        adapter(dbName).update(wbfilerec);
    }

    public static int insert(Wbfilerec wbfilerec, String dbName) {
        return adapter(dbName).insert(wbfilerec);
    }

    public static List find(String path, int wbtype, String dbName) {
        // the path is bound as a parameter, not concatenated into the SQL
        String sql = "select * from wbfilerec where wbfilepath=?"
                + " and wbtype=" + wbtype;
        return adapter(dbName).find(Wbfilerec.class, sql, new Object[] { path });
    }

    /**
     * Deletes every row of the given type in one statement; rows of other types are left in place.
     */
    public static void resetWbfilerec(int wbtype, String dbName) {
        String sql = "delete from wbfilerec where wbtype=" + wbtype;
        adapter(dbName).executeStatement(sql);
    }
}
