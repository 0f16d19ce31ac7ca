package calrilin.vsb.interview.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.interview.entity.Wbinterview;
import calrilin.vsb.services.data.Firm;

/**
 * Data access for Wbinterview records.
 * 
 */
public class WbinterviewDAO {
	/**
	 * database adapter
	 */
	private Adapter adapter = null;
	
	/**
	 * owner (firm) id
	 */
	private String owner = "";
	
	/**
	 * Leaves the adapter null and the owner empty. Data methods then fail inside their try blocks:
	 * insert, update and del return false, find(int) returns an empty Wbinterview, and find()
	 * returns an empty list.
	 */
	public WbinterviewDAO() { 
	}
	
	/**
	 * @param owner owner id
	 * @param adapter database adapter
	 */
	public WbinterviewDAO(String owner, Adapter adapter) {
        this.adapter = adapter;
        this.owner = owner;
        // A null adapter is only logged, not rejected, so the problem shows up later as false or
        // empty results.
        if (null == adapter) {
            Log.debug(this, "adapter\u6ca1\u6709\u5efa\u7acb\u6210\u529f\uff01");
        }
    }
    
    /**
	 * Inserts a record.
	 * @param wbinterview record to insert
	 * @return whether it succeeded
	 */
	public boolean insert(Wbinterview wbinterview) {
        // Every failure, including a null adapter, is caught. The caller sees only false, and the
        // stack trace goes to standard error.
        try {
            Log.debug(this, "\u589e\u52a0\u4e00\u6761\u8bb0\u5f55\u5f00\u59cb\uff01");
            this.adapter.insert(wbinterview);
            Log.debug(this, "\u6210\u529f\u589e\u52a0\u4e00\u6761\u8bb0\u5f55\u7ed3\u675f\uff01");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u589e\u52a0\u8bb0\u5f55\u51fa\u9519\uff01");
            return false;
        }
    }
	
	/**
	 * Deletes a record by id.
	 * @param id  record id
	 * @return whether it succeeded
	 */
	public boolean del(int id) {
        try {
        	// Only the id is filled in, so the row is chosen by that key alone. The owner field
        	// stays unset.
        	Wbinterview wbinterview = new Wbinterview();
        	wbinterview.setWbinterviewid(id);
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u5220\u9664\u4e00\u6761\u8bb0\u5f55\u5f00\u59cb!");
            this.adapter.deleteById(wbinterview);
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u6210\u529f\u5220\u9664\u4e00\u6761\u8bb0\u5f55\u7ed3\u675f!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u5220\u9664\u4e00\u6761\u8bb0\u5f55\u51fa\u9519\uff01");
            return false;
        }
    }
	
	/**
	 * Deletes a record given as value object.
	 * @param wbinterview  record to delete
	 * @return whether it succeeded
	 */
    public boolean del(Wbinterview wbinterview) {
        try {
            Log.debug(this, "\u6839\u636evalue\u5bf9\u8c61\u5220\u9664\u8bb0\u5f55\u5f00\u59cb!");
            this.adapter.deleteById(wbinterview);
            Log.debug(this, "\u6839\u636evalue\u5bf9\u8c61\u6210\u529f\u5220\u9664\u8bb0\u5f55\u7ed3\u675f!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u6839\u636evalue\u5bf9\u8c61\u5220\u9664\u8bb0\u5f55\u51fa\u9519\uff01");
            return false;
        }
    }


	/**
	 * Updates a record.
	 * @param wbinterview record to update
	 * @return whether it succeeded
	 */
	public boolean update(Wbinterview wbinterview) {
        try {
            Log.debug(this, "\u4fee\u6539\u4e00\u6761\u8bb0\u5f55\u5f00\u59cb!");
            adapter.update(wbinterview);
            Log.debug(this, "\u4fee\u6539\u4e00\u6761\u8bb0\u5f55\u6210\u529f\u7ed3\u675f!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u4fee\u6539\u4e00\u6761\u8bb0\u5f55\u51fa\u9519\uff01");
            return false;
        }
    }
	/**
	 * Finds a record by id.
	 * 
	 * @param id  record id
	 * @return Wbinterview the record, or an empty one on error
	 *           
	 */
	public Wbinterview find(int id) {
        try {
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u67e5\u627e\u8bb0\u5f55\u5f00\u59cb!");
            // On any exception a new empty Wbinterview is returned rather than null. When no row
            // exists, the result is whatever getById returns.
            Wbinterview wbinterview = (Wbinterview) adapter.getById(
                    Wbinterview.class, id);
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u67e5\u627e\u8bb0\u5f55\u6210\u529f\u7ed3\u675f!");
            return wbinterview;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u6839\u636e\u7f16\u53f7" + id + "\u67e5\u627e\u8bb0\u5f55\u51fa\u9519\uff01");
            return new Wbinterview();
        }
    }
	
