/*
 * Stores and queries Wbtreesign rows, each linking a tree id to an owner. Single-record insert,
 * delete, update and lookup go through the Adapter passed to the constructor. Deleting by tree and
 * the existence check run raw SQL through BasePeer, on a database name that Firm resolves from the
 * owner string. The getBaseList overloads build paged BaseList views: the shorter ones supply a
 * default SELECT over the three columns and delegate to the longer ones. Errors are reported
 * through return values after the stack trace is printed, not rethrown.
 */
package calrilin.vsb.sign.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sign.entity.Wbtreesign;

/*
 * desc:树签到用户的数据库接口
 */
public class WbtreesignDAO {

    /**
     * Used by insert, both del methods, update and both find methods; it stays null after the
     * no-argument constructor, so those calls fall into their catch blocks and return their
     * failure values.
     */
    private Adapter adapter = null;
    /**
     * Key handed to Firm.getInstance().getDbName to pick the database for the BasePeer statements
     * in deleteByTreeId and isSign.
     */
    private String owner="";

    public WbtreesignDAO(){}
    public WbtreesignDAO(String owner,Adapter adapter) {
        this.adapter = adapter;
        this.owner=owner;
        // A null adapter is only logged; construction still completes.
        if(null==adapter){
            Log.debug(this, "adapter没有建立成功！");
        }
    }

    public boolean insert(Wbtreesign value) {
        try {
            Log.debug(this, "增加一条记录开始！");
            adapter.insert(value);
            Log.debug(this, "成功增加一条记录结束！");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "增加记录出错！");
            return false;
        }
    }

    /**
     * The parameter is the Wbtreesignid key. A value holding only that id is built so deleteById
     * can locate the row.
     */
    public boolean del(int Wbnewssignid) {
        try {
            Wbtreesign value = new Wbtreesign();
            value.setWbtreesignid(Wbnewssignid);
            Log.debug(this, "根据编号" + Wbnewssignid + "删除一条记录开始!");
            adapter.deleteById(value);
            Log.debug(this, "根据编号" + Wbnewssignid + "成功删除一条记录结束!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号" + Wbnewssignid + "删除一条记录出错！");
            return false;
        }
    }

    public boolean del(Wbtreesign value) {
        try {
            Log.debug(this, "根据value对象删除记录开始!");
            adapter.deleteById(value);
            Log.debug(this, "根据value对象成功删除记录结束!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据value对象删除记录出错！");
            return false;
        }
    }


    public boolean update(Wbtreesign value) {
        try {
            Log.debug(this, "修改一条记录开始!");
            adapter.update(value);
            Log.debug(this, "修改一条记录成功结束!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "修改一条记录出错！");
            return false;
        }
    }

    /**
     * Looks a row up by its Wbtreesignid key.
     */
    public Wbtreesign find(int Wbnewssignid) {
        try {
            Log.debug(this, "根据编号" + Wbnewssignid + "查找记录开始!");
            Wbtreesign subject = (Wbtreesign) adapter.getById(Wbtreesign.class, Wbnewssignid);
            Log.debug(this, "根据编号" + Wbnewssignid + "查找记录成功结束!");
            return subject;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "根据编号" + Wbnewssignid + "查找记录出错！");
            // On any exception the caller gets a new Wbtreesign whose three fields are all 0, not
            // null.
            return new Wbtreesign();
        }
    }

    /**
     * If adapter.find throws, the empty ArrayList created first is returned.
     */
    public List find() {
        List valueList = new ArrayList();

        try {
            Log.debug(this, "查找所有记录开始!");
            String sql = "select Wbtreesignid,wbtreeid,owner  from  Wbtreesign ";
            // An empty argument array, since the query has no placeholders.
            Object obj[] = new Object[0];

            valueList = adapter.find(Wbtreesign.class, sql, obj);

            Log.debug(this, "查找所有记录成功结束!");
            return valueList;
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(this, "查找所有记录出错！");
            return valueList;
        }
    }

    /**
     * Database and form name are set before InitList, which takes the request and row count; the
     * BaseList is returned even when InitList fails.
     */
    public BaseList getBaseList(HttpServletRequest request,String sql,
                                 String formname, int Rows,String dbname) {

        BaseList baselist = new BaseList();
        try {
            baselist.setDbName(dbname);
            baselist.setFormName(formname);
            baselist.InitList(request, sql,Rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }
    public BaseList getBaseList(HttpServletRequest request,
                                 String formname, int Rows,String dbname) {

        BaseList baselist = new BaseList();
        try {
            // Default query over all three columns, shared with the display-column overload below.
            String sql = "select  Wbtreesignid,wbtreeid,owner  from  Wbtreesign";
            baselist=this.getBaseList(request, sql,formname, Rows,dbname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    /**
     * Same as the first overload, but passes display column names and widths on to InitList.
     */
    public BaseList getBaseList(HttpServletRequest request, String formname,
                                String sql,
                                 String dispname[], String dispwith[],
                                 int Rows,String dbname) {
        BaseList baselist = new BaseList();
        baselist.setFormName(formname);
        baselist.setFormName(formname);
        baselist.setDbName(dbname);
        try {
          baselist.InitList(request, sql,dispname, dispwith, Rows);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baselist;
    }

    public BaseList getBaseList(HttpServletRequest request, String formname,
                            String dispname[], String dispwith[],int Rows,String dbname) {
        BaseList baselist = new BaseList();
        String sql = "select Wbtreesignid,wbtreeid,owner  from  Wbtreesign";
        baselist=this.getBaseList(request, formname, sql,
                                  dispname, dispwith, Rows,dbname);
        return baselist;
    }

    /**
     * Deletes every sign row for the given tree. Because treeid is an int, the concatenated SQL
     * can only carry a number. Any exception is discarded, so the caller gets no result either
     * way.
     */
    public void deleteByTreeId(int treeid){
        String sql = "delete  from Wbtreesign where wbtreeid="+treeid;

        try {
            BasePeer.executeStatement(sql,
                    Firm.getInstance().getDbName(this.owner));
        } catch (Exception ex) {
        }
    }



  /**
   * True only when at least one Wbtreesign row has this wbtreeid. For example, " 7 " is trimmed
   * and queried as 7, while null, blank or "12a" return false without a query.
   */
  public boolean isSign(String treeid){
      int id;
      try {
          // Null is mapped to "" so that parseInt throws NumberFormatException and the method
          // returns false.
          id = Integer.parseInt(treeid == null ? "" : treeid.trim());
      } catch (NumberFormatException ex) {
          // only numeric tree ids are put into the query
          return false;
      }
      String sql="select * from Wbtreesign where wbtreeid="+id;
      try {
        Vector v=BasePeer.executeQuery(sql,Firm.getInstance().getDbName(this.owner));
        // An empty result Vector means the tree has no sign record.
        if(v.size()<=0)
            return false;
        else return true;
    } catch (Exception ex) {
        ex.printStackTrace();
        return false;

    }

  }

}
