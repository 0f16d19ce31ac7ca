/*
 * Writes survey themes: insert, rename, delete, and insert together with a link row to a view.
 * init must run first, copying request, owner and dbname from VsbSys. Methods that need the
 * current view id read it through the inner ViewInfo, which on first use loads one wbview row for
 * sys.getCurSiteViewid() and caches its columns in a Hashtable for the life of this object.
 * Several methods take their own dbname or owner arguments, which override the fields for that
 * call.
 */
package calrilin.wbst.com.research;

import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.pool.DBConnection;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.List;

public class MaintainResearch {
	VsbSys sys;
	String dbname;
	String owner;
	HttpServletRequest request;
	ContentInterface viewInfo;

	public MaintainResearch() {
	}

	public void init(HttpServletRequest request, VsbSys sys) {
		this.request = request;
		this.sys = sys;
		this.owner = sys.getOwner();
		this.dbname = sys.getDbName();

	}

	/**
	 * Returns null for an unknown key, or for any key if the wbview load failed, since that
	 * failure leaves param empty.
	 */
	public synchronized Object getViewValue(String key) {
		return getViewInfo().getValue(key);
	}

	/**
	 * Created once and reused, so a later change of the current site view is not seen by this
	 * object.
	 */
	private ContentInterface getViewInfo() {
		if (viewInfo == null)
			viewInfo = new MaintainResearch.ViewInfo();
		return viewInfo;
	}

	private class ViewInfo implements ContentInterface {
		Hashtable param = new Hashtable();
		private String viewId;

		/**
		 * Reads the view id from sys, then loads; a load failure is printed, not rethrown.
		 */
		private ViewInfo() {
			viewId = "";
			this.setKeyId();
			try {
				this.setParam();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Stores the id but loads nothing, so getValue returns null until setParam is called.
		 */
		public ViewInfo(String viewid) {
			viewId = viewid;
		}

		public void setKeyId() {

			viewId = sys.getCurSiteViewid();
		}

		public void setParam() throws Exception {
			String keys[] = {
					"wbviewid",
					"wbactionclass",
					"wblayouturl",
					"wbelementid",
					"owner",
					"wbtreeid",
					"wbviewname",
					"wbtrueurl",
					"wbconfig",
					"wbobjid" };
			List list = new List();
			String k = "";
			// Builds "wbviewid,wbactionclass,...,wbobjid", adding a comma after every key but the
			// last.
			for (int i = 0; i < keys.length - 1; i++)
				k = k + keys[i] + ",";
			k = k + keys[keys.length - 1];
			// The id is appended unquoted, so it is expected to be numeric text.
			String sql = "select " + k + " from wbview" + " where wbviewid="
				+ viewId;
			list.executeStatement(sql,dbname);
			// Nums is the row count; only row 0 is read, and no row raises an exception carrying
			// the SQL.
			if (list.Nums > 0) {
				try {
					for (int i = 0; i < keys.length; i++)
						param.put(keys[i], list.getValue(0, keys[i]));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				throw new Exception(
						"Excepion in calrilin.wbst.com.research.MaintainResearch.ViewInfo.setParam():记录不存在，sql＝"
							+ list.SQL);
			}
		}

		public Object getValue(String key) {
			return param.get(key);
		}

	}

	public interface ContentInterface {
		public abstract Object getValue(String key);

		public abstract void setKeyId();

		public abstract void setParam() throws Exception;

	}

	// doubles single quotes so the value can sit inside an SQL string literal
	private static String quoteValue(String value) {
		if (value == null)
			return null;
		// Example: O'Brien becomes O''Brien; null is returned unchanged.
		return value.replace("'", "''");
	}

	public void doInsertMethe(String theme) {
		Criteria criteria = new Criteria(dbname);
		criteria.add("wbsearchtheme.wbtheme", theme);
		criteria.add("wbsearchtheme.wbcreatdate", new Date());
		criteria.add("wbsearchtheme.owner", owner);
		// Triggers the lazy wbview load on first use.
		criteria.add("wbsearchtheme.wbviewid", getViewValue("wbviewid"));
		try {
			BasePeer.doInsert(criteria);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void doUpdateMethe(
	String theme,
	String voteid,
	String dbname) throws
	Exception {
		// voteid is trimmed and parsed, so " 12 " becomes 12 and non-numeric text throws to the
		// caller; a null voteid gives "=null", which SQL never treats as true, so nothing is
		// updated.
		String sql = "update wbsearchtheme set wbtheme=" + "'" + quoteValue(theme) + "'"
			+" where wbsearchthemeid ="+(voteid == null ? null : Integer.valueOf(voteid.trim()));
		BaseList list = new BaseList();
		list.executeStatement(sql, dbname);
	}

	public void doUpdateMethe(String theme) throws
	Exception {
		// Renames every theme whose wbviewid equals the current view's id.
		String sql = "update wbsearchtheme set wbtheme=" + "'" + quoteValue(theme) + "'"
			+ " where wbviewid=" + this.getViewValue("wbviewid") + "";
		BaseList list = new BaseList();
		list.executeStatement(sql, dbname);
	}

	public void doDeleteMethe(String wbsearchthemeid) throws
	Exception {
		// All three deletes run on this connection and are committed together or rolled back
		// together.
		DBConnection con = BasePeer.beginTransaction(dbname);
		
		Statement statement = null;
		try
		{
			statement=con.createStatement();
			// Parsed inside the try, so a bad id is printed and rolled back rather than thrown to
			// the caller.
			int themeId = Integer.parseInt(wbsearchthemeid.trim());
			String sql = "delete from wbsearchtheme where wbsearchthemeid = " + themeId;
			BasePeer.executeStatement(sql,dbname,con);
			String sql2 = "delete from wbviewsearch where wbsearchthemeid = " + themeId;
			BasePeer.executeStatement(sql2,dbname,con);
			String sql3 = "delete from wbsearchanswer where wbsearchthemeid = " + themeId;
			BasePeer.executeStatement(sql3,dbname,con);
			BasePeer.commitTransaction(con);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			BasePeer.rollBackTransaction(con);
		}
		finally
		{
			// Closes the statement whether or not the deletes succeeded.
			if (statement !=null)
			{
				statement.close();
			}
		}
	}

	public void doInsertMutilMethe(
		String theme,
		String viewid,
		String dbname,
		String owner) {
			String id=null;
		Criteria criteria = new Criteria(dbname);
		criteria.add("wbsearchtheme.wbtheme", theme);
		criteria.add("wbsearchtheme.wbcreatdate", new Date());
		criteria.add("wbsearchtheme.wbviewid", viewid);
		criteria.add("wbsearchtheme.owner", owner);
		try {
			
			// The value doInsert returns is used as the new theme id for the link row; the two
			// inserts are separate calls, so a failed link insert leaves the theme row in place.
			id =BasePeer.doInsert(criteria).toString();
			Criteria cri = new Criteria(dbname);
			cri.add("wbviewsearch.wbviewid",viewid);
			cri.add("wbviewsearch.wbsearchthemeid",id);
			cri.add("wbviewsearch.owner",owner);
			BasePeer.doInsert(cri);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
