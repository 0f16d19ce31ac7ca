/*
 * Configures an entry from a semicolon-separated condition string and reports the columns it
 * exposes. In "peizhi" mode it builds a select over the listed table columns; in "selfinput" mode
 * it takes a full SQL text. In both modes it reads one row's metadata to learn column names and
 * JDBC type codes. initAction fills the shared fields that doAction then runs and turns into
 * output cells, so doAction must be the entry point.
 */
package calrilin.wbst.com;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Hashtable;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.adapter.DB;
import calrilin.core.db.pool.DBConnection;
import calrilin.vsb.util.List;

public class EntryCfg extends BaseAction {
    // entryCondition，条件字符串
    private String entryCondition = "";
    // 表名
    private String tableName = "";
    // 数据源名
    private String dbName = "";
    // 字段名
    public String[] columnNames = null;

    /**
     * Display names that run in parallel with columnNames; in selfinput mode every entry is an
     * empty string.
     */
    public String[] chcolumnNames = null;

    /**
     * JDBC type codes from java.sql.Types, stored as decimal strings (for example "12" for
     * VARCHAR).
     */
    public String[] columnTypes = null;
    // 方式标识
    private String marker = "";
    // 字段个数
    private String colNameLen = "";

    private String inputName = "";
    // 长条件hash表
    public Hashtable allCondition;

    // 执行SQL语句结果
    public String message = "";

    /**
     * Kept across doAction calls on the same instance, so a run whose marker matches neither mode
     * reuses the previous SQL.
     */
    private String sql = "";

    public EntryCfg() {
    }

    public void setProperties() {
        super.setName("EntryCfg");
        super.setVersion("1.0");
        super.setAuthor("dev");
        super.setDate("2001/9/30");
        super.setDescription("配置入口");
        super.setCompany("Calrilin");
    }

    public void defineInPara() throws Exception {
    }

    public void defineOutPara() throws Exception {
        addOutPara("columnnames", "WB_STRINGARRAY");
        addOutPara("chcolumnnames", "WB_STRINGARRAY");
        addOutPara("entryname", "WB_STRING");
        addOutPara("message", "WB_STRING");
        addOutPara("columntypes", "WB_STRING");
    }

    /**
     * 解析输入参数
     */
    public void apartParameter() {
        entryCondition = actionInData.getString("entrycfg");
        // Given the separators, a string such as "dbname=vsb;marker=selfinput;inputsql=select a
        // from t" yields the keys read in initAction.
        allCondition = StringUtil.stringToHashtable(entryCondition, ";", "=");

        // 获取输入ID
        inputName = actionInData.getString("inputname");

    }

