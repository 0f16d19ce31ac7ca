/*
 * Reads and writes department rows (wbbusdept) for one owner through a database Adapter, runs the
 * duplicate-name check through BasePeer, and builds BaseList views for forms. The owner and
 * adapter come from the constructor, as ChiefDAOFactory supplies them, and every query the class
 * builds itself filters on owner. The methods catch exceptions, print the trace and report failure
 * as false, an empty list or a blank entity instead of throwing. The BaseList overloads layer: the
 * two without sql build an owner query and delegate to the matching overload that takes sql.
 */
package calrilin.vsb.chief.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.chief.entity.Wbbusdept;
import calrilin.vsb.services.data.Firm;

public class WbbusdeptDAO {
    /**
     * 持久化数据库管理器
     */
    private Adapter adapter = null;

    /**
     * 操作的帐套号
     */
    private String owner = "";

    /**
     * 主类构造器
     */
    public WbbusdeptDAO() {
    }

    /**
     * 构造数
     * @param adapter
     */
    public WbbusdeptDAO(String owner, Adapter adapter) {
        this.adapter = adapter;
        this.owner = owner;
        // A null adapter is only logged here; each later adapter call then throws
        // NullPointerException, which the methods catch and turn into false or an empty result.
        if (null == adapter) {
            Log.debug(this, "adapter没有建立成功！");
        }
    }

