/*
 * Stores and reads per-owner filter settings for message views in the wbfilter table, through two
 * routes. The static methods need no instance: each resolves the owner's database name through
 * Firm and runs its own query or adapter, so saveFilterContent chains checkMsgHasFilter,
 * getWbfilter and then an update or an insert. The instance methods work on the Adapter and owner
 * given to the two-argument constructor. They catch every Exception, print it, and report failure
 * as false, an empty list or an empty entity. The entity Class is loaded lazily into a static
 * field shared by all callers.
 */
package calrilin.vsb.message.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.vsb.message.entity.Wbfilter;
import calrilin.vsb.services.data.Firm;

public class WbfilterDAO {
    //数据库操作
    private Adapter dbAdapter = null;
    //机构标示
    private String ownerId = "";

    /**
     * Leaves dbAdapter null and ownerId empty, so the instance insert, del, update and find calls
     * then throw inside their try blocks and return false, an empty list or an empty Wbfilter.
     */
    public WbfilterDAO() {
    }

    /**
     *
     * @param ownerId String
     * @param dbAdapter Adapter
     */
    public WbfilterDAO(String ownerId, Adapter dbAdapter) {
        this.dbAdapter = dbAdapter;
        this.ownerId = ownerId;
        // A null adapter is only logged, not rejected, and the object is still built.
        if (null == dbAdapter) {
           Log.debug(this,"adapter没有建立成功！");
       }
    }


    /**
     * 显示过滤器配置内容
     * @param mid 信息的标识
     * @return String 配置内容
     */
    public static String getFilerContent(String mid,String ownerId) {
        String sql="";
        Record r;
        String filtercontent = "";
        // Both ids go through StringUtil.parseInt before being concatenated, so for ownerId "12"
        // and mid "5" the condition reads owner=12 and wbviewid=5.
        sql = "select wbcontent from wbfilter "+
           	  "where owner="+ StringUtil.parseInt(ownerId)+" and wbviewid="+StringUtil.parseInt(mid);
        try{
          Vector v = BasePeer.executeQuery(sql,Firm.getInstance().getDbName(ownerId));
          if(v!=null  && v.size()>0){
             r = (Record)v.get(0);
             // Record values are indexed from 1 here, so value 1 is wbcontent, the only selected
             // column, and only the first matching row is read.
             filtercontent = r.getValue(1).asString();
          }
        }catch(Exception e){
           e.printStackTrace();
        }
        // Returns the empty string when no row matches or when the query throws.
        return filtercontent;
    }

    /**
     * 检查此栏目是否设置有过滤器
     * @param mid 栏目编号
     * @param ownerId 机构编号
     * @return boolean
     */
    public static boolean checkMsgHasFilter(String mid,String ownerId){
        boolean b = false;
        String sql="";
        Record r;
        sql = "select wbfilterid from wbfilter "+
          	  "where owner="+ StringUtil.parseInt(ownerId)+" and wbviewid="+StringUtil.parseInt(mid);
        try{
           Vector v = BasePeer.executeQuery(sql,Firm.getInstance().getDbName(ownerId));
           if(v!=null  && v.size()>0){
              r = (Record)v.get(0);
              int filterid = r.getValue(1).asInt();
              // Gives true only if the first row's wbfilterid is positive; no row, a zero id or an
              // exception all leave false.
              if(filterid>0) b=true;
           }
        }catch(Exception e){
           e.printStackTrace();
        }
        return b;
    }




