/*
 * Lists image albums from the wbmediaspecial table for the tree bound to the current view, as a
 * ranking ordered by a configured key. doAction reads the view's start tree from wbviewnav and
 * widens it to that tree plus all descendant ids from the column tree manager. It then builds one
 * of three SQL queries from the orderkey setting and copies each result record into output cells
 * by position. defineOutPara must run before doAction, because doAction names each cell from the
 * columns array that defineOutPara fills.
 */
package calrilin.wbst.com.media.image;

import java.sql.Types;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.column.Manager;
import calrilin.vsb.util.List;
import calrilin.wbst.com.ActionConfigManager;
import calrilin.wbst.com.BaseAction;

public class ImageSpecialTaxis extends BaseAction {
    /**
     * Output column names in select order; doAction maps the value at record position j to
     * columns[j - 1], so this order must match the select lists.
     */
    public String[] columns = null;
    /**
     * Accumulates comma-terminated leaf tree ids, for example 6,5, across recursive
     * collectLeafTreeIds calls.
     */
    private StringBuffer treeIdBuffer = new StringBuffer();
    /**
     * Returns the same content page whatever the layout.
     */
    public String getContentUrl(String layout) {
        return "/system/site/element/content/imagespecialcontent.jsp";
    }

    public void setProperties() {
        setName("ImageSpecialTaxis");
        setVersion("1.0");
        setAuthor("zhou wen");
        setDate("2006/1/30");
        setDescription("\u56fe\u7247\u4e13\u8f91\u6392\u884c");
        setCompany("Example Soft");
        setType("TPP_INTERACT");

    }

    /**
     * Takes no input parameters.
     */
    public void defineInPara() throws Exception {

    }

    public void defineOutPara() throws Exception {
        columns = new String[] {
                "wbmediaspecialid", "wbtreeid", "wbname", "wbdesc",
                "wbcreatedate", "wbupdatedate", "wbimageurl", "wbimgwidth",
                "wbimgheight", "wbspellfirst", "wbputpeak", "wbweight",
                "wbshowtimes", "wbtotalgrade", "wbgradetimes", "wbgrade",
                "wbdisccompany", "wbpublishdate", "owner", "wbclicktotle"};
        addOutPara("wbmediaspecialid", Types.INTEGER);
        addOutPara("wbtreeid", Types.INTEGER);
        addOutPara("wbname", Types.VARCHAR);
        addOutPara("wbdesc", Types.VARCHAR);
        addOutPara("wbcreatedate", Types.DATE);
        addOutPara("wbupdatedate", Types.DATE);
        addOutPara("wbimageurl", Types.DATE);
        addOutPara("wbimgwidth", Types.INTEGER);
        addOutPara("wbimgheight", Types.INTEGER);
        addOutPara("wbspellfirst", Types.VARCHAR);
        addOutPara("wbputpeak", Types.INTEGER);
        addOutPara("wbweight", Types.INTEGER);
        addOutPara("wbshowtimes", Types.INTEGER);
        addOutPara("wbtotalgrade", Types.INTEGER);
        addOutPara("wbgradetimes", Types.INTEGER);
        addOutPara("wbgrade", Types.VARCHAR);
        addOutPara("wbdisccompany", Types.VARCHAR);
        addOutPara("wbpublishdate", Types.DATE);
        addOutPara("owner", Types.INTEGER);
        addOutPara("wbclicktotle", Types.VARCHAR);
    }

