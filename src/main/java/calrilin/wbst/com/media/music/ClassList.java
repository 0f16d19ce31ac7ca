/*
 * Lists media specials from the music category nodes below the node tied to the current view, for
 * the current owner, sorted by a configured key. doAction reads the view's start node, then
 * collectTreeIds walks down the tree and fills treeIdBuffer. That buffer becomes an IN list,
 * orderkey picks one of five SQL shapes, and each result row becomes five output cells named by
 * columns. defineOutPara must run before doAction, because columns is null until it does.
 */
package calrilin.wbst.com.media.music;

import java.sql.Types;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

public class ClassList extends BaseAction
{
  /**
   * Collects ids as "id," pieces across the recursive collectTreeIds calls. doAction splits it
   * once the walk is done.
   */
  private StringBuffer treeIdBuffer = new StringBuffer();
  /**
   * Holds output cell names in select-list order. doAction writes result column l to the cell
   * named columns[l], so this order must match every SQL branch.
   */
  public String[] columns = null;

  public ClassList()
  {
  }

  public void setProperties()
  {
    setName("ImageClassList");
    setVersion("1.0");
    setAuthor("Lin Haoran");
    setDate("2007/02/06");
    setDescription("\u56fe\u7247\u5206\u7c7b\u5217\u8868");
    setCompany("Examplesoft");
    setType("TPP_GENERAL");
  }

  // Recursively appends the ids of the leaf music trees below currtreeid, comma separated.
  private void collectTreeIds(String currtreeid) throws DataSetException, Exception
  {
    // A node with no 'music' children counts as a leaf and is recorded. Otherwise each child is
    // searched in turn. Example: start 5 has children 7 and 8, and 7 has child 9, which gives the
    // buffer "9,8,". A start node with no music children records only itself.
    List list = new List();
    String sql = "select wbtreeid from wbtree where wbtreefid=" + currtreeid +
    " and wbapptype='music'";
    list.executeQuery(sql, dbname, -1);
    if (list.Nums == 0)
    {
      treeIdBuffer.append(currtreeid);
      treeIdBuffer.append(",");
    }
    else
    {
      for (int j = 0; j < list.Nums; j++)
      {
        collectTreeIds(list.getValue(j, 0));
      }
    }
  }

  /**
   * Returns a fixed label for id "0" and otherwise the node's wbname. Any failure returns "",
   * including a lookup that finds no row.
   */
  public static String getTreeName(String treeid,String dbName)
  {
    if (treeid.equals("0"))
    {
      return "\u7f51\u7ad9\u680f\u76ee\u6839\u8282\u70b9";
    }
    String sql = "select wbname from wbtree where wbtreeid=" +
    treeid;
    Vector v = null;
    try
    {
      v = BasePeer.executeQuery(sql, dbName);
      // On an empty result, elementAt(0) throws, and the catch below turns that into "".
      Record re = (Record)v.elementAt(0);
      return re.getValue("wbname").asString();
    }
    catch (Exception ex)
    {
      return "";
    }
  }

  public void defineInPara() throws Exception
  {
  }
  public void defineOutPara() throws Exception
  {
    // The positions are the special's id, its name, its update date, its image url and the tree
    // node's name.
    columns = new String[5];
    columns[0] = "wbmediaspecialid";
    columns[1] = "wbname";
    columns[2] = "wbupdatedate";
    columns[3] = "wbimageurl";
    columns[4] = "wbtreename";
    addOutPara("wbmediaspecialid", Types.INTEGER);
    addOutPara("wbname", Types.VARCHAR);
    addOutPara("wbupdatedate", Types.DATE);
    addOutPara("wbimageurl", Types.DATE);
    addOutPara("wbtreename", Types.VARCHAR);
  }

  /**
   * Passes row straight to setRowCount.
   */
  public void setRow(int row)
  {
    this.setRowCount(row);
  }

