package calrilin.vsb.message.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.message.entity.Wbmessagetypeuser;

/**
 * <p>Title:留言板主栏目信任的用户是WbmessagetypeuserDAO
 * <p>Description:java与DB处理的处理
 */
public class WbmessagetypeuserDAO {
	//数据库操作
	private Adapter adapter=null;
	//应用拥有者
	private String owner="";
	/**
	  * 默认构造器
	  */
	public WbmessagetypeuserDAO() {
	
	}
	/**
	* 构造器
	* @param owner 应用拥有者
	* @param adapter 数据库操作
	*/
	public WbmessagetypeuserDAO(String owner,Adapter adapter){
		// The constructor only logs a null adapter and keeps it. Later calls then throw a
		// NullPointerException. insert, del, update and both find methods turn it into false or an
		// empty result, but hasAccount lets it reach the caller.
		this.adapter=adapter;
		this.owner=owner; 
		if(null==adapter){
			Log.debug(this,"adapter没有建立成功！");
		}
	}
	
	/**
	 * 增加一条记录
	 * @param wbmessagetypeuser 留言板主栏目信任的用户
	 * @return boolean 操作成功标志
	 */
	public boolean insert(Wbmessagetypeuser wbmessagetypeuser) {
		try {
			Log.debug(this,"增加一条记录开始！");
			adapter.insert(wbmessagetypeuser);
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
			Wbmessagetypeuser wbmessagetypeuser = new Wbmessagetypeuser();
			wbmessagetypeuser.setWbmessagetypeuserid(id);
			Log.debug(this,"根据编号"+id+"删除一条记录开始!");
			adapter.deleteById(wbmessagetypeuser);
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
	 * @param wbmessagetypeuser 留言板主栏目信任的用户
	 * @return boolean 操作成功标志
	 */
	public boolean del(Wbmessagetypeuser wbmessagetypeuser) {
		try {
			Log.debug(this,"根据"+"value对象"+"删除记录开始!");
			adapter.deleteById(wbmessagetypeuser);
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
	 * @param wbmessagetypeuser 留言板主栏目信任的用户
	 * @return boolean 操作成功标志
	 */
	public boolean update(Wbmessagetypeuser wbmessagetypeuser) {
		try {
			Log.debug(this,"修改一条记录"+"开始!");
			adapter.update(wbmessagetypeuser);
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
	 * @return Wbmessagetypeuser 返回值
	 */
	public Wbmessagetypeuser find(int id) {
		try {
			Log.debug(this,"根据编号"+id+"查找记录开始!");
			Wbmessagetypeuser wbmessagetypeuser = (Wbmessagetypeuser)adapter.getById(Wbmessagetypeuser.class,id);
			Log.debug(this,"根据编号"+id+"查找记录成功结束!");
			return wbmessagetypeuser;
		} catch(Exception e) {
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"查找记录出错！");
			// On any failure an empty Wbmessagetypeuser is returned instead of null, so callers
			// must check its fields to detect an error.
			return new Wbmessagetypeuser();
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
			
			// Unlike findByTypeid, this query has no owner condition, so rows of every owner are
			// returned.
			String sql = "select wbmessagetypeuserid,owner,wbaccount,wbmessagetypeid  from  Wbmessagetypeuser ";
			Object obj[] ={};
			// If the query throws, the empty list created above is returned, so an error looks the
			// same as no rows.
			list =adapter.find(Wbmessagetypeuser.class,sql,obj);
			Log.debug(this,"查找所有记录成功结束!");
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
		}
		return list;
	}
	
	/**
	 * 按栏目查询允许的人员
	 * @return List 数据集合
	 */
	public List findByTypeid(String typeid){
		List list = new ArrayList();
		try{
			Log.debug(this,"查找所有记录开始!");
			
			String sql = "select wbmessagetypeuserid,owner,wbaccount,wbmessagetypeid  from  Wbmessagetypeuser where owner=? and wbmessagetypeid=?";
			// The values must follow the placeholder order: owner first, then the type id.
			Object obj[] ={owner,typeid};
			list =adapter.find(Wbmessagetypeuser.class,sql,obj);
			Log.debug(this,"查找所有记录成功结束!");
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
		}
		return list;
	}
	
	
	//检查用户是否允许发言
	public boolean hasAccount(String account,String typeid){
		// There is no try here, so a query error reaches the caller rather than giving false. Any
		// single matching row grants permission, and duplicate rows change nothing.
		String sql = "select * from wbmessagetypeuser where owner=? and wbaccount=? and wbmessagetypeid=?";
		Object obj[] ={owner,account,typeid};
		List list = adapter.find(Wbmessagetypeuser.class,sql,obj);
		if(list.size()>0){
			return true;
		}else{
			return false;
		}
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
		// A failure in InitList is only printed. The BaseList is still returned, possibly only
		// partly set up.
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
			String sql = "select  wbmessagetypeuserid,owner,wbaccount,wbmessagetypeid  from  wbmessagetypeuser";
			// This passes sql before formname, matching the five-argument overload. The
			// seven-argument overload takes formname before sql. Both are Strings, so swapping
			// them still compiles.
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
		String sql = "select wbmessagetypeuserid,owner,wbaccount,wbmessagetypeid  from  wbmessagetypeuser";
		// Here formname comes before sql, which is the order the seven-argument overload expects.
		baselist = getBaseList(request,formname,sql,dispname,dispwith,count,dbname);
		return baselist;
	}
	
}
