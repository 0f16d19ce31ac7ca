/*
 * Manages Wbmemberquestion records for one owner through an Adapter, using the same true/false and
 * blank-result conventions on failure. In addition, saveOrder rewrites a single question's wborder
 * value with a parameterised update. The owner-scoped list overload sorts rows by wborder, highest
 * first. That path reads the database name from Firm using the owner rather than taking it as a
 * parameter.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmemberquestion;
import calrilin.vsb.services.data.Firm;

public class WbmemberquestionDAO {
	private Adapter adapter=null;
	/**
	 * Used as the filter in find() and the sorted list query, and as the key for the Firm database
	 * lookup.
	 */
	private String owner="";
	public WbmemberquestionDAO() {
		super();
	}
	public WbmemberquestionDAO(String owner,Adapter adapter) {
		this.adapter=adapter;
		this.owner=owner;
		if(null==adapter){
			Log.debug(this, "adapter没有建立成功！");
		}
	}

	public boolean insert(Wbmemberquestion entity) {
		try {
			Log.debug(this, "增加一条记录开始！");
			adapter.insert(entity);
			Log.debug(this, "成功增加一条记录结束！");
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.debug(this, "增加记录出错！");
		}
		return false;
	}

	public boolean del(int id) {
		try {
			Wbmemberquestion entity = new Wbmemberquestion();
			// Only the id is set, which is all this method supplies to deleteById.
			entity.setWbquestionid(id);
			Log.debug(this, "根据编号" + id + "删除一条记录开始!");
			adapter.deleteById(entity);
			Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");
		}
		return false;
	}

	public boolean del(Wbmemberquestion entity) {
		try {
			Log.debug(this, "根据value对象删除记录开始!");
			adapter.deleteById(entity);
			Log.debug(this, "根据value对象成功删除记录结束!");
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.debug(this, "根据value对象删除记录出错！");
		}
		return false;
	}

	public boolean update(Wbmemberquestion entity) {
		try {
			Log.debug(this, "修改一条记录开始!");
			adapter.update(entity);
			Log.debug(this, "修改一条记录成功结束!");
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
		}
		return false;
	}

	public Wbmemberquestion find(int id) {
		Wbmemberquestion ent = null;
		try {
			Log.debug(this, "根据编号" + id + "查找记录开始!");
			ent = (Wbmemberquestion) adapter.getById(
					wbmemberquestionClass == null ? (wbmemberquestionClass = classForName("calrilin.vsb.member.entity.Wbmemberquestion"))
							: wbmemberquestionClass, id);
			Log.debug(this, "根据编号" + id + "查找记录成功结束!");
			// A null from getById is replaced by a blank entity, exactly as on error.
			if (ent != null){
				return ent;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.debug(this, "根据编号" + id + "查找记录出错！");
		}
		return new Wbmemberquestion();
	}

	public List find() {
		List list = new ArrayList();
		try {
			Log.debug(this, "查找所有记录开始!");
			// Has no ORDER BY, so row order is whatever the database returns.
			String sql="select wbquestionid,owner,wbname,wborder,wbext  from  Wbmemberquestion where owner = ?";
			Object[] obj = { owner };
			list = adapter.find(wbmemberquestionClass==null?(wbmemberquestionClass=classForName("calrilin.vsb.member.entity.Wbmemberquestion")):wbmemberquestionClass,sql,obj);
			Log.debug(this, "查找所有记录成功结束!");
			return list;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
		}
		return list;
	}
	/**
	 * 保存问题的重要性
	 * @param questionid
	 */
	public boolean saveOrder(int questionid,int order) {
		List list = new ArrayList();
		try {
			Log.debug(this, "保存重要性开始!");
			String sql="update wbmemberquestion set wborder=? where wbquestionid=?";
		    // The values follow the placeholder order, order first and id second; saveOrder(7, 3)
		    // sets wborder=3 on question 7, whatever its owner.
		    Object[] obj = { new Integer(order),new Integer(questionid) };
		    adapter.executeStatement(sql, obj);
			Log.debug(this, "保存重要性结束!");
			// True only means no exception was thrown; the number of rows changed is not checked.
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.debug(this, "保存重要性出错！");
		}
		return false;
	}


	/*********************List列表,特别需要注意*********************/
	/**
	 *
	 * @param req 浏览器的请求
	 * @param sql 排序的sql语句
	 * @param formname 翻译字段的时候用的翻译文件名字
	 * @param arraycount 一页最大显示的行数
	 * @param dbname 数据库名字
	 * @return
	 */
	public BaseList getBaseList(HttpServletRequest req, String sql, String formname, int arraycount, String dbname) {
		BaseList baseList = new BaseList();
		try {
			baseList.setDbName(dbname);
			baseList.setFormName(formname);
			baseList.InitList(req, sql, arraycount);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return baseList;
	}
	/**
	 *
	 * @param req 浏览器的请求
	 * @param formname  翻译字段的时候用的翻译文件名字
	 * @param arraycount  一页最大显示的行数
	 * @param dbname 数据库名字
	 * @return  一个BaseList
	 */
	public BaseList getBaseList(HttpServletRequest req, String formname, int arraycount, String dbname){
		BaseList baseList = new BaseList();
		try {
			// Lists questions of every owner.
			String sql="select  wbquestionid,owner,wbname,wborder,wbext  from  wbmemberquestion";
			baseList = getBaseList(req, sql, formname, arraycount, dbname);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return baseList;
	}


	/**
	 *
	 * @param req 浏览器的请求
	 * @param formname 翻译字段的时候用的翻译文件名字
	 * @param sql 排序的sql语句
	 * @param fieldlimit 需要查询的结果字段,必须和sql要相对应，sql要严格按照fieldlimit的字段顺序来定制
	 * @param showname fieldlimit显示的名字
	 * @param arraycount 一页最大显示的行数
	 * @return 一个BaseList
	 */
	public BaseList getBaseList(HttpServletRequest req, String formname, String sql,String[] fieldlimit, String[] showname,int arraycount){
		BaseList baseList = new BaseList();
		baseList.setFormName(formname);
		baseList.setFormName(formname);
		// The database name comes from Firm for this owner; it is not passed in as in the other
		// overloads.
		baseList.setDbName(Firm.getInstance().getDbName(owner));
		try {
			baseList.InitList(req, sql, fieldlimit, showname, arraycount);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return baseList;
	}
	/**
	 *
	 * @param req 浏览器的请求
	 * @param formname  翻译字段的时候用的翻译文件名字
	 * @param fieldlimit 需要查询的结果字段,必须和sql要相对应，sql要严格按照fieldlimit的字段顺序来定制
	 * @param showname fieldlimit显示的名字
	 * @param arraycount  一页最大显示的行数
	 * @return  一个BaseList
	 */
	public BaseList getBaseList(HttpServletRequest req, String formname, String[] fieldlimit,String[] showname, int arraycount) {
		BaseList baseList = new BaseList();
		// The owner is embedded as a literal with single quotes doubled, so an owner of o'k
		// becomes 'o''k'.
		String sql = "select wbquestionid,owner,wbname,wborder,wbext  from  wbmemberquestion where owner='" +owner.replaceAll("'", "''")+"' order by wborder desc";
		baseList = getBaseList(req, formname, sql, fieldlimit, showname,
				arraycount);
		return baseList;
	}
	static Class wbmemberquestionClass;
	/**
	 * Caches the Class the same way as the property DAO, and ClassNotFoundException likewise
	 * surfaces as an uncaught NoClassDefFoundError.
	 */
	static Class classForName(String className){try {return Class.forName(className);} catch (ClassNotFoundException e) {throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);}}
}
