/*
 * Gives create, read, update and delete access to Wbmessagetype records through a shared Adapter,
 * plus BaseList builders for listing pages. Write methods log around a single adapter call and
 * report failure as false after printing the stack trace. The owner name from the constructor
 * scopes find() and the owner-filtered list query. The builders that take dispname and dispwith
 * without a dbname resolve the database name from that owner through Firm, while the other
 * builders take it from the caller. Lookups return an empty entity or list rather than null on
 * errors.
 */
package calrilin.vsb.message.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.message.entity.Wbmessagetype;
import calrilin.vsb.services.data.Firm;

public class WbmessagetypeDAO
{
   
    /**
     * Database gateway for every record method. It is null with the no-argument constructor.
     */
    private Adapter dbAdapter = null;
	/**
	 * Owner used to filter find() and the owner-scoped list query, and to look up the database
	 * name through Firm.
	 */
	private String ownerName = "";
	
	public WbmessagetypeDAO() {
		
	}
	
	public WbmessagetypeDAO(String owner,Adapter adapter) {
		dbAdapter = adapter;
		ownerName = owner;
		// A null adapter is only logged, so later adapter calls throw inside their try blocks and
		// return their fallback values.
		if(null == adapter)
        {
        	Log.debug(this, "adapter没有建立成功！");
        }
	}

    


    /**
     * Returns true only when the adapter insert completes without throwing, and false on any
     * exception.
     */
    public boolean insert(Wbmessagetype value)
    {
        try {
        	Log.debug(this, "增加一条记录开始！");
            dbAdapter.insert(value);
            Log.debug(this, "成功增加一条记录结束！");
            return true;
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
            Log.debug(this, "增加记录出错！");
        }
        return false;
    }

    public boolean del(int id)
    {
        try
        {
            // deleteById receives a fresh entity with only its id set.
            Wbmessagetype value = new Wbmessagetype();
            value.setWbmessagetypeid(id);
            Log.debug(this, "根据编号" + id + "删除一条记录开始!");
            dbAdapter.deleteById(value);
            Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
            return true;
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
            Log.debug(this, "根据编号" + id + "删除一条记录出错！");
        }
        return false;
    }
    
    public boolean del(Wbmessagetype value)
    {
        try
        {
            Log.debug(this, "根据value对象删除记录开始!");
            dbAdapter.deleteById(value);
            Log.debug(this, "根据value对象成功删除记录结束!");
            return true;
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
            Log.debug(this, "根据value对象删除记录出错！");
        }
        return false;
    }
    
    public boolean update(Wbmessagetype value)
    {
        try
        {
            Log.debug(this, "修改一条记录开始!");
            dbAdapter.update(value);
            Log.debug(this, "修改一条记录成功结束!");
            return true;
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
            Log.debug(this, "修改一条记录出错！");
        }
        return false;
    }

    /**
     * If an exception occurs, a new empty entity is returned instead of null.
     */
    public Wbmessagetype find(int id)
    {
        Wbmessagetype value = null;
        try {
            Log.debug(this, "根据编号" + id + "查找记录开始!");
            value = (Wbmessagetype)dbAdapter.getById(Wbmessagetype.class, id);
            Log.debug(this, "根据编号" + id + "查找记录成功结束!");
            return value;
        }
        catch(Exception exception) {
        	exception.printStackTrace();
            Log.debug(this, "根据编号" + id + "查找记录出错！");
        }
        return new Wbmessagetype();
    }

	/**
	 * Returns this owner's types in ascending creation-date order. An exception during the query
	 * leaves the initial empty ArrayList to be returned, so callers never receive null.
	 */
	public List find() {
		List list = new ArrayList();
        try {
            Log.debug(this, "查找所有记录开始!");
            String sql = "select wbmessagetypeid,owner,wbname,wbcreatdate " +
            		" from  Wbmessagetype where owner = ? order by wbcreatdate";
            // The single value binds the owner placeholder.
            Object obj[] = {ownerName};
            list = dbAdapter.find(Wbmessagetype.class, sql,obj);
            Log.debug(this, "查找所有记录成功结束!");
            return list;
        }
        catch(Exception exception) {
        	exception.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
        }
        return list;
	}

    /**
     * Sets the database and form names before InitList. If an exception occurs, the partly set
     * list is still returned.
     */
    public BaseList getBaseList(HttpServletRequest request, String sql, String formname, int count, String dbname)
    {
        BaseList baselist = new BaseList();
        try
        {
            baselist.setDbName(dbname);
            baselist.setFormName(formname);
            baselist.InitList(request, sql, count);
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
        return baselist;
    }
    
    /**
     * Lists every type row regardless of owner, using the caller's database name.
     */
    public BaseList getBaseList(HttpServletRequest request, String formname, int count, String dbname)
    {
        BaseList baselist = new BaseList();
        try
        {
            String sql = "select  wbmessagetypeid,owner," +
            		      "wbname,wbcreatdate " +
            		      " from  wbmessagetype";
            baselist = getBaseList(request, sql, formname, count, dbname);
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
        return baselist;
    }
    
    /**
     * Takes no dbname: the database name comes from Firm for the stored owner, so ownerName must
     * be set before this is called.
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
            String sql, String dispname[], String dispwith[], int count)
	{
		BaseList baselist = new BaseList();
		baselist.setFormName (formname);
		baselist.setDbName(Firm.getInstance().getDbName(this.ownerName));
		try
		{
			baselist.InitList(request, sql, dispname, dispwith, count);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return baselist;
	}

    
    /**
     * Restricts rows to this owner and orders them by creation date descending, the reverse of
     * find(). Example: owner ab'c becomes the literal 'ab''c' in the where clause, and a null
     * owner becomes the text null through String.valueOf.
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
            String dispname[], String dispwith[], int count)
	{
		BaseList baselist = new BaseList();
		// BaseList takes no bind parameters, so the owner is quoted and escaped as a literal
		String sql = "select wbmessagetypeid,owner,wbname,wbcreatdate " +
	            		" from  wbmessagetype where owner='"+String.valueOf(ownerName).replace("'", "''")+"' order by wbcreatdate desc";
		baselist = getBaseList(request, formname,
				sql, dispname, dispwith, count);
		return baselist;
	}

}
