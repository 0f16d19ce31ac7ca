package calrilin.vsb.dao;

import java.util.ArrayList;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.WbTreeContent;

/**
 * <p>Title: WbtreecontentDAO类</p>
 * <p>Description: 对树节点进行的数据存取、操作类</p>
 */

public class WbtreecontentDAO {
  private static Adapter adapter(String dbName)
  {
    return AdapterFactory.createAdapter(dbName);
  }

  /**
   *  根据相对树编号获取树节点ID集合
   * @param wbtreecontentid 相对树编号
   * @param dbName 数据库连接名称
   * @return ArrayList：树节点ID集合
   */
  public static ArrayList getContentNodeIds(int wbtreecontentid,String dbName)
  {
    // Only nodes with wbstatus 0 are returned. Status 1 marks recycled nodes.
    ArrayList list=(ArrayList)adapter(dbName).find(WbTreeContent.class,
        "select * from wbtreecontent where wbstatus=0 and wbtreecontentid="+wbtreecontentid,null);
    // Ids are returned as Strings, not Integers.
    ArrayList sonIds = new ArrayList();
    WbTreeContent contentNode;
    for(int i = 0; i < list.size(); i++){
      contentNode = (WbTreeContent)list.get(i);
      sonIds.add(String.valueOf(contentNode.getWbtreecontentid()));
    }
    return sonIds;
  }

  /**
   * 根据树编号获取相应的树节点信息
   * @param wbtreeid 树编号
   * @param dbName 数据库连接名称
   * @return ArrayList树节点信息
   */
  public static ArrayList getContentNodeByTreeId(int wbtreeid,String dbName)
  {
    String sql = "select * from wbtreecontent where wbstatus="+WbTreeContent.CONTENT_NORMAL+" and wbtreeid="+wbtreeid;
    ArrayList list=(ArrayList)adapter(dbName).find(WbTreeContent.class, sql, null);
    return list;
  }

  /**
   * 增加树节点信息
   * @param contentnode 树节点对象
   * @param dbName 数据库连接名称
   * @return int
   */
  public static int addContentNode(WbTreeContent contentnode,String dbName)
  {
    return adapter(dbName).insert(contentnode);
  }

  /**
   * 更新树节点信息
   * @param contentnode 树节点对象
   * @param dbName 数据库连接名称
   * @return void
   */
  public static void updateContentNode(WbTreeContent contentnode,String dbName)
  {
    adapter(dbName).update(contentnode);
  }

  /**
   * 删除树节点
   * @param contentNodeId 树节点ID
   * @param dbName 数据库连接名称
   * @return void
   */
  public static void deleteContentNode(int contentNodeId, String dbName)
  {
    WbTreeContent contentNode = new WbTreeContent();
    contentNode.setWbtreecontentid(contentNodeId);
    // Only the id is set on this entity because deleteById needs nothing else. Unlike recycling,
    // this does not change wbstatus.
    adapter(dbName).deleteById(contentNode);
  }

  public static Vector getRelativeTreeIdOfContentIds(String[] treeContentIds, String dbName) throws Exception{
    // A null array yields an empty Vector without querying.
    if(treeContentIds==null){
      return new Vector();
    }
    String[] ids = new String[treeContentIds.length];
    // Each id is trimmed and parsed as an int, so " 12" becomes "12". A non-numeric entry throws
    // NumberFormatException before any SQL is built.
    for(int i = 0; i < treeContentIds.length; i++){
      ids[i] = String.valueOf(Integer.parseInt(treeContentIds[i].trim()));
    }
    String sql="select distinct(wbtreeid) from wbtreecontent where wbtreecontentid in("+
     StringUtil.arrayToString(ids,",")+")";
    // Each record holds one distinct wbtreeid among the tree ids of the given nodes.
    Vector rs=BasePeer.executeQuery(sql,dbName);
    return rs;
  }

  /**
   * 回收树节点,该回收是将树节点的状态设置为回收站状态,根据相对树编号
   * @param wbtreecontentid 相对树编号
   * @param dbName  数据库连接名称
   * @return void
   */
  public static void recycleContentNodeByContentTreeId(int wbtreecontentid, String dbName)
  {
    // Recycling only sets wbstatus to 1. The row stays, and the wbstatus=0 queries here no longer
    // return it.
    String deleteSql = "update wbtreecontent set wbstatus="+WbTreeContent.CONTENT_DELETE+" where  wbtreecontentid="+wbtreecontentid;
    adapter(dbName).executeStatement(deleteSql);
  }

  /**
   * 获取树节点中新闻模板的个数
   * @param treeid 树节点ID
   * @param dbName 数据库名称
   * @return 树节点中新闻模板的个数
   */
  public static int getNewsContentNodesSize(int treeid, String dbName){
    // Counts only active nodes whose content type is news or govnews.
    String sql="select wbtreecontentid from wbtreecontent where (wbcontype='news' or wbcontype='govnews') and wbstatus="+WbTreeContent.CONTENT_NORMAL+" and wbtreeid="+treeid;
    Vector rs=null;
    try {
       rs=BasePeer.executeQuery(sql,dbName);
    }
    catch (Exception ex) {
      Log.error(ex.toString());
    }
    return rs.size();
  }

  /**
   * 根据树节点ID获取树节点信息
   * @param contentNodeId 节点ID
   * @param dbName  数据库连接名称
   * @return WbTreeContent树节点信息
   */
  public static WbTreeContent getContentNodeById(int contentNodeId, String dbName)
  {
     WbTreeContent contentNode= (WbTreeContent)adapter(dbName).getById(WbTreeContent.class, contentNodeId);
    return contentNode;
  }

  /**
   * 修改新闻相对节点
   * @param newTreeContentId 树节点ID
   * @param oldTreeContentId 相对节点ID
   * @param dbName 数据库连接名称
   * @return void
   */
  public static void modifyNewsContentId(int newTreeContentId, int oldTreeContentId,  String dbName){
    // Moves every news row from the old content node to the new one. This changes wbnews, not
    // wbtreecontent.
    String sql="update wbnews set wbcontentid="+newTreeContentId+" where wbcontentid="+oldTreeContentId;
    adapter(dbName).executeStatement(sql);
  }
}