    /**
     * 保存留言信息过滤内容
     * @param ownerId 机构标示
     * @param mid 留言类别的编号
     * @param filtercontent 过滤内容
     */
    public static void saveFilterContent(String ownerId,String mid,String filtercontent){
         // Opens its own adapter for the owner's database, because this static method has no
         // instance adapter to use.
         Adapter dbAdapter = AdapterFactory.createAdapter(Firm.getInstance().getDbName(ownerId));
         // Only a positive wbfilterid counts as an existing row in checkMsgHasFilter, and that
         // result alone picks update over insert.
         if(checkMsgHasFilter(mid,ownerId)){
      	   //如果已经有了配置，则更新
    	    Wbfilter wbfilter = getWbfilter(ownerId,mid);
    	    // Owner and view id are set again on the loaded entity, so the update writes all three
    	    // fields together.
    	    wbfilter.setOwner(StringUtil.parseInt(ownerId));
    	    wbfilter.setWbcontent(filtercontent);
    	    wbfilter.setWbviewid(StringUtil.parseInt(mid));
    	    dbAdapter.update(wbfilter);
		  }else{
    	  //如果没有配置，则插入
    	     Wbfilter wbfilter = new Wbfilter();
    	     wbfilter.setOwner(StringUtil.parseInt(ownerId));
    	     wbfilter.setWbcontent(filtercontent);
    	     wbfilter.setWbviewid(StringUtil.parseInt(mid));
    	     // Exceptions from update or insert are not caught in this method and reach the
    	     // caller.
    	     dbAdapter.insert(wbfilter);
		  }
    }


    /**
     * 根据栏目的编号和机构的编号获取此栏目的过滤器配置
     * @param ownerId 机构标示
     * @param mid 留言类别的编号
     * @return Wbfilter
     */
    public static Wbfilter getWbfilter(String ownerId,String mid) {
       Wbfilter wbfilter = null;
       Adapter dbAdapter;
       dbAdapter = AdapterFactory.createAdapter(Firm.getInstance().getDbName(ownerId));
       String sql = "select  * from wbfilter where owner=? and wbviewid=?";

       // new Integer throws NumberFormatException for a non-numeric ownerId or mid, and nothing
       // here catches it, unlike the StringUtil.parseInt calls in the other static methods.
       Object[] obj = {new Integer(ownerId),new Integer(mid)};
       // The Class is loaded on first use and kept in wbfilterClass; the same expression recurs in
       // both find methods.
       List list = dbAdapter.find(wbfilterClass==null?(wbfilterClass=loadClass("calrilin.vsb.message.entity.Wbfilter")):wbfilterClass,sql,obj);
       if(list!=null && list.size()>0){
          wbfilter = (Wbfilter)list.get(0);
       }
       // Never returns null: with no matching row the caller gets a new, empty Wbfilter.
       if(wbfilter ==null) wbfilter = new Wbfilter();

       return wbfilter;
   }


    /**
     * 添加一条记录
     * @param wbfilter Wbfilter
     * @return boolean
     */
     public boolean insert(Wbfilter wbfilter) {
          try {
            dbAdapter.insert(wbfilter);
            return true;
          } catch (Exception ex) {
            ex.printStackTrace();
            return false;
          }
     }

     /**
      * 根据编号删除一条记录
      * @param id int
      * @return boolean
      */
      public boolean del(int id) {
          try {
            Wbfilter wbfilter = new Wbfilter();
            // Only the id is set, so the id is the key deleteById works from.
            wbfilter.setWbfilterid(id);
            dbAdapter.deleteById(wbfilter);
            return true;
           } catch (Exception ex) {
            ex.printStackTrace();
            return false;
          }
      }

     /**
      * 删除一条记录根据value对象
      * @param wbfilter Wbfilter
      * @return boolean
      */
      public boolean del(Wbfilter wbfilter) {
        try {
          // The passed entity's id field decides which row is deleted.
          dbAdapter.deleteById(wbfilter);
          return true;
        }
        catch (Exception ex) {
          ex.printStackTrace();
          return false;
        }
    }


     /**
      * 修改一条记录
      * @param wbfilter Wbfilter
      * @return boolean
      */
      public boolean update(Wbfilter wbfilter) {
        try {
          dbAdapter.update(wbfilter);
          return true;
        }
        catch (Exception ex) {
          ex.printStackTrace();
          return false;
        }
      }

      /**
       * 查找一条记录根据编号
       * @param id int
       * @return Wbfilter
       */
       public Wbfilter find(int id) {
          try {
             // On any exception an empty Wbfilter is returned instead of null, so a null check
             // cannot reveal the failure.
             Wbfilter wbfilter = (Wbfilter)dbAdapter.getById(wbfilterClass==null?(wbfilterClass=loadClass("calrilin.vsb.message.entity.Wbfilter")):wbfilterClass,id);
             return wbfilter;
          } catch (Exception ex) {
              ex.printStackTrace();
              return new Wbfilter();
          }
        }

