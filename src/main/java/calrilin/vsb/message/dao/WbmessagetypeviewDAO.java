/*
 * Stores and queries rows linking a board view to message types (wbviewid, wbmessagetypeid and a
 * wborder position) through the Adapter passed at construction, with most filtered queries scoped
 * by the owner field. Single-row writes and lookups catch exceptions and report failure as false,
 * an empty entity or an empty list. findViewType reads one view's type ids in wborder order and
 * resolves each one through a WbmessagetypeDAO for the same owner. The shorter getBaseList
 * overloads supply a default select over all five columns and delegate to the longer ones, which
 * configure and initialise a BaseList.
 */
package calrilin.vsb.message.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.message.entity.Wbmessagetype;
import calrilin.vsb.message.entity.Wbmessagetypeview;

/**
 * <p>Title:留言板与栏目的关联表WbmessagetypeviewDAO
 * <p>Description:java与DB处理的处理
 */

public class WbmessagetypeviewDAO {
	//数据库操作
	private Adapter adapter=null;
	//应用拥有者
	private String owner="";
	/**
	  * 默认构造器
	  */
	public WbmessagetypeviewDAO() {
	
	}
	/**
	* 构造器
	* @param owner 应用拥有者
	* @param adapter 数据库操作
	*/
	public WbmessagetypeviewDAO(String owner,Adapter adapter){
		// Every database method dereferences adapter, so the default constructor leaves an
		// unusable object; a null adapter is only logged here, and later calls fail with an
		// exception that the try blocks turn into false or empty results.
		this.adapter=adapter;
		this.owner=owner; 
		if(null==adapter){
			Log.debug(this,"adapter没有建立成功！");
		}
	}
	
	/**
	 * 增加一条记录
	 * @param wbmessagetypeview 留言板与栏目的关联
	 * @return boolean 操作成功标志
	 */
	public boolean insert(Wbmessagetypeview wbmessagetypeview) {
		try {
			Log.debug(this,"增加一条记录开始！");
			adapter.insert(wbmessagetypeview);
			Log.debug(this,"成功增加一条记录结束！");
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			Log.debug(this,"增加记录出错！");
			return false;
		}
	}
	
