/*
 * Runs a database query that is configured through two action settings. defineOutPara runs the
 * parsed query limited to one row, registers one output parameter per column, and stores the
 * column names in lower case. doAction reruns the stored query through BasePeer and adds one cell
 * per column for each row. doAction relies on the queryString and columnNames that defineOutPara
 * left on the same instance.
 */
package calrilin.wbst.com;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.adapter.DB;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.Record;

/**
*数据库查询的tpp
*
*/
public class QueryDb extends BaseAction
{

    String dbName = "";
    String queryString = "";
    String[] columnNames = null;

    public void setProperties()
    {
        setName("QueryDb");
        setVersion("1.0");
        setAuthor("Alex Doe");
        setDate("2000/2/12");
        setDescription("查询数据库");
        setCompany("Calrilin");
    }

    /**
     * 动作配置参数
     */
    public void defineActionConfig()
    {
        // Both keys are read back through getActionConfig in defineOutPara.
        addActionConfig("dbname");
        addActionConfig("querystring");
    }

    public void defineOutPara() throws Exception
    {
        Statement stmt = null;
	DBConnection dbConn = null;

	dbName = getActionConfig("dbname");
	queryString = getActionConfig("querystring");

	try
	{
	    DB dbmsfunc = PoolBrokerService.getInstance().getDB(dbName);
	    dbConn = PoolBrokerService.getInstance().getConnection(dbName);

	    // The parsed query replaces queryString, so doAction later runs the parsed form.
	    queryString = dbmsfunc.parseViewQuery(queryString ,dbConn.getConnection());

            stmt = dbConn.getConnection().createStatement();
            // One row is enough here, because only the metadata is read.
            stmt.setMaxRows(1);
            ResultSet rs = stmt.executeQuery(queryString);
            ResultSetMetaData rmd = rs.getMetaData();
            columnNames = new String[rmd.getColumnCount()];
            for(int i=1;i<=rmd.getColumnCount();i++)
            {
                addOutPara(rmd.getColumnName(i), rmd.getColumnType(i));
                // JDBC columns are 1-based, so column i is stored at index i-1 in lower case.
                columnNames[i-1] = rmd.getColumnName(i).toLowerCase();
            }
            rs.close();
            stmt.close();
	}
	catch(SQLException e)
	{
	    // Query errors are logged and swallowed; columnNames can then be null or only partly
	    // filled.
	    Log.error("QueryDb defineOutPara error, " + queryString + "," + e.getMessage());
	    return;
	}
	catch(Exception e)
	{
	    if(stmt != null)
	        stmt.close();
	    Log.error("QueryDb defineOutPara error," + e.getMessage());
	    return;
	}
        finally
        {
            // The connection is handed back to the pool on every path, including the early
            // returns.
            PoolBrokerService.getInstance().releaseConnection(dbConn);
        }
    }

    public void doAction()
    {
	    try
	    {
		    Vector rs = BasePeer.executeQuery(queryString,dbName);
		    int i;
		    // Copies at most getRowCount rows; with 10 rows returned and getRowCount 3, the loop
		    // stops at i = 3 and setRowCount(3) follows.
		    for(i=0; i<rs.size() && i < getRowCount(); i++)
		    {
		        Record rcrd  = (Record)rs.elementAt(i);
		        for(int j=1; j<=rcrd.size(); j++)
		        {
		            // Column j of the record maps to columnNames[j-1]; if defineOutPara failed,
		            // the resulting exception is caught and logged below.
		            String name = columnNames[j-1];
		            String value = rcrd.getValue(j).asString();
		            addCell(name,value);
		        }
		    }
            setRowCount(i);
	    }
	    catch (Exception e)
	    {
	        Log.error("QueryDb doAction error, " + e.getMessage());
	    }
    }
}
