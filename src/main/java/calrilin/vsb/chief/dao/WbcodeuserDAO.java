/*
 * Provides data access for wbcodeuser rows, which tie an account to a department and a business
 * type. It works through an Adapter and an owner id, both fixed at construction. Insert, delete
 * and update return false on exception, and find(int) returns an empty object instead.
 * findByDeptId and the last getBaseList filter by owner, department and type. find() and the
 * four-argument getBaseList read the whole table with no owner filter.
 */
package calrilin.vsb.chief.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.chief.entity.Wbcodeuser;

public class WbcodeuserDAO {
	private Adapter adapter = null;
	private String owner="";
	public WbcodeuserDAO() {
	}
	public WbcodeuserDAO(String owner,Adapter __adapter){
		adapter=__adapter;
		this.owner=owner;
		if(null==adapter){
			Log.debug(this,"adapter没有建立成功！");
		}
	}
	/**
	 * Exceptions are printed and logged and turned into false. The same pattern is used by del and
	 * update.
	 */
	public boolean insert(Wbcodeuser value){
		try{
		adapter.insert(value);
		return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"增加记录出错！");
			return false;
		}
	}
	public boolean del(int id){
		try{
			Wbcodeuser wbcodeuser=new Wbcodeuser();
			wbcodeuser.setWbcodeuserid(id);
			adapter.deleteById(wbcodeuser);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"删除一条记录出错！");
			return false;			
		}
	}
	public boolean del(Wbcodeuser wbcodeuser){
		try{
			adapter.deleteById(wbcodeuser);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据value对象删除记录出错！");
			return false;			
		}
	}
	public boolean update(Wbcodeuser wbcodeuser){
		try{
			adapter.update(wbcodeuser);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"修改一条记录出错！");
			return false;			
		}
	}
	public Wbcodeuser find(int id){
		try{
			// On exception an empty Wbcodeuser is returned instead of null.
			Wbcodeuser wbcodeuser=(Wbcodeuser)adapter.getById(Wbcodeuser.class,id);
			return wbcodeuser;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"查找记录出错！");
			return new Wbcodeuser();			
		}
	}
	public List find(){
		List list=new ArrayList();
		try{
			// Uses no parameters and no owner filter, so rows of every owner come back. Errors
			// below give an empty list.
			String sql="select wbcodeuserid,owner,wbbusdeptid,wbaccount,wbtypename  from  Wbcodeuser ";
			Object obj[]=new Object[]{};
			list=adapter.find(Wbcodeuser.class,sql,obj);		
			return list;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
			return list;			
		}
	}
	public List findByDeptId(String deptid,String bustypeid){
		List list=new ArrayList();
		String sql="select wbcodeuserid,owner,wbbusdeptid,wbaccount,wbbustypeid,wbpretrial  from  Wbcodeuser where owner=? and wbbusdeptid=? and wbbustypeid=?";
		 // new Integer throws NumberFormatException for any non-numeric string. There is no catch,
		 // so it reaches the caller.
		 Object obj[]={new Integer(owner),new Integer(deptid),new Integer(bustypeid)};
		list=adapter.find(Wbcodeuser.class,sql,obj);
		return list;		
	}
	/**
	 * Sets the database and form name before InitList pages the query. Exceptions are printed and
	 * the list is still returned.
	 */
	public BaseList getBaseList(HttpServletRequest request,String sql,String formname,int count,String dbname){
		BaseList baselist=new BaseList();
		try{
		  baselist.setDbName(dbname);
		  baselist.setFormName(formname);
		  baselist.InitList(request,sql,count);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;
	}
	public BaseList getBaseList(HttpServletRequest request,String formname,int count,String dbname){
		BaseList baselist=new BaseList();
		try{
		 String sql="select  wbcodeuserid,owner,wbbusdeptid,wbaccount,wbtypename  from  wbcodeuser";
		 baselist=getBaseList(request,sql,formname,count,dbname);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;
	}
	public BaseList getBaseList(HttpServletRequest request, String formname, String sql, String dispname[], String dispwith[],int count,String dbname){
		BaseList baselist=new BaseList();
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(dbname);
		try{
		baselist.InitList(request,sql,dispname,dispwith,count);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;		
	}
	public BaseList getBaseList(HttpServletRequest request, String formname, String dispname[], String dispwith[],int count,String dbname,String deptid,String bustypeid){
		BaseList baselist=new BaseList();
		// Parses the three ids with StringUtil.parseInt and writes them into the SQL, then passes
		// on to the display-column overload.
		String sql="select wbcodeuserid,owner,wbbusdeptid,wbaccount,wbbustypeid,wbpretrial  from  Wbcodeuser where owner="+StringUtil.parseInt(owner)+" and wbbusdeptid="+StringUtil.parseInt(deptid)+" and wbbustypeid="+StringUtil.parseInt(bustypeid);
		baselist=getBaseList(request,formname,sql,dispname,dispwith,count,dbname);
		return baselist;
	}
	

}
