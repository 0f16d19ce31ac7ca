/*
 * Reads and writes Wbsitemapconfig rows through an Adapter passed to the constructor. Each write
 * method reports success as true, and turns any thrown exception into false after printing the
 * stack trace, while lookups fall back to an empty Wbsitemapconfig or an empty list. findByOwner
 * binds the owner as an integer and keeps the first match. The getBaseList overloads name a form
 * and a database on a new BaseList and let InitList run either caller SQL or a default query.
 */
package calrilin.vsb.index.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.index.value.Wbsitemapconfig;

/**
 * <p>Description: Database Access Object Used to access Wbsitemapconfig table</p>
 */
public class WbsitemapconfigDAO {
    private Adapter dbAdapter = null;


    public WbsitemapconfigDAO(Adapter adapter) {

        dbAdapter = adapter;
        // A null adapter is only logged here; the object is still built, and later data calls fail
        // inside their try blocks and return their failure values.
        if(null==adapter){
            Log.debug(this, "adapter没有建立成功！");
        }
    }

    /**
     *
     * 数据记录的增加
     * @param wbsitemapconfig Wbsitemapconfig
     * @return boolean
     */
    public boolean insert(Wbsitemapconfig wbsitemapconfig) {

        try {

            Log.debug(this, "增加一条记录开始！");

            // Returns true only if the adapter call completes without throwing.
            dbAdapter.insert(wbsitemapconfig);

            Log.debug(this, "成功增加一条记录结束！");

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            Log.debug(this, "增加记录出错！");

            return false;

        }

    }

    /**
     *
     * 数据记录的删除，根据Id
     * @param id int
     * @return boolean
     */
    public boolean del(int id) {

        try {
            // Only the id is set on this new object before deleteById; e.g. del(7) sends a new
            // object whose id has been set to 7.
            Wbsitemapconfig wbsitemapconfig = new Wbsitemapconfig();
            wbsitemapconfig.setWbsitemapconfigid(id);
            Log.debug(this, "根据编号" + id + "删除一条记录开始!");

            dbAdapter.deleteById(wbsitemapconfig);

            Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            Log.debug(this, "根据编号" + id + "删除一条记录出错！");
            return false;

        }
    }

    /**
     *
     * 数据记录的删除，根据value的对象
     * @param wbsitemapconfig Wbsitemapconfig
     * @return boolean
     */
    public boolean del(Wbsitemapconfig wbsitemapconfig) {

        try {

            Log.debug(this, "根据value对象删除记录开始!");


            // Passes the caller's object unchanged to the same adapter call used by del(int).
            dbAdapter.deleteById(wbsitemapconfig);

            Log.debug(this, "根据value对象成功删除记录结束!");

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            Log.debug(this, "根据value对象删除记录出错！");

            return false;

        }

    }

    /**
     *
     * 数据记录更改
     * @param wbsitemapconfig Wbsitemapconfig
     * @return boolean
     */
    public boolean update(Wbsitemapconfig wbsitemapconfig) {

        try {

            Log.debug(this, "修改一条记录开始!");

            // A false result may come from any exception, including a null adapter, since all are
            // caught alike.
            dbAdapter.update(wbsitemapconfig);

            Log.debug(this, "修改一条记录成功结束!");

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            Log.debug(this, "修改一条记录出错！");

            return false;

        }

    }

    /**
     *
     * 根据编号查找记录
     * @param id int
     * @return Wbsitemapconfig
     */
    public Wbsitemapconfig find(int id) {

        try {

            Log.debug(this, "根据编号" + id + "查找记录开始!");

            Wbsitemapconfig wbsitemapconfig = (Wbsitemapconfig) dbAdapter.getById(Wbsitemapconfig.class,
                    id);

            Log.debug(this, "根据编号" + id + "查找记录成功结束!");

            return wbsitemapconfig;

        } catch (Exception e) {

            e.printStackTrace();

            Log.debug(this, "根据编号" + id + "查找记录出错！");

            // On error an empty object, not null, comes back, so callers cannot tell a failed
            // lookup from a blank record by a null check.
            return new Wbsitemapconfig();

        }

    }

