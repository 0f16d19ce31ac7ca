/*
 * Lists one owner's field definitions from wbsmbfieldinfo whose wbishow flag is 1, in whatever
 * order the database returns them. Only findAll queries; the other IOperateBase methods return
 * false or null without touching the database. A Wbsmbfieldinfo must be set through setObj first,
 * because its owner filters the rows and selects the adapter.
 */
package calrilin.vsb.suggestmailbox.dao.impl;

import java.util.List;

import calrilin.vsb.suggestmailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.po.Wbsmbfieldinfo;

/**
 * 查询需要显示的信息字段
 */

public class WbsmbManagerList implements IOperateBase {

    Wbsmbfieldinfo wbsmbfieldinfo = null;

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
        // Unlike WbsmbFieldOrderDao, rows with wbishow other than 1 are excluded and no order by
        // clause is applied.
        String sql = new StringBuffer()
                .append("select wbsmbfieldinfoid,owner,wbfieldname,wbtitlename,wbishow,wbdisptype,wbcollength,wbfieldvalidateid,wborder,standby01,standby02,standby03")
                .append(" from wbsmbfieldinfo where owner=").append(wbsmbfieldinfo.getOwner())
                .append(" and wbishow=1")
                .toString();
        Object[] args = new Object[]{};
        List<Wbsmbfieldinfo> list = CommonUseMethod.getAdapter(wbsmbfieldinfo.getOwner() + "").find(Wbsmbfieldinfo.class, sql, args);
        return list;
    }

    @Override
    public Object getObj() {
        return wbsmbfieldinfo;
    }

    @Override
    public void setObj(Object obj) {
        wbsmbfieldinfo = (Wbsmbfieldinfo) obj;
    }
}
