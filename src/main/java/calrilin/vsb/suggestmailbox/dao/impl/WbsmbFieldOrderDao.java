/*
 * Reads one owner's field definitions from wbsmbfieldinfo sorted by wborder. A Wbsmbfieldinfo
 * carrying the owner must be passed to setObj before orderObject, because that owner both filters
 * the rows and picks the database adapter.
 */
package calrilin.vsb.suggestmailbox.dao.impl;

import java.util.List;

import calrilin.vsb.suggestmailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.suggestmailbox.dao.iaction.IOrder;
import calrilin.vsb.suggestmailbox.po.Wbsmbfieldinfo;

/**
 * 按顺序读取信息字段
 */

public class WbsmbFieldOrderDao implements IOrder {

    /**
     * Stays null until setObj is called; orderObject dereferences it.
     */
    Wbsmbfieldinfo wbsmbfieldinfo = null;

    @Override
    public Object getObj() {
        return wbsmbfieldinfo;
    }

    @Override
    public List orderObject() {
        String sql = new StringBuffer()
                .append("select wbsmbfieldinfoid,owner,wbfieldname,wbtitlename,wbishow,wbdisptype,wbcollength,wbfieldvalidateid,wborder,standby01,standby02,standby03")
                .append(" from wbsmbfieldinfo where owner=").append(wbsmbfieldinfo.getOwner())
                .append(" order by wborder").toString();
        // The owner is concatenated into the SQL, so the argument array stays empty.
        Object[] args = new Object[]{};
        List<Wbsmbfieldinfo> list = CommonUseMethod.getAdapter(wbsmbfieldinfo.getOwner() + "").find(Wbsmbfieldinfo.class, sql, args);
        return list;
    }

    @Override
    public void setObj(Object obj) {
        wbsmbfieldinfo = (Wbsmbfieldinfo) obj;
    }
}
