/*
 * Reads and writes department records for one owner. The Wblmbdept given to setObj is both the
 * record that insert, update and delete act on and the source of the owner. The owner picks the
 * database through CommonUseMethod.getAdapter and filters the queries. Every method needs setObj
 * to have run first.
 */
package calrilin.vsb.leadermailbox.dao.impl;

import java.util.List;

import calrilin.vsb.leadermailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.po.Wblmbdept;

public class WblmbdeptDao implements IOperateBase {

    Wblmbdept wblmbdept = null;

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#getObj()
     */
    public Object getObj() {
		return wblmbdept;
    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#insertData()
     */
    public boolean insertData() {
		// The adapter's insert result is read as a count: 0 gives false, and any other value,
		// including a negative one, gives true.
		int check = CommonUseMethod.getAdapter(wblmbdept.getOwner() + "")
			.insert(wblmbdept);
		if (check == 0) {
		    return false;
		} else {
		    return true;
		}

	    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#deleteData()
     */
    public boolean deleteData() {
		try {
		    // Any exception is printed and turned into false; true means only that deleteById
		    // returned without throwing.
		    CommonUseMethod.getAdapter(wblmbdept.getOwner() + "").deleteById(
			    wblmbdept);
		    return true;
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
		return false;
	    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#updateData()
     */
    public boolean updateData() {
		try {
		    // Same contract as deleteData: true only when update returns without an exception.
		    CommonUseMethod.getAdapter(wblmbdept.getOwner() + "").update(
			    wblmbdept);
		    return true;
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
		return false;
	    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#findById(int)
     */
    public Object findById(int id) {
		String sqlStr = "";
		// The id is matched together with the owner, so an id that belongs to another owner finds
		// nothing.
		sqlStr = "select wblmbdeptid,owner,wbdeptname,wbremark,wbdeptcreatdate,wborder "
			+ "from wblmbdept where owner="
			+ wblmbdept.getOwner()
			+ " and wblmbdeptid=" + id;
		Object[] objArray = new Object[] {};
		List temp = CommonUseMethod.getAdapter(wblmbdept.getOwner() + "")
			.find(Wblmbdept.class, sqlStr, objArray);
		// If the query returns an empty list, get(0) throws IndexOutOfBoundsException instead of
		// returning null.
		Wblmbdept findwblmbdept = (Wblmbdept) temp.get(0);

		return findwblmbdept;
	    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#findAll()
     */
    public List findAll() {
		String sqlStr = "";
		// Returns every department of the owner in the order the database yields them, since no
		// order by is given.
		sqlStr = "select wblmbdeptid,owner,wbdeptname,wbremark,wbdeptcreatdate,wborder "
			+ "from wblmbdept where owner=" + wblmbdept.getOwner();
		Object[] objArray = new Object[] {};
		List list = CommonUseMethod.getAdapter(wblmbdept.getOwner() + "")
			.find(Wblmbdept.class, sqlStr, objArray);

		return list;
	    }

    /*
     * (non-Javadoc)
     * @see
     * calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#setObj(java.lang.Object
     * )
     */
    public void setObj(Object obj) {
		wblmbdept = (Wblmbdept) obj;
	    }

    public static void main(String[] args) {

    }
}
