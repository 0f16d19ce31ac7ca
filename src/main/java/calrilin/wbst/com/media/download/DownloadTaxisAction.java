/*
 * Lists download items under the current view's category, sorted either newest first or by a
 * recommendation list chosen through the "orderkey" setting. The view id is mapped to a tree node,
 * that node's download leaves are collected, and the resulting id list restricts which
 * wbmediaspecial rows the query returns. Each result row becomes seven cells named by columns. The
 * shown code never resets leafIds, so ids accumulate across doAction calls on one instance.
 */
package calrilin.wbst.com.media.download;

import java.util.Vector;
import java.sql.Types;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.vsb.util.List;
import calrilin.wbst.com.ActionConfigManager;
import calrilin.wbst.com.BaseAction;

public class DownloadTaxisAction extends BaseAction {


        public String columns[] = null;


        public DownloadTaxisAction() {
        }


        public void setProperties(){
            this.setName("DownloadTaxis");
            this.setVersion("1.0");
            this.setAuthor("developer");
            this.setDate("2007/11/08");
            this.setDescription("下载排行");
            this.setCompany("ExampleSoft");
            this.setType("TPP_INTERACT");
        }

        public String getContentUrl(String layout){
            return "/system/site/element/content/downloadtaxis.jsp";
        }

        public void defineOutPara() throws Exception{

            // Order must match the select list built in doAction, because values are labelled by
            // position.
            columns = new String[]{ "wbmediaspecialid","wbtreeid","wbname", "wbdesc", "wbcreatedate","wbimageurl","wbspellfirst"};

            addOutPara("wbmediaspecialid",    Types.INTEGER);
            addOutPara("wbtreeid",    Types.INTEGER);
            addOutPara("wbname",    Types.VARCHAR);
            addOutPara("wbdesc",    Types.VARCHAR);
            addOutPara("wbcreatedate",    Types.DATE);
            addOutPara("wbimageurl",    Types.VARCHAR);
            addOutPara("wbspellfirst",  Types.VARCHAR);

        }

        public void setRow(int row){
            setRowCount(row);
        }

        private StringBuffer leafIds = new StringBuffer();

        /**
         * Walks the tree depth-first. A node with no download-type children for this owner is
         * appended to leafIds as "id,"; otherwise each child is visited in turn. For example, root
         * 5 with children 7 (which has child 9) and 8 yields "9,8,".
         */
        private void collectLeafIds(String currtreeid) throws DataSetException, Exception {
            List list = new List();
            StringBuffer sql = new StringBuffer();
            sql.append("select wbtreeid from wbtree where wbtreefid=");
            sql.append(currtreeid).append(" and wbapptype='download'");
            sql.append(" and owner=").append(owner);
            list.executeQuery(sql.toString(), dbname, -1);
            if (list.Nums == 0) {
                leafIds.append(currtreeid); //叶子节点
                leafIds.append(",");
            } else {
                for (int j = 0; j < list.Nums; j++) {
                    collectLeafIds(list.getValue(j, 0));
                }
            }
        }

        /**
         * 取得真实的treeid
         */
         public String getTreeid(String viewid) {
            String result = "0";
            try {
                String sql = "select wbtreeid from wbviewnav where owner=" + owner + " and wbviewid=" + Long.parseLong(viewid.trim());
                Vector v = BasePeer.executeQuery(sql, dbname);
                if (v != null && v.size() > 0) {
                    Record r = (Record) v.elementAt(0);
                    result = r.getValue(1).asString("0");
                }
                return result;
            } catch (Exception ex) {
                // Any failure, such as a non-numeric view id or a query error, is logged and
                // yields "0".
                Log.error("", ex);
                return "0";
            }
         }

        public void doAction() throws Exception{

            ActionConfigManager actionConfig = new ActionConfigManager();
            actionConfig.init(request, viewid, owner, dbname);

            int wbtreeid = Integer.parseInt(getTreeid(viewid));
            String keys = "";
            // "new" is passed as the default argument, and that value selects the date-sorted
            // branch below.
            String order = actionConfig.getConfigValue("orderkey", "new");

            collectLeafIds(String.valueOf(wbtreeid));
            String treeids[] = StringUtil.stringToArray(leafIds.toString(), ',');
            // Rejoins the leaf ids without a trailing comma for use inside in(...); for example,
            // ["9","8"] becomes "9,8".
            for (int i = 0; i < treeids.length; i++) {
                keys = keys + treeids[i];
                if (i < treeids.length - 1) {
                    keys = keys + ",";
                }
            }
            StringBuffer sql = new StringBuffer("select wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbtreeid,wbmediaspecial.wbname,");
            sql.append("wbmediaspecial.wbdesc,wbmediaspecial.wbcreatedate,wbmediaspecial.wbimageurl,wbmediaspecial.wbspellfirst from ");

            // In date order the tree filter applies only when the node id is nonzero. A view that
            // getTreeid mapped to "0" therefore lists every item of the owner, newest first, with
            // ties broken by wbweight.
            if (order.equals("new")) {
                sql.append(" wbmediaspecial where wbmediaspecial.owner=").append(owner);
                if (wbtreeid != 0) {
                    sql.append(" and wbmediaspecial.wbtreeid in(").append(keys).append(") ");
                }
                sql.append("  order by wbcreatedate desc,wbweight");
            } else {
                // In recommendation order the tree filter always applies, and items must also
                // appear in wbmediacommend.
                sql.append(" wbmediaspecial,wbmediacommend where wbmediaspecial.owner=").append(owner).append(" and wbmediaspecial.wbtreeid in(").append(keys).append(")");
                sql.append(" and wbmediaspecial.wbmediaspecialid=wbmediacommend.wbmediaspecialid and wbmediacommend.wbmediacommendtype=");

                // Maps the order key to a recommendation type number: week becomes 1, month 2,
                // excellent 3 and common 0.
                if (order.equals("week")) {
                    sql.append("1");
                } else if (order.equals("month")) {
                    sql.append("2");
                } else if (order.equals("excellent")) {
                    sql.append("3");
                } else if (order.equals("common")) {
                    sql.append("0");
                }
                // Results follow the recommendation weight rather than the item's own wbweight.
                sql.append("  order by wbmediacommend.wbweight");
            }

            calrilin.vsb.util.List list = new calrilin.vsb.util.List();
            list.executeQuery(sql.toString(), dbname, -1);
            // Each row adds seven cells in columns order.
            for (int k = 0; k < list.Nums; k++) {
                for (int l = 0; l < columns.length; l++) {
                    String name = columns[l];
                    String value = list.getValue(k, l);
                    addCell(name, value);
                }
            }
            setRowCount(list.Nums);
        }

}
