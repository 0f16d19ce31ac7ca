/*
 * Data access for the wbmemberregitem table. Each method wraps one Adapter call (insert,
 * deleteById, update, getById, find or executeStatement) in a try/catch and logs its start and end
 * through Log. On failure it prints the stack trace and returns false, an empty list or a new
 * empty entity instead of throwing. Only the two-argument constructor sets the adapter. With the
 * no-argument constructor the adapter stays null, so every data method hits a NullPointerException
 * inside its try and reports failure. The getBaseList overloads build a paged BaseList from the
 * request and a query, and the shorter ones supply the default column query and delegate to the
 * longer ones.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmemberregitem;

// 增删改查Wbmemberregitem表的DAO类 

public class WbmemberregitemDAO {//DAO开始
	/**
	 * Shared by every query method; all database work goes through this one adapter.
	 */
	private Adapter adapter = null;
	private String owner = "";

	// 构造函数
	public WbmemberregitemDAO() {

	}

	// 说明：构造函数
	// return 无
	public WbmemberregitemDAO(String owner, Adapter adap) {
		adapter = adap;
		this.owner = owner;
		// Construction still succeeds with a null adapter; the problem only shows later as false
		// or empty results.
		if (null == adapter) {
			Log.debug(this, "adapter没有建立成功！");
		}
	}

	// 说明：根据value对象增加记录
	// 参数 Wbmemberregitem的一条记录对象
	// return 增加成功返回true，失败返回false
	public boolean insert(Wbmemberregitem wbmemberregitem) {//增开始
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(wbmemberregitem);
			Log.debug(this, "成功增加一条记录结束！");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");
			return false;

		}
	}//增结束

	// 说明：根据编号删除记录
	// 参数 wbmemberregitem表的唯一标识
	// return 删除成功返回true，失败返回false
	public boolean del(int id) {//删开始
		try {
			// deleteById takes an entity, so a blank entity carrying only the id is built to pass
			// it the key.
			Wbmemberregitem wbmemberregitem = new Wbmemberregitem();
			wbmemberregitem.setWbmemberregitemid(id);
			Log.debug(this, "根据编号" + id + "删除一条记录开始!");
			adapter.deleteById(wbmemberregitem);
			Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");

			return false;

		}
	}//删结束

	// 说明：根据value对象删除记录
	// 参数 Wbmemberregitem的一条记录对象
	// return 删除成功返回true，失败返回false
	public boolean del(Wbmemberregitem wbmemberregitem) {//删开始
		try {
			Log.debug(this, "根据value对象删除记录开始!");
			// Uses the same deleteById path as del(int), so the row is picked through the entity
			// passed in, with whatever fields it carries.
			adapter.deleteById(wbmemberregitem);
			Log.debug(this, "根据value对象成功删除记录结束!");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据value对象删除记录出错！");
			return false;

		}
	}//删结束

	// 说明：根据value对象修改记录
	// 参数 Wbmemberregitem的一条记录对象
	// return 修改成功返回true，失败返回false
	public boolean update(Wbmemberregitem wbmemberregitem) {//改开始
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(wbmemberregitem);
			Log.debug(this, "修改一条记录成功结束!");

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
			return false;

		}
	}//改结束

	// 说明：根据编号修改记录的wbfieldstate
	public boolean update(String id, String state) {
		try {
			Log.debug(this, "修改一条记录开始!");
			String sql = "update wbmemberregitem set wbfieldstate=? where wbmemberregitemid=? ";
			// The order matches the placeholders: state fills wbfieldstate first, then id fills
			// wbmemberregitemid; both are bound as strings.
			Object[] obj = new Object[] { state, id };
			adapter.executeStatement(sql, obj);
			Log.debug(this, "修改一条记录成功结束!");

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
			return false;

		}
	}

	// 说明：根据编号查找一条记录
	// 参数 wbmemberregitem表的唯一标识
	// return 返回一个Wbmemberregitem对象
	public Wbmemberregitem find(int id) {//查开始

		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			Wbmemberregitem wbmemberregitem = (Wbmemberregitem) this.adapter.getById(
					Wbmemberregitem.class, id);
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");

			return wbmemberregitem;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "查找记录出错！");
			// Returns a new empty entity rather than null, so callers get a non-null object
			// whether or not the lookup worked.
			return new Wbmemberregitem();
		}
	}//查结束

	// 说明：查找所有记录
	// 参数
	// return 返回一个Wbmemberregitem对象 List
	public List find() {
		// Created before the try so the catch can return an empty list when the query fails.
		List list = new ArrayList();
		try {
			Log.debug(this, "查找所有记录开始!");
			String sql = "select wbmemberregitemid,wbfieldname,wbfieldcname,wbfieldtype,wbfieldstate " +
           " from  Wbmemberregitem  ";
			Object[] obj = new Object[] {};
			list = this.adapter.find(Wbmemberregitem.class, sql, obj);
			Log.debug(this, "查找所有记录成功结束!");
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
			return list;
		}
	}
   public List find(String fieldname){
	List list = new ArrayList();
	try {
		Log.debug(this, "查找所有记录开始!");
		String sql = "select wbmemberregitemid,wbfieldname,wbfieldcname,wbfieldtype,wbfieldstate " +
       " from  Wbmemberregitem  where wbfieldname=?";
		// Exact match on wbfieldname, so several rows can come back if names repeat.
		Object[] obj = new Object[] {fieldname};
		list = this.adapter.find(Wbmemberregitem.class, sql, obj);
		Log.debug(this, "查找所有记录成功结束!");
		return list;
	} catch (Exception e) {
		e.printStackTrace();
		Log.debug(this, "查找所有记录出错！");
		return list;
	}
   }

	public List findAll() {
		List list = new ArrayList();
		try {
			Log.debug(this, "查找所有记录开始!");
			String sql = "select wbmemberregitemid,wbfieldname,wbfieldcname,wbfieldtype,wbfieldstate " +
           " from  Wbmemberregitem  where  wbfieldstate=1";
			Object[] obj = new Object[] {};
			list = this.adapter.find(Wbmemberregitem.class, sql, obj);
			Log.debug(this, "查找所有记录成功结束!");
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
			return list;
		}
	}
	
	/**
	 * If InitList throws, the exception is printed and the BaseList is still returned with its
	 * name and form already set.
	 */
	public BaseList getBaseList(HttpServletRequest request,String sql,String formname,int count, String dbname) {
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

	public BaseList getBaseList(HttpServletRequest request,String formname, int count,String dbname) {
		BaseList baselist = new BaseList();
		try {
			String sql = "select  wbmemberregitemid,wbfieldname,wbfieldcname,wbfieldtype,wbfieldstate " +
					" from  wbmemberregitem";
			// Replaces the BaseList built above with the one the delegate returns.
			baselist=getBaseList(request,sql,formname,count,dbname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

	//说明：按指定的显示列名和列宽构造列表
	public BaseList getBaseList(HttpServletRequest request,String formname,
			String sql, String[] dispname,
			String[] dispwith,int count,String dbname) {

		BaseList baselist = new BaseList();
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(dbname);
		try {
			// dispname and dispwith are passed together; each entry gives one column's display
			// name and width.
			baselist.InitList(request, sql, dispname, dispwith,  count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;

	}
	 
	//说明：使用默认查询语句构造列表
	public BaseList getBaseList(HttpServletRequest request,
			String formname, String[] dispname, String[] dispwith, int count, String dbname) {//select方法开始
		BaseList baselist = new BaseList();
		String sql = "select wbmemberregitemid,wbfieldname,wbfieldcname,wbfieldtype,wbfieldstate " +
          " from  wbmemberregitem";
		// In this overload formname comes before sql; for example, getBaseList(req, "f", names,
		// widths, 10, "db") reaches the seven-argument version with the default query as its third
		// argument.
		baselist=getBaseList(request,formname,sql,dispname,dispwith,count,dbname);
		return baselist;
	}
	

}//DAO结束