    /**
     * 获得dbname、marker，并根据方式获得字段及字段类型
     */
    public void initAction() {
        // 获得入口条件值
        apartParameter();
        // A missing dbname or marker key makes toString throw NullPointerException outside the try
        // blocks; it reaches doAction's catch, and no cells are added.
        dbName = allCondition.get("dbname").toString();
        marker = allCondition.get("marker").toString();
        Statement stmt = null;
        DBConnection dbConn = null;
        if (marker.equals("peizhi")) {

            tableName = allCondition.get("tablename").toString();
            colNameLen = allCondition.get("colnamelen").toString();
            columnNames = new String[Integer.parseInt(colNameLen)];
            chcolumnNames = new String[Integer.parseInt(colNameLen)];
            // colnamelen must parse as an integer, and keys colname0 to colname(n-1) and
            // chcolname0 to chcolname(n-1) must all exist. For example, colnamelen=2 with
            // colname0=a and colname1=b yields "select a,b from t".
            for (int i = 0; i < Integer.parseInt(colNameLen); i++) {
                columnNames[i] = (allCondition.get("colname" + String.valueOf(i)))
                        .toString();
                chcolumnNames[i] = (allCondition.get("chcolname"
                        + String.valueOf(i))).toString();
            }
            sql = "select ";
            for (int i = 0; i < columnNames.length; i++) {
                if (i == 0) {
                    sql += columnNames[i];
                } else {
                    sql += "," + columnNames[i];
                }
            }
            sql += " from " + tableName;
            try {
                DB dbmsfunc = PoolBrokerService.getInstance().getDB(dbName);
                dbConn = PoolBrokerService.getInstance().getConnection(dbName);
                sql = dbmsfunc.parseViewQuery(sql, dbConn.getConnection());

                stmt = dbConn.getConnection().createStatement();
                // Only the metadata is needed here, so at most one row is fetched.
                stmt.setMaxRows(1);
                ResultSet rs = stmt.executeQuery(sql);
                ResultSetMetaData rmd = rs.getMetaData();
                columnTypes = new String[rmd.getColumnCount()];
                for (int i = 1; i <= rmd.getColumnCount(); i++) {
                    columnTypes[i - 1] = String.valueOf(rmd.getColumnType(i));
                }
                //close the result set and statement
                rs.close();
                stmt.close();

            } catch (java.sql.SQLException se){
            	Log
                .error("EntryCfg initAction error, " + sql + ","+se.getMessage());

            } catch (Exception e) {
            	if (stmt != null) {
            		try{ stmt.close(); }catch (Exception ef) {}
            	}
                Log
                        .error("EntryCfg initAction error,"
                                + e.toString());
            } finally {
                //release the connection
            	try{ PoolBrokerService.getInstance().releaseConnection(dbConn); }catch (Exception ef) {}
            }
        }

        // The two modes are checked independently; any other marker leaves the column arrays null
        // and sql unchanged.
        if (marker.equals("selfinput")) {
            sql = allCondition.get("inputsql").toString();
            try {
                DB dbmsfunc = PoolBrokerService.getInstance().getDB(dbName);
                dbConn = PoolBrokerService.getInstance().getConnection(dbName);
                sql = dbmsfunc.parseViewQuery(sql, dbConn.getConnection());

                stmt = dbConn.getConnection().createStatement();
                stmt.setMaxRows(1);
                ResultSet rs = stmt.executeQuery(sql);
                ResultSetMetaData rmd = rs.getMetaData();
                columnNames = new String[rmd.getColumnCount()];
                chcolumnNames = new String[rmd.getColumnCount()];
                columnTypes = new String[rmd.getColumnCount()];
                for (int i = 1; i <= rmd.getColumnCount(); i++) {
                    // Names come from the driver and are lowercased so they compare consistently
                    // whatever case the database reports.
                    columnNames[i - 1] = rmd.getColumnName(i).toLowerCase();
                    chcolumnNames[i - 1] = "";
                    columnTypes[i - 1] = String.valueOf(rmd.getColumnType(i));
                }
                //close the result set and statement
                rs.close();
                stmt.close();

            } catch (java.sql.SQLException se){
            	Log
                .error("EntryCfg initAction error, " + sql + ","+se.getMessage());

            } catch (Exception e) {
            	if (stmt != null) {
            		try{ stmt.close(); }catch (Exception ef) {}
            	}
                Log
                        .error("EntryCfg initAction error,"
                                + e.toString());
            } finally {
            	try{ PoolBrokerService.getInstance().releaseConnection(dbConn); }catch (Exception ef) {}
            }
        }

    }

    public void doAction() {
        try {
            // 获取各种参数
            initAction();

            // 执行SQL语句
            if ((sql != null) && (!sql.equals(""))) {
                List list = new List();
                message = list.executeStatement(sql, dbName);
                // 截取返回信息
                if (message.length() > 18) {
                    message = message.substring(18, message.length());
                }
            }

            // 输出结果
            addCell("chcolumnnames", chcolumnNames);
            addCell("columnnames", columnNames);
            addCell("entryname", inputName);
            addCell("message", message);
            addCell("columntypes", columnTypes);
        } catch (Exception e) {
            Log.error("EntryCfg doAction error, " + e.getMessage());
        }
    }

}