	/**
	 * Finds all records.
	 * 
	 * @return List all records
	 *             
	 */
	public List find() {
        // The list is created before the try so that an error returns an empty list, never null.
        List list = new ArrayList();
        try {
            Log.debug(this, "\u67e5\u627e\u6240\u6709\u8bb0\u5f55\u5f00\u59cb!");
			// There is no owner condition, so this returns every owner's rows.
			String sql = "select wbinterviewid,owner,wbauthor,wbstartdate,wbenddate,wbimage,wbvideo,wbdescription,wbtopic,wbinterviewstate "+
			          " from  Wbinterview ";
			// The SQL has no placeholders, so an empty parameter array is passed.
			Object[] obj = new Object[0];
            list = this.adapter.find(Wbinterview.class, sql,obj);
            Log.debug(this, "\u67e5\u627e\u6240\u6709\u8bb0\u5f55\u6210\u529f\u7ed3\u675f!");
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "\u67e5\u627e\u6240\u6709\u8bb0\u5f55\u51fa\u9519\uff01");
            return list;
        }
    }
	/**
     * Builds a BaseList from the given sql.
	 * 
     * @param request the http request
     * @param sql String sql to run
     * @param formname form name
     * @param recordcount records per page
	 * @param dbname  database name
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request,
			                   String sql, 
			                   String formname, 
			                   int recordcount,
			                   String dbname) {
        // Errors from InitList are swallowed. The returned list still carries the database and
        // form names set before the failure.
        BaseList baselist = new BaseList();
        try {
            baselist.setDbName(dbname);
            baselist.setFormName(formname);
            baselist.InitList(request, sql, recordcount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    /**
     * Builds a BaseList of all records.
	 * 
     * @param request the http request
     * @param formname form name
     * @param recordcount records per page
     * @param dbname String  database name
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request,
	                            String formname,
			                    int recordcount,
	                           String dbname) {
		BaseList baselist = new BaseList();
		try {
			// The same columns as find(). It has no owner filter and uses the caller's database
			// name.
			String sql = "select  wbinterviewid,owner,wbauthor,wbstartdate,wbenddate,wbimage,wbvideo,wbdescription,wbtopic,wbinterviewstate "+
					      " from  wbinterview";
			baselist = getBaseList(request, sql, formname, recordcount,dbname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

    /**
     * Builds a BaseList from the given sql with display columns, in the owner's database.
	 * 
     * @param request the http request
     * @param formname form name
     * @param sql String  sql to run
     * @param showname String[]  display names
     * @param showwith String[]  display widths
     * @param recordcount records per page
     * 
	 * @return BaseList
	 */
    public BaseList getBaseList(HttpServletRequest request,
            					String formname, 
            					String sql, 
            					String[] showname,
	                            String[] showwith,
	                            int recordcount){
        BaseList baselist = new BaseList();
        baselist.setFormName(formname);
        baselist.setFormName(formname);
        // The database name is looked up from Firm on each call. Unlike the factory, there is no
        // "vsb" fallback here, so an owner with no configured name gets whatever getDbName
        // returns.
        baselist.setDbName(Firm.getInstance().getDbName(this.owner));
        try {
            baselist.InitList(request, sql, showname, showwith, recordcount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

	/**
	 * Builds a BaseList of the owner's records, newest first.
	 * @param request the http request
	 * @param formname form name
	 * @param showname display names
	 * @param showwith display widths
	 * @param recordcount records per page
	 * @return BaseList
	 */
	public BaseList getBaseList(HttpServletRequest request,
	                            String formname,
	                            String[] showname,
	                            String[] showwith,
	                            int recordcount) {
		BaseList baselist = new BaseList();
		// The owner is written into the SQL text as the number StringUtil.parseInt gives. For
		// example, owner "12" produces "where owner=12". Rows are ordered by descending id, so
		// higher ids come first.
		String sql = "select wbinterviewid,owner,wbauthor,wbstartdate,wbenddate,wbimage,wbvideo,wbdescription,wbtopic,wbinterviewstate "+
						" from  wbinterview where owner=" + StringUtil.parseInt(this.owner)+" order by wbinterviewid desc";
		baselist = getBaseList(request, formname, sql, showname, showwith, recordcount);
		return baselist;
	}
    
    
}
