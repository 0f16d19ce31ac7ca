/*
 * Persists the per-owner registration field settings through an injected Adapter, returning flags,
 * entities or lists and logging failures rather than throwing. find() is the core: it loads the
 * owner's row and makes sure wbaccount; and wbpassword; are in the required field string and
 * absent from the optional one, writing each correction back through update(). If the owner has no
 * row yet, it inserts a default one. The getBaseList overloads only wrap BaseList paging and do
 * not touch this normalisation.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmemberregfiled;

public class WbmemberregfiledDAO
{
 private Adapter adapter = null;
 /**
  * Used both as the query filter in find() and, parsed to an int, as the owner of a newly created
  * default row.
  */
 private String owner="";

	public WbmemberregfiledDAO()
	{
	}

	public WbmemberregfiledDAO(String _owner,Adapter _adapter)
	{
		adapter = _adapter;
	    this.owner = _owner;
        if(null == adapter)      Log.debug(this,"adapter没有建立成功！");
	}
	public boolean insert(Wbmemberregfiled wbmemberregfiled)
	{
	    boolean flag = true;
		try
		{
			Log.debug(this,"增加一条记录开始！");
			adapter.insert(wbmemberregfiled);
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
	/**
	 * Deletes by id through an entity with only its key set; returns false if deleteById throws.
	 */
	public boolean del(int id)
	{
		 boolean flag = true;
		try
		{	
            Wbmemberregfiled wbmemberregfiled = new Wbmemberregfiled();
            wbmemberregfiled.setWbmemberregfiledid(id);
            Log.debug(this,"根据编号"+id+"删除一条记录开始!");
			adapter.deleteById(wbmemberregfiled);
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
	public boolean del(Wbmemberregfiled wbmemberregfiled)
	{
	    boolean flag = true;	    
		try
		{
			Log.debug(this,"根据value对象删除记录开始!");
			adapter.deleteById(wbmemberregfiled);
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
	public boolean update(Wbmemberregfiled  wbmemberregfiled)
	{
		 boolean flag = true;
        try
		{
			Log.debug(this,"修改一条记录开始!");
			adapter.update(wbmemberregfiled);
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
	 * Passes through whatever getById returns, which may be null, and gives an empty entity only
	 * when an exception is caught.
	 */
	public Wbmemberregfiled find(int id)
	{
		try
		{	
            Log.debug(this,"根据编号"+id+"查找记录开始!");
			Wbmemberregfiled wbmemberregfiled = (Wbmemberregfiled)adapter.getById
			(Wbmemberregfiled.class,id);
            Log.debug(this,"根据编号"+id+"查找记录成功结束!");
			return wbmemberregfiled;
		}
		catch (Exception e)
		{
    		e.printStackTrace();
			Log.debug(this,"根据编号"+id+"查找记录出错！");
			return new Wbmemberregfiled();
		}
	}  
	public List  find()
	{
		List list = new ArrayList();
		try
		{ 
            Log.debug(this,"查找所有记录开始!");
            String sql ="select wbmemberregfiledid,owner,wbrequiredfield,wboptionalfield,wbtypeid " +
				" from  Wbmemberregfiled where owner=?";
			Object[] obj ={owner};
			list = adapter.find(Wbmemberregfiled.class,sql,obj);
	        Log.debug(this,"查找所有记录成功结束!");
	        // Only the first row is checked and corrected; rows after it are returned as loaded.
	        if(list.size() > 0){
	           Wbmemberregfiled filed = (Wbmemberregfiled)list.get(0);
	           String wbrequiredfield = filed.getWbrequiredfield();
	           String optionfield = filed.getWboptionalfield();
	           // The null test follows the equals test, which is false for null, so a null field
	           // also reaches the reset to the default string.
	           if(( "".equals(wbrequiredfield) ||null == wbrequiredfield ) 
	           	||  "wbaccount;".equals(wbrequiredfield) 	|| "wbpassword;".equals(wbrequiredfield)){	           	
	           	 // Each change is saved at once; removing index 0 and adding the same object back
	           	 // moves it to the end of the list.
	           	 filed.setWbrequiredfield("wbaccount;wbpassword;");
	             update(filed);
	             list.remove(0);	
	             list.add(filed);
	            }else{	            	
	           	   // Example: "wbemail;" becomes "wbaccount;wbemail;" here, and then
	           	   // "wbpassword;wbaccount;wbemail;" in the next check, with one update for each
	           	   // step.
	           	   if(wbrequiredfield.indexOf("wbaccount;") < 0){
	           		  wbrequiredfield = "wbaccount;" + wbrequiredfield;
	           		  filed.setWbrequiredfield(wbrequiredfield);
	           		  update(filed);
	           		  list.remove(0);	           		
	           	 	  list.add(filed);	           		  
	           		}
	           		if(wbrequiredfield.indexOf("wbpassword;") < 0){
	           		   wbrequiredfield = "wbpassword;" + wbrequiredfield;
	           		   filed.setWbrequiredfield(wbrequiredfield);
	           		   update(filed);
	           		   list.remove(0);
	           		   list.add(filed);
	           		}
	            }
	            // The replaceAll pattern has no regex metacharacters, so it strips every literal
	            // occurrence: "wbaccount;wbphone;" becomes "wbphone;".
	            if(null != optionfield && optionfield.indexOf("wbaccount;") >= 0){
	           		optionfield = optionfield.replaceAll("wbaccount;","");
	           		  filed.setWboptionalfield(optionfield);
	           		  update(filed);
	           		  list.remove(0);	   
	           		 	list.add(filed);
	           	}
	           	// Works on optionfield as already trimmed above, so both tokens can be removed in
	           	// one call.
	           	if(null != optionfield && optionfield.indexOf("wbpassword;") >= 0){
	           		optionfield = optionfield.replaceAll("wbpassword;","");
	           		  filed.setWboptionalfield(optionfield);
	           		  update(filed);
	           		  list.remove(0);	       
	           		  list.add(filed);    		
	           	}
	        }else {
	           // No row for this owner yet: a default row with type 0 and both mandatory fields
	           // required is built.
	           Wbmemberregfiled filed = new Wbmemberregfiled();
	           // StringUtil.parseInt turns the owner text into the numeric owner column.
	           filed.setOwner(StringUtil.parseInt(owner));
	           filed.setWbtypeid(0);
	           filed.setWbrequiredfield("wbaccount;wbpassword;");
	           // The boolean from insert is ignored, so the new object is added to the list
	           // whether or not the insert succeeded.
	           insert(filed); 
	           list.add(filed);
	        }
	     
		    return list;
		}
		catch (Exception e)
		{
			// Returns whatever list was reached before the failure, possibly already partly
			// corrected in memory.
			e.printStackTrace();  
			Log.debug(this,"查找所有记录出错！");
			return list;
		}
	} 

  /**
   * Sets orderbyname as the db name and form name, then lets InitList read page cPage; errors are
   * printed and the BaseList is returned anyway.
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
	 * Uses a fixed select over every wbmemberregfiled row, without the owner filter used by
	 * find().
	 */
	public	BaseList	getBaseList(HttpServletRequest	req,String formname,int	cPage,String	orderbyname)
	{
	    BaseList	baselist=new	BaseList();
        String	sql	=	"select  wbmemberregfiledid,owner,wbrequiredfield,wboptionalfield,wbtypeid  from  wbmemberregfiled";
		try
	    {
	    	baselist	=	getBaseList(req,sql,formname,	cPage,	orderbyname);
	    }
	    catch(Exception	e)
	    {
            e.printStackTrace();
	    }
	    return	baselist;
	}
	
	/**
	 * The sixth argument is handed to InitList in the same position the rank DAO uses for
	 * recordOnePage.
	 */
	public	BaseList	getBaseList(HttpServletRequest	req,String formname,String	sql,
	String	ndispname[],String	ndisptitle[],int	cPage,String	orderbyname)
	{
	    BaseList	baselist=new	BaseList();
	    baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(orderbyname);
		try
	    {
		     baselist.InitList(req,sql,ndispname,ndisptitle,cPage);
	    }
	    catch(Exception	e)
	    {
            e.printStackTrace();
	    }
	    return	baselist;
	}
	
   /**
    * Supplies the full-table select and delegates to the display-name overload above.
    */
   public	BaseList	getBaseList(HttpServletRequest	req,String formname,String	ndispname[],String	ndisptitle[],int	recordOnePage,String orderbyname)
	{
	    BaseList	baselist=new	BaseList();
	    String	sql="select wbmemberregfiledid,owner,wbrequiredfield,wboptionalfield,wbtypeid  from  wbmemberregfiled";
	    baselist=getBaseList(req,formname,sql,ndispname,ndisptitle,recordOnePage,orderbyname);
	    return	baselist;
	}
}
