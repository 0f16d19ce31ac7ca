/*
 * Builds a ranked list of music files under one branch of the site tree and writes it out as rows
 * of cells. doAction reads the starting tree id from wbviewnav for the current view.
 * collectTreeIds then walks down through music-type child trees, collecting the ids of nodes that
 * have no music children. Those ids become an IN list for one of three queries, picked by the
 * action setting "orderKey": click counts, recommendation weight, or newest update date.
 * defineOutPara must run before doAction, because it fills the columns array that doAction reads.
 */
package calrilin.wbst.com.media.music;

import java.sql.Types;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Value;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

public class MusicTaxis extends BaseAction {
  /**
   * Order must match the SELECT column order, because doAction reads each row by position; the
   * last entry receives wbtree.wbname.
   */
  public String[] columns = null;
  /**
   * Shared across calls to collectTreeIds and never cleared, so every id gathered on this instance
   * stays in it.
   */
  private StringBuffer treeIds = new StringBuffer ();

  public void setProperties() {
    setName("ImageSpecialTaxis");
    setVersion("1.0");
    setAuthor("Kim Baker");
    setDate("2006/1/30");
    setDescription("音乐排行");
    setCompany("Calrilin");
    setType("TPP_INTERACT");
  }

  public void defineInPara() throws Exception {

  }

  public void defineOutPara() throws Exception {
    columns = new String[] {
        "wbmediafileid", "wbmediaspecialid", "wbname",  "wbdesc",
        "wbattribute", "wbuser", "wbfilesize",
        "wbshowtimes", "wbupdatedate", "wbtreename"};
    addOutPara("wbmediafileid", Types.INTEGER);
    addOutPara("wbmediaspecialid", Types.INTEGER);
    addOutPara("wbname", Types.VARCHAR);
    addOutPara("wbdesc", Types.VARCHAR);
    addOutPara("wbattribute", Types.LONGVARCHAR);
    addOutPara("wbuser", Types.VARCHAR);
    addOutPara("wbfilesize", Types.INTEGER);
    addOutPara("wbshowtimes", Types.INTEGER);
    addOutPara("wbupdatedate", Types.DATE);
    addOutPara("wbupdatedate", Types.DATE);
    addOutPara("wbtreename", Types.VARCHAR);
  }

  /**
   * Lets a caller fix the output row count directly; doAction sets it again from the query result.
   */
  public void setRow(int row) {
    setRowCount(row);
  }

  /**
   * Recursive depth-first walk that appends only nodes with no music-type children, each followed
   * by a comma. Example: tree 5 has children 7 and 8, 7 has none, and 8 has leaf child 9;
   * collectTreeIds("5") leaves "7,9,". A starting node with no music children appends itself.
   */
  private void collectTreeIds (String currtreeid)
      throws DataSetException, Exception {
    List list = new List();
    String sql = "select wbtreeid from wbtree where wbtreefid=" + currtreeid +
        " and wbapptype='music'";
    list.executeQuery(sql, dbname, -1);
    if (list.Nums == 0) {
      treeIds.append(currtreeid);
      treeIds.append(",");
    }
    else {
      for (int j = 0; j < list.Nums; j++) {
        collectTreeIds(list.getValue(j, 0));
      }
    }
  }

