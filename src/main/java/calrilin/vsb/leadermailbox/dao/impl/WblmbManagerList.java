/*
 * Fetches the field definitions of one owner that are marked as shown (wbishow=1). Only the owner
 * of the Wblmbfieldinfo given to setObj is read, and it picks the database and filters the rows.
 * WblmbFieldOrderDao reads the same table but returns every field of the owner, sorted by wborder.
 */
package calrilin.vsb.leadermailbox.dao.impl;

import java.util.List;

import calrilin.vsb.leadermailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.po.Wblmbfieldinfo;

public class WblmbManagerList implements IOperateBase {

    /**
     * Must be set through setObj before findAll, which reads its owner.
     */
    Wblmbfieldinfo wblmbfieldinfo = null;

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#getObj()
     */
    public Object getObj() {
        return wblmbfieldinfo;
    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#insertData()
     */
    public boolean insertData() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#deleteData()
     */
    public boolean deleteData() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#updateData()
     */
    public boolean updateData() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#findById(int)
     */
    public Object findById(int id) {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#findAll()
     */
    public List findAll() {
        String sqlStr = "";
        // No order by clause is given, so the list comes back in whatever order the database
        // returns; fields with a wbishow value other than 1 are left out.
        sqlStr = "select wblmbfieldinfoid,owner,wbfieldname,wbtitlename,"
                + "wbishow,wbdisptype,wbcollength,wbfieldvalidateid,wborder,"
                + "standby01,standby02,standby03 "
                + "from wblmbfieldinfo where owner="
                + wblmbfieldinfo.getOwner() + " and wbishow=1";
        Object[] objArray = new Object[] {};
        List list = CommonUseMethod.getAdapter(
                wblmbfieldinfo.getOwner() + "").find(Wblmbfieldinfo.class,
                sqlStr, objArray);

        return list;
    }

    /*
     * (non-Javadoc)
     * @see
     * calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#setObj(java.lang.Object
     * )
     */
    public void setObj(Object obj) {
        // Only a Wblmbfieldinfo or null gets past the cast.
        wblmbfieldinfo = (Wblmbfieldinfo) obj;
    }

}
