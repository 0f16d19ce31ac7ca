/*
 * Static helpers for the wbdeptrank table, which links department codes to rank codes. Each call
 * gets an Adapter for the named database from AdapterFactory, and text codes are embedded in SQL
 * with single quotes doubled. Besides get, update, insert and batch delete by id, the class
 * deletes or lists a department's links and tests whether a rank code is linked. It also joins
 * with wbrank to return rank details for a department or a rank code.
 */
package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbdeptrank;
import calrilin.vsb.entity.Wbrank;

/**
 * 部门岗位表 数据访问对象
 */
public class WbdeptrankDAO {

    private static Adapter adapterFor(String dbName){
        return AdapterFactory.createAdapter(dbName);
    }

    public static Wbdeptrank getById(int wbdeptrankid, String dbName) {
        return (Wbdeptrank) adapterFor(dbName).getById(Wbdeptrank.class, wbdeptrankid);
    }
    public static void update(Wbdeptrank wbdeptrank, String dbName) {
        adapterFor(dbName).update(wbdeptrank);
    }
    public static int insert(Wbdeptrank wbdeptrank, String dbName) {
        return adapterFor(dbName).insert(wbdeptrank);
    }
    public static void delete(int[] wbdeptrankids, String dbName) {
        // An empty array skips the database call.
        if (wbdeptrankids.length > 0) {
            adapterFor(dbName).batchDelete(Wbdeptrank.class, wbdeptrankids);
        }

    }
    
    /**
     * 根据部门编码删除所有部门岗位
     *
     * @param wbdeptcode
     * @param dbName
     */
    public static void delete1(String wbdeptcode, String dbName) {
        // A null code is embedded as the text null.
        String code = wbdeptcode == null ? null : StringUtil.replace(wbdeptcode, "'", "''");
        String sql = "delete from wbdeptrank where wbdeptcode='"+ code + "'";
        // Only the empty string skips the delete. A null code still runs the statement, because
        // equals with a null argument returns false.
        if(!"".equals(wbdeptcode)){
            adapterFor(dbName).executeStatement(sql);
        }
    }

    /**
     * 根据部门编码查找部门岗位
     *
     * @param wbfrankcode
     * @param dbName
     * @return
     */
    public static List getSubRank(String wbfrankcode, String dbName) {
        String code = wbfrankcode == null ? null : StringUtil.replace(wbfrankcode, "'", "''");
        // Returns the matching link rows as Wbdeptrank entities.
        String sql = "select * from wbdeptrank where wbdeptcode ='" + code + "'";
        return adapterFor(dbName).find(Wbdeptrank.class, sql, null);
    }

    public static boolean haveSubRank(String wbrankcode, String dbName) {
        // True when any department link uses this rank code.
        String sql = "select wbdeptrankid from wbdeptrank where wbrankcode='" + StringUtil.replace(wbrankcode, "'", "''") + "'";
        List list = adapterFor(dbName).find(sql, null);
        return list.size() > 0;
    }
    
    public static boolean haveSubRank(String wbrankcode, String wbdeptuserid, String dbName) {
        // wbdeptuserid is parsed as an int, so a non-numeric value throws NumberFormatException
        // before any query runs.
        String sql = "select wbdeptrankid from wbdeptrank where wbrankcode='" + StringUtil.replace(wbrankcode, "'", "''") + "' and wbdeptuserid=" + Integer.parseInt(wbdeptuserid);
        List list = adapterFor(dbName).find(sql, null);
        return list.size() > 0;
    }
    
    /**
     * 取得当前部门Code对应的岗位集合
     * 
     * @param dbName
     *            数据库名称
     * @param deptCode
     *            部门CODE
     * @return 当前部门Code对应的岗位集合
     */
    public static List getDeptRanks(String deptCode, String dbName) {
        // The join maps each row onto Wbrank, with wbdeptcode as an extra column, so only ranks
        // linked to the department come back.
        String sql = "select wbrank.wbrankid, wbrank.wbrankcode, "
                + "wbrank.wbrankname, wbrank.wbfrankcode, "
                + "wbrank.wborder, wbrank.wbdesc,"
                + "wbdeptrank.wbdeptcode"
                + " from wbrank, wbdeptrank"
                + " where wbrank.wbrankcode=wbdeptrank.wbrankcode"
                + " and wbdeptrank.wbdeptcode='" + StringUtil.replace(deptCode, "'", "''") + "'";

        return adapterFor(dbName).find(Wbrank.class, sql, null);
    }
    
    // Despite the parameter name, matches on the rank code
    public static List getDeptRankCode(String deptCode, String dbName) {
        // Uses the same join as getDeptRanks, but maps the rows onto Wbdeptrank instead of Wbrank.
        String sql = "select wbrank.wbrankid, wbrank.wbrankcode, " +
        		"wbrank.wbrankname, wbrank.wbfrankcode, " +
        		"wbrank.wborder, wbrank.wbdesc," +
        		"wbdeptrank.wbdeptcode"
                + " from wbrank, wbdeptrank"
                + " where wbrank.wbrankcode=wbdeptrank.wbrankcode"
                + " and wbdeptrank.wbrankcode='"+StringUtil.replace(deptCode, "'", "''")+"'";

        return adapterFor(dbName).find(Wbdeptrank.class, sql, null);
    }

}
