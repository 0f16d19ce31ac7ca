/*
 * Abstract adapter that opens connections through DriverManager from a URL saved by init and
 * otherwise leaves SQL text mostly as given. Its case methods return their input and strings use
 * single quotes, while the sequence, auto-increment and locking hooks do nothing or return null.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public abstract class DBWeblogic extends DB {

    protected DBWeblogic() {
    }
    /**
     * Stays null until init runs.
     */
    private String connectionUrl;
    public Connection getConnection() throws SQLException {
    	return DriverManager.getConnection(connectionUrl, null);
    }

    /**
     * init must run before getConnection; it keeps only the URL and loads, by reflection, the
     * driver class named by getJDBCDriver.
     */
    public void init(String url, String username, String password) throws Exception {
        connectionUrl = url;
        // we need to initialize the JDBC driver
        Class.forName(getJDBCDriver()).newInstance();
    }

    public String toUpperCase(String in) {
        return in;
    }

    public String ignoreCase(String in) {
        return in;
    }

    public char getStringDelimiter() {
        return '\'';
    }

    public String getIdSqlForAutoIncrement() {
        return null;
    }

    public String getSequenceSql(Object obj) {
        return null;
    }

    public void lockTable(Connection con, String table) throws SQLException {
    }

    public void unlockTable(Connection con, String table) throws SQLException {
    }
}
