/*
 * Reads and writes Wbcoldefinition records and builds paged BaseList objects for them.
 * Single-record insert, delete, update and lookup go through the Adapter given to the constructor.
 * isInitCol issues raw count and delete statements through BasePeer. The getBaseList overloads
 * hand SQL to a BaseList. No method rethrows: failures are printed and logged, and the caller gets
 * false, an empty entity, an empty list or a partly set-up BaseList.
 */
package calrilin.vsb.chief.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.chief.entity.Wbcoldefinition;

public class WbcoldefinitionDAO {
    /**
     * Set only by the two-argument constructor. With the no-arg constructor it stays null, so
     * insert, both del methods, update, find and findByBustypeid throw inside their try blocks and
     * return their failure values.
     */
    private Adapter adapter=null;
    private String owner="";
    public WbcoldefinitionDAO() {

    }
    public WbcoldefinitionDAO(String owner,Adapter adapter){
      this.adapter=adapter;
      this.owner=owner;
      // A null adapter is only logged. The object is still built, and later adapter calls fail as
      // described on the field.
      if (null==adapter)
          Log.debug(this,"adapter没有建立成功！");
    }
    /**
     * Returns true only if adapter.insert completes without throwing. The exception is printed and
     * logged rather than passed on, so the boolean is the only failure signal.
     */
    public boolean insert(Wbcoldefinition wbcoldefinition){
        boolean issuccess=false;
        try{
            this.adapter.insert(wbcoldefinition);
            issuccess=true; 
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"增加记录出错！");
        }
        return issuccess;
    }
    public boolean del(int id){
        boolean issuccess=false;
        try{
            // deleteById takes an entity, so a blank one carrying just the id is built; its other
            // fields keep their defaults.
            Wbcoldefinition wbcoldefinition=new Wbcoldefinition();
            wbcoldefinition.setWbcoldefinitionid(id);
            this.adapter.deleteById(wbcoldefinition);
            issuccess=true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"根据编号"+id+"删除一条记录出错！");
        }
        return issuccess;        
    }
    public boolean del(Wbcoldefinition wbcoldefinition){
        boolean issuccess=false;
        try{
            // Same call as del(int), but with the caller's object instead of a freshly built one.
            this.adapter.deleteById(wbcoldefinition);
            issuccess=true;
        }catch (Exception e){
            e.printStackTrace();
            Log.debug(this,"根据value对象删除记录出错！");
        }
        return issuccess;
        
    }
    public boolean update(Wbcoldefinition wbcoldefinition){
        boolean issuccess=false;
        try{
            this.adapter.update(wbcoldefinition);
            issuccess=true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"修改一条记录出错！");
        }
        return issuccess; 
        
    }
    public Wbcoldefinition find(int id){
        Wbcoldefinition wbcoldefinition=new Wbcoldefinition();
        try{
           wbcoldefinition=(Wbcoldefinition)this.adapter.getById(Wbcoldefinition.class, id); 
        }catch (Exception e){
            e.printStackTrace();
            Log.debug(this,"根据编号"+id+"查找记录出错！");
            // On an exception a new empty Wbcoldefinition replaces the failed lookup, so this path
            // never yields null.
            wbcoldefinition=new Wbcoldefinition();
        }
        return wbcoldefinition;
        
    }
    public List findByBustypeid(int bustypeid) {
        List list = new ArrayList();
        try {
            String sql =
                    "select wbcoldefinitionid,owner,wbcolename,wbcolcname,wbcoltype,wbcoltypename,wbrequired,wbishow,wbcollength ,wbbustypeid,wborder,wbext1,wbext2,wbext3 ";
            sql += " from ";
            sql += " Wbcoldefinition";
            // The ? is bound from obj below. Rows come back sorted by ascending wborder, and on an
            // exception the initial empty ArrayList is returned.
            sql += " where wbbustypeid=?";
            sql += " order by wborder asc";
            Object[] obj={new Integer(bustypeid)};
            list=this.adapter.find(Wbcoldefinition.class, sql, obj);
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！"); 
        }
        return list;
        
    }
    /**
     * Returns true only when the type's row count is positive and equals the count of rows stored
     * under wbbustypeid 0. If the count is positive but different, all of the type's rows are
     * deleted and false is returned. Example: base has 14 rows, type 5 has 14, giving true; type 5
     * has 10, so its 10 rows are deleted and the result is false.
     */
    public boolean isInitCol(int bustypeid){
        boolean b=false;
        int basenum=0;
        int num=0;
        try{
            String sql="select count(wbcoldefinitionid) from wbcoldefinition where wbbustypeid="+bustypeid;
            Vector v=BasePeer.executeQuery(sql);
            if(v!=null && v.size()>0){
                Record r=(Record)v.get(0);
                num=r.getValue(1).asInt();
                // Zero rows for the type returns false without deleting anything.
                if(num>0){
                    String sqlbase="select count(wbcoldefinitionid) from wbcoldefinition where wbbustypeid=0";
                    Vector basev=BasePeer.executeQuery(sqlbase);
                    // If the base query gives no record, basenum stays 0 and any positive num
                    // leads to the delete.
                    if(basev!=null && basev.size()>0){
                        Record baser=(Record)basev.get(0);
                        basenum=baser.getValue(1).asInt();
                    }
                    if(num==basenum)
                        b=true;
                    else
                        BasePeer.executeStatement("delete from wbcoldefinition where wbbustypeid="+bustypeid);
                }
                
            }
        }catch(Exception e){
            e.printStackTrace();    
        }
        
        return b;
    }
    /**
     * Database and form name are set before InitList runs the query. An exception from InitList is
     * printed, and the partly initialised list is still returned.
     */
    public BaseList getBaseList(HttpServletRequest request,String sql,String formname,int count,String dbname) {
       BaseList baselist=new BaseList();
       try{
         baselist.setDbName(dbname);
         baselist.setFormName(formname); 
         baselist.InitList(request, sql, count);
       }catch(Exception e){
           e.printStackTrace();
       }
       return baselist;
    }

  /**
   * Lists every wbcoldefinition row, with no where clause and a shorter column list than
   * findByBustypeid, by delegating to the five-argument overload.
   */
  public BaseList getBaseList(HttpServletRequest request, String formname,
                              int count,String dbname) {
      BaseList baselist=new BaseList();
      try{
        String sql =
                  "select  wbcoldefinitionid,owner,wbcolename,wbcolcname,wbcoltype,wbrequired,wbishow,wbcollength  from ";
          sql += " wbcoldefinition";
          baselist=getBaseList(request, sql, formname, count,dbname);
      }catch(Exception e){
          e.printStackTrace();
      }
      return baselist;
  }
  /**
   * Argument order differs here: formname comes before sql, the reverse of the five-argument
   * overload. Both are Strings, so a swapped call still compiles.
   */
  public BaseList getBaseList(HttpServletRequest request,String formname,String sql,String[] dispname,String[]dispwith,int count,String dbname) {
      BaseList baselist=new BaseList();
      baselist.setFormName(formname);
      baselist.setFormName(formname);
      baselist.setDbName(dbname);
      try{
        baselist.InitList(request, sql,dispname ,dispwith ,count );
      }catch(Exception e){
          e.printStackTrace();
      }
      return baselist; 
  } 
  /**
   * Builds the same all-rows query as the four-argument overload and passes dispname and dispwith
   * through. Exceptions from InitList are caught in the callee.
   */
  public BaseList getBaseList(HttpServletRequest request, String formname,String[] dispname, String[] dispwith,
                              int count,String dbname) {
      BaseList baselist=new BaseList();
      String sql=
            "select wbcoldefinitionid,owner,wbcolename,wbcolcname,wbcoltype,wbrequired,wbishow,wbcollength  from ";
        sql += " wbcoldefinition";
        baselist=getBaseList(request,formname, sql,dispname,dispwith,count,dbname);
      return baselist;
  }   
  
}
