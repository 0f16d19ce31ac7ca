/*
 * Lists image files from wbmediafile under the image trees reached from the current view, ranked
 * by a configured key. doAction reads the view's start tree from wbviewnav and has
 * collectLeafTreeIds gather the leaf image trees below it into treeIdBuffer. It turns that into an
 * in() list, builds one of three joined queries, and copies each row into output cells by column
 * position. defineOutPara must run first, since doAction walks the columns array it fills.
 */
package calrilin.wbst.com.media.image;

import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Value;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

public class ImageTaxis extends BaseAction {
    /**
     * Output names in select order; doAction reads value l of each row into columns[l], so the
     * twelfth select expression, the click count, becomes wbclicktotle.
     */
    public String[] columns = null;
    /**
     * Holds comma-terminated leaf tree ids from collectLeafTreeIds, read once by doAction.
     */
    private StringBuffer treeIdBuffer = new StringBuffer();

    public void setProperties() {
        setName("ImageSpecialTaxis");
        setVersion("1.0");
        setAuthor("zhou wen");
        setDate("2006/1/30");
        setDescription("\u56fe\u7247\u4e13\u8f91\u6392\u884c");
        setCompany("Example Soft");
        setType("TPP_INTERACT");

    }

    public void defineInPara() throws Exception {

    }

    public void defineOutPara() throws Exception {
        columns = new String[] {
                "wbmediafileid", "wbmediaspecialid", "wbname", "wbdesc",
                "wbattribute", "wbuser", "wbfilesize", "wbshowtimes",
                "wbupdatedate", "wbtreename", "wbimageurl",
                "wbclicktotle"};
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
        addOutPara("wbimageurl", Types.VARCHAR);
        addOutPara("wbclicktotle", Types.VARCHAR);

    }

    public void setRow(int row) {
        setRowCount(row);
    }

    // Appends the ids of all leaf image trees below the given tree to treeIdBuffer.
    private void collectLeafTreeIds(String currtreeid) throws DataSetException,
            Exception {
        List list = new List();
        String sql = "select wbtreeid from wbtree where wbtreefid=" +
                     currtreeid + " and wbapptype='image'";
        list.executeQuery(sql, dbname, -1);
        // No image-type children means a leaf: it is recorded, so a start tree without image
        // children yields just its own id.
        if (list.Nums == 0) {
            treeIdBuffer.append(currtreeid);
            treeIdBuffer.append(",");
        } else {
            for (int j = 0; j < list.Nums; j++) {
                // Recurses depth first, running one query per visited tree.
                collectLeafTreeIds(list.getValue(j, 0));
            }
        }
    }