      /**
      * 查找所有记录
      * @return List
      */
      public List find() {
        List list = new ArrayList();
        try {
          // Only wbfilterid and wbcontent are selected, and rows from every owner are included.
          String sql = "select wbfilterid,wbcontent " +
              " from  Wbfilter ";
          Object[] obj = new Object[0];
          list = dbAdapter.find(wbfilterClass==null?(wbfilterClass=loadClass("calrilin.vsb.message.entity.Wbfilter")):wbfilterClass, sql, obj);
          return list;
        } catch (Exception ex) {
          ex.printStackTrace();
          // On failure the initial empty ArrayList is returned, never null.
          return list;
        }
    }

    /**
     * 返回分页列表，根据不同的参数要求
     * @param request HttpServletRequest
     * @param sql String
     * @param formname String
     * @param pages int
     * @param dbname String
     * @return BaseList
     */
    public BaseList getBaseList(HttpServletRequest request,String sql,String formname,int pages,String dbname){
        BaseList baselist = new BaseList();
        try{
            // Database and form name are set before InitList builds the page from the request and
            // sql; the BaseList is returned even when InitList throws.
            baselist.setDbName(dbname);
            baselist.setFormName(formname);
            baselist.InitList(request,sql,pages);
        }catch(Exception e){
           e.printStackTrace();
        }
        return baselist;
    }


    /**
     * 返回分页列表
     * @param request HttpServletRequest
     * @param formname String
     * @param pages int
     * @param dbname String
     * @return BaseList
     */
    public BaseList getBaseList(HttpServletRequest request,String formname,int pages,String dbname){
       BaseList baselist = new BaseList();
       try{
          String sql = "select  wbfilterid,wbcontent " +
              " from  wbfilter";
          // This overload takes (request, sql, formname, ...), whereas the display-column
          // overloads below take formname before sql, so the order matters when calling.
          baselist = getBaseList(request,sql,formname,pages,dbname);
       }catch(Exception e){
          e.printStackTrace();
       }
       return baselist;
    }

     /**
       * 返回分页列表
       * @param request HttpServletRequest
       * @param formname String
       * @param sql String
        * @param dispname String[] 形式名字(列名)
        * @param dispwith String[] 宽度
       * @param pages int
       * @param dbname String
       * @return BaseList
       */
      public BaseList getBaseList(HttpServletRequest request,String formname,String sql,String[] dispname,String[] dispwith,int pages,String dbname){
         BaseList baselist = new BaseList();
         baselist.setFormName(formname);
         baselist.setFormName(formname);
         // The database name comes from the dbname argument, not from ownerId.
         baselist.setDbName(dbname);
         try{

           // dispname and dispwith pass column headings and widths to InitList along with the
           // query.
           baselist.InitList(request,sql,dispname,dispwith,pages);
         }catch(Exception e){
             e.printStackTrace();
         }
         return baselist;
      }

      /**
         * 返回分页列表
         * @param request HttpServletRequest
          * @param formname String
          * @param dispname String[] 形式名字(列名)
          * @param dispwith String[] 宽度
          * @param pages int
          * @param dbname String
          * @return BaseList
          */
      public BaseList getBaseList(HttpServletRequest request,String formname,String[] dispname,String[] dispwith,int pages,String dbname){
         BaseList baselist = new BaseList();
         String sql = "select wbfilterid,wbcontent " +
          " from  wbfilter";
         // Delegates with the fixed two-column query over the whole wbfilter table.
         baselist =getBaseList(request,formname,sql,dispname,dispwith,pages,dbname);
         return baselist;
      }

     /**
      * Set by the first lookup that finds it null, then reused by both the static and the instance
      * methods.
      */
     static Class wbfilterClass;
	/**
	 * @param className
	 * @return Class
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing entity class surfaces as NoClassDefFoundError with the
			// ClassNotFoundException as its cause. That is an Error, not an Exception, so the
			// catch (Exception) blocks in the callers do not catch it.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
    }

}
