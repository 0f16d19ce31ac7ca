/*
 * Works on wbsmbuser person rows and reads account data from wbsysuser. It holds no state. Each
 * method takes the owner explicitly and uses owner + "" to choose the adapter from
 * CommonUseMethod. The deletes run raw SQL through executeStatement, and the queries map rows
 * through find. The lookups signal "not found" with -1, and the deletes signal failure with false.
 */
package calrilin.vsb.suggestmailbox.dao.impl;

import java.util.List;

import calrilin.vsb.entity.Wbsysuser;
import calrilin.vsb.suggestmailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.suggestmailbox.po.Wbsmbuser;

/**
 * <p>
 * Title: 人员设定对话框数据操作类
 * </p>
 * <p>
 * Description: 人员设定对话框数据操作类
 * </p>
 */
public class WbsmbuserDao {

    // 删除人员设定画面中的数据信息
    public boolean deleteByWbsysuserid(int wbsmbuserid, int owner) {
        try {
            // The row is matched on both wbsmbuserid and owner, so a delete never reaches another
            // owner's rows.
            String sql = "delete from wbsmbuser where wbsmbuserid=" + wbsmbuserid
                    + " and owner=" + owner;
            CommonUseMethod.getAdapter(owner + "").executeStatement(sql);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    
    //删除人员所属部门
    public boolean deleteByWbsmbdeptid(int wbsmbdeptid, int owner){
        try {
            // Removes every person row under this department for the owner, so a department's
            // members can be cleared in one call.
            String sql = "delete from wbsmbuser where wbsmbdeptid=" + wbsmbdeptid
                    + " and owner=" + owner;
            CommonUseMethod.getAdapter(owner + "").executeStatement(sql);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    
    // 从系统登陆表中查询所需要的信息
    public Wbsysuser selectWbaccount(int wbsysuserid, int owner) {
        // owner is not in the SQL here; it only chooses the adapter. Precondition: wbsysuserid
        // must exist, because the first row is taken as the result.
        String sql = "select wbaccount,wbname from wbsysuser where wbsysuserid=" + wbsysuserid;
        List list;
        Object[] obj = {};
        list = CommonUseMethod.getAdapter(owner + "").find(Wbsysuser.class, sql, obj);
        Wbsysuser wbsysuser = (Wbsysuser) list.get(0);// 主键索引只查询一条数据
        return wbsysuser;
    }

    // 查询系统用户对应的人员设定id，不存在则返回-1
    public int opinionLmbuser(int wbsysuserid, int owner) {
        String sql = "select wbsmbuserid from wbsmbuser where owner=" + owner
                + " and wbsysuserid=" + wbsysuserid;
        List list;
        Object[] obj = {};
        list = CommonUseMethod.getAdapter(owner + "").find(Wbsmbuser.class, sql, obj);
        // For example, if the system user has person row 7 under this owner, the method returns 7.
        // If it has no row, the method returns -1.
        if (list.size() > 0) {
            Wbsmbuser wbsmbuser = (Wbsmbuser) list.get(0);// 主键索引只查询一条数据
            return wbsmbuser.getWbsmbuserid();
        }
        return -1;
    }
    
    // 根据不同的部门查询不同的人员信息
    public List getUserListByType(int wbsmbdeptid, int owner) {
        // Unlike the held-entity findAll in WbsmbuserLeaderDao, this query also selects wbname and
        // narrows the rows to one department.
        String sql = "select wbsmbuserid,owner,wbsmbdeptid,wbaccount,wbsysuserid,wbsmbusertype,wbname,"
                + "standby01,standby02,standby03 from wbsmbuser where owner="
                + owner + " and wbsmbdeptid=" + wbsmbdeptid;
        List list;
        Object[] obj = {};
        list = CommonUseMethod.getAdapter(owner + "").find(Wbsmbuser.class, sql, obj);
        return list;
    }
}
