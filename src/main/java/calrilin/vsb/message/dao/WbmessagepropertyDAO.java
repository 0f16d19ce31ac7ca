/*
 * Gives create, read, update and delete access to Wbmessageproperty records through a shared
 * Adapter, plus BaseList builders for listing pages. Each write method wraps one adapter call,
 * logs before and after it, and turns any exception into a false return after printing the stack
 * trace. Lookups by view id return a new empty Wbmessageproperty rather than null when nothing
 * matches or the query fails. The owner name given at construction is used only by find(String).
 * With the no-argument constructor the adapter stays null, so the adapter-backed methods fail and
 * return their fallback values.
 */
package calrilin.vsb.message.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.message.entity.Wbmessageproperty;

public class WbmessagepropertyDAO
{
   
    /**
     * Database gateway used by every record method. It may be null, which the constructor only
     * logs.
     */
    private Adapter dbAdapter = null;
    /**
     * Owner value bound into the query of find(String). It stays empty unless the two-argument
     * constructor sets it.
     */
    private String ownerName = "";
	
	public WbmessagepropertyDAO() {
		
	}
	
	public WbmessagepropertyDAO(String owner,Adapter adapter) {
		dbAdapter = adapter;
		ownerName = owner;
		// A null adapter is logged, not rejected, so later calls throw inside their try blocks and
		// return false or an empty entity.
		if(null == adapter)
        {
        	Log.debug(this, "adapter没有建立成功！");
        }
	}

    


    /**
     * Returns true only when the adapter call completes without throwing. Any exception gives
     * false, so callers cannot tell one cause from another.
     */
    public boolean insert(Wbmessageproperty value)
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
            // deleteById receives a fresh entity whose only set field is the id, so no prior load
            // of the record is needed.
            Wbmessageproperty value = new Wbmessageproperty();
            value.setWbmessagepropertyid(id);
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
    
    public boolean del(Wbmessageproperty value)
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
    
    public boolean update(Wbmessageproperty value)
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
     * If an exception occurs, the caller gets a new empty entity instead of null. Callers must
     * therefore inspect its fields rather than test for null.
     */
    public Wbmessageproperty find(int id)
    {
        Wbmessageproperty value = null;
        try {
            Log.debug(this, "根据编号" + id + "查找记录开始!");
            value = (Wbmessageproperty)dbAdapter.getById(Wbmessageproperty.class, id);
            Log.debug(this, "根据编号" + id + "查找记录成功结束!");
            return value;
        }
        catch(Exception exception) {
        	exception.printStackTrace();
            Log.debug(this, "根据编号" + id + "查找记录出错！");
        }
        return new Wbmessageproperty();
    }

	/**
	 * Matches on both the stored owner and the view id, and keeps only the first row when several
	 * match. No match and a query error both end in a new empty entity. Example: two rows for
	 * owner "a" and view "v1" yield the first row the adapter listed.
	 */
	public Wbmessageproperty find(String viewid) {
		List list = new ArrayList();
		Wbmessageproperty defaultvalue =null;
        try {
            Log.debug(this, "查找所有记录开始!");
            String sql = "select wbmessagepropertyid,wbviewid,owner,wbisaudit,wbissendemail,wbmsgposition,wbmsgisattach,wbmsgisphoto,wbmsgistourist,wbadminemail,wbmailserveraddr,wbemailaccount,wbemailpassword,wbischeckcode " +
            		" from  Wbmessageproperty where owner=? and wbviewid=?";
            // Values must follow the placeholder order: owner first, then view id.
            Object obj[]={this.ownerName,viewid};
            list = dbAdapter.find(Wbmessageproperty.class, sql,obj);
            if(list.size()>0)defaultvalue= (Wbmessageproperty)list.get(0);
        }
        catch(Exception exception) {
            exception.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
        }
        if(defaultvalue==null)return new Wbmessageproperty();
        else return defaultvalue;
	}

	/**
	 * Unlike find(String), this filters on view id alone, so it can return a row of any owner. The
	 * same first-row and empty-entity rules apply.
	 */
	public Wbmessageproperty getWbmessageproperty(String viewid) {
		List list = new ArrayList();
        try {
            Log.debug(this, "查找所有记录开始!");
            String sql = "select wbmessagepropertyid,wbviewid,owner,wbisaudit,wbissendemail,wbmsgposition,wbmsgisattach,wbmsgisphoto,wbmsgistourist,wbadminemail,wbmailserveraddr,wbemailaccount,wbemailpassword,wbischeckcode " +
    		" from  Wbmessageproperty  where wbviewid=?";
            Object obj[] = {viewid};
            list = dbAdapter.find(Wbmessageproperty.class, sql,obj);
            if(list.size()>0)return  (Wbmessageproperty)list.get(0);
            else return new Wbmessageproperty();
        }
        catch(Exception exception) {
        	exception.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
            return new Wbmessageproperty();
        }
	}

    /**
     * Sets the database and form names before InitList, which gets the request, query and count.
     * If an exception occurs, the partly set list is still returned rather than null.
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
     * Lists every row in the table with no owner filter, delegating to the five-argument overload
     * with a fixed column list.
     */
    public BaseList getBaseList(HttpServletRequest request, String formname, int count, String dbname)
    {
        BaseList baselist = new BaseList();
        try
        {
            String sql = "select  wbmessagepropertyid,wbviewid," +
            		      "owner,wbisaudit,wbissendemail," +
            		      "wbmsgposition,wbmsgisattach,wbmsgisphoto," +
            		      "wbmsgistourist,wbadminemail,wbmailserveraddr," +
            		      "wbemailaccount,wbemailpassword,wbischeckcode " +
            		      " from  wbmessageproperty";
            baselist = getBaseList(request, sql, formname, count, dbname);
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
        return baselist;
    }

    /**
     * Passes the dispname and dispwith arrays through to InitList. The database name comes from
     * the caller.
     */
    public BaseList getBaseList(HttpServletRequest request, String formname, String sql, String dispname[], String dispwith[], int count, String dbname)
    {
        BaseList baselist = new BaseList();
        baselist.setFormName(formname);
        baselist.setFormName(formname);
        baselist.setDbName(dbname);
        try
        {
            baselist.InitList(request, sql, dispname, dispwith, count);
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
        return baselist;
    }

    /**
     * Builds the unfiltered all-columns query for the seven-argument overload. Note that it takes
     * formname before sql, the reverse of the five-argument form.
     */
    public BaseList getBaseList(HttpServletRequest request, String formname, String dispname[], String dispwith[], int count, String dbname)
    {
        BaseList baselist = new BaseList();
        String sql = "select wbmessagepropertyid,wbviewid,owner,wbisaudit,wbissendemail,wbmsgposition,wbmsgisattach,wbmsgisphoto,wbmsgistourist,wbadminemail,wbmailserveraddr,wbemailaccount,wbemailpassword,wbischeckcode " +
        	" from  wbmessageproperty" ;
        		
        baselist = getBaseList(request, formname, sql, dispname, dispwith, count, dbname);
        return baselist;
    }

}
