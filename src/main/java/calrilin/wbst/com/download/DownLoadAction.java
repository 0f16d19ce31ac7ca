/*
 * Builds download listings from the wbfiles table for the inherited owner, viewid, dbname and
 * request. The two title modes turn the wbtypefid and wbtypeid request parameters into a query.
 * They copy up to getRowCount() rows into cells, one cell per wbfiles name, and then call
 * doAction, which adds the detail-page URL once. The referral mode builds a join query through
 * getQueryString. That method keeps the selected column names in columns, which the row loop then
 * reads by position. getColumnTable decides which output names take part in that join.
 */
package calrilin.wbst.com.download;

import java.util.Enumeration;
import java.util.Vector;
import java.sql.Types;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

public class DownLoadAction extends BaseAction {

    protected String[] Field;// 定义映射字段
    /**
     * Filled by getQueryString with the selected column names in select order; referdownloadAction
     * maps record position j to columns[j-1], so it is only valid after that call.
     */
    protected String[] columns = null;

    public void setProperties() {
        setName("DownLoadAction");
        setVersion("1.0");
        setAuthor("Developer B");
        setDate("2004/1/15");
        setDescription("下载列表");
        setCompany("Calrilin");
    }

    public void defineActionConfig() throws Exception {
        // Defaults used when nothing else configures the action: newest wbdate first, descending.
        addActionConfig("orderfield", "wbdate"); // 排序字段
        addActionConfig("orderby", "desc");
        addActionConfig("showorder", "wbweigth"); // 置顶的权重
        // Stored as a string; the title modes read the limit back through getRowCount when
        // bounding the row loop.
        addActionConfig("rowcount", "10"); // 条数
    }

    public void defineInPara() throws Exception {
    }

    public void defineOutPara() throws Exception {
        // Each listed column is declared with type code 12, the same value as Types.VARCHAR used
        // below, so all file fields are exposed as strings.
        for (int i = 0; i < wbfiles.length; i++) {
            addOutPara(wbfiles[i], 12);
        }
        addOutPara("wbpageurl", Types.VARCHAR); // 详细信息页
        addOutPara("wbtypename", Types.VARCHAR); // 所属类型名
        addOutPara("wbfiletypeid", Types.VARCHAR); // 文件的类型id
    }