  public void doAction() throws Exception {
    Vector v = null;
    String condition = "";
    String sql = "";

    String strSql = "select wbtreeid from wbviewnav where wbviewid=" + viewid;
    Value dbvalue = BasePeer.getOneValue(strSql, dbname);
    // With no navigation row the walk starts at "0", so leaves under the top-level trees are
    // collected.
    String starttreeid = "0";
    if (dbvalue != null) {
      starttreeid = dbvalue.asString("0");
    }

    String orderKey = this.getActionConfig("orderKey");
    // Without an "orderKey" setting, files are ranked by total clicks.
    if (orderKey == null)orderKey = "wbmediatotal";
    this.collectTreeIds(starttreeid);
    String [] treeids = StringUtil.stringToArray(treeIds.toString(), ',');
    // Rejoins the split ids with a comma between each pair and none after the last, giving
    // condition such as "7,9" for the IN clause.
    for (int i = 0; i < treeids.length; i++) {
      condition += treeids[i];
      if (i < treeids.length - 1) {
        condition += ",";
      }
    }
    // These keys are used directly as the ORDER BY column of wbmediatotalclick; rows whose click
    // file id is -1 are excluded.
    if (orderKey.equals("wbmediatotal") || orderKey.equals("wbmediamonth") ||
        orderKey.equals("wbmeidaweek")) {
      sql = "select wbmediafile.wbmediafileid, wbmediafile.wbmediaspecialid, " +
          "wbmediafile.wbname,wbmediafile.wbdesc, wbattribute," +
          "wbuser, wbfilesize,wbmediafile.wbshowtimes,wbmediafile.wbupdatedate,wbtree.wbname " +
          "from wbmediafile,wbmediatotalclick,wbmediaspecial,wbtree where wbmediaspecial.wbtreeid in(" +
          condition + ")" +
          " and wbmediaspecial.owner='" + owner + "'" +
          " and wbmediafile.wbmediafileid = wbmediatotalclick.wbmediafileid " +
          " and wbmediaspecial.wbmediaspecialid = wbmediafile.wbmediaspecialid " +
          " and wbmediaspecial.wbtreeid = wbtree.wbtreeid " +
          " and wbmediatotalclick.wbmediafileid!='-1' "+
          " order by " + orderKey + " desc";
    }
    else {
      // Keys "0", "1" and "2" are matched against wbmediacommendtype, and results are sorted by
      // recommendation weight.
      if (orderKey.equals("0") || orderKey.equals("1") ||
          orderKey.equals("2")) {
        sql =
            "select wbmediafile.wbmediafileid, wbmediafile.wbmediaspecialid, wbmediafile.wbname,wbmediafile.wbdesc, wbattribute,wbuser, wbfilesize,wbmediafile.wbshowtimes,wbmediafile.wbupdatedate,wbtree.wbname from wbmediaspecial,wbmediafile,wbmediacommend,wbtree " +
            "where wbmediaspecial.wbtreeid in(" +
            condition + ")" +
            " and wbmediaspecial.owner='" + owner + "'" +
            " and wbmediafile.wbmediafileid = wbmediacommend.wbmediafileid " +
            " and wbmediaspecial.wbmediaspecialid = wbmediafile.wbmediaspecialid " +
            " and wbmediaspecial.wbtreeid = wbtree.wbtreeid " +
            " and wbmediacommendtype =" + orderKey +
            " order by wbmediacommend.wbweight desc";
      }
      else {
        // Any other key lists files newest first; here the owner check is on wbmediafile rather
        // than on wbmediaspecial.
        sql =
            "select wbmediafile.wbmediafileid,wbmediafile.wbmediaspecialid, wbmediafile.wbname,wbmediafile.wbdesc, wbattribute," +
            "wbuser, wbfilesize,wbmediafile.wbshowtimes,wbmediafile.wbupdatedate,wbtree.wbname from wbmediafile,wbmediaspecial,wbtree where wbmediaspecial.wbtreeid in(" +
            condition + ")" +
            " and wbmediafile.owner='" + owner + "'" +
            " and wbmediaspecial.wbmediaspecialid = wbmediafile.wbmediaspecialid" +
            " and wbmediaspecial.wbtreeid = wbtree.wbtreeid" +
            " order by wbupdatedate desc";
      }
    }

    List list = new List();
    list.executeQuery(sql, dbname, -1);
    // Cells are added row by row, one per column name, so 2 result rows produce 20 cells in column
    // order.
    for (int k = 0; k < list.Nums; k++) {
      for (int l = 0; l < columns.length; l++) {
        String name = columns[l];
        String value = list.getValue(k, l);
        addCell(name, value);
      }
    }
    this.setRowCount(list.Nums);
  }
}
