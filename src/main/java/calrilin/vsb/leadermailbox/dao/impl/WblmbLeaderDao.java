/*
 * Reads the user records of one owner whose wblmbusertype is 0. The Wblmbuser passed to setObj
 * supplies only the owner, which selects the database through CommonUseMethod.getAdapter and
 * filters the rows in findAll.
 */
package calrilin.vsb.leadermailbox.dao.impl;

import java.util.List;

import calrilin.vsb.leadermailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.po.Wblmbuser;

public class WblmbLeaderDao implements IOperateBase {

    /**
     * Stays null until setObj runs; findAll needs it to be non-null.
     */
    Wblmbuser wblmbuser = null;

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#getObj()
     */
    public Object getObj() {
        return wblmbuser;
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
        // The filter is fixed at wblmbusertype=0, so users with any other type value never appear
        // in the result.
        sqlStr = "select wblmbuserid,owner,wblmbdeptid,wbaccount,wbsysuserid,"
                + "wblmbusertype,standby01,standby02,standby03 "
                + "from wblmbuser where wblmbusertype=0" + " and owner="
                + wblmbuser.getOwner();
        Object[] objArray = new Object[] {};
        // The owner is turned into a string with + "" because getAdapter takes the company number
        // as a String; an owner with no configured database name falls back to the "vsb" database.
        List list = CommonUseMethod.getAdapter(wblmbuser.getOwner() + "").find(
                Wblmbuser.class, sqlStr, objArray);

        return list;
    }

    /*
     * (non-Javadoc)
     * @see
     * calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#setObj(java.lang.Object
     * )
     */
    public void setObj(Object obj) {
        // The cast throws ClassCastException for any object that is not a Wblmbuser; null is
        // accepted and leaves the DAO unset.
        wblmbuser = (Wblmbuser) obj;
    }

}
