/*
 * Reads and writes business records (wbbusinfo) for one owner through a database Adapter and
 * builds BaseList views of them for forms. The owner and adapter come from the constructor, as
 * ChiefDAOFactory supplies them. CRUD methods catch exceptions, print the trace and report failure
 * as false, an empty list or a blank entity. The list overloads build an owner query, optionally
 * filtered by business type, department and reply state, and delegate to the overload that takes
 * sql, which sets dbname and formname before InitList.
 */
package calrilin.vsb.chief.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.chief.entity.Wbbusinfo;

public class WbbusinfoDAO {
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
    public WbbusinfoDAO() {
    }

    /**
     * 构造数
     * @param adapter
     */
    public WbbusinfoDAO(String owner, Adapter adapter) {
        this.adapter = adapter;
        this.owner = owner;
        // A null adapter is only logged; each later adapter call throws NullPointerException,
        // which the methods catch and turn into false or an empty result.
        if (null == adapter) {
            Log.debug(this, "adapter没有建立成功！");
        }
    }

    /**
     * 增加记录
     * @param wbbusinfo
     * @return
     */
    public boolean insert(Wbbusinfo wbbusinfo) {
        try {
            adapter.insert(wbbusinfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "增加记录出错！");
            return false;
        }
    }

    /**
     * 根据wbbusinfoid删除一条记录
     * @param id
     * @return
     */
    public boolean del(int id) {
        try {
            // deleteById takes an entity, so a new one is built with only the id set.
            Wbbusinfo wbbusinfo = new Wbbusinfo();
            wbbusinfo.setWbbusinfoid(id);
            adapter.deleteById(wbbusinfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号" + id + "删除一条记录出错！");
            return false;
        }
    }

    /**
     * 根据wbbusinfo对象删除记录
     * @param wbbusinfo
     * @return
     */
    public boolean del(Wbbusinfo wbbusinfo) {
        try {
            adapter.deleteById(wbbusinfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据value对象删除记录出错！");
            return false;
        }
    }

    /**
     * 修改一条记录
     * @param wbbusinfo
     * @return
     */
    public boolean update(Wbbusinfo wbbusinfo) {
        try {
            adapter.update(wbbusinfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "修改一条记录出错！");
            return false;
        }
    }

    /**
     * 根据wbbusinfoid查找一条记录
     * @param id
     * @return
     */
    public Wbbusinfo find(int id) {
        try {
            Wbbusinfo wbbusinfo = (Wbbusinfo) adapter.getById(Wbbusinfo.class,
                    id);
            return wbbusinfo;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号" + id + "查找记录出错！");
            // A failed lookup returns a blank Wbbusinfo rather than null, so callers cannot tell
            // it apart from a record with empty fields.
            return new Wbbusinfo();
        }
    }

    /**
     * 查找所有的记录
     * @return
     */
    public List find() {
        List list = new ArrayList();
        try {
        	// Selects every column, including wbext1 to wbext22, for all rows of this owner in no
        	// set order.
        	String sql="select wbbusinfoid,owner,wbext1,wbext2,wbext3,wbext4,wbext5,wbext6,wbext7,wbext8,wbext9,wbext10,wbext11,wbext12,wbext13,wbext14,wbext15,wbext16,wbext17,wbext18,wbext19,wbext20,wbext21,wbext22,wbbustypeid,wbcode,wbbusdeptid,wbstate,wbadmissibility,wbadmiscontent,wbisopen,wbsubmittime,wbrestate,wbrecontent,wbretime  from  Wbbusinfo where owner=?";
            // A non-numeric owner makes new Integer throw NumberFormatException; the catch then
            // returns the empty list created above.
            Object[] obj = {
                    new Integer(owner)};
            list = adapter.find(Wbbusinfo.class, sql, obj);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
            return list;
        }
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
        BaseList baselist = new BaseList();
        try {
        	// Sets the database and form name before InitList builds the list; if InitList fails,
        	// the trace is printed and the same BaseList object is still returned.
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
            // This query is limited to the wbbusinfo rows of this owner.
            String sql = "select  wbbusinfoid,owner,wbext1,wbext2,wbext3,wbext4,wbext5,wbext6,wbext7,wbext8,wbext9,wbext10,wbext11,wbext12,wbext13,wbext14,wbext15,wbext16,wbext17,wbext18,wbext19,wbext20,wbext21,wbext22,wbbustypeid,wbcode,wbbusdeptid,wbstate,wbadmissibility,wbadmiscontent,wbisopen,wbsubmittime,wbrestate,wbrecontent,wbretime  from  wbbusinfo where owner="+StringUtil.parseInt(owner);
            // Delegates to the sql overload above; this query has no order by.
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

        // Same as the sql overload but also passes dispname and dispwith to InitList; the setters
        // run outside the try.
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
     * @param retype--0或1按该回复状态过滤，2取两者
     * @return
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
                                String[] dispname, String[] dispwith, int count, String dbname, int bustypeid, int busdeptid, int retype) {
        BaseList baselist = new BaseList();

        // Selects a listing subset of columns, with wbext7 the only wbext field, for one business
        // type and one department of this owner; both ids are appended to the SQL as ints.
        String sql = "select wbbusinfoid,owner,wbext7,wbbustypeid,wbcode,wbbusdeptid,wbstate,wbadmissibility,wbadmiscontent,wbisopen,wbsubmittime,wbrestate,wbretime  " +
                "from  wbbusinfo where owner="+StringUtil.parseInt(owner)+" " +
                "and wbbustypeid="+bustypeid+"  and wbbusdeptid="+busdeptid;
        // retype 0 or 1 keeps only rows with that reply state, and 2 keeps rows whose state is 0
        // or 1; any other value adds no state filter. For example, retype=1 appends "and
        // wbrestate=1".
        if(retype==0||retype==1){
        	sql+=" and wbrestate="+retype;
        }else if(retype==2){
        	sql+="  and (wbrestate=0 or wbrestate=1) ";
        }
        // Newest submissions come first.
        sql +=  " order by wbsubmittime desc ";
        // Delegates to the dispname overload that takes sql, where any InitList exception is
        // caught.
        baselist = getBaseList(request, formname, sql, dispname, dispwith, count, dbname);
        return baselist;
    }

}