    /**
     * Maps null to "" and returns any other string unchanged, including an empty one.
     */
    protected String nullToString(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Detail page stored in the wbpageurl cell by doAction.
     */
    protected String m_downloadPage = "/system/_component/download/list02.jsp";

    // 取标题的公用方法,标题模式不显示相关类下面的文件
    public void downloadtitleAction() throws Exception {
        // Declared outside the loop so that after it i holds the number of rows actually copied.
        int i = 0;
        BaseList list = new BaseList();

        String orderField = getActionConfig("orderfield");// 排序字段
        String orderby = getActionConfig("orderby");
        String showOrder = getActionConfig("showorder");// 置顶的权重
        // Missing config falls back to ordering by wbdate descending.
        if (orderField == null) {
            orderField = "wbdate";
        }
        if (orderby == null) {
            orderby = "desc";
        }
        if (showOrder == null) {
            showOrder = "weightfirst";
        }
        String sql = "";

        // Both parameters default to -1, which this method treats as absent. Example: wbtypefid=3
        // with no wbtypeid gives "where owner = O and wbtypefid = 3 order by wbdate desc".
        int wbtypefid = StringUtil.getParameterInt(request, "wbtypefid", -1);// 获取类型id
        int wbtypeid = StringUtil.getParameterInt(request, "wbtypeid", -1);

        if (wbtypefid == -1) {
            sql = "select * from wbfiles where owner = "
                + owner
                + " order by "
                + orderField
                + " "
                + orderby;
        } else {
            sql = "select * from wbfiles where owner = "
                + owner
                + " and wbtypefid = "
                + wbtypefid
                + " order by "
                + orderField
                + " "
                + orderby;

            // wbtypeid only narrows the query when wbtypefid is also given; on its own it is
            // ignored in this mode.
            if (wbtypeid != -1) {
                sql = "select * from wbfiles where owner = "
                    + owner
                    + "  and wbtypefid = "
                    + wbtypefid
                    + " and wbtypeid = "
                    + wbtypeid
                    + " order by "
                    + orderField
                    + " "
                    + orderby;
            }
        }
        list.executeStatement(sql, dbname);
        // With no matching rows the method returns before doAction, so no wbpageurl cell is added.
        if (list.Nums < 1) {
            setRowCount(0);
            return;
        }
        // 保存记录数
        for (i = 0; i < list.Nums && i < getRowCount(); i++) {
            // The outer loop stops at the smaller of the row count and getRowCount(), e.g. 25 rows
            // with a limit of 10 copies 10. Each row adds one cell per wbfiles name in array
            // order.
            for (int m = 0; m < wbfiles.length; m++) {
                String key = wbfiles[m];
                String value = list.getValue(i, key);
                addCell(key, value);
            }
        }
        // Replaces the limit with the number of rows really copied, so consumers see the true
        // count.
        setRowCount(i);

        // Adds the page URL once after all rows, not once per row.
        doAction();
    }

    // 一般模式的标题
    public void commontitleAction() throws Exception {
        // Same copy logic as downloadtitleAction, but filtered by the current viewid and with no
        // ORDER BY, so row order is whatever the database returns.
        int i = 0;
        BaseList list = new BaseList();

        String sql = "";

        int wbtypefid = StringUtil.getParameterInt(request, "wbtypefid", -1);// 获取类型id
        int wbtypeid = StringUtil.getParameterInt(request, "wbtypeid", -1);

        if (wbtypefid == -1) {
            sql = "select * from wbfiles where owner = "
                + owner
                + " and wbviewid = "
                + viewid;
        } else {
            sql = "select * from wbfiles where owner = "
                + owner
                + " and wbtypefid = "
                + wbtypefid
                + " and wbviewid = "
                + viewid;
        }

        // Replaces either earlier query whenever a wbtypeid parameter is present, adding the type
        // id to the filter.
        if (wbtypeid != -1) {
            sql = "select * from wbfiles where owner = "
                + owner
                + "  and wbtypefid = "
                + wbtypefid
                + " and wbtypeid = "
                + wbtypeid
                + " and wbviewid = "
                + viewid;
        }
        list.executeStatement(sql, dbname);
        if (list.Nums < 1) {
            setRowCount(0);
            return;
        }
        // 保存记录数
        for (i = 0; i < list.Nums && i < getRowCount(); i++) {
            for (int m = 0; m < wbfiles.length; m++) {
                String key = wbfiles[m];
                String value = list.getValue(i, key);
                addCell(key, value);
            }
        }
        setRowCount(i);

        doAction();
    }

    // 内容模式
    public void referdownloadAction() throws Exception {
        // Declared outside the try so the catch block can report how many rows had finished before
        // a failure.
        int i = 0;
        try {
            Vector rs = null;
            // Must run before the record loop because it also fills columns, which that loop
            // indexes.
            String query = getQueryString(dbname);
            // A null query means no condition could be built, and the listing is reported as
            // empty.
            if (query == null) {
                setRowCount(0);
                return;
            }

            String sql =
                "select * from wbfilestype where wbtypefid=0 and owner="
                    + owner
                    + " and wbviewid="
                    + viewid;
            List list = new List();
            list.executeStatement(sql, dbname);

            // Runs the join built by getQueryString; each element is a Record whose values are
            // read by 1-based position.
            rs = BasePeer.executeQuery(query, dbname);
            for (i = 0; i < rs.size(); i++) {
                Record rcrd = (Record)rs.elementAt(i);
                // Record positions start at 1 and columns at 0, hence j-1. This relies on each
                // record's column order matching the order in which getQueryString selected them.
                for (int j = 1; j <= rcrd.size(); j++) {
                    String name = columns[j-1];
                    // Values are trimmed before being stored as cells.
                    String value = rcrd.getValue(j).asString("").trim();
                    addCell(name, value);
                }
            }
            setRowCount(i);
        } catch (Exception e) {
            Log.error(
                this.getClass().getName()
                    + " doAction error, "
                    + e.toString());
            e.printStackTrace();
            setRowCount(i);
        }
    }

    /**
     * Selects only output names that getColumnTable maps to a table, qualified by that table.
     * Example: keys wbname and wbviewname give "select wbfilestype.wbname,wbview.wbviewname from
     * wbfilestype, wbview where wbview.wbviewid=V and wbfilestype.owner=O and ..." followed by the
     * referral subquery.
     */
    protected String getQueryString(String dbname) throws Exception {
        String inselect = "";
        // Limits file types to views that the current view refers to, through wbreferview rows
        // with wbresourcetype 5.
        inselect = inselect + "wbfilestype.wbviewid in (select wbreferviewid from wbreferview where wbviewid="
        + viewid + " and wbresourcetype=" + 5
        + ")";

        StringBuffer piece = new StringBuffer();
        piece.append("select ");
        boolean first = true;
        StringBuffer columnNames = new StringBuffer();
        Enumeration e = actionOutData.keys();
        while (e.hasMoreElements()) {
            String name = (String)e.nextElement();
            String table = getColumnTable(name);
            // Names that map to no table are left out of both the select list and columns, which
            // keeps the two aligned.
            if (!table.equals("")) {
                if (!first)
                    piece.append(",");
                piece.append(table).append(".").append(name);
                columnNames.append(name).append(",");
                first = false;
            }

        }

        // Built in the same loop pass as the select list, so columns[k] names the k-th selected
        // column.
        columns = StringUtil.stringToArray(columnNames.toString(),',');

        piece.append(" from wbfilestype, wbview");
        piece.append(" where wbview.wbviewid=").append(viewid);
        piece.append(" and wbfilestype.owner=").append(owner);

        if (inselect.trim().length() == 0)
            return null;
        else {
            piece.append(" and ").append(inselect);
            return piece.toString();
        }

    }

    /**
     * Maps an output name to the table it is selected from: wbviewname to wbview, and the four
     * type fields to wbfilestype. Any other name gets "", which tells getQueryString to skip it.
     */
    protected String getColumnTable(String column) {
        String[] wbtree = { "wbviewname" };

        if (StringUtil.findArrayString(wbtree,column) != -1)
            return "wbview";

        String[] wbfilestype =
            { "wbtypeid", "wbtypefid", "wbname", "wbviewid" };
        if (StringUtil.findArrayString(wbfilestype,column) != -1)
            return "wbfilestype";

        return "";
    }

    public void doAction() throws Exception {
        // Called once at the end of each title mode, after the row cells.
        addCell("wbpageurl", m_downloadPage);
    }

    /**
     * The order of these names sets both the declared output parameters and the order of cells
     * within each copied row.
     */
    protected String[] wbfiles =
        {
            "wbfileid",
            "wbtypeid",
            "wbname",
            "wbalias",
            "wbdate",
            "wbsize",
            "wbappraise",
            "wbos",
            "wbpath",
            "wbsource",
            "wbversion",
            "wbdesc",
            "wbpicture",
            "wbkeyword",
            "wbauthority",
            "wbtimes",
            "owner",
            "wbviewid",
            "wbweight",
            "wbtypefid" };
    public static void main(String []arg){
    	String temp="hello";
    	String []result =StringUtil.stringToArray(temp, ',');
    }
}
