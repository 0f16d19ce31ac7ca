/*
 * Reads and writes message rows in the wbmessage table through an Adapter and owner id passed at
 * construction, as MsgDAOFactory.getWbmessageDAO does. Each insert, delete, update and find logs a
 * start and an end message around a single adapter call. Each also catches every Exception and
 * reports failure as false, an empty list or an empty entity. checkMsgTypeHasMsg and two of the
 * paging overloads rely on the stored ownerId: the first binds it as a query parameter, and the
 * others use it to resolve the owner's database through Firm. The entity Class is loaded lazily
 * into a static field.
 */
package calrilin.vsb.message.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.message.entity.Wbmessage;
import calrilin.vsb.services.data.Firm;

public class WbmessageDAO {
    //数据库操作
    private Adapter dbAdapter = null;
    //机构标示
    private String ownerId = "";

    /**
     * Leaves dbAdapter null and ownerId empty, so adapter calls then throw inside their try blocks
     * and report failure.
     */
    public WbmessageDAO() {
    }

    /**
     *
     * @param ownerId String
     * @param dbAdapter Adapter
     */
    public WbmessageDAO(String ownerId, Adapter dbAdapter) {
        this.dbAdapter = dbAdapter;
        this.ownerId = ownerId;
        // A null adapter is only logged; construction still completes.
        if (null == dbAdapter) {
           Log.debug(this,"adapter没有建立成功！");
       }
    }

    /**
     * 添加一条记录
     * @param wbmessage Wbmessage
     * @return boolean
     */
     public boolean insert(Wbmessage wbmessage) {
          try {
            Log.debug(this,"增加一条记录开始！");
            // The log lines bracket the adapter call, so a start message with no matching end
            // message points to the call that threw.
            dbAdapter.insert(wbmessage);
            Log.debug(this,"成功增加一条记录结束！");
            return true;
          } catch (Exception ex) {
            ex.printStackTrace();
            Log.debug(this,"增加记录出错！");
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
            Wbmessage wbmessage = new Wbmessage();
            // Only the id is set, so deleteById works from the id alone.
            wbmessage.setWbmessageid(id);
            Log.debug(this,"根据编号"+id+"删除一条记录开始!");
            dbAdapter.deleteById(wbmessage);
            Log.debug(this,"根据编号"+id+"成功删除一条记录结束!");
            return true;
           } catch (Exception ex) {
            ex.printStackTrace();
            Log.debug(this,"根据编号"+id+"删除一条记录出错！");
            return false;
          }
      }

     /**
      * 删除一条记录根据value对象
      * @param wbmessage Wbmessage
      * @return boolean
      */
      public boolean del(Wbmessage wbmessage) {
        try {
          Log.debug(this,"根据value对象删除记录开始!");
          // The passed entity's id decides which row is deleted.
          dbAdapter.deleteById(wbmessage);
          Log.debug(this,"根据value对象成功删除记录结束!");
          return true;
        }
        catch (Exception ex) {
          ex.printStackTrace();
          Log.debug(this,"根据value对象删除记录出错！");
          return false;
        }
    }


     /**
      * 修改一条记录
      * @param wbmessage Wbmessage
      * @return boolean
      */
      public boolean update(Wbmessage wbmessage) {
        try {
          Log.debug(this,"修改一条记录开始!");
          dbAdapter.update(wbmessage);
          Log.debug(this,"修改一条记录成功结束!");
          return true;
        }
        catch (Exception ex) {
          ex.printStackTrace();
          Log.debug(this,"修改一条记录出错！");
          return false;
        }
      }

      /**
       * 查找一条记录根据编号
       * @param id int
       * @return Wbmessage
       */
       public Wbmessage find(int id) {
          try {
             Log.debug(this,"根据编号"+id+"查找记录开始!");
             // The Class is loaded on first use and cached; on any exception an empty Wbmessage is
             // returned instead of null.
             Wbmessage wbmessage = (Wbmessage)dbAdapter.getById(wbmessageClass==null?(wbmessageClass=loadClass("calrilin.vsb.message.entity.Wbmessage")):wbmessageClass,id);
             Log.debug(this,"根据编号"+id+"查找记录成功结束!");
             return wbmessage;
          } catch (Exception ex) {
              ex.printStackTrace();
              Log.debug(this,"根据编号"+id+"查找记录出错！");
              return new Wbmessage();
          }
        }

      /**
      * 查找所有记录
      * @return List
      */
      public List find() {
        List list = new ArrayList();
        try {
          Log.debug(this,"查找所有记录开始!");
          // No where clause, so rows of every owner are returned. The same column list is repeated
          // in two paging overloads below, so a column change has to be made in all three places.
          String sql = "select wbmessageid,owner,wbviewid,wbtreeid,wbmemberid,wbmessagetypeid,wbip,wbtitle,wbcontent,wbdate,wbidcard,wbtelphone,wbaddr,wbphone,wbemail,wbmsn,wbqq,wbuc,wbsex,wbhomepage,wbpersonimg,wbaudit,wbishiden,wbreply,wbreaccount,wbrecontent,wbredate,wbattach,wbimage,wbrevertimage,wbrevertattach,wbext1,wbext2,wbext3,wbext4,wbext5,wbext6,wbext7,wbext8,wbext9,wbext10 " +
              " from  Wbmessage ";
          Object[] obj = new Object[0];
          list = dbAdapter.find(wbmessageClass==null?(wbmessageClass=loadClass("calrilin.vsb.message.entity.Wbmessage")):wbmessageClass, sql, obj);
          Log.debug(this,"查找所有记录成功结束!");
          return list;
        } catch (Exception ex) {
          ex.printStackTrace();
          Log.debug(this,"查找所有记录出错！");
          // On failure the initial empty ArrayList is returned, never null.
          return list;
        }
    }

