/*
 * Wraps an Adapter to insert, delete, update and fetch Wbotheranswer rows, and builds paged
 * BaseList views over the wbotheranswer table. Each single-record method traps any exception,
 * prints its stack trace and logs a debug message, then reports failure through its return value:
 * false for writes, an empty Wbotheranswer or an empty list for reads. The two shorter getBaseList
 * overloads supply a fixed select over all seven columns and delegate to the longer ones, which
 * set the database and form names before calling InitList. The adapter given to the constructor is
 * shared by every data call.
 */
package calrilin.vsb.survey.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.survey.entity.Wbotheranswer;

public class WbotheranswerDAO {

	/**
	 * Used by every data call; if it is null, each adapter call throws NullPointerException, which
	 * the try blocks turn into a false or empty result.
	 */
	private Adapter adapter = null;
	
	private String owner;

	
	/**
	 * Private, so instances can only come from the two-argument constructor.
	 */
	private WbotheranswerDAO() {
	}
	
	public WbotheranswerDAO(Adapter adapter,String owner) {
		this.owner=owner;
		this.adapter = adapter;
		
		// A null adapter is only logged; construction still succeeds, so the problem shows up
		// later as false or empty results.
		if (null == adapter) {
			Log.debug(this, "adapter\u6CA1\u6709\u5EFA\u7ACB\u6210\u529F\uFF01");
		}
	}

	/**
	 * 增加一条记录
	 * @param wbotheranswer
	 * @return 是否成功
	 */
	public boolean insert(Wbotheranswer wbotheranswer) {
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(wbotheranswer);
			Log.debug(this, "成功增加一条记录结束！");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");
		}
		return false;
	}

	/**
	 * 根据编号删除记录
	 * @param id
	 * @return 是否成功
	 */
	public boolean del(int id) {
		try {
			// A bare entity carrying only the id is built so the same deleteById path as
			// del(Wbotheranswer) can be used.
			Wbotheranswer wbotheranswer = new Wbotheranswer();
			wbotheranswer.setWbotheranswerid(id);
			Log.debug(this, "根据编号" + id + "删除一条记录开始!");
			adapter.deleteById(wbotheranswer);
			Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");
		}
		return false;
	}

	/**
	 *  根据Wbotheranswer的值，删除指定的记录
	 * @param wbotheranswer
	 * @return 是否成功
	 */
	public boolean del(Wbotheranswer wbotheranswer) {
		try {
			Log.debug(this, "根据value对象删除记录开始!");
			adapter.deleteById(wbotheranswer);
			Log.debug(this, "根据value对象成功删除记录结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据value对象删除记录出错！");
		}
		return false;
	}

	/**
	 * 修改一条记录
	 * @param wbotheranswer
	 * @return 是否成功
	 */
	public boolean update(Wbotheranswer wbotheranswer) {
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(wbotheranswer);
			Log.debug(this, "修改一条记录成功结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
		}
		return false;
	}

	/**
	 * 查找编号为id的对象
	 * @param id
	 * @return value对象
	 */
	public Wbotheranswer find(int id) {
		Wbotheranswer wbotheranswer;
		
		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			wbotheranswer = (Wbotheranswer) adapter.getById(Wbotheranswer.class, id);
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "查找记录出错！");
			// On failure a new blank entity is returned instead of null, so a failed lookup looks
			// like an empty record to the caller.
			wbotheranswer = new Wbotheranswer();
		}
		return wbotheranswer;
	}

	/**
	 * Looks up the rows for one question and owner; owner here is the parameter, not the field,
	 * and is passed through StringUtil.parseInt into an Integer so it binds as a number. Any
	 * exception yields an empty ArrayList, with no stack trace or log.
	 */
	public List find(int questionid,String owner) {
		List otheranswerlist = null;
		try{
			String sql = "select * from wbotheranswer where questionid=? and owner=?";
			Object [] obj = {new Integer(questionid),new Integer(StringUtil.parseInt(owner))};
			otheranswerlist = adapter.find(Wbotheranswer.class, sql, obj);
		} catch (Exception e) {
			otheranswerlist = new ArrayList();
		}
		return otheranswerlist;
	}
	
	/**
	 * 获取对象实体化列表
	 * @return List
	 */
	public List find() {
		// Preset to an empty list so the catch path still returns a usable list.
		List list = new ArrayList();
		try {
			Log.debug(this, "查找所有记录开始!");
			String sql = "select wbotheranswerid,owner,questionid,content,time,ext1,ext2  "
					+ "from  Wbotheranswer ";
			// The query has no placeholders, so an empty parameter array is passed.
			Object [] obj = new Object[]{};
			list = adapter.find(Wbotheranswer.class, sql, obj);
			Log.debug(this, "查找所有记录成功结束!");
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
		}
		return list;
	}
	
	
	/**
	 * 通过BaseList获取对象实体化列表
	 * @param request
	 * @param sql
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request, String sql,
			String formname, int count, String dbname) {
		BaseList baselist = new BaseList();
		try {
			// The database and form names are set before InitList is called; if InitList throws,
			// the partly set up BaseList is still returned.
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			baselist.InitList(request, sql, count);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

	/**
	 * 通过BaseList获取对象实体化列表
	 * @param request
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request, String formname,
			int count, String dbname) {
		BaseList baselist = new BaseList();
		try {
			String sql = "select  wbotheranswerid,owner,questionid,content,time,ext1,ext2 "
					+ " from  wbotheranswer";
			// The BaseList made above is replaced by the delegate's result, which already traps
			// InitList failures.
			baselist = getBaseList(request, sql, formname, count, dbname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

	/**
	 * 通过BaseList获取对象实体化列表
	 * @param request
	 * @param sql
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request, String formname,
			String sql, String[] dispname, String[] dispwith, int count,
			String dbname) {

		BaseList baselist = new BaseList();
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(dbname);
		try {
			// Only InitList is guarded; the setters above run outside the try.
			baselist.InitList(request, sql, dispname, dispwith, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

	/**
	 * 通过BaseList获取对象实体化列表
	 * @param request
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request, String formname,
			String[] dispname, String[] dispwith, int count, String dbname) {
		BaseList baselist = new BaseList();
		String sql = "select wbotheranswerid,owner,questionid,content,time,ext1,ext2 "
				+ " from  wbotheranswer";
		// No try is needed here because the delegate catches InitList exceptions itself.
		baselist = getBaseList(request, formname, sql, dispname, dispwith, count,
				dbname);
		return baselist;
	}
	

}
