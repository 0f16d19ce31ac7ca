/*
 * Runs a query that is read from the action's input data, and sets its column outputs on every
 * run. doAction first calls initAction, which parses the query and runs it for one row to register
 * output parameters and lower-cased column names. It then reruns the query, puts the column-name
 * array into the "columnnames" cell, and adds row cells up to getRowCount. length keeps the total
 * number of rows returned before that cap.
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
*/
public class RunSelect extends BaseAction
{
    public int length=0;
    String dbName = "";
    String queryString = "";
    String[] columnNames = null;
    int columnLength = 0;
    String columnName = "";

    public void setProperties()
    {
	setName("RunSelect");
	setVersion("1.0");
	setAuthor("Sam Roe");
	setDate("2000/2/12");
	setDescription("查询数据库");
	setCompany("Calrilin");
    }

    public void defineInPara() throws Exception
    {
    }

    public void defineOutPara() throws Exception
    {
		// Only the column-name array is declared up front; the per-column outputs are added in
		// initAction when the query runs.
		addOutPara("columnnames","WB_STRINGARRAY");
    }

    public void initAction()
    {
        Statement stmt = null;
		DBConnection dbConn = null;
        // Both values are re-read on every call, so the query is parsed again from the input text
        // each time.
        dbName = actionInData.getString("dbname");
	    queryString = actionInData.getString("querystring");

	    try
	    {
	    	DB dbmsfunc = PoolBrokerService.getInstance().getDB(dbName);
	    	dbConn = PoolBrokerService.getInstance().getConnection(dbName);

	    	// The parsed query replaces queryString for the full run in doAction.
	    	queryString = dbmsfunc.parseViewQuery(queryString,dbConn.getConnection());
            stmt = dbConn.getConnection().createStatement();
            stmt.setMaxRows(1);
            ResultSet rs = stmt.executeQuery(queryString);
            ResultSetMetaData rmd = rs.getMetaData();

	        columnNames = new String[rmd.getColumnCount()];

	        for(int i=1;i<=rmd.getColumnCount();i++)
	        {
                addOutPara(rmd.getColumnName(i), rmd.getColumnType(i));
                columnNames[i-1] = rmd.getColumnName(i).toLowerCase();
            }

	        rs.close();
            stmt.close();
	    }
	    catch(SQLException e)
	    {
	        Log.error("QueryDb initAction error, " + queryString + ","+ e.getMessage());
	    }
	    catch(Exception e)
	    {
	        if(stmt != null)
		    	try{stmt.close();}catch(Exception ee){}
	        Log.error("QueryDb initAction error,"+e.toString());
	    }
        finally
        {
            // Release errors are ignored, so initAction itself never throws.
            try{PoolBrokerService.getInstance().releaseConnection(dbConn);}catch(Exception e){}
        }
    }

    public void doAction()
    {
	    try
	    {
	    // initAction logs its own errors, so doAction carries on with whatever columnNames holds.
	    initAction();
		    Vector rs = BasePeer.executeQuery(queryString,dbName);
		    int i=0;

		    // length changes only when rows come back, so an empty result keeps its previous
		    // value, which starts at 0. It counts all rows, not the capped number.
		    if(!rs.isEmpty())length=rs.size();
		    addCell("columnnames",columnNames);
		    for(i=0; i<rs.size() && i < getRowCount(); i++)
		    {
		        Record rcrd  = (Record)rs.elementAt(i);
		        for(int j=1; j<=rcrd.size(); j++)
		        {
		            String  name  = columnNames[j-1];
		            forceAddCell(name,rcrd.getValue(j).asString());
		        }
		    }
	        // setRowCount receives the number of rows actually copied.
	        setRowCount(i);
      }
	    catch (Exception e)
	    {
	    	Log.error("RunSelect doAction error, " + e.getMessage());
	    }
    }
}
