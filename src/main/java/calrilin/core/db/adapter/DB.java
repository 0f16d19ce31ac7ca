/*
 * Base of the SQL dialect adapters: subclasses return SQL fragments that callers paste into their
 * statements, such as date literals, date differences, case changes and null tests. The base keeps
 * the JDBC driver name, URL and account. The order of calls is setJDBCDriver, then init, then
 * getConnection. Each getConnection opens a fresh connection through DriverManager, with no
 * pooling here.
 */
package calrilin.core.db.adapter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The dialect of one database product and the way to open its JDBC connections. DBFactory
 * creates the subclass named in a database.&lt;name&gt;.driver setting and tells it the JDBC
 * driver class; init then gives it the URL and the account.
 */
public abstract class DB {
    /** the JDBC URL given to init */
    protected String DB_CONNECTION = null;
    protected String DB_USER = null;
    protected String DB_PASSWORD = null;
    /**
     * Set by DBFactory from the part of the driver setting before "->".
     */
    private String jdbcDriver = null;

    protected DB() {
    }

    /** the JDBC driver class name */
    public String getJDBCDriver() {
        return jdbcDriver;
    }

    public void setJDBCDriver(String driver) {
        this.jdbcDriver = driver;
    }

    /** loads the JDBC driver and keeps the URL and the account */
    public void init(String url, String username, String password) throws Exception {
        DB_CONNECTION = url;
        DB_USER = username;
        DB_PASSWORD = password;
        // An empty driver name skips loading, leaving DriverManager to use a driver already
        // registered.
        if (jdbcDriver != null && jdbcDriver.length() > 0)
            Class.forName(jdbcDriver);
    }

    /** opens a new connection */
    public Connection getConnection() throws SQLException {
        // Before init the URL, user and password are null.
        return DriverManager.getConnection(DB_CONNECTION, DB_USER, DB_PASSWORD);
    }

    public abstract String toUpperCase(String in);

    /** the current date and time */
    public abstract String dbmsDate();

    /** a date literal from a "yyyy-MM-dd HH:mm:ss" string */
    public abstract String dbmsToDate(String fieldValue);

    /** days from dateField1 to dateField2 */
    public abstract String dbmsDayDiff(String dateField1, String dateField2);

    /** minutes from dateField1 to dateField2 */
    public abstract String dbmsMinuteDiff(String dateField1, String dateField2);

    /** the date column as a "yyyy-MM-dd HH:mm:ss" string */
    public abstract String dbmsDate2Char(String fieldName, String format);

    /** a condition true when the column (of a java.sql.Types type) holds a value */
    public abstract String dbmsNotNULL(String fieldName, int fieldType);

    public abstract String dbmsToLower(String fieldName);

    /**
     * dbmsNotNULL through the dialect's two-argument null function (COALESCE, IFNULL): the column
     * differs from a fallback of its type (-1, 1900-01-01 00:01:00 or an unlikely string)
     */
    protected String notNullWith(String function, String fieldName, int fieldType) {
        // Example: ("COALESCE", "age", Types.INTEGER) gives " COALESCE(age,-1)<>-1 ". A NULL
        // becomes -1 and the test is false, and a stored -1 also gives false.
        StringBuilder ret = new StringBuilder(" ").append(function).append("(").append(fieldName).append(",");
        if (fieldType == Types.INTEGER || fieldType == Types.DOUBLE || fieldType == Types.FLOAT
                || fieldType == Types.DECIMAL || fieldType == Types.TINYINT || fieldType == Types.SMALLINT
                || fieldType == Types.NUMERIC || fieldType == Types.REAL || fieldType == Types.BIGINT) {
            ret.append("-1)<>-1");
        } else if (fieldType == Types.DATE || fieldType == Types.TIME || fieldType == Types.TIMESTAMP) {
            // The fallback literal comes from the subclass's dbmsToDate, for example
            // TIMESTAMP('1900-01-01 00:01:00') in DBDB2Net.
            ret.append(dbmsToDate("1900-01-01 00:01:00")).append(")<>").append(dbmsToDate("1900-01-01 00:01:00"));
        } else {
            // Any other type code, VARCHAR included, is compared against the string fallback.
            ret.append("'{=]>D!F')<>'{=]>D!F'");
        }
        return ret.append(" ").toString();
    }

    /** a condition true when the column holds a non-empty string */
    public String dbmsNotEmptyString(String fieldName) {
        // Adds name<>'' to the VARCHAR null test, so both NULL and empty strings fail the
        // condition.
        return new StringBuilder(" ").append(dbmsNotNULL(fieldName, Types.VARCHAR)).append(" AND ")
                .append(fieldName).append("<>'' ").toString();
    }

    /** prefix of unicode string literals (e.g. N) */
    public String getUnicodeConvertFlag() {
        return "";
    }

    /** rewrites a query on a stored view; no rewrite by default */
    public String parseViewQuery(String queryString, Connection cn) {
        return queryString;
    }
}
