/*
 * Wraps one Adapter and one owner string so callers can insert, update, delete and look up
 * Wbfirmuser rows, catching each database failure and returning false, a blank entity or an empty
 * list instead. The owner is used only by delByUserid. The getBaseList overloads configure a
 * BaseList from an HTTP request, the shorter ones supplying a fixed SELECT and delegating to the
 * longer ones. Lookups share a lazily loaded, statically cached entity Class.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbfirmuser;

/**
 * DAO类，主要对应数据库的操作(insert,delete,find,update)
 */

public class WbfirmuserDAO{
	/**
	 * Stays null after the no-arg constructor; every data method then throws a
	 * NullPointerException inside its try, which is reported as false or an empty result.
	 */
	private Adapter adapter=null;
	private String owner="";
	/**
	 * 构造器
	 */
	public WbfirmuserDAO() {
	}
	/**
	 * 基本的构造器
	 * @param owner
	 * @param adapter
	 */
	public WbfirmuserDAO(String owner,Adapter adapter) {
		this.adapter=adapter;
		this.owner=owner;
		// A null adapter is only logged, not rejected, so the problem surfaces later as a caught
		// exception in each data call.
		if(null==adapter)
			Log.debug(this,"adapter没有建立成功！");
	}
	/**
	* 功能：增加一条新的记录.
	* 参数：实体类wbfirmuser 返回值：boolean
	**/
	public boolean insert(Wbfirmuser wbfirmuser){
		try{
			Log.debug(this,"增加一条记录开始！");
			adapter.insert(wbfirmuser);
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
			// Only the id is set on the fresh entity, so deleteById picks the row by that field
			// alone.
			Wbfirmuser wbfirmuser=new Wbfirmuser();				
			wbfirmuser.setWbfirmuserid(id);
			Log.debug(this,"根据编号"+id+"删除一条记录开始!");
			adapter.deleteById(wbfirmuser);		 		
			Log.debug(this,"根据编号"+id+"成功删除一条记录结束!");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"删除一条记录出错！");
			return false;
		}
	}//删除end...
	/**
	 * 根据公司名和用户id删除
	 * @param id
	 * @return
	 */
	public boolean delByUserid(int id){
		try{
			String sql="delete from wbfirmuser where wbuserid=? and wbfirmid=?";
			// Binds id to wbuserid and owner to wbfirmid, so id 7 under owner firmA deletes only
			// user 7's firmA rows and leaves that user's rows under other firms.
			Object[] obj={new Integer(id),owner};
			adapter.executeStatement(sql,obj);		 		
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	* 功能：根据value对象删除记录.
	* 参数：实体类wbfirmuser 返回值：boolean
	**/
	public boolean del(Wbfirmuser wbfirmuser){
		try{
			Log.debug(this,"根据value对象删除记录开始!");
			adapter.deleteById(wbfirmuser);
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
	* 参数：实体类wbfirmuser 返回值：boolean
	**/
	public boolean update(Wbfirmuser wbfirmuser){
		try{
			Log.debug(this,"修改一条记录开始!");		
			adapter.update(wbfirmuser);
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
	* 参数：int 返回值：实体类wbfirmuser
	**/
	public Wbfirmuser find(int id){
		Wbfirmuser wbfirmuser;
		try{
			Log.debug(this,"根据编号"+id+"查找记录开始!");
			// The Class is loaded on first use and kept in the static field, so later calls skip
			// Class.forName.
			wbfirmuser=(Wbfirmuser)adapter.getById(wbfirmuserClass==null ? 
			(wbfirmuserClass=loadClass("calrilin.vsb.member.entity.Wbfirmuser")) : 
			wbfirmuserClass, id);
			Log.debug(this,"根据编号"+id+"查找记录成功结束!");
			return wbfirmuser;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"查找记录出错！");
			// Only the exception path substitutes a blank entity; whatever getById returns
			// otherwise goes back unchanged.
			return new Wbfirmuser();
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
			String sql="select wbfirmuserid,wbuserid,wbfirmid,wbdepartmentid,wbenterdate,wbentercount,wbstatus  from  Wbfirmuser ";
			// Empty parameter array, because this query has no placeholders and reads every row
			// whatever the owner.
			Object[] obj=new Object[0];
			list=adapter.find(wbfirmuserClass==null ? 
			(wbfirmuserClass=loadClass("calrilin.vsb.member.entity.Wbfirmuser")) : 
			wbfirmuserClass, sql, obj);		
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
				String sql="select  wbfirmuserid,wbuserid,wbfirmid,wbdepartmentid,wbenterdate,wbentercount,wbstatus  from  wbfirmuser";
				// The full SELECT goes into the strWhere position of the five-argument overload,
				// so InitList receives a complete query here.
				baselist=getBaseList(request,sql,formname,count,dbname);		
		}catch(Exception e){
			e.printStackTrace();
		}	
		return baselist;
	}
	
	
		/**
		 * Here formname comes before strwhere, the reverse of the five-argument overload; both are
		 * Strings, so swapping them still compiles.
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
			String sql="select wbfirmuserid,wbuserid,wbfirmid,wbdepartmentid,wbenterdate,wbentercount,wbstatus  from  wbfirmuser";
			baselist=getBaseList(request,formname,sql,dispname,dispwith,count,dbname);
			return baselist;
		}


	/**
	 * 按类名加载实体类，结果缓存在静态字段中
	 */ 		  
	
	static Class wbfirmuserClass;
	
	 static Class loadClass(String className)
	 {
	 try
	 {
	 return Class.forName(className);
	 } catch(ClassNotFoundException cnfe)
	 {
	 // NoClassDefFoundError is an Error, not an Exception, so it escapes the catch(Exception)
	 // blocks in the find methods and reaches the caller.
	 throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
	 }
	 }
	//类结束
}