    /**
     *
     * 查找所有的记录
     * @return List
     */
    public List find() {

        List list = new ArrayList();

        try {

            Log.debug(this, "查找所有记录开始!");

            // This column list leaves out wbfilepath, which findByOwner selects.
            String sql =
                    "select wbsitemapconfigid,wbfrequency,wbmaxcount,wbpriority,wbserverrootpath,owner  from  Wbsitemapconfig ";
            Object[] obj = {};

            list = dbAdapter.find(Wbsitemapconfig.class, sql, obj);

            Log.debug(this, "查找所有记录成功结束!");

            return list;

        } catch (Exception e) {

            e.printStackTrace();

            Log.debug(this, "查找所有记录出错！");

            // The list created before the try is returned, so an error yields an empty list.
            return list;

        }

    }

    public BaseList getBaseList(HttpServletRequest request, String sql,
                                String formname, int count, String dbname) {

        // Created outside the try so a failing InitList still returns this object, with its names
        // already set.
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

    public BaseList getBaseList(HttpServletRequest request, String formname,
                                int count, String dbname) {

        BaseList baselist = new BaseList();

        try {

            String sql =
                    "select  wbsitemapconfigid,wbfrequency,wbmaxcount,wbpriority,wbserverrootpath,owner  from  wbsitemapconfig";


            // The target overload takes sql before formname; both are Strings, so a swapped call
            // would still compile.
            baselist = getBaseList(request, sql, formname, count, dbname);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return baselist;

    }

    /**
     * Reverses the argument order of the five-argument overload, putting formname before sql, and
     * forwards dispname and dispwith to InitList.
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
                                String sql, String[] dispname, String[] dispwith, int count,
                                String dbname) {

        BaseList baselist = new BaseList();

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

    public BaseList getBaseList(HttpServletRequest request, String formname,
                                String[] dispname, String[] dispwith, int count, String dbname) {

        BaseList baselist = new BaseList();

        String sql =
                "select wbsitemapconfigid,wbfrequency,wbmaxcount,wbpriority,wbserverrootpath,owner  from  wbsitemapconfig";


        // Sends the default all-rows query through the display-column overload.
        baselist = getBaseList(request, formname, sql, dispname, dispwith, count,
                               dbname);

        return baselist;

    }

   /**
    *
    * 根据owner查找第一条记录，找不到或出错时返回空对象
    * @param owner String
    * @return Wbsitemapconfig
    */
   public Wbsitemapconfig findByOwner(String owner) {

       List list = new ArrayList();

       try {

           Log.debug(this, "查找所有记录开始!");

           // Unlike find(), this query also selects wbfilepath and filters on owner.
           String sql =
                   "select wbsitemapconfigid,wbfrequency,wbmaxcount,wbpriority,wbserverrootpath,owner,wbfilepath  from  Wbsitemapconfig where owner=?";

           // new Integer turns "3" into 3; a null or non-numeric owner throws
           // NumberFormatException, which is caught below, so the method returns an empty object.
           Object[] obj = {new Integer(owner)};

           list = dbAdapter.find(Wbsitemapconfig.class, sql, obj);

           Log.debug(this, "查找所有记录成功结束!");
           // Keeps only the first matching row; extra rows for the same owner are dropped.
           if(list.size()>0){
              return (Wbsitemapconfig) list.get(0);
           }else{
               return new Wbsitemapconfig(); 
           }
       } catch (Exception e) {

           e.printStackTrace();

           Log.debug(this, "查找所有记录出错！");

           // Errors, including a bad owner string, end with an empty object rather than null.
           return new Wbsitemapconfig();

       }

   }

}
