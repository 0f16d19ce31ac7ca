/*
 * Wraps one Adapter and one owner string to insert, update, delete and look up Wbmembergroup rows,
 * turning most database failures into false, a blank entity or an empty list. The owner scopes the
 * list query in find(). The getBaseList overloads build request-driven BaseLists, the shorter ones
 * passing a fixed SELECT to the longer ones. deleteByIntArray is the one data method without a
 * catch, so its exceptions reach the caller. The entity Class is loaded once and cached
 * statically.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmembergroup;

/**
 * DAO类，主要对应数据库的操作(insert,delete,find,update)
 */

public class WbmembergroupDAO{
	/**
	 * Stays null after the no-arg constructor; the guarded methods then catch the resulting
	 * NullPointerException, while deleteByIntArray lets it propagate.
	 */
	private Adapter adapter=null;
	private String owner="";
	/**
	 * 构造器
	 */
	public WbmembergroupDAO() {
	}
	/**
	 * 基本的构造器
	 * @param owner
	 * @param adapter
	 */
	public WbmembergroupDAO(String owner,Adapter adapter) {
		this.adapter=adapter;
		this.owner=owner;
		// A null adapter is only logged, so construction succeeds and the failure appears at the
		// first data call.
		if(null==adapter)
			Log.debug(this,"adapter没有建立成功！");
	}
	/**
	* 功能：增加一条新的记录.
	* 参数：实体类wbmembergroup 返回值：boolean
	**/
	public boolean insert(Wbmembergroup wbmembergroup){
		try{
			Log.debug(this,"增加一条记录开始！");
			adapter.insert(wbmembergroup);
			Log.debug(this,"成功增加一条记录结束！");		
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"增加记录出错！");
			return false;
		}
	}//insert end....

	/**
	* 功能：根据编号删除一条记录.
	* 参数：int 返回值：boolean
	**/
	public boolean del(int id){
		try{
			Wbmembergroup wbmembergroup=new Wbmembergroup();				
			// Only the primary key is filled in, which is all deleteById uses to pick the row
			// here.
			wbmembergroup.setWbmembergroupid(id);
			Log.debug(this,"根据编号"+id+"删除一条记录开始!");
			adapter.deleteById(wbmembergroup);		 		
			Log.debug(this,"根据编号"+id+"成功删除一条记录结束!");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"删除一条记录出错！");
			return false;
		}
	}//删除end...

	/**
	* 功能：根据value对象删除记录.
	* 参数：实体类wbmembergroup 返回值：boolean
	**/
	public boolean del(Wbmembergroup wbmembergroup){
		try{
			Log.debug(this,"根据value对象删除记录开始!");
			adapter.deleteById(wbmembergroup);
			Log.debug(this,"根据value对象成功删除记录结束!");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据value对象删除记录出错！");
			return false;
		}
	}//删除end...
	/**
	* 功能：修改一条记录.
	* 参数：实体类wbmembergroup 返回值：boolean
	**/
	public boolean update(Wbmembergroup wbmembergroup){
		try{
			Log.debug(this,"修改一条记录开始!");		
			adapter.update(wbmembergroup);
			Log.debug(this,"修改一条记录成功结束!");
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"修改一条记录出错！");
			return false;
		}	
	}//修改结束
	/**
	* 功能：根据id查找一条记录.
	* 参数：int 返回值：实体类wbmembergroup
	**/
	public Wbmembergroup find(int id){
		Wbmembergroup wbmembergroup;
		try{
			Log.debug(this,"根据编号"+id+"查找记录开始!");
			wbmembergroup=(Wbmembergroup)adapter.getById(wbmembergroupClass==null ? 
			(wbmembergroupClass=loadClass("calrilin.vsb.member.entity.Wbmembergroup")) : 
			wbmembergroupClass, id);
			Log.debug(this,"根据编号"+id+"查找记录成功结束!");
			// A null from getById becomes a blank Wbmembergroup, so callers of this method never
			// receive null and must check the id to detect a missing row.
			if(wbmembergroup!=null)
			return wbmembergroup;
			else
			return new Wbmembergroup();
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"查找记录出错！");
			return new Wbmembergroup();
		}
	}//查找结束
	/**
	* 功能：查找所有记录,返回list.
	* 参数：无 返回值：list
	**/
	public List find(){
		List list=new ArrayList();
		try{
			Log.debug(this,"查找所有记录开始!");		
			String sql="select wbmembergroupid,owner,wbname,wbremark  from  Wbmembergroup where owner = ?";
			// The single placeholder takes this DAO's owner, so the list holds only that owner's
			// groups; with the default "" owner it matches rows whose owner column is an empty
			// string.
			Object[] obj={this.owner};
			list=adapter.find(wbmembergroupClass==null ? 
			(wbmembergroupClass=loadClass("calrilin.vsb.member.entity.Wbmembergroup")) : 
			wbmembergroupClass, sql, obj);		
			Log.debug(this,"查找所有记录成功结束!");
			return list;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
			return list;
		}	
	}//查找结束
	/**
	 * 通过sql语句取BASELIST
	 * @param request
	 * @param strWhere
	 * @param formname
	 * @param count
	 * @param dbname
	 * @return
	 */
	public BaseList getBaseList(HttpServletRequest request,String strWhere,String formname,int count,String dbname)
	{		
		BaseList baselist=new BaseList();
		try{
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			baselist.InitList(request,strWhere,count);
		}catch(Exception e){
			e.printStackTrace();
		}	
		return baselist;
	}
	/**
	 * 获得浏览用的baselist
	 * @param request
	 * @param formname
	 * @param count
	 * @param dbname
	 * @return
	 */
	public BaseList getBaseList(HttpServletRequest request,String formname,int count,String dbname)
	{		
		BaseList baselist=new BaseList();
		try{
				// This SELECT has no owner filter, unlike find(), and is passed in the strWhere
				// slot of the five-argument overload, so InitList receives the whole query.
				String sql="select  wbmembergroupid,owner,wbname,wbremark  from  wbmembergroup";
				baselist=getBaseList(request,sql,formname,count,dbname);		
		}catch(Exception e){
			e.printStackTrace();
		}	
		return baselist;
	}
	
	
		/**
		 * Here formname precedes strwhere, the reverse of the five-argument overload; both are
		 * Strings, so swapped arguments still compile.
		 */
		public BaseList getBaseList(HttpServletRequest request,String formname,String strwhere,String dispname[],String dispwith[],int count,String dbname){
			BaseList baselist=new BaseList();
				baselist.setFormName(formname);
				baselist.setFormName(formname);
				baselist.setDbName(dbname);
			try{
				baselist.InitList(request,strwhere,dispname,dispwith,count		);
			}catch(Exception e){
				e.printStackTrace();
			}	
			return baselist;
		}
		//构建选定字段的BaseList
		public BaseList getBaseList(HttpServletRequest request,String formname,String dispname[],String dispwith[],int count,String dbname){
			BaseList baselist=new BaseList();
			String sql="select wbmembergroupid,owner,wbname,wbremark  from  wbmembergroup";
			baselist=getBaseList(request,formname,sql,dispname,dispwith,count,dbname);
			return baselist;
		}

		/**
		 * There is no try/catch, so a null adapter or a batchDelete failure propagates instead of
		 * being logged; an empty ids array goes to batchDelete unchanged.
		 */
		public void deleteByIntArray(int[] ids) {
			adapter.batchDelete(wbmembergroupClass==null ? 
					(wbmembergroupClass=loadClass("calrilin.vsb.member.entity.Wbmembergroup")) : 
					wbmembergroupClass, ids);
		}
	/**
	 * 按类名加载实体类，结果缓存在静态字段中
	 */ 		  
	
	static Class wbmembergroupClass;
	
	 static Class loadClass(String className)
	 {
	 try
	 {
	 return Class.forName(className);
	 } catch(ClassNotFoundException cnfe)
	 {
	 // Wrapping as NoClassDefFoundError, an Error, lets a missing entity class bypass every
	 // catch(Exception) in this class.
	 throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
	 }
	 }
	//类结束
}