  public void doAction() throws Exception
  {
    String condition = "";
    String sql = " ";
    Vector v = null;
    // Takes the start node from the view's navigation row. If there is no row, starttreeid stays
    // "0".
    String strSql = "select wbtreeid from wbviewnav where wbviewid=" +
        viewid;
    Value dbvalue = BasePeer.getOneValue(strSql, dbname);
    String starttreeid = "0";
    if (dbvalue != null)
    {
      starttreeid = dbvalue.asString("0");
    }
    // Without an orderkey setting, the list is ranked by wbmediatotal.
    String orderKey = this.getActionConfig("orderkey");
    if(orderKey == null){
      orderKey = "wbmediatotal";
    }

    this.collectTreeIds(starttreeid);
    String[] treeids = StringUtil.stringToArray(treeIdBuffer.toString(),',');

    // Joins the pieces with commas and no trailing separator, so pieces 9 and 8 become "9,8"
    // inside in(...).
    for(int i = 0 ;i < treeids.length;i++){
      condition += treeids[i];
      if(i < treeids.length - 1){
        condition += ",";
      }
    }
    if (orderKey.equals("wbmediatotal") ||
        orderKey.equals("wbmediamonth") ||
        orderKey.equals("wbmeidaweek"))
    {
      // The three click keys join wbmediatotalclick and sort descending by the column named by
      // orderKey itself.
      sql = "select wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname, wbupdatedate, wbimageurl";
      sql += ",wbtree.wbname  from wbmediaspecial,wbmediatotalclick";
      sql += ",wbtree where wbtree.wbtreeid in("+condition+")";
      sql += " and wbmediaspecial.owner='" + this.owner + "'";
      sql += " and wbmediaspecial.wbmediaspecialid = wbmediatotalclick.wbmediaspecialid";
      sql += " and wbmediaspecial.wbtreeid = wbtree.wbtreeid";
      sql += " order by " + orderKey + " desc";
     }
    else if (orderKey.equals("wbgrade"))
    {
      // This branch filters on wbmediaspecial.wbtreeid rather than wbtree.wbtreeid. It also
      // selects wbgrade as a sixth column, which the copy loop never reads, since columns has five
      // entries.
      sql = "select distinct wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname, wbmediaspecial.wbupdatedate, wbmediaspecial.wbimageurl,wbtree.wbname,wbmediaspecial.wbgrade  ";
      sql += " from wbmediaspecial,wbtree where wbmediaspecial.wbtreeid in(" +condition + ")";
      sql += " and wbmediaspecial.owner='" + this.owner + "'";
      sql += " and wbmediaspecial.wbtreeid = wbtree.wbtreeid";
      sql += " order by wbmediaspecial.wbgrade desc";
    }
    else if (orderKey.equals("wbintime"))
    {
      // Selects the same columns as the grade branch, but puts the most recently updated first.
      sql = "select distinct wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname, wbmediaspecial.wbupdatedate, wbmediaspecial.wbimageurl,wbtree.wbname,wbmediaspecial.wbgrade  ";
      sql += " from wbmediaspecial,wbtree where wbtree.wbtreeid in(" + condition +
      ")";
      sql += " and wbmediaspecial.owner='" + this.owner + "'";
      sql += " and wbmediaspecial.wbtreeid = wbtree.wbtreeid";
      sql += " order by wbmediaspecial.wbupdatedate desc";
    }
    else if (orderKey.equals("wbpublishtime"))
    {
      // Sorts newest first by wbmediaspecial.wbpublishdate.
      sql = "select  wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname, wbmediaspecial.wbupdatedate, wbmediaspecial.wbimageurl";
      sql += ",wbtree.wbname  from wbmediaspecial,wbtree where wbtree.wbtreeid in(" + condition +
      ")";
      sql += " and wbmediaspecial.owner='" + this.owner + "'";
      sql += " and wbmediaspecial.wbtreeid = wbtree.wbtreeid";
      sql += " order by wbmediaspecial.wbpublishdate desc";
    }
    else if (orderKey.equals("0") ||
             orderKey.equals("1") ||
             orderKey.equals("2"))
    {
      // Keys "0", "1" and "2" pick a recommendation type through wbmediacommendtype. orderKey is
      // inserted there as a number, and rows sort by descending weight.
      sql = "select wbmediaspecial.wbmediaspecialid,  wbmediaspecial.wbname, wbupdatedate, wbimageurl";
      sql += ",wbtree.wbname  from wbmediaspecial,wbmediacommend,wbtree where wbtree.wbtreeid in(" + condition +
             ")";
      sql += " and wbmediaspecial.owner='" + this.owner + "'";
      sql += " and wbmediaspecial.wbmediaspecialid = wbmediacommend.wbmediaspecialid";
      sql += " and wbmediaspecial.wbtreeid = wbtree.wbtreeid";
      sql += " and wbmediacommendtype =" + orderKey;
      sql += " order by wbmediacommend.wbweight desc";
    }
    List list = new List();
    int k ,l;
    list.executeQuery(sql, dbname, -1);
    // Copies row k column by column into cells, so columns must already be set.
    for ( k = 0; k < list.Nums; k++)
    {
      for (l = 0; l < columns.length; l++)
      {
        String name = columns[l];
        String value = list.getValue(k, l);
        addCell(name, value);
      }
    }
    // The row count equals the number of rows read.
    this.setRowCount(list.Nums);
  }
}