    /**
     * Sets the number of output rows directly; doAction also sets it from the query size.
     */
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
        // A tree with no image-type children counts as a leaf and is recorded; otherwise the
        // search descends into each child depth first, so for tree 3 with children 4 and 5, where
        // 4 has child 6, the buffer gets 6,5,.
        if (list.Nums == 0) {
            treeIdBuffer.append(currtreeid);
            treeIdBuffer.append(",");
        } else {
            for (int j = 0; j < list.Nums; j++) {
                collectLeafTreeIds(list.getValue(j, 0));
            }
        }
    }

    public void doAction() throws Exception {
        String starttreeid = "0";
        Vector results = null;
        ActionConfigManager manager = new ActionConfigManager();
        manager.init(this.request, this.viewid,this.owner, this.dbname);
        // Falls back to wbupdatedate when the setting is missing or empty, so the last branch
        // below handles the default.
        String orderKey = this.getActionConfig("orderkey");
        if (orderKey == null || orderKey.equals("")) {
            orderKey = "wbupdatedate";
        }
        String orderCondition = "";
        String sql = "";
        String strSql = "select wbtreeid from wbviewnav where wbviewid=" +
                        viewid;
        // A view with no wbviewnav row keeps start tree 0, which leaves condition empty and drops
        // the tree filter from every query.
        Value dbvalue = BasePeer.getOneValue(strSql, dbname);
        if (dbvalue != null) {
            starttreeid = dbvalue.asString("0");
        }

        Manager treemanager = Manager.getInstance();
        String condition = "";
        if (!starttreeid.equals("0")) {
            // results first holds descendant tree ids here and is later reassigned to the query
            // records.
            results = treemanager.getTreeManager(owner).getAllSonId(starttreeid);
        }
        // Builds a comma list of the start tree and its descendants: start 5 with descendants 7
        // and 9 gives 5,7,9; with no descendants it is just 5.
        if (results != null && results.size() > 0) {
            condition = starttreeid + ",";
        } else if (!starttreeid.equals("0")) {
            condition = starttreeid;
        }
        for (int k = 0; results != null && k < results.size(); k++) {
            condition += results.get(k);
            if (k < results.size() - 1) {
                condition += ",";
            }

        }
        if (dbvalue != null) {
            starttreeid = dbvalue.asString("0");
        }
        // Click rankings join album-level click rows (wbmediafileid=0) for this owner and select
        // the chosen counter as the last column, which becomes wbclicktotle.
        if (orderKey.equals("wbmediatotal") ||
            orderKey.equals("wbmediamonth") ||
            orderKey.equals("wbmeidaweek")) {
            orderCondition = " order by " + orderKey + "";

            sql = "select wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbtreeid,wbmediaspecial.wbname,wbmediaspecial.wbdesc, wbmediaspecial.wbcreatedate, wbmediaspecial.wbupdatedate, wbmediaspecial.wbimageurl,wbmediaspecial.wbimgwidth, wbmediaspecial.wbimgheight, wbmediaspecial.wbspellfirst, wbmediaspecial.wbputpeak,wbmediaspecial.wbweight, wbmediaspecial.wbshowtimes, wbmediaspecial.wbtotalgrade, wbmediaspecial.wbgradetimes,wbmediaspecial.wbgrade, wbmediaspecial.wbdisccompany,wbmediaspecial.wbpublishdate,wbmediaspecial.owner,";
            if (orderKey.equals("wbmediatotal")) {
                sql = sql + "wbmediatotalclick.wbmediatotal ";
            } else if (orderKey.equals("wbmediamonth")) {
                sql = sql + "wbmediatotalclick.wbmediamonth ";
            } else {
                sql = sql + "wbmediatotalclick.wbmeidaweek ";
            }

            sql = sql +
                  " from wbmediaspecial,wbmediatotalclick where wbmediaspecial.wbmediaspecialid=wbmediatotalclick.wbmediaspecialid and wbmediatotalclick.wbmediafileid=0 and wbmediatotalclick.owner="+this.owner;

            if (condition != null && !condition.equals(""))
                sql = sql + " and wbmediaspecial.wbtreeid in(" + condition + ")";
            sql = sql + orderCondition;
        } else if (orderKey.equals("0") || orderKey.equals("1") ||
                   orderKey.equals("2")) {
            // Keys 0, 1 and 2 select albums recommended with that wbmediacommendtype; this select
            // has 19 columns, so no wbclicktotle cell is filled.
            orderCondition = " and wbmediacommendtype="+orderKey+" order by wbmediacommendtype";
            sql = "select wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbtreeid,wbmediaspecial.wbname,wbmediaspecial.wbdesc, wbmediaspecial.wbcreatedate, wbmediaspecial.wbupdatedate, wbmediaspecial.wbimageurl,wbmediaspecial.wbimgwidth, wbmediaspecial.wbimgheight, wbmediaspecial.wbspellfirst, wbmediaspecial.wbputpeak,wbmediaspecial.wbweight, wbmediaspecial.wbshowtimes, wbmediaspecial.wbtotalgrade, wbmediaspecial.wbgradetimes,wbmediaspecial.wbgrade, wbmediaspecial.wbdisccompany,wbmediaspecial.wbpublishdate,wbmediaspecial.owner from wbmediaspecial,wbmediacommend where wbmediaspecial.wbmediaspecialid=wbmediacommend.wbmediaspecialid and wbmediacommend.wbmediafileid=0 and wbmediacommend.owner="+this.owner;
            if (condition != null && !condition.equals(""))
                sql = sql + " and wbmediaspecial.wbtreeid in(" + condition + ")";
            sql=sql+orderCondition;
        } else if (orderKey.equals("wbupdatedate")) {
            orderCondition = " order by wbupdatedate";
            // The default key reads every wbmediaspecial column with select *, ordered by update
            // date ascending.
            sql = "select * from wbmediaspecial where owner="+this.owner;
            if (condition != null && !condition.equals(""))
                sql = sql + " and wbmediaspecial.wbtreeid in(" + condition + ")";
            sql = sql + orderCondition;
        }


        // sql stays empty when orderKey matches none of the branches above, and then no query
        // runs.
        if (sql != null && !sql.equals("")) {
            results = BasePeer.executeQuery(sql, dbname);
        }

        for (int k = 0; results != null && k < results.size(); k++) {
            Record rcrd = (Record) results.elementAt(k);
            // Record values are 1-based, so position j is named by columns[j - 1]; addCell is
            // called once per column, row after row.
            for (int j = 1; j <= rcrd.size(); j++) {
                String name = columns[j - 1];
                String value = rcrd.getValue(j).asString();

                this.addCell(name, value);
            }
        }
        // Row count equals the number of records returned.
        setRowCount(results.size());
    }

}
