/*
 * Lists the themes linked to a survey view, together with their type. initAction stores owner and
 * viewid and rejects an empty viewid. doAction then runs a select joining theme, type and
 * wbviewsearch, filtered on the view. It emits each value under the name at its position in
 * columns, then the row count and viewid. defineOutPara must run first so that columns is set.
 */
package calrilin.wbst.com.research;

import java.sql.Types;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;

public class UserAssignList extends BaseAction
{

    /**
     * Result column j is emitted as columns[j-1], so this order follows the select order in
     * buildListCriteria.
     */
    String[] columns = null;

    /**
     * 设置构建器基本属性。
     */
    public void setProperties()
    {
        setName("ViewInfo");
        setVersion("1.0");
        setAuthor("Sample Author");
        setDate("2000/3/5");
        setDescription("调查列表");
        setCompany("Example Co");
    }

    /**
     * 定义输入参数
     */
    public void defineInPara() throws Exception
    {

    }

    /**
     * 定义输出参数
     */
    public void defineOutPara() throws Exception
    {
        columns = new String[] {"mtype","wbsearchthemeid","wbtheme",
            "wbselstyle","mcontent"};
        addOutPara("mtype",Types.VARCHAR);
        addOutPara("wbsearchthemeid",Types.INTEGER);
        addOutPara("wbtheme",Types.VARCHAR);
        addOutPara("mcontent",Types.VARCHAR);
        addOutPara("wbselstyle",Types.INTEGER);
    }

    /**
     * 创建数据库请求条件
     *
     * @return Criteria
     */
    private Criteria buildListCriteria() throws Exception
    {
        Criteria criteria = new Criteria(this.dbname);
        criteria.addSelectColumn("wbsearchtype.mtype");
        criteria.addSelectColumn("wbsearchtheme.wbsearchthemeid");
        criteria.addSelectColumn("wbsearchtheme.wbtheme");
        criteria.addSelectColumn("wbsearchtheme.wbselstyle");
        criteria.addSelectColumn("wbsearchtheme.mcontent");
        criteria.addJoin("wbsearchtheme.wbsearchtypeid", "wbsearchtype.wbsearchtypeid");
        criteria.addJoin("wbsearchtheme.wbsearchthemeid",
                         "wbviewsearch.wbsearchthemeid");
        // Rows come grouped by type id; the order of themes within one type is left to the
        // database.
        criteria.addOrderByColumn("wbsearchtype.wbsearchtypeid");
        // A non-numeric viewid makes parseInt throw, which doAction turns into zero rows.
        criteria.add("wbviewsearch.wbviewid", Integer.parseInt(viewid), "=");
        return criteria;
    }

    /**
     * 动作的初始化工作
     */
    public boolean initAction(String owner,
                              String viewid,
                              String wbelementid)
    {

        this.owner = owner;
        this.viewid = viewid;
        // Only null or empty is refused here; numeric form is not checked until the query is
        // built.
        if (viewid == null || viewid.equals(""))
        {
            return false;
        }
        return true;
    }

    /**
     * 执行动作内容
     */
    public void doAction()
    {
        try
        {

            Criteria criteria = buildListCriteria();
            Vector rs = BasePeer.doSelect(criteria);
            int i = 0;
            for(i = 0; i < rs.size(); i++)
            {
                Record rcrd = (Record) (rs.elementAt(i));
                int clen = rcrd.size();
                for(int j = 1; j <= clen; j++)
                {
                    String aname = columns[j - 1];
                    String value = rcrd.getValue(j).asString();
                    addCell(aname,value);
                }
            }
            // Here i ends at rs.size(), the number of rows emitted.
            setRowCount(i);
            addCell("viewid", viewid);
        }
        catch (Exception e)
        {
            // On any failure the output holds zero rows and no viewid cell.
            setRowCount(0);
            Log.error("ViewInfo doAction error, " + e.toString());
        }
    }
}
