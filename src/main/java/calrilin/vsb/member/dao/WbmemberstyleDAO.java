/*
 * Data access for member style rows, built the same way as the score-type DAO. Each method passes
 * an entity or a fixed three-column select to the Adapter supplied at construction and turns
 * exceptions into false, an empty entity or an empty list. Listing helpers set form and database
 * names on a BaseList and let it load a page from the request. owner is stored but never read
 * here.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmemberstyle;

public class WbmemberstyleDAO {
	/**
	 * This is null after the no-argument constructor; the insert, delete, update and find methods
	 * then fail and return their failure value.
	 */
	private Adapter adapter = null;
	private String owner = "";

	public WbmemberstyleDAO() {

	}

	public WbmemberstyleDAO(String owner, Adapter adapter) {
		this.adapter = adapter;
		this.owner = owner;
		if (null == this.adapter) {
			Log.debug(this, "adapter没有建立成功！");
		}
	}

	public boolean insert(Wbmemberstyle wbmemberstyle) {
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(wbmemberstyle);
			Log.debug(this, "成功增加一条记录结束！");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");
			return false;
		}
	}

	/**
	 * Builds a blank entity holding only the id, because deleteById needs just the key.
	 */
	public boolean del(int id) {
		try {
			Wbmemberstyle wbmemberstyle = new Wbmemberstyle();
			wbmemberstyle.setWbmemberstyleid(id);
			Log.debug(this, "根据编号" + id + "删除一条记录开始!");
			adapter.deleteById(wbmemberstyle);
			Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");
			return false;
		}
	}

	public boolean del(Wbmemberstyle wbmemberstyle) {
		try {
			Log.debug(this, "根据value对象删除记录开始!");
			adapter.deleteById(wbmemberstyle);
			Log.debug(this, "根据value对象成功删除记录结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据value对象删除记录出错！");
			return false;
		}
	}

	public boolean update(Wbmemberstyle wbmemberstyle) {
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(wbmemberstyle);
			Log.debug(this, "修改一条记录成功结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
			return false;
		}
	}

	/**
	 * Failure gives a new empty entity rather than null; success returns the adapter's result
	 * unchanged.
	 */
	public Wbmemberstyle find(int id) {
		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			Wbmemberstyle wbmemberstyle = (Wbmemberstyle) adapter
					.getById(Wbmemberstyle.class, id);
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");
			return wbmemberstyle;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "查找记录出错！");
			return new Wbmemberstyle();
		}
	}

	/**
	 * On error this returns the list created before the try, so callers see an empty list both for
	 * no rows and for a failed query.
	 */
	public List find() {
		List list = new ArrayList();
		try {
			Log.debug(this, "查找所有记录开始!");
			String sql = "select wbmemberstyleid,wbname,wbcname " + " from  Wbmemberstyle ";
			Object[] obj = new Object[] {};
			list = adapter.find(Wbmemberstyle.class, sql, obj);
			Log.debug(this, "查找所有记录成功结束!");
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
			return list;
		}
	}

	/**
	 * Parameter order is sql then formname, reversed in the seven-argument overload; both are
	 * Strings, so a swap still compiles.
	 */
	public BaseList getBaseList(HttpServletRequest request, String sql, String formname, int count, String dbname) {
		BaseList baselist = new BaseList();
		try {
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			baselist.InitList(request, sql, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

	/**
	 * Supplies the fixed select of the three columns; errors are already caught inside the
	 * delegate.
	 */
	public BaseList getBaseList(HttpServletRequest request, String formname, int count, String dbname) {
		BaseList baselist = new BaseList();
		try {
			String sql = "select  wbmemberstyleid,wbname,wbcname " + " from  wbmemberstyle";
			baselist = getBaseList(request, sql, formname, count, dbname);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baselist;
	}

	/**
	 * InitList errors are printed, and the list, with its names already set, is still returned.
	 */
	public BaseList getBaseList(HttpServletRequest request, String formname, String sql, String[] dispname,
			String[] dispwith, int count, String dbname) {
		BaseList baselist = new BaseList();
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(dbname);
		try {
			baselist.InitList(request, sql, dispname, dispwith, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

	/**
	 * Delegates with the same fixed select, forwarding display names and widths.
	 */
	public BaseList getBaseList(HttpServletRequest request, String formname, String[] dispname, String[] dispwith,
			int count, String dbname) {
		BaseList baselist = new BaseList();
		String sql = "select wbmemberstyleid,wbname,wbcname " + " from  wbmemberstyle";
		baselist = getBaseList(request, formname, sql, dispname, dispwith, count, dbname);
		return baselist;
	}
}