	/**
	 * 根据编号删除其对应的那条记录
	 * @param id 编号
	 * @return boolean 操作成功标志
	 */
	public boolean del(int id) {
		try {
			// Only the id is filled on a fresh entity before it is handed to deleteById, so the
			// caller needs nothing but the key.
			Wbmessagetypeview wbmessagetypeview = new Wbmessagetypeview();
			wbmessagetypeview.setWbmessagetypeviewid(id);
			Log.debug(this,"根据编号"+id+"删除一条记录开始!");
			adapter.deleteById(wbmessagetypeview);
			Log.debug(this,"根据编号"+id+"成功删除一条记录结束!");
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"删除一条记录出错！");
			return false;
		}
	}
	
	/**
	 * 根据value对象删除记录
	 * @param wbmessagetypeview 留言板与栏目的关联
	 * @return boolean 操作成功标志
	 */
	public boolean del(Wbmessagetypeview wbmessagetypeview) {
		try {
			Log.debug(this,"根据"+"value对象"+"删除记录开始!");
			adapter.deleteById(wbmessagetypeview);
			Log.debug(this,"根据"+"value对象"+"成功删除记录结束!");
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			Log.debug(this,"根据"+"value对象"+"删除记录出错！");
			return false;
		}
	}
	
	
	/**
	 * 修改一条记录
	 * @param wbmessagetypeview 留言板与栏目的关联
	 * @return boolean 操作成功标志
	 */
	public boolean update(Wbmessagetypeview wbmessagetypeview) {
		try {
			Log.debug(this,"修改一条记录"+"开始!");
			adapter.update(wbmessagetypeview);
			Log.debug(this,"修改一条记录"+"成功结束!");
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			Log.debug(this,"修改一条记录出错！");
			return false;
		}
	}
	
	/**
	 * 根据参数返回一条记录的值
	 * @param id 编号
	 * @return Wbmessagetypeview 返回值
	 */
	public Wbmessagetypeview find(int id) {
		try {
			Log.debug(this,"根据编号"+id+"查找记录开始!");
			Wbmessagetypeview wbmessagetypeview = (Wbmessagetypeview)adapter.getById(Wbmessagetypeview.class,id);
			Log.debug(this,"根据编号"+id+"查找记录成功结束!");
			return wbmessagetypeview;
		} catch(Exception e) {
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"查找记录出错！");
			// On failure an empty entity is returned rather than null, so callers cannot tell an
			// error from a blank record by a null check.
			return new Wbmessagetypeview();
		}
	}
	
	/**
	 * 查找所有记录的结果
	 * @return Collection
	 */
	public List find(){
		List list = new ArrayList();
		try{
			Log.debug(this,"查找所有记录开始!");
			
			// This query has no owner condition, so it returns link rows for every owner.
			String sql = "select wbmessagetypeviewid,owner,wbviewid,wbmessagetypeid,wborder  from  Wbmessagetypeview ";
			Object obj[] ={};
			list =adapter.find(Wbmessagetypeview.class,sql,obj);
			Log.debug(this,"查找所有记录成功结束!");
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
		}
		return list;
	}
	
	/**
	 * 按wborder顺序查找一个留言板下的栏目
	 * @return Collection
	 */
	public List findViewType(String viewid){
		List list = new ArrayList();
		List typelist = new ArrayList();
		// The type DAO is fetched outside the try, so an exception from the factory reaches the
		// caller instead of producing an empty list.
		WbmessagetypeDAO typedao = MsgDAOFactory.getWbmessagetypeDAO(owner);
		try{
			Log.debug(this,"查找所有记录开始!");
			
			String sql = "select wbmessagetypeid  from  Wbmessagetypeview where owner=? and wbviewid=? order by wborder";
			Object obj[] ={owner,viewid};
			// Only wbmessagetypeid is selected, so the other fields of each returned entity stay
			// unset; the list order comes from wborder.
			list =adapter.find(Wbmessagetypeview.class,sql,obj);
			Log.debug(this,"查找所有记录成功结束!");
			for(int i=0;i<list.size();i++){
				Wbmessagetypeview typeview = (Wbmessagetypeview)list.get(i);
				Wbmessagetype messagetype = typedao.find(typeview.getWbmessagetypeid());
				// Types that resolve to null or to id 0 are skipped; for example, three link rows
				// where the second resolves to id 0 yield a two-element list, still in wborder
				// order.
				if(null!=messagetype && messagetype.getWbmessagetypeid()!=0){
					typelist.add(messagetype);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
		}
		return typelist;
	}
	
	public boolean checkTypeSelect(String viewid,String typeid){
		try{
			String sql = "select wbmessagetypeviewid from wbmessagetypeview where owner=? and wbviewid=? and wbmessagetypeid=?";
			Object obj[] ={owner,viewid,typeid};
			List list =adapter.find(Wbmessagetypeview.class,sql,obj);
			// Any matching row counts as selected; an exception also yields false, so a query
			// error looks the same as no match.
			if(list.size()>0){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			return false;
		}
		
	}
	
	public Wbmessagetypeview getTypeOrder(String viewid,String typeid){
		Wbmessagetypeview typeview = new Wbmessagetypeview();
		String sql = "select * from wbmessagetypeview where owner=? and wbviewid=? and wbmessagetypeid=?";
		Object obj[] ={owner,viewid,typeid};
		// There is no try here, so adapter errors reach the caller; if several rows match, the
		// first one returned is used, and no match gives a new empty entity.
		List list = adapter.find(Wbmessagetypeview.class,sql,obj);
		if(list.size()>0){
			return (Wbmessagetypeview)list.get(0);
		}else{
			return typeview;
		}
	}
	
	public void delMsgType(String viewid){
		// Removes every link row for this view and owner in one statement; nothing is returned and
		// errors are not caught.
		String sql = "delete from wbmessagetypeview where wbviewid=? and owner = ?";
		Object obj[] ={viewid,owner};
		adapter.executeStatement(sql,obj);
		Log.debug(this,"删除一个留言板所有的分类结束!");
	}
	
	/**
	 * 根据参数返回一个BaseList
	 * @param request HttpServletRequest
	 * @param sql 查询自定义语句
	 * @param formname 表单名字
	 * @param count int 数目
	 * @param dbname 数据库名字
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request,String sql,String formname,int count,String dbname) {
		BaseList baselist = new BaseList();
		try {
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			baselist.InitList(request,sql,count);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return baselist;
	}
	
	/**
	 * 根据参数返回一个BaseList
	 * @param request HttpServletRequest
	 * @param formname 表单名字
	 * @param count int 数目
	 * @param dbname 数据库名字
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request,String formname,int count,String dbname) {
		BaseList baselist = new BaseList();
		try {
			// The inner overload already catches InitList errors, so this try only guards the
			// delegation itself.
			String sql = "select  wbmessagetypeviewid,owner,wbviewid,wbmessagetypeid,wborder  from  wbmessagetypeview";
			baselist = getBaseList(request,sql,formname,count,dbname);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return baselist;
	}
	
	
	/**
	 * 根据参数返回一个BaseList
	 * @param request HttpServletRequest
	 * @param formname 表单名字
	 * @param sql 查询自定义语句
     * @param dispname String[]
	 * @param dispwith String[]
	 * @param count int 数目
	 * @param dbname 数据库名字
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request,String formname,String sql,String[] dispname,String[] dispwith,int count,String dbname) {
		BaseList baselist = new BaseList();
		// Form and database names are set before InitList, and because InitList runs inside the
		// try, a failed initialisation still returns this configured but uninitialised list.
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(dbname);
		try {
			baselist.InitList(request,sql,dispname,dispwith,count);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return baselist;
	}
	
	
	/**
	 * 根据参数返回一个BaseList
	 * @param request HttpServletRequest
	 * @param formname 表单名字
     * @param dispname String[]
	 * @param dispwith String[]
	 * @param count int 数目
	 * @param dbname 数据库名字
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request,String formname,String[] dispname,String[] dispwith,int count,String dbname) {
		BaseList baselist = new BaseList();
		// The default query selects all five columns with no owner filter, so the list covers
		// every owner's rows.
		String sql = "select wbmessagetypeviewid,owner,wbviewid,wbmessagetypeid,wborder  from  wbmessagetypeview";
		baselist = getBaseList(request,formname,sql,dispname,dispwith,count,dbname);
		return baselist;
	}
}
