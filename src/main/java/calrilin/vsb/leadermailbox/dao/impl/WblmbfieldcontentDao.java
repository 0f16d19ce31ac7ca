/*
 * Keeps the field contents of one owner, grouped by a data info id and a user id. The
 * Wblmbfieldcontent given to setObj supplies the owner, which picks the database, and the values
 * the queries filter on. deleteData and updateData both reload the held entry by its id through
 * findById. They then act on every entry that shares its stored wbdatainfoid and wblmbuserid, so
 * one call touches a whole group of rows. findAll narrows the match further to one field info id.
 */
package calrilin.vsb.leadermailbox.dao.impl;

import java.util.List;

import calrilin.vsb.leadermailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.po.Wblmbfieldcontent;

/**
 * Data Access Object
 * According to the information maintained in the database to implement data access
 */
public class WblmbfieldcontentDao implements IOperateBase {

    /**
     * Must be set through setObj before any other method, since each one reads its owner.
     */
    Wblmbfieldcontent wblmbfieldcontent = null;

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#getObj()
     */
    public Object getObj() {
		return wblmbfieldcontent;
    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#insertData()
     */
    public boolean insertData() {
		// A result of 0 from insert gives false; any other value gives true.
		int check = CommonUseMethod.getAdapter(wblmbfieldcontent.getOwner()
			+ "").insert(wblmbfieldcontent);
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
		// An id with no stored row makes findById throw; the exception is caught below and the
		// method returns false.
		try {
		    // Delete every entry sharing this entry's data info and user
		    Wblmbfieldcontent wblmbfield = (Wblmbfieldcontent) this
			    .findById(wblmbfieldcontent.getWblmbfieldcontentid());
		    // The group keys come from the stored row, not from the held object, so only the held
		    // entry's id and owner need to be correct.
		    String wbdatainfoid = wblmbfield.getWbdatainfoid();
		    int wblmbuserid = wblmbfield.getWblmbuserid();
		    // Only the id column is selected, and these id-only objects are what deleteById
		    // receives. The held entry matches its own filter, so it is deleted along with the
		    // rest of its group.
		    String sqlStr = "select wblmbfieldcontentid from wblmbfieldcontent where "
			    + "owner="
			    + wblmbfieldcontent.getOwner()
			    + " and wbdatainfoid=?"
			    + " and wblmbuserid="
			    + wblmbuserid;
		    Object[] objArray = new Object[] { wbdatainfoid };
		    List list = CommonUseMethod.getAdapter(
			    wblmbfieldcontent.getOwner() + "").find(
			    Wblmbfieldcontent.class, sqlStr, objArray);
		    // Rows are deleted one at a time. An exception stops the loop, and rows deleted before
		    // it are not restored here.
		    for (int i = 0; i < list.size(); i++) {
			Wblmbfieldcontent wblmbfielddel = (Wblmbfieldcontent) list
				.get(i);
			CommonUseMethod.getAdapter(wblmbfieldcontent.getOwner() + "")
				.deleteById(wblmbfielddel);
		    }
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
		    // The stored row's user id is read before anything changes, and it becomes the
		    // previous user written into wblmborgid.
		    Wblmbfieldcontent wblmbfield = (Wblmbfieldcontent) this
			    .findById(wblmbfieldcontent.getWblmbfieldcontentid());
		    String wbdatainfoid = wblmbfield.getWbdatainfoid();
		    int wblmbuserid = wblmbfield.getWblmbuserid();
		    // Unlike deleteData, every column is selected, because each fetched entry is changed
		    // and passed whole to update.
		    String sqlStr = "select wblmbfieldcontentid,wbdatainfoid,"
			    + "wblmbfieldinfoid,wblmbuserid,wblmborgid,"
			    + "wblmbinfotypeid,wbcontent,wborder,wbisrevert,"
			    + "owner,standby01,standby02,standby03 from wblmbfieldcontent where "
			    + "owner="
			    + wblmbfieldcontent.getOwner()
			    + " and wbdatainfoid=?"
			    + " and wblmbuserid="
			    + wblmbuserid;
		    Object[] objArray = new Object[] { wbdatainfoid };
		    List list = CommonUseMethod.getAdapter(
			    wblmbfieldcontent.getOwner() + "").find(
			    Wblmbfieldcontent.class, sqlStr, objArray);
		    // Move each matching entry to the new user, keeping the previous user in wblmborgid
		    for (int i = 0; i < list.size(); i++) {
			Wblmbfieldcontent wblmbfieldupdate = (Wblmbfieldcontent) list
				.get(i);
			// Example: the stored user is 5 and the held entry's user is 9, so every entry of that
			// data info with user 5 gets wblmbuserid 9 and wblmborgid 5. Fields such as wbcontent
			// keep the values from the stored rows, not from the held entry.
			wblmbfieldupdate.setWblmbuserid(wblmbfieldcontent
				.getWblmbuserid());
			wblmbfieldupdate.setWblmborgid(wblmbuserid);
			CommonUseMethod.getAdapter(wblmbfieldcontent.getOwner() + "")
				.update(wblmbfieldupdate);
		    }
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
		// The id is matched together with the owner. An empty result makes get(0) throw
		// IndexOutOfBoundsException, which deleteData and updateData catch.
		sqlStr = "select wblmbfieldcontentid,wbdatainfoid,wblmbfieldinfoid,"
			+ "wblmbuserid,wblmborgid,wblmbinfotypeid,wbcontent,wborder,"
			+ "wbisrevert,owner,standby01,standby02,standby03 "
			+ "from wblmbfieldcontent where owner="
			+ wblmbfieldcontent.getOwner()
			+ " and wblmbfieldcontentid=" + id;
		Object[] objArray = new Object[] {};
		List temp = CommonUseMethod.getAdapter(
			wblmbfieldcontent.getOwner() + "").find(
			Wblmbfieldcontent.class, sqlStr, objArray);
		Wblmbfieldcontent findwblmbdept = (Wblmbfieldcontent) temp.get(0);

		return findwblmbdept;
	    }

    /*
     * (non-Javadoc)
     * @see calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#findAll()
     */
    public List findAll() {
		String sqlStr = "";
		// Filters by owner, data info id, user id and field info id; the data info id is the only
		// value bound through the ? placeholder, taken from objArray.
		sqlStr = "select wblmbfieldcontentid,wbdatainfoid,wblmbfieldinfoid,"
			+ "wblmbuserid,wblmborgid,wblmbinfotypeid,wbcontent,wborder,"
			+ "wbisrevert,owner,standby01,standby02,standby03 "
			+ "from wblmbfieldcontent where owner="
			+ wblmbfieldcontent.getOwner()
			+ " and wbdatainfoid=?"
			+ " and wblmbuserid="
			+ wblmbfieldcontent.getWblmbuserid()
			+ " and wblmbfieldinfoid="
			+ wblmbfieldcontent.getWblmbfieldinfoid();
		Object[] objArray = new Object[] { wblmbfieldcontent
			.getWbdatainfoid() };
		List list = CommonUseMethod.getAdapter(
			wblmbfieldcontent.getOwner() + "").find(
			Wblmbfieldcontent.class, sqlStr, objArray);

		return list;
    }

    /*
     * (non-Javadoc)
     * @see
     * calrilin.vsb.leadermailbox.dao.iaction.IOperateBase#setObj(java.lang.Object
     * )
     */
    public void setObj(Object obj) {
	// An argument that is not a Wblmbfieldcontent throws ClassCastException.
	wblmbfieldcontent = (Wblmbfieldcontent) obj;
    }

}