    /**
     * 增加记录
     * @param wbbusdept
     * @return
     */
    public boolean insert(Wbbusdept wbbusdept) {
        try {
            adapter.insert(wbbusdept);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "增加记录出错！");
            return false;
        }
    }

    /**
     * 根据wbbusdeptid删除一条记录
     * @param id
     * @return
     */
    public boolean del(int id) {
        try {
            // deleteById takes an entity, so a new one is built with only the id set.
            Wbbusdept wbbusdept = new Wbbusdept();
            wbbusdept.setWbbusdeptid(id);
            adapter.deleteById(wbbusdept);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号" + id + "删除一条记录出错！");
            return false;
        }
    }

    /**
     * 根据wbbusdept对象删除记录
     * @param wbbusdept
     * @return
     */
    public boolean del(Wbbusdept wbbusdept) {
        try {
            adapter.deleteById(wbbusdept);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据value对象删除记录出错！");
            return false;
        }
    }

    /**
     * 修改一条记录
     * @param wbbusdept
     * @return
     */
    public boolean update(Wbbusdept wbbusdept) {
        try {
            adapter.update(wbbusdept);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "修改一条记录出错！");
            return false;
        }
    }

    /**
     * 根据wbbusdeptid查找一条记录
     * @param id
     * @return
     */
    public Wbbusdept find(int id) {
        try {
            Wbbusdept wbbusdept = (Wbbusdept) adapter.getById(Wbbusdept.class,
                    id);
            return wbbusdept;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号" + id + "查找记录出错！");
            // A failed lookup returns a blank Wbbusdept rather than null, so callers cannot tell
            // it apart from a record with empty fields.
            return new Wbbusdept();
        }
    }

    /**
     * 查找所有的记录
     * @return
     */
    public List find() {
        List list = new ArrayList();
        try {
        	// Rows come back in ascending wborder, with owner bound as a parameter.
        	String sql = "select wbbusdeptid,owner,wbdepname,wbdepcreatdate,wborder  from  Wbbusdept where owner=? order by wborder asc";
        	 // new Integer(owner) throws NumberFormatException for a non-numeric owner; the catch
        	 // then returns the empty list created above.
        	 Object[] obj = {
                     new Integer(owner)};
            list = adapter.find(Wbbusdept.class, sql, obj);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
            return list;
        }
    }
    
    /**
     * 根据wbbusdeptid查找list
     * @param busdeptid--逗号分隔的部门id
     * @return
     */
    public List find(String busdeptid) {
        List list = new ArrayList();
        try {
            // 只保留数字和逗号，防止拼接进SQL
            String ids = busdeptid.replaceAll("[^0-9,]", "");
            // With busdeptid "3, 5;x", ids is "3,5" and the clause reads wbbusdeptid in(3,5);
            // owner is still bound as a parameter.
            String sql = "select wbbusdeptid,owner,wbdepname,wbdepcreatdate,wborder  from  Wbbusdept where owner=? and wbbusdeptid in("+ids+") order by wborder asc";
        	 Object[] obj = {
                     new Integer(owner)};
            list = adapter.find(Wbbusdept.class, sql, obj);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
            return list;
        }
    }
    
    /**
     * 根据wbbusdeptid查找不包括一条记录
     * @param deptid
     * @return
     */
    public List findExceptDept(int deptid) {
        List list = new ArrayList();
        try {
            // Returns distinct departments of this owner other than deptid that have a row in
            // wbbustypedept, so a department with no wbbustypedept link is left out; distinct
            // drops the repeated rows the joins produce; no order is applied.
            String sql = "select distinct Wbbusdept.wbbusdeptid,Wbbusdept.owner,Wbbusdept.wbdepname,Wbbusdept.wbdepcreatdate,Wbbusdept.wborder  from  Wbbusdept,wbbustypedept,wbbustype where Wbbusdept.owner=? and Wbbusdept.wbbusdeptid<>? and Wbbusdept.wbbusdeptid=wbbustypedept.wbbusdeptid ";
        	 Object[] obj = {
                     new Integer(owner),new Integer(deptid)};
            list = adapter.find(Wbbusdept.class, sql, obj);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
            return list;
        }
    }

    /**
     * 判断部门名称在同一帐套内是否重复
     * @param wbdepname--要判断的部门名称
     * @param id---要排除的部门id
     * @return
     */
    public boolean hasRepeatName(String wbdepname,int id){
    	boolean b=false;
    	// Single quotes are doubled so a name such as R'D stays one SQL literal, since this query
    	// is built by concatenation rather than parameters.
    	String name=(null==wbdepname)?null:wbdepname.replace("'","''");
    	String sql="select count(wbbusdeptid) from wbbusdept where owner="+StringUtil.parseInt(owner)+" and wbdepname='"+name+"'";
    	// A positive id excludes that department, so renaming department 7 does not count its own
    	// row as a duplicate; 0 or less checks every department, as for a new one.
    	if(id>0){
    		sql+="  and wbbusdeptid<>"+id;
    	}
    	try{
    		// Runs through BasePeer on the owner's database name from Firm, not through the
    		// adapter.
    		Vector v=BasePeer.executeQuery(sql,Firm.getInstance().getDbName(owner));
    		if((null!=v)&&(v.size()>0)){
    			Record r=(Record)v.get(0);
    			
    			// Reads the count from column 1 of the first row; any count above zero means the
    			// name is already used.
    			int num=r.getValue(1).asInt();
    			if(num>0){
    				b=true;
    			}
    		}
    	}catch(Exception e){
    		// Errors are only printed, so a failed query reports no duplicate.
    		e.printStackTrace();
    	}
    	return b;
    }
    /**
     * 根据sql生成basesql
     * @param sql
     * @param request
     * @param dbname--数据库名称
     * @param formname--form名称
     * @param count
     * @return
     */
    public BaseList getBaseList(HttpServletRequest request, String sql,
                                String formname, int count, String dbname) {
        // Sets the database and form name before InitList builds the list from sql and the
        // request; if InitList fails, the trace is printed and the same BaseList object is still
        // returned.
        BaseList baselist = new BaseList();
        try {
        	baselist.setDbName(dbname);
            baselist.setFormName(formname);
            baselist.InitList(request, sql, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    /**
     * 返回basesql
     * @param request
     * @param dbname--数据库名称
     * @param formname--form名称
     * @param count
     * @return
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
                                int count, String dbname) {
        BaseList baselist = new BaseList();
        try {
            // This query is limited to the wbbusdept rows of this owner.
            String sql = "select  wbbusdeptid,owner,wbdepname,wbdepcreatdate,wborder  from  wbbusdept where owner="+StringUtil.parseInt(owner);
            // Delegates to the sql overload above, which sets dbname and formname and runs
            // InitList.
            baselist = getBaseList(request, sql, formname, count, dbname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    /**
     * 根据sql和参数生成basesql
     * @param sql
     * @param formname--form名称
     * @param dispname
     * @param count
     * @param dbname--数据库名称
     * @return
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
                                String sql, String[] dispname, String[] dispwith, int count, String dbname) {
        BaseList baselist = new BaseList();

        // Same as the sql overload but also passes dispname and dispwith to InitList; here the
        // setters run outside the try.
        baselist.setFormName(formname);
        baselist.setFormName(formname);
        baselist.setDbName(dbname);
        try {
            baselist.InitList(request, sql, dispname, dispwith, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    /**
     * 根据一些参数生成basesql
     * @param formname--form名称
     * @param dispname
     * @param count
     * @param dbname--数据库名称
     * @return
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
                                String[] dispname, String[] dispwith,  int count, String dbname) {
        BaseList baselist = new BaseList();

        // Unlike the overload without dispname, this list is sorted by wborder.
        String sql = "select wbbusdeptid,owner,wbdepname,wbdepcreatdate,wborder  " +
                "from  wbbusdept where owner="+StringUtil.parseInt(owner)+" order by wborder asc";
        // Delegates to the dispname overload that takes sql, where any InitList exception is
        // caught.
        baselist = getBaseList(request, formname, sql, dispname, dispwith, count, dbname);
        return baselist;
    }

}
