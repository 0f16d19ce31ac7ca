/*
 * Data access for score-type rows. Most methods hand an entity or SQL to the Adapter given at
 * construction, log the start and end, and turn any exception into false, an empty entity, an
 * empty list or string, or 0. Lookups by wbtype take the first matching row. Paged listings are
 * built by BaseList from a form name, a database name and either caller SQL or a built-in select
 * of the five columns. Only setScore uses owner: it resolves the database name through Firm and
 * writes with BasePeer instead of the adapter.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmemberscoretype;
import calrilin.vsb.services.data.Firm;

public class WbmemberscoretypeDAO {
	/**
	 * This is null after the no-argument constructor, so adapter calls then fail; the try-wrapped
	 * methods report their failure value and getScoreByType throws.
	 */
	private Adapter adapter = null;
	/**
	 * This is passed to Firm.getDbName in setScore; no other method reads it.
	 */
	private String owner = "";

	public WbmemberscoretypeDAO() {
	}

	/**
	 * A null adapter is only logged, not rejected, so the problem shows up at the first data call.
	 */
	public WbmemberscoretypeDAO(String owner, Adapter adapter) {
		this.adapter = adapter;
		this.owner = owner;
		if (null == this.adapter) {
			Log.debug(this, "adapter没有建立成功！");
		}
	}

	public boolean insert(Wbmemberscoretype wbmemberscoretype) {
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(wbmemberscoretype);
			Log.debug(this, "成功增加一条记录结束！");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");
			return false;
		}
	}

	/**
	 * Deletes by key alone: a blank entity carrying just the id is passed to deleteById.
	 */
	public boolean del(int id) {
		try {
			Wbmemberscoretype wbmemberscoretype = new Wbmemberscoretype();
			wbmemberscoretype.setWbmemberscoretypeid(id);
			Log.debug(this, "根据编号" + id + "删除一条记录开始!");
			adapter.deleteById(wbmemberscoretype);
			Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");
			return false;
		}
	}

	public boolean del(Wbmemberscoretype wbmemberscoretype) {
		try {
			Log.debug(this, "根据value对象删除记录开始!");
			adapter.deleteById(wbmemberscoretype);
			Log.debug(this, "根据value对象成功删除记录结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据value对象删除记录出错！");
			return false;
		}
	}

	public boolean update(Wbmemberscoretype wbmemberscoretype) {
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(wbmemberscoretype);
			Log.debug(this, "修改一条记录成功结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
			return false;
		}
	}

	/**
	 * On failure this returns a new empty entity, so an error looks like a blank record rather
	 * than null.
	 */
	public Wbmemberscoretype find(int id) {
		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			Wbmemberscoretype wbmemberscoretype = (Wbmemberscoretype) adapter
					.getById(Wbmemberscoretype.class, id);
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");
			return wbmemberscoretype;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "查找记录出错！");
			return new Wbmemberscoretype();
		}
	}

	public List find() {
		List list = new ArrayList();
		try {
			Log.debug(this, "查找所有记录开始!");
			String sql = "select wbmemberscoretypeid,wbname,wbscore,wbremark,wbtype " + " from  Wbmemberscoretype ";
			Object[] obj = new Object[] {};
			list = adapter.find(Wbmemberscoretype.class, sql, obj);
			Log.debug(this, "查找所有记录成功结束!");
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
			return list;
		}
	}

	/**
	 * With no ORDER BY, the row picked when several share wbtype is whichever the database returns
	 * first; with no match, the empty entity built above is returned.
	 */
	public Wbmemberscoretype findByStyle(int wbtype) {
		Wbmemberscoretype type = new Wbmemberscoretype();
		List list = new ArrayList();
		try {
			Log.debug(this, "查找所有记录开始!");
			String sql = "select wbmemberscoretypeid,wbname,wbscore,wbremark,wbtype " + " from  Wbmemberscoretype where wbtype=?";
			Object[] obj = new Object[] { new Integer(wbtype) };
			list = adapter.find(Wbmemberscoretype.class, sql, obj);
			if (list.size() > 0) {
				type = (Wbmemberscoretype) list.get(0);
			}
			Log.debug(this, "查找所有记录成功结束!");
			return type;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
			return type;
		}
	}

	/**
	 * Parameter order is sql then formname, the reverse of the seven-argument overload; both are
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
	 * The inner overload already catches everything, so this catch is a second guard.
	 */
	public BaseList getBaseList(HttpServletRequest request, String formname, int count, String dbname) {
		BaseList baselist = new BaseList();
		try {
			String sql = "select  wbmemberscoretypeid,wbname,wbscore,wbremark ,wbtype " + "from  wbmemberscoretype";
			baselist = getBaseList(request, sql, formname, count, dbname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;

	}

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

	public BaseList getBaseList(HttpServletRequest request, String formname, String[] dispname, String[] dispwith,
			int count, String dbname) {
		BaseList baselist = new BaseList();
		String sql = "select  wbmemberscoretypeid,wbname,wbscore,wbremark ,wbtype " + "from  wbmemberscoretype";
		baselist = getBaseList(request, formname, sql, dispname, dispwith, count, dbname);
		return baselist;

	}

	/**
	 * Returns the first matching wbname, or "" for no match or an error; wbtype is an int, so
	 * concatenating it gives SQL such as "where wbtype= 2".
	 */
	public String getScoreTypeNameByType(int wbtype) {
		List list = new ArrayList();
		try {
			Log.debug(this, "查找所有记录开始!");
			String sql = "select  wbmemberscoretypeid,wbname,wbscore,wbremark ,wbtype " + "from  wbmemberscoretype "
					+ "where wbtype= " + wbtype;
			Object[] obj = new Object[] {};
			list = adapter.find(Wbmemberscoretype.class, sql, obj);
			Log.debug(this, "查找所有记录成功结束!");
			if (list.size() <= 0) {
				return "";
			} else {
				return ((Wbmemberscoretype) list.get(0)).getWbname();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
			return "";
		}
	}

	/**
	 * For example, setScore(5, 20) runs "update wbmemberscoretype set wbscore=20 where
	 * wbmemberscoretypeid=5". Failures are only printed, so callers get no signal.
	 */
	public void setScore(int wbmemberscoretypeid, int score) {
		String sql = "update wbmemberscoretype set wbscore=" + score + " where wbmemberscoretypeid="
				+ wbmemberscoretypeid;
		try {
			BasePeer.executeStatement(sql, Firm.getInstance().getDbName(owner));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * There is no try block here, so adapter exceptions reach the caller; no matching row yields
	 * 0, otherwise the first row's wbscore.
	 */
	public int getScoreByType(int typeid) {

		Object[] obj = new Object[] { new Integer(typeid) };

		List list = adapter.find(Wbmemberscoretype.class, "select * from Wbmemberscoretype where  Wbtype=?", obj);
		if (list.size() > 0) {
			Wbmemberscoretype wb = (Wbmemberscoretype) list.get(0);
			return wb.getWbscore();
		}
		return 0;
	}
}