    /**
       * 判别此留言类别有没有留言
       * @param typeid int 留言类别的编号
       * @return boolean
       */
        public boolean checkMsgTypeHasMsg(int typeid){
          boolean b = false;
          try{
             List list = new ArrayList();
             String sql = "select wbmessageid from wbmessage "+
                  	      "where owner=? and wbmessagetypeid=?";
    	     // Parameters bind in order to the two placeholders: the stored ownerId for owner and
    	     // typeid for wbmessagetypeid. For example, typeid 3 looks for any message of type 3
    	     // under this owner.
    	     Object[] obj = new Object[]{ownerId,new Integer(typeid)};
    	     list = dbAdapter.find(wbmessageClass==null?(wbmessageClass=loadClass("calrilin.vsb.message.entity.Wbmessage")):wbmessageClass, sql, obj);
    	     // Only existence matters, so only wbmessageid is selected and one row is enough for
    	     // true.
    	     if(list.size()>0) b=true;
          }catch(Exception e){
            // An exception returns false with no stack trace or log, so a failed query looks the
            // same as a type with no messages.
            return b;
          }
          return b;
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
            // Database and form name are set before InitList; the BaseList is returned even when
            // InitList throws.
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
          String sql = "select  wbmessageid,owner,wbviewid,wbtreeid,wbmemberid,wbmessagetypeid,wbip,wbtitle,wbcontent,wbdate,wbidcard,wbtelphone,wbaddr,wbphone,wbemail,wbmsn,wbqq,wbuc,wbsex,wbhomepage,wbpersonimg,wbaudit,wbishiden,wbreply,wbreaccount,wbrecontent,wbredate,wbattach,wbimage,wbrevertimage,wbrevertattach,wbext1,wbext2,wbext3,wbext4,wbext5,wbext6,wbext7,wbext8,wbext9,wbext10 " +
              " from  wbmessage";
          // This overload takes (request, sql, formname, ...), while the display-column overloads
          // take formname before sql.
          baselist = getBaseList(request,sql,formname,pages,dbname);
       }catch(Exception e){
          e.printStackTrace();
       }
       return baselist;
    }

     /**
       * 返回分页列表，数据库取自本机构
       * @param request HttpServletRequest
       * @param formname String
       * @param sql String
        * @param dispname String[] 形式名字(列名)
        * @param dispwith String[] 宽度
       * @param pages int
       * @return BaseList
       */
      public BaseList getBaseList(HttpServletRequest request,String formname,String sql,String[] dispname,String[] dispwith,int pages){
         BaseList baselist = new BaseList();
         baselist.setFormName(formname);
         // The database is resolved from this DAO's ownerId instead of being passed in, unlike the
         // overloads above.
         baselist.setDbName(Firm.getInstance().getDbName(this.ownerId));
         try{
           baselist.InitList(request,sql,dispname,dispwith,pages);

           // Logs the BaseList's SQL field after InitList to show the query used for paging; this
           // is skipped if InitList throws.
           Log.debug(this,"留言分页查询的sql:="+baselist.SQL);
         }catch(Exception e){
             e.printStackTrace();
         }
         return baselist;
      }

      /**
         * 返回分页列表，数据库取自本机构
         * @param request HttpServletRequest
          * @param formname String
          * @param dispname String[] 形式名字(列名)
          * @param dispwith String[] 宽度
          * @param pages int
          * @return BaseList
          */
      public BaseList getBaseList(HttpServletRequest request,String formname,String[] dispname,String[] dispwith,int pages){
         BaseList baselist = new BaseList();
         String sql = "select wbmessageid,owner,wbviewid,wbtreeid,wbmemberid,wbmessagetypeid,wbip,wbtitle,wbcontent,wbdate,wbidcard,wbtelphone,wbaddr,wbphone,wbemail,wbmsn,wbqq,wbuc,wbsex,wbhomepage,wbpersonimg,wbaudit,wbishiden,wbreply,wbreaccount,wbrecontent,wbredate,wbattach,wbimage,wbrevertimage,wbrevertattach,wbext1,wbext2,wbext3,wbext4,wbext5,wbext6,wbext7,wbext8,wbext9,wbext10 " +
          " from  wbmessage";
         // Delegates with the full column list over the whole wbmessage table, using the owner's
         // database.
         baselist =getBaseList(request,formname,sql,dispname,dispwith,pages);
         return baselist;
      }

      /**
       * Set by the first lookup that finds it null and then shared by all instances.
       */
      static Class wbmessageClass;
      static Class loadClass(String className) {
  		try {
  			return Class.forName(className);
  		} catch (ClassNotFoundException e) {
  			// The NoClassDefFoundError is an Error, so the catch (Exception) blocks in the callers
  			// let it propagate.
  			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
  		}
     }
}
