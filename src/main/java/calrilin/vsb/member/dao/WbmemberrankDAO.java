/*
 * Reads and writes member rank rows through an injected Adapter, wrapping each call in debug
 * logging and catching failures so callers get a flag, an empty entity or an empty list instead of
 * an exception. Only the owner-scoped find() uses the owner field, while the getBaseList overloads
 * build paged BaseList views from a caller-given or fixed select. The two-argument constructor
 * must be used before any data call, since every method dereferences adapter.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmemberrank;

public class WbmemberrankDAO
{
 /**
  * Stays null after the no-arg constructor; the other constructor only logs a null adapter and
  * does not reject it.
  */
 private Adapter adapter = null;
 /**
  * Bound as the single parameter of the owner filter in find().
  */
 private String owner="";

	public WbmemberrankDAO()
	{
	}

	public WbmemberrankDAO(String _owner,Adapter _adapter)
	{
		adapter = _adapter;
	    this.owner = _owner;
        if(null == adapter)      Log.debug(this,"adapter没有建立成功！");
	}
	/**
	 * Returns true unless adapter.insert throws, in which case the stack trace is printed and
	 * false returned; del and update follow the same pattern.
	 */
	public boolean insert(Wbmemberrank wbmemberrank)
	{
	    boolean flag = true;
		try
		{
			Log.debug(this,"增加一条记录开始！");
			adapter.insert(wbmemberrank);
			Log.debug(this,"成功增加一条记录结束！");
		}
		catch(Exception e)
		{
            e.printStackTrace();
			Log.debug(this,"增加记录出错！");
			flag = false;
		}
		return flag;
	}
	public boolean del(int id)
	{
		 boolean flag = true;
		try
		{	
            // Builds a throwaway entity carrying only the id, so deleteById has a key to match on.
            Wbmemberrank wbmemberrank = new Wbmemberrank();
            wbmemberrank.setWbmemberrankid(id);
            Log.debug(this,"根据编号"+id+"删除一条记录开始!");
			adapter.deleteById(wbmemberrank);
            Log.debug(this,"根据编号"+id+"成功删除一条记录结束!");
		}
		catch (Exception e)
		{
    		e.printStackTrace();
           Log.debug(this,"根据编号"+id+"删除一条记录出错！");
			flag = false;
		}
		return flag;
	}
	public boolean del(Wbmemberrank wbmemberrank)
	{
	    boolean flag = true;	    
		try
		{
			Log.debug(this,"根据value对象删除记录开始!");
			adapter.deleteById(wbmemberrank);
			Log.debug(this,"根据value对象成功删除记录结束!");
		}
		catch (Exception e)
		{
            e.printStackTrace();
			Log.debug(this,"根据value对象删除记录出错！");
			flag = false;
		}
		return flag;
	}
	public boolean update(Wbmemberrank  wbmemberrank)
	{
		 boolean flag = true;
        try
		{
			Log.debug(this,"修改一条记录开始!");
			adapter.update(wbmemberrank);
			Log.debug(this,"修改一条记录成功结束!");
		}
		catch (Exception e)
		{
		    e.printStackTrace();
			Log.debug(this,"修改一条记录出错！");
			flag = false;
		}
		return flag;
	}
	/**
	 * Never returns null: a missing row or any exception yields a fresh Wbmemberrank, so callers
	 * cannot tell not-found from failure by the result alone.
	 */
	public Wbmemberrank find(int id)
	{
		try
		{	
            Log.debug(this,"根据编号"+id+"查找记录开始!");
			Wbmemberrank wbmemberrank = (Wbmemberrank)adapter.getById(Wbmemberrank.class,id);
            Log.debug(this,"根据编号"+id+"查找记录成功结束!");
			if( wbmemberrank != null)
			 	return wbmemberrank;
			else
			    return new Wbmemberrank();
		}
		catch (Exception e)
		{
    		e.printStackTrace();
			Log.debug(this,"根据编号"+id+"查找记录出错！");
			return new Wbmemberrank();
		}
	}  
	/**
	 * Returns the rows whose owner equals this DAO's owner, or the empty ArrayList created here if
	 * the query throws.
	 */
	public List  find()
	{
		List list = new ArrayList();
		try
		{ 
            Log.debug(this,"查找所有记录开始!");
            String sql ="select wbmemberrankid,owner,wbname,wbscore,wburl,wbremark " +
				" from  Wbmemberrank where owner = ?";
			Object[] obj ={owner};
			list = adapter.find(Wbmemberrank.class,sql, obj);
            Log.debug(this,"查找所有记录成功结束!");
		}
		catch (Exception e)
		{
			e.printStackTrace();  
			Log.debug(this,"查找所有记录出错！");
		}
		return list;
	} 
    /**
     * The orderbyname argument goes to setDbName, and InitList reads paging input from the request
     * for page cPage; on an exception the partly set up BaseList is still returned.
     */
    public	BaseList getBaseList(HttpServletRequest req,String sql,String formname, int cPage,String orderbyname)
	{
	    BaseList baselist = new BaseList();
		try
	    {   
	    	baselist.setDbName(orderbyname);
			baselist.setFormName(formname);
		    baselist.InitList(req,sql,cPage);
	    }
	    catch(Exception e)
	    {
            e.printStackTrace();
	    }
	    return baselist;
	}

	/**
	 * Delegates with a fixed select over all wbmemberrank columns and no owner condition.
	 */
	public	BaseList getBaseList(HttpServletRequest	req,String formname, int cPage,String orderbyname)
	{
	    BaseList	baselist=new	BaseList();
        String	sql	=	"select  wbmemberrankid,owner,wbname,wbscore,wburl,wbremark  from  wbmemberrank";
		try
	    {
	    	baselist	=	getBaseList(req,sql,formname,	cPage,orderbyname);
	    }
	    catch(Exception	e)
	    {
            e.printStackTrace();
	    }
	    return	baselist;
	}
	
	/**
	 * Column names and titles are paired by index inside InitList, which is given recordOnePage as
	 * its page size argument.
	 */
	public	BaseList	getBaseList(HttpServletRequest	req,String formname,String	sql,
	String	ndispname[],String	ndisptitle[],int	recordOnePage,String orderbyname)
	{
	    BaseList	baselist=new	BaseList();
	    baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(orderbyname);
		try
	    {
		     baselist.InitList(req,sql,ndispname,ndisptitle,recordOnePage);
	    }
	    catch(Exception	e)
	    {
            e.printStackTrace();
	    }
	    return	baselist;
	}
	
   public	BaseList	getBaseList(HttpServletRequest	req,String formname,
   String	ndispname[],String	ndisptitle[],int	recordOnePage,String orderbyname)
	{
	    BaseList	baselist=new	BaseList();
	    String	sql="select wbmemberrankid,owner,wbname,wbscore,wburl,wbremark  from  wbmemberrank";
	    baselist=getBaseList(req,formname,sql,ndispname,ndisptitle,recordOnePage,orderbyname);
	    return	baselist;
	}
   
	 /**
	  * Has no try block, so any exception from batchDelete reaches the caller, unlike the other
	  * methods here.
	  */
	 public void deleteByIntArray(int[] ids)
 	 {
 	 	adapter.batchDelete(Wbmemberrank.class,ids);
 	 }
}
