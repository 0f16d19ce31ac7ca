/*
 * Configures an interact-type component for its base action: fixed properties, one VARCHAR output
 * parameter named wbtreeid and a fixed content page. It also maps a view id to the tree id stored
 * for it in wbviewnav under this owner.
 */
package calrilin.wbst.com.onlinecounter;

import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;

public class ColumnAction extends BaseAction{

    public ColumnAction() {
    }

    public String [] columns = null ;

    public void setRow(int row){
        setRowCount(row);
    }

    /**
     * The layout argument is ignored; every layout gets the same page.
     */
    public String getContentUrl(String layout){
        return "/system/site/element/content/content.jsp";
    }

    public void setProperties() {
        setName("ColumnAction");
        setVersion("1.0");
        setAuthor("dev");
        setDate("2008/01/11");
        setDescription("栏目点击次数");
        setCompany("Example Co");
        setType("TPP_INTERACT");

    }
    public void defineOutPara() throws Exception {
        addOutPara("wbtreeid", java.sql.Types.VARCHAR);
    }
    public void doAction() throws Exception
    {

    }

    /**
     * Returns the first row's first value as text, or "0" when no row matches or anything fails. A
     * non-numeric viewid counts as a failure, since parseInt throws before the query runs.
     */
    public String getTreeid(String viewid){
        String result = "0" ;
        
         try{
            // view id is parsed as a number so it cannot alter the query
            String sql = "select wbtreeid from wbviewnav where owner="+this.owner
                +" and wbviewid="+Integer.parseInt(viewid);
            Vector v = BasePeer.executeQuery(sql,this.dbname);
            if(v != null && v.size()>0){
                Record r = (Record)v.elementAt(0);
                result = r.getValue(1).asString("0");
            }
            return result;
         }catch(Exception ex){
            Log.error("",ex);
            return "0";
         }
    }


}
