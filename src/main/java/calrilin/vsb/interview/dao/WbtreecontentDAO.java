/*
 * Wraps an Adapter with add, delete, update and lookup calls for Wbtreecontent rows, and builds
 * paged BaseList views of the wbtreecontent table for a servlet request. The owner string and
 * adapter given to the two-argument constructor are shared by every data call; the no-argument
 * constructor leaves adapter null. Each data method catches any exception, prints and logs it, and
 * signals failure through its return value (false, an empty entity or an empty list) instead of
 * throwing. The shorter getBaseList overloads supply a fixed column list and delegate to the
 * longer ones.
 */
package calrilin.vsb.interview.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.interview.entity.Wbtreecontent;

public class WbtreecontentDAO {

	/**
	 * Null when the no-argument constructor is used; each data call then throws a
	 * NullPointerException inside its try block and reports failure.
	 */
	private Adapter adapter = null;
	/**
	 * Owner id kept as text; find() turns it into an Integer query parameter through
	 * StringUtil.parseInt.
	 */
	private String owner = "";

	public WbtreecontentDAO() {

	}

	public WbtreecontentDAO(String owner, Adapter adapter) {

		this.adapter = adapter;
		this.owner = owner;
		// A missing adapter is only logged: the object is still built, and the problem shows up
		// later as false or empty results.
		if (null == adapter) {
			Log.debug(this, "adapter没有建立成功！");
		}

	}

	/*
	 * 增加一条记录
	 */
	public boolean insert(Wbtreecontent wbtreecontent) {
		// Starts true and is cleared only when the adapter call throws, so true means the insert
		// raised no exception.
		boolean rs = true;
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(wbtreecontent);
			Log.debug(this, "成功增加一条记录结束！");
		} catch (Exception e) {
			rs = false;
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");

		}
		return rs;
	}

	/*
	 * 根据编号删除一条记录
	 */
	public boolean del(int id) {
		boolean rs = true;
		try {
			// A throwaway entity carrying only the id, since deleteById takes an object rather
			// than a bare key.
			Wbtreecontent wbtreecontent = new Wbtreecontent();
			wbtreecontent.setWbtreecontentid(id);
			Log.debug(this, "根据编号" + id + "删除一条记录开始!");
			adapter.deleteById(wbtreecontent);
			Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
		} catch (Exception e) {
			rs = false;
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");
		}
		return rs;
	}

	/*
	 * 根据对象参数删除
	 */public boolean del(Wbtreecontent wbtreecontent) {
			 boolean rs = true;
       		try{
			 Log.debug(this,"根据value对象删除记录开始!");
			adapter.deleteById(wbtreecontent);
			 Log.debug(this,"根据value对象成功删除记录结束!");
     		 }catch(Exception e){
			    rs = false;
			    e.printStackTrace();
			    Log.debug(this,"根据value对象删除记录出错！");
		    }
			 return rs;	
	}

	/*
	 * 修改一条记录
	 */
	public boolean update(Wbtreecontent wbtreecontent) {
		boolean flag = true;
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(wbtreecontent);
			Log.debug(this, "修改一条记录成功结束!");
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
		}
		return flag;
	}

	/*
	 * 查找id记录
	 */
	public Wbtreecontent find(int id) {
		Wbtreecontent wbtreecontent;
		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			wbtreecontent = (Wbtreecontent) adapter.getById(
					Wbtreecontent.class,
					id);
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");
		} catch (Exception e) {
			// On failure a new empty entity is returned instead of the exception, so callers
			// cannot spot a failed lookup by catching or by a null check.
			wbtreecontent = new Wbtreecontent();
			e.printStackTrace();

			Log.debug(this, "根据编号" + id + "查找记录出错！");
		}
		return wbtreecontent;
	}

	/*
	 * 查找所有记录
	 */
	public List find() {
		// Pre-filled so that an exception leaves the caller with an empty list.
		List list = new ArrayList();
		try {
			Log.debug(this, "查找所有记录开始!");
			// Only this owner's rows whose wbcontype is 'news' and wbstatus is 0 are returned, not
			// every row in the table.
			String sql = "select wbtreecontentid,owner,wbtreeid,wbcontentname,wbcontype,wbstatus  from  Wbtreecontent where owner=? and wbcontype='news' and wbstatus=0";
			Object[] obj = { new Integer(StringUtil.parseInt(this.owner)) };
			list = adapter.find(
					Wbtreecontent.class,
					sql, obj);
			Log.debug(this, "查找所有记录成功结束!");

		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
		}
		return list;
	}

	/*
	 * 取得面页Baselist
	 */

	public BaseList getBaseList(HttpServletRequest request, String Sql,
			String formname, int PageNum, String dbname) {

		BaseList baselist = new BaseList();
		try {
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			// The PageNum argument is passed to InitList as the page size.
			int PageSize = PageNum;
			baselist.InitList(request, Sql, PageSize);

		} catch (Exception ex) {
			// An InitList failure is only printed; the partly set up BaseList is still returned.
			ex.printStackTrace();
		}
		return baselist;
	}

	public BaseList getBaseList(HttpServletRequest request, String formname,
			int pageNum, String dbname) {

		BaseList baselist = new BaseList();

		try {

			// Default column list with no where clause, so every row of the table is paged.
			String Sql = "select  wbtreecontentid,owner,wbtreeid,wbcontentname,wbcontype,wbstatus  from  wbtreecontent";
			baselist = getBaseList(request, Sql, formname, pageNum, dbname);
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		return baselist;
	}

	public BaseList getBaseList(HttpServletRequest request, String formname,
			String sql, String[] selectfield, String[] whereValue, int PageNum,
			String dbName) {

		BaseList baselist = new BaseList();
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(dbName);

		try {
			baselist.InitList(request, sql, selectfield, whereValue, PageNum);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return baselist;
	}

	public BaseList getBaseList(HttpServletRequest request, String formname,
			String[] selectfield, String[] whereValue, int PageNum, String dbName) {

		BaseList baselist = new BaseList();
		// Same unfiltered column list as the four-argument overload, handed on together with the
		// caller's field and value arrays.
		String Sql = "select wbtreecontentid,owner,wbtreeid,wbcontentname,wbcontype,wbstatus  from  wbtreecontent";
		baselist = getBaseList(request, formname, Sql, selectfield, whereValue,
				PageNum, dbName);

		return baselist;

	}
}
