/*
 * Lists the field definitions of one owner, sorted for display. The caller hands in a
 * Wblmbfieldinfo through setObj, and orderObject reads only its owner, which both picks the
 * database and filters the rows.
 */
package calrilin.vsb.leadermailbox.dao.impl;

import java.util.List;

import calrilin.vsb.leadermailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.leadermailbox.dao.iaction.IOrder;
import calrilin.vsb.leadermailbox.po.Wblmbfieldinfo;

public class WblmbFieldOrderDao implements IOrder {

    /**
     * Set by setObj; orderObject dereferences it, so a call before setObj ends in a
     * NullPointerException.
     */
    Wblmbfieldinfo wblmbfieldinfo = null;

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOrder#getObj()
     */
    public Object getObj() {
	return wblmbfieldinfo;
    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOrder#orderObject()
     */
    public List orderObject() {
	String sqlStr = "";
	// Rows come back ascending by wborder; rows with equal wborder have no fixed order among
	// themselves.
	sqlStr = "select wblmbfieldinfoid,owner,wbfieldname,wbtitlename,"
		+ "wbishow,wbdisptype,wbcollength,wbfieldvalidateid,wborder,"
		+ "standby01,standby02,standby03 "
		+ "from wblmbfieldinfo where owner="
		+ wblmbfieldinfo.getOwner() + " order by wborder";
	Object[] objArray = new Object[] {};
	List list = CommonUseMethod.getAdapter(
		wblmbfieldinfo.getOwner() + "").find(
		Wblmbfieldinfo.class, sqlStr, objArray);

	return list;
    }

    /*
     * (non-Javadoc)
     * @see
     * calrilin.vsb.leadermailbox.dao.iaction.IOrder#setObj(java.lang.Object
     * )
     */
    public void setObj(Object obj) {
	wblmbfieldinfo = (Wblmbfieldinfo) obj;
    }

}
