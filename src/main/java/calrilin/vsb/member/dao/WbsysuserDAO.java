/*
 * Wraps an Adapter to read and write Wbsysuser records and to build BaseList views of the
 * wbsysuser table. Each data method logs start and end, catches any Exception, prints its stack
 * trace and returns a fallback instead of throwing. The fallback is false for writes and checks,
 * an empty list for the full listing, or a new Wbsysuser for single lookups. The adapter is set
 * only by the two-argument constructor and shared by every data method, so calls on an object
 * built with the no-argument constructor end in those fallbacks. The getBaseList overloads never
 * touch the adapter; they configure a BaseList and let it run the given SQL.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbsysuser;

public class WbsysuserDAO {
	private Adapter adapter = null;
	private String owner = "";
	
	public WbsysuserDAO(){
	 
	}
	public WbsysuserDAO(String owner,Adapter adapter){
	  
	  this.adapter = adapter;
	  this.owner  = owner;
	  // A null adapter is only logged, not rejected, so the object is still built and later calls
	  // fall back.
	  if (null == adapter) {
          Log.debug(this, "adapter没有建立成功！");
      }
	}
	
	/**
	 * Returns true once adapter.insert completes without throwing and false on any exception;
	 * nothing else about the insert is reported.
	 */
	public  boolean insert(Wbsysuser wbsysuser){
             try {
                 Log.debug(this, "增加一条记录开始！");
                 adapter.insert(wbsysuser);
                 Log.debug(this, "成功增加一条记录结束！");
                 return true;
             } catch (Exception e) {
                 e.printStackTrace();
                 Log.debug(this, "增加记录出错！");
                 return false;
             }
	 }
	 
	 public boolean del(int id){
       try {
           // Builds a throwaway Wbsysuser carrying only the key so deleteById, which takes an
           // entity, can serve a bare id; e.g. del(7) sets wbsysuserid to 7 and leaves the rest as
           // constructed.
           Wbsysuser wbsysuser = new Wbsysuser();
           wbsysuser.setWbsysuserid(id);
           Log.debug(this, "根据编号" + id + "删除一条记录开始!");
            adapter.deleteById(wbsysuser);
           Log.debug(this, "根据编号" + id + "成功删除一条记录结束!");
           return true;
           } 
       catch (Exception e) {
           e.printStackTrace();
           Log.debug(this, "根据编号" + id + "删除一条记录出错！");
           return false;
       }
     }
     
     /**
      * Deletes through a parameterised statement rather than deleteById, so every row whose
      * wbaccount equals the argument is removed; unlike the other deletes it writes no log lines.
      */
     public boolean del(String account){
       try {
           String sql = "delete from wbsysuser where wbaccount=?";
           Object[] obj = { account};
           adapter.executeStatement(sql, obj);
           return true;
           } 
       catch (Exception e) {
           e.printStackTrace();
           return false;
       }
     }
	 
	  /**
	   * Passes the caller's object straight to deleteById, so it must already carry the
	   * wbsysuserid that del(int) would set.
	   */
	  public boolean del(Wbsysuser wbsysuser){
       try {
          Log.debug(this, "根据value对象删除记录开始!");
           adapter.deleteById(wbsysuser);
           Log.debug(this, "根据value对象成功删除记录结束!");
           return true;
           } 
       catch (Exception e) {
           e.printStackTrace();
           Log.debug(this, "根据value对象删除记录出错！");
           return false;
       }
     }
     
     /**
      * Hands the whole object to adapter.update; true only means no exception was thrown.
      */
     public boolean update(Wbsysuser wbsysuser){
       try {
           Log.debug(this, "修改一条记录开始!");
           adapter.update(wbsysuser);
           Log.debug(this, "修改一条记录成功结束!");
           return true;
       } catch (Exception e) {
           e.printStackTrace();
           Log.debug(this, "修改一条记录出错！");
           return false;
       }
     }
    
     /**
      * On any exception returns a freshly constructed Wbsysuser rather than null, so the return
      * value alone does not tell a failed lookup from an empty record.
      */
     public Wbsysuser find(int id){
       try {
            Log.debug(this, "根据编号" + id + "查找记录开始!");
           Wbsysuser wbsysuser = (Wbsysuser)adapter.getById(Wbsysuser.class, id);
           Log.debug(this, "根据编号" + id + "查找记录成功结束!");
           return wbsysuser;
       } 
       catch (Exception e) {
           e.printStackTrace();
           Log.debug(this, "根据编号" + id + "查找记录出错！");
           return new Wbsysuser();
       }
     }
     
     public List find() {
       List list = new ArrayList();
       try {
            Log.debug(this, "查找所有记录开始!");
            // The same column list appears in find(String) and in both getBaseList overloads that
            // build their own SQL; a new column has to be added in all four places.
            String sql = "select wbsysuserid,wbaccount,wbpassword,owner,wbname,wbemail,wbdepartmentid,wbsex,wbidcard,wbaddress,wbphone,wbhobby,wbdescription,wbbirthday,wbregisterdate,wbenterdate,wbentercount,wbstatus,wbemailstatus  from  Wbsysuser ";
            Object[] obj = {};
            // If find throws, list still holds the empty ArrayList created above, and the catch
            // returns that.
            list = adapter.find(Wbsysuser.class, sql, obj);
              Log.debug(this, "查找所有记录成功结束!");
           return list;
           } 
       catch (Exception e) {
           e.printStackTrace();
           Log.debug(this, "查找所有记录出错！");
           return list;
       }
     }
     
     /**
      * Returns the first matching row, or a new Wbsysuser when no row matches or the query fails;
      * if two rows share one account, only the first in result order comes back.
      */
     public Wbsysuser find(String account) {
       List list = new ArrayList();
       Wbsysuser wbsysuser = new Wbsysuser();
       try {
            Log.debug(this, "查找所有记录开始!");
            String sql = "select wbsysuserid,wbaccount,wbpassword,owner,wbname,wbemail,wbdepartmentid,wbsex,wbidcard,wbaddress,wbphone,wbhobby,wbdescription,wbbirthday,wbregisterdate,wbenterdate,wbentercount,wbstatus,wbemailstatus  from  wbsysuser where wbaccount=?";
            Object[] obj = {account};
            list = adapter.find(Wbsysuser.class, sql, obj);
              Log.debug(this, "查找所有记录成功结束!");
            if(list.size()>0){
            wbsysuser = (Wbsysuser)list.get(0);
            }
           return wbsysuser;
           } 
       catch (Exception e) {
           e.printStackTrace();
           Log.debug(this, "查找所有记录出错！");
           return new Wbsysuser();
       }
     }
     
     /**
      * Returns true when at least one wbsysuser row has this wbaccount, and false when none does
      * or when the query throws, since the empty catch leaves b at false.
      */
     public boolean checkUnin(String account){
       boolean b = false;
       try {
           // Only the key column is selected because just the row count is used.
           String sql = "select wbsysuserid from wbsysuser where wbaccount=?";
           Object[] obj = new Object[1];
           obj[0] = account;
           List list = adapter.find(Wbsysuser.class, sql, obj);
           if(list.size()>0){
             b = true;
             }
         }
         catch (Exception e) {}
         return b;
     }
     
     /**
      * The where clause can match only when account differs from oldaccount: account "bob" with
      * oldaccount "bob" gives false, while account "amy" with oldaccount "bob" gives true if an
      * "amy" row exists.
      */
     public boolean checkUnin(String account,String oldaccount){
       boolean b = false;
       try {
           String sql = "select wbsysuserid from wbsysuser where wbaccount=? and wbaccount!=?";
           Object[] obj = {account,oldaccount};
           List list = adapter.find(Wbsysuser.class, sql, obj);
           if(list.size()>0){
             b = true;
             }
         }
         catch (Exception e) {}
         return b;
     }

     /**
      * Sets the database and form names before InitList runs with the request, SQL and count; an
      * exception from InitList is printed and the partly set-up BaseList is still returned.
      */
     public BaseList getBaseList(HttpServletRequest request, String sql,
         String formname, int count, String dbname) {
         BaseList baselist = new BaseList();
         try {
             baselist.setDbName(dbname);
             baselist.setFormName(formname);
             baselist.InitList(request, sql, count);
         }
         catch (Exception e) {
             e.printStackTrace();
         }
         return baselist;
     }

     /**
      * Supplies the full wbsysuser column list as SQL and delegates to the five-argument overload,
      * whose order is request, sql, formname, count, dbname.
      */
     public BaseList getBaseList(HttpServletRequest request,  
         String formname, int count, String dbname) {
         BaseList baselist = new BaseList();
         try {
             String sql = "select  wbsysuserid,wbaccount,wbpassword,owner,wbname,wbemail,wbdepartmentid,wbsex,wbidcard,wbaddress,wbphone,wbhobby,wbdescription,wbbirthday,wbregisterdate,wbenterdate,wbentercount,wbstatus,wbemailstatus  from  wbsysuser";
             baselist = getBaseList(request,sql, formname, count, dbname);
         }
         catch (Exception e) {
             e.printStackTrace();
         }
         return baselist;
     }

     /**
      * Here formname comes before sql, the reverse of the five-argument overload, and both are
      * Strings, so swapping them still compiles.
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
         }
         catch (Exception e) {
             e.printStackTrace();
         }
         return baselist;
     }

     /**
      * Delegates with the fixed full-column SQL to the seven-argument overload; dispname and
      * dispwith pass through unchanged to InitList.
      */
     public BaseList getBaseList(HttpServletRequest request, String formname,
         String[] dispname, String[] dispwith, int count, String dbname) {
         BaseList baselist = new BaseList();
         String sql = "select wbsysuserid,wbaccount,wbpassword,owner,wbname,wbemail,wbdepartmentid,wbsex,wbidcard,wbaddress,wbphone,wbhobby,wbdescription,wbbirthday,wbregisterdate,wbenterdate,wbentercount,wbstatus,wbemailstatus  from  wbsysuser";
         baselist = getBaseList(request, formname, sql, dispname, dispwith,
                                count, dbname);
         return baselist;
     }

}
