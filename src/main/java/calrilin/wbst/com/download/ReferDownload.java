/*
 * Supplies rows for a reference lookup of download categories. The constructor stores the view id
 * and owner and declares five output parameters. getQueryString selects categories from views that
 * the given view references, and doAction runs that query and adds each value as a cell under its
 * column name, then sets the row count. getColumnTable decides which output names become select
 * columns, and the columns array built alongside the query maps result positions back to names, so
 * the query must be built before results are read.
 */
package calrilin.wbst.com.download;

import java.util.Enumeration;
import java.util.Vector;
import java.sql.Types;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.util.List;

/**
 * @說明 文件功能参照事件
 */
public class ReferDownload extends DownLoadAction
{

    /**
     * Output parameters are declared during construction, so the column set exists before any
     * query is built.
     */
    public ReferDownload(String wbviewId, String owner) throws Exception
    {

        viewid = wbviewId;
        this.owner = owner;
        defineOutPara();

    }

    /**
     * 查询结果对应的列名
     */
    protected String columns[] = null;

    /**
     * 设置动作属性
     */
    public void setProperties()
    {
        this.setName("ReferDownload");
        this.setVersion("2006");
        this.setAuthor("authorname");
        this.setDate("2006/02/21");
        this.setDescription("引用下载分类");
        this.setCompany("Calrilin");
    }

    /**
     * 定义输出参数, 即返回值
     * @throws Exception 
     */
    public void defineOutPara() throws Exception
    {
        addOutPara("wbtypeid", Types.INTEGER);
        addOutPara("wbtypefid", Types.INTEGER);
        addOutPara("wbname", Types.VARCHAR);
        addOutPara("wbviewid", Types.INTEGER);
        // getColumnTable returns "" for refer_downloadtype, so it never becomes a select column.
        addOutPara("refer_downloadtype", Types.VARCHAR);

    }

    /**
     * 生成查询语句
     * @return 查询语句
     * @throws Exception 
     */
    protected String getQueryString(String dbname) throws Exception
    {

        String inselect = "";
        // Limits the categories to views listed in wbreferview for this view with wbresourcetype
        // 5.
        inselect +=
                        "wbfilestype.wbviewid in (select wbreferviewid from wbreferview where wbviewid="
                                        + viewid + " and wbresourcetype=" +5+")";

        StringBuffer piece = new StringBuffer();
        piece.append("select ");

        //合成获取参照框值的列名
        boolean first = true;
        StringBuffer columnNames = new StringBuffer();

        // The select list and columns are built in the same pass over actionOutData's keys, so
        // position j of a result row matches columns[j-1] whatever order the keys come in.
        Enumeration e = actionOutData.keys();
        while (e.hasMoreElements())
        {
            String name = (String) e.nextElement();
            String table = getColumnTable(name);
            if (!table.equals(""))
            {

                if (!first)
                {
                    piece.append(",");
                }
                piece.append(table).append(".").append(name);
                columnNames.append(name).append(",");
                first = false;
            }
        }
        columns = StringUtil.stringToArray(columnNames.toString(), ',');

        // wbview is pinned to one id, so each matching category appears once if that view row
        // exists and not at all if it does not.
        piece.append(" from wbfilestype, wbview");
        piece.append(" where wbview.wbviewid=").append(viewid);
        piece.append(" and wbfilestype.owner=").append(owner);
        // inselect is assigned a fixed non-empty text above, so this branch always returns the
        // query.
        if (inselect.trim().length() != 0)
        {
            piece.append(" and ").append(inselect);
            return piece.toString();
        }
        return null;
    }

    /**
     * 根据参照列名获得参照表名
     * @return 参照表名
     */
    protected String getColumnTable(String column)
    {

        // Maps an output name to the table it is selected from; names in neither list return ""
        // and are left out of the query.
        String[] wbtree = new String[]
        { "wbviewname" };
        if (StringUtil.findArrayString(wbtree, column) != -1)
        {
            return "wbview";
        }
 
        String[] wbfilestype = new String[]
        { "wbtypeid", "wbtypefid", "wbname", "wbviewid" };
        if (StringUtil.findArrayString(wbfilestype, column) != -1)
        {
            return "wbfilestype";
        }

        return "";
    }

    /**
     * 覆盖父类执行方法
     * @throws Exception 
     */
    public void doAction() throws Exception
    {
        int i = 0;
        try
        {
            Vector rs = null;
            String query = getQueryString(dbname);
            if (query == null)
            {
                setRowCount(0);
                return;
            }
             String sql = "select * from wbfilestype where wbtypefid = 0 and owner = "+ owner+" and wbviewid = "+viewid;
          
        	 List list = new List();
             list.executeStatement(sql, dbname);
             
            rs = BasePeer.executeQuery(query, dbname);
            // Cells are added in column order, read by 1-based position in each Record.
            for (i = 0; i < rs.size(); i++)
            {
                Record rcrd = (Record) rs.elementAt(i);
                for (int j = 1; j <= rcrd.size(); j++)
                {
                    String name = columns[j - 1];
                    String value = rcrd.getValue(j).asString("").trim();
                    addCell(name, value);
                }
            }
            // On success i equals the number of records. On an exception, the count is the rows
            // completed before the failing one.
            setRowCount(i);
        }
        catch (Exception e)
        {
            Log.error(getClass().getName() + " doAction error, "
                            + e.toString());
            e.printStackTrace();
            setRowCount(i);
        }
    }

  
}