    public void doAction() throws Exception {
        String condition = "";
        String sql = "";
        String strSql = "select wbtreeid from wbviewnav where wbviewid=" +
                        viewid;
        Value dbvalue = BasePeer.getOneValue(strSql, dbname);
        String starttreeid = "0";
        if (dbvalue != null) {
            // Without a wbviewnav row the walk starts from 0, so its children are the trees whose
            // wbtreefid is 0.
            starttreeid = dbvalue.asString("0");
        }
        String orderKey = this.getActionConfig("orderkey");
        // Only null falls back to wbmediatotal; an empty setting reaches the final branch and
        // orders by update date.
        if (orderKey == null) {
            orderKey = "wbmediatotal";
        }
        collectLeafTreeIds(starttreeid);
        // Rejoins the ids with commas only between them, so a split giving 6 and 5 makes condition
        // 6,5.
        String[] treeids = StringUtil.stringToArray(treeIdBuffer.toString(),
                ',');
        for (int i = 0; i < treeids.length; i++) {
            condition += treeids[i];
            if (i < treeids.length - 1) {
                condition += ",";
            }
        }
        // Click rankings inner-join wbmediatotalclick, so files without a click row are left out;
        // rows with wbmediafileid 0 are excluded, and the chosen counter is both the last column
        // and the descending sort key.
        if (orderKey.equals("wbmediatotal") ||
            orderKey.equals("wbmediamonth") ||
            orderKey.equals("wbmeidaweek")) {
            sql = "select wbmediafile.wbmediafileid, wbmediafile.wbmediaspecialid, wbmediafile.wbname,wbmediafile.wbdesc, wbattribute,wbuser, wbfilesize,wbmediafile.wbshowtimes,wbmediafile.wbupdatedate,wbtree.wbname ,wbmediafile.wbimageurl,"+orderKey+
                  " from wbmediafile,wbmediatotalclick,wbmediaspecial,wbtree where wbmediaspecial.wbtreeid in(" +
                  condition + ")"+" and wbmediaspecial.owner='"+ this.owner+"'"+" and wbmediafile.wbmediafileid = wbmediatotalclick.wbmediafileid "+" and wbmediaspecial.wbmediaspecialid = wbmediafile.wbmediaspecialid "+" and wbmediaspecial.wbtreeid = wbtree.wbtreeid "+" and wbmediatotalclick.wbmediafileid!='0' "+" order by " +
                  orderKey + " desc";
        } else if (orderKey.equals("0") || orderKey.equals("1") || orderKey.equals("2")) {
           // Commend types 0 to 2 keep files recommended with that type, sorted by recommendation
           // weight descending; the left join keeps files without click rows, whose count is null.
           sql="select wbmediafile.wbmediafileid, wbmediafile.wbmediaspecialid, wbmediafile.wbname,wbmediafile.wbdesc, wbattribute,wbuser, wbfilesize,wbmediafile.wbshowtimes,wbmediafile.wbupdatedate,wbtree.wbname,wbmediafile.wbimageurl ,wbmediatotal from wbmediaspecial inner join wbmediafile on wbmediaspecial.wbmediaspecialid = wbmediafile.wbmediaspecialid  and wbmediaspecial.wbtreeid in(" +
                  condition + ")"+" and wbmediaspecial.owner='"+ this.owner+"'"+" inner join wbmediacommend on wbmediafile.wbmediafileid = wbmediacommend.wbmediafileid  and wbmediacommendtype ="+orderKey+" inner join wbtree on wbmediaspecial.wbtreeid = wbtree.wbtreeid  left join wbmediatotalclick on wbmediafile.wbmediafileid = wbmediatotalclick.wbmediafileid  order by wbmediacommend.wbweight desc";
        } else {
            // Any other key lists all files in the trees by latest update, also left-joining click
            // totals.
            sql = "select wbmediafile.wbmediafileid,wbmediafile.wbmediaspecialid, wbmediafile.wbname,wbmediafile.wbdesc, wbattribute,wbuser, wbfilesize,wbmediafile.wbshowtimes,wbmediafile.wbupdatedate,wbtree.wbname,wbmediafile.wbimageurl ,wbmediatotal from wbmediafile inner join wbmediaspecial on wbmediaspecial.wbtreeid in(" +
                  condition + ")"+" and wbmediafile.owner='"+ this.owner+"'"+" and wbmediaspecial.wbmediaspecialid = wbmediafile.wbmediaspecialid inner join wbtree on wbmediaspecial.wbtreeid = wbtree.wbtreeid left join wbmediatotalclick on wbmediafile.wbmediafileid = wbmediatotalclick.wbmediafileid  order by wbupdatedate desc";
        }

        List list = new List();
        list.executeQuery(sql, dbname, -1);
        for (int k = 0; k < list.Nums; k++) {
            for (int l = 0; l < columns.length; l++) {
                String name = columns[l];
                String value = list.getValue(k, l);
                // Files with no click row come back with an empty or null count, which is shown as
                // 0.
                if (name.equals("wbclicktotle") && (value == null ||
                        value.equals(""))){
                    value = "0";
                }
                this.addCell(name, value);
            }
        }
        // Row count follows the rows the query returned.
        setRowCount(list.Nums);
    }

}
