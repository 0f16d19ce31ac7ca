/*
 * Loads and stores Wbview rows through an adapter created for each call, and finds a tree's
 * list-paging view configuration. save picks insert or update by first loading the row with the
 * same id through getById. getViewConfigFromTreeView joins wbview with wbtreeview for one tree and
 * one fixed layout URL, and runs the query through BasePeer.
 */
package calrilin.vsb.dao;

import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbview;

public class WbviewDAO {
  private static Adapter adapter(String dbName)
  {
    return AdapterFactory.createAdapter(dbName);
  }
  public static Wbview getById(int wbviewid,String dbName)
  {
    Wbview wbview= (Wbview)adapter(dbName).getById(Wbview.class, wbviewid);
    return wbview;
  }
  public static void update(Wbview wbview,String dbName)
  {
    adapter(dbName).update(wbview);

  }
  public static void insert(Wbview wbview,String dbName)
  {
    adapter(dbName).insert(wbview);
  }

  public static void save(Wbview wbview,String dbName)
  {
    Wbview tempView = getById(wbview.getWbviewid(),dbName);
    // A null from getById means no row exists yet, so the object is inserted; otherwise it
    // overwrites that row.
    if(tempView==null)
      adapter(dbName).insert(wbview);
    else
      adapter(dbName).update(wbview);
  }
  public static Record getViewConfigFromTreeView(int treeid, String dbName){
    String sql="select wbview.wbviewid,wbview.wbconfig from wbview, wbtreeview where wbtreeview.wbviewid=wbview.wbviewid " +
        "and wbview.wblayouturl='/system/_component/news/list/statpagedown.jsp' and wbtreeview.wbtreeid="+treeid;
    Vector rs=null;
    try {
       rs=BasePeer.executeQuery(sql,dbName);
    }
    catch (Exception ex) {
      // A query failure is logged and returns null, the same result as finding no row, so callers
      // cannot tell the two apart.
      Log.error(ex.toString());
      return null;
    }
    if(rs==null || rs.size()==0)
      return null;
    else
      return (Record)rs.get(0);
  }
}
