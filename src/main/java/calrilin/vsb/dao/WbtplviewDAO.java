package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbtplview;

/**
 * <p>Title: WbtplviewDAO类</p>
 * <p>Description: 模板页面历史记录数据存取类</p>
 */

public class WbtplviewDAO {
  private static Adapter adapter(String dbName)
  {
    return AdapterFactory.createAdapter(dbName);
  }
  public static Wbtplview getById(int wbtplviewid,String dbName)
  {
    Wbtplview wbtplview= (Wbtplview)adapter(dbName).getById(Wbtplview.class, wbtplviewid);
    return wbtplview;
  }
  /**
   * 获取内容模板历史记录
   * @param wbviewid 内容模板编号
   * @param wbtplName 模板名称
   * @param owner 用户ID
   * @param dbName 数据库名称
   * @return List
   */
  public static List getWbtplviews(int wbviewid,String wbtplName,int owner,String dbName) {
    // The ids are concatenated as int values, and only the template name is passed as a bound
    // parameter.
    String sql = "select * from wbtplview where wbviewid=" + wbviewid + " and owner=" + owner + " and wbtplname=?";
    List list = adapter(dbName).find(Wbtplview.class, sql, new Object[]{wbtplName});
    return list;
  }
  /**
   * 获取全部内容模板历史记录
   * @param wbviewid 内容模板模板编号
   * @param owner 用户ID
   * @param dbName 数据库名称
   * @return List
   */
  public static List getWbtplviews(int wbviewid,int owner,String dbName) {
    String sql = "select * from wbtplview where wbviewid=" + wbviewid + " and owner=" + owner;
    List list = adapter(dbName).find(Wbtplview.class, sql, null);
    return list;
  }
  public static void update(Wbtplview wbtplview,String dbName)
  {
    adapter(dbName).update(wbtplview);

  }
  public static void insert(Wbtplview wbtplview,String dbName)
  {
    adapter(dbName).insert(wbtplview);
  }
  /**
   * 保存历史页面记录
   * @param wbtplview 模板历史记录
   * @param dbName 数据库名称
   */
  public static void save(Wbtplview wbtplview,String dbName) {
    // A history record is keyed by view id, template name and owner. A match is updated; otherwise
    // a new row is inserted.
    List list = WbtplviewDAO.getWbtplviews(wbtplview.getWbviewid(),
                                            wbtplview.getWbtplname(),
                                            wbtplview.getOwner(),dbName);
    if (list.size() == 0) {
      adapter(dbName).insert(wbtplview);
    }
    else {
      // If several rows match, only the first row's id is reused, so only that row is overwritten.
      Wbtplview tempView = (Wbtplview) list.get(0);
      // Copying the stored id onto the passed object makes update target the existing row. The
      // caller's object is changed as a side effect.
      wbtplview.setWbtplviewid(tempView.getWbtplviewid());
      adapter(dbName).update(wbtplview);
    }
  }
  /**
   * 删除模板历史记录
   * @param templateName 模板名称
   * @param owner 用户ID
   * @param dbName 数据库名称
   * @return void
   */
  public static void delete(String templateName, String owner,String dbName) {
    // Removes every history row for this owner and template name across all views. Here owner is
    // bound as a String.
    adapter(dbName).executeStatement("delete from wbtplview where owner=? and wbtplname=?", new Object[]{owner, templateName});
  }
}
