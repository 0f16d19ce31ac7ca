/*
 * Lists the users of one owner whose wbsmbusertype is 0 from wbsmbuser. Only findAll does work:
 * insertData, deleteData and updateData always return false and findById always returns null.
 * setObj must first be given a Wbsmbuser whose owner selects both the rows and the database
 * adapter.
 */
package calrilin.vsb.suggestmailbox.dao.impl;

import java.util.List;

import calrilin.vsb.suggestmailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.po.Wbsmbuser;

/**
 * 查询类型为0的建议员用户
 */

public class WbsmbLeaderDao implements IOperateBase {

    Wbsmbuser wbsmbuser = null;

    @Override
    public boolean insertData() {
        return false;
    }

    @Override
    public boolean deleteData() {
        return false;
    }

    @Override
    public boolean updateData() {
        return false;
    }

    @Override
    public Object findById(int id) {
        return null;
    }

    @Override
    public List findAll() {
        // For an owner of 3 the query ends in where wbsmbusertype=0 and owner=3, with no ordering
        // applied.
        String sql = new StringBuffer()
                .append("select wbsmbuserid,owner,wbsmbdeptid,wbaccount,wbsysuserid,wbsmbusertype,standby01,standby02,standby03")
                .append(" from wbsmbuser where wbsmbusertype=0")
                .append(" and owner=").append(wbsmbuser.getOwner())
                .toString();
        Object[] args = new Object[]{};
        List<Wbsmbuser> list = CommonUseMethod.getAdapter(wbsmbuser.getOwner() + "").find(Wbsmbuser.class, sql, args);
        return list;
    }

    @Override
    public Object getObj() {
        return wbsmbuser;
    }

    @Override
    public void setObj(Object obj) {
        wbsmbuser = (Wbsmbuser) obj;
    }

}
