/*
 * Produces one row per download category beneath the page's view, giving the category id, its
 * name, and how many wbmediaspecial items it holds. doAction maps the view id to a tree node
 * through wbviewnav, then collectLeafIds walks the download subtree below that node. It appends
 * each leaf id to the leafIds field, and doAction splits that field on commas before looking up
 * each leaf's name and count. The shown code only appends to leafIds and never resets it, so its
 * contents carry over between doAction calls on the same instance.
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

public class DownloadResourceAction extends BaseAction {


        /**
         * Names of the three output fields. doAction adds cells under these names literally
         * instead of looping over this array.
         */
        public String columns[] = null;


        public DownloadResourceAction() {
        }



        public void defineOutPara() throws Exception{
            columns = new String[]{
                    "wbtreeid", //ID

                    "wbname",   //栏目名称

                    "count"     //软件数量

            };

            addOutPara("wbtreeid",    Types.INTEGER);
            addOutPara("wbname",    Types.INTEGER);
            addOutPara("count",    Types.VARCHAR);
           }

         public void setProperties(){
            this.setName("DownloadResourceAction");
            this.setVersion("1.0");
            this.setAuthor("developer");
            this.setDate("2007/11/08");
            this.setDescription("资源统计");
            this.setCompany("ExampleSoft");
            this.setType("TPP_INTERACT");
        }
       public String getContentUrl(String layout){
           return "/system/site/element/content/downloadresource.jsp";
        }

        /**
         * Walks the tree depth-first. A node with no download-type children belonging to this
         * owner counts as a leaf, and its id plus a trailing comma is appended to leafIds;
         * otherwise each child is visited in query order. For example, a root 5 with children 7
         * and 8, where only 7 has a child (9), yields "9,8,". A start node with no download
         * children is appended itself, so one call always adds at least one id. Recursion depth
         * equals tree depth.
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
        public void setRow(int row){
            setRowCount(row);
        }

        /**
         * Comma-separated leaf ids, each followed by a comma. collectLeafIds builds it and
         * doAction consumes it.
         */
        private StringBuffer leafIds = new StringBuffer();

        /**
         * 取得真实的treeid
         */
        public String getTreeid(String viewid) {
            String result = "0";
            try {
                // A null or non-numeric viewid makes trim or parseLong throw, which lands in the
                // catch below.
                String sql = "select wbtreeid from wbviewnav where owner=" + owner + " and wbviewid=" + Long.parseLong(viewid.trim());
                Vector v = BasePeer.executeQuery(sql, dbname);
                if (v != null && v.size() > 0) {
                    Record r = (Record) v.elementAt(0);
                    result = r.getValue(1).asString("0");
                }
                return result;
            } catch (Exception ex) {
                // Any failure, whether a bad view id or a query error, is logged and yields "0",
                // so doAction starts its tree walk from node 0.
                Log.error("", ex);
                return "0";
            }
        }

        /**
         * 取得获得下载软件总数
         */
          public String getSpecialCount(String wbtreeid){
            // The join with wbtree means only items whose node has the download app type are
            // counted, for the single node given.
            String sql = "select count(*) from wbmediaspecial,wbtree where wbtree.wbtreeid=wbmediaspecial.wbtreeid and wbtree.wbapptype='download' and wbmediaspecial.wbtreeid = " + wbtreeid;
            calrilin.vsb.util.List list = new calrilin.vsb.util.List();
            list.executeQuery(sql,dbname,-1);
             // Both fallback branches report "0": one when the result is empty, the other when the
             // value cannot be read.
             if (list != null && list.size() > 0) {
                try{
                    return list.getValue(0, 0);
                }catch(DataSetException ex){
                    return "0";
                }
            } else {
                return "0";
            }
         }

        public void doAction() throws Exception{

            ActionConfigManager actionConfig = new ActionConfigManager();
            actionConfig.init(request, viewid, owner, dbname);

            // parseInt throws if the stored tree id is not a valid int.
            int wbtreeid = Integer.parseInt(getTreeid(viewid));

            collectLeafIds(String.valueOf(wbtreeid));
            String treeids[] = StringUtil.stringToArray(leafIds.toString(), ',');
             // Each leaf adds three cells, so with leaves "9" and "8" the output has two rows and
             // six cells.
             if(treeids != null && treeids.length > 0){
                for(int i =0;i < treeids.length; i++){
                    addCell("wbtreeid",treeids[i]);
                    // The display name comes from the column manager for this owner rather than
                    // from the SQL.
                    addCell("wbname",calrilin.vsb.column.Manager.getInstance().getTreeName(owner,treeids[i]));
                    addCell("count",getSpecialCount(treeids[i]));
                }
                setRowCount(treeids.length);
             }else{
                setRowCount(0);
            }

        }
}
