/*
 * Wraps a statement and its result set. A constructor runs the query and reads its Schema,
 * nextRecord advances the cursor and copies the current row into a Record, and close releases the
 * result set and statement. Records hold their own Values, so they stay readable after later
 * nextRecord or close calls.
 */
package calrilin.core.db.query;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs a query on a connection (which stays the caller's) and hands out its rows one by one.
 */
public class QueryDataSet {
    private Statement stmt;
    private ResultSet rs;
    private Schema schema;

    public QueryDataSet(Connection conn, String sql) throws SQLException, DataSetException {
        if (conn == null)
            throw new DataSetException("No connection for query: " + sql);
        stmt = conn.createStatement();
        try {
            rs = stmt.executeQuery(sql);
            schema = new Schema(rs.getMetaData());
        } catch (SQLException e) {
            close();
            throw e;
        }
    }

    /** runs a prepared query; the statement stays the caller's */
    public QueryDataSet(java.sql.PreparedStatement ps) throws SQLException {
        // stmt stays null on this path, so close only closes the result set and leaves the
        // caller's statement open.
        rs = ps.executeQuery();
        schema = new Schema(rs.getMetaData());
    }

    public Schema schema() {
        return schema;
    }

    /** the next row, or null after the last */
    public Record nextRecord() throws SQLException, DataSetException {
        if (rs == null)
            throw new DataSetException("The data set is closed");
        if (!rs.next())
            return null;
        return new Record(rs, schema);
    }

    public void close() throws SQLException, DataSetException {
        try {
            if (rs != null)
                rs.close();
        } catch (SQLException e) {
        }
        try {
            if (stmt != null)
                stmt.close();
        } catch (SQLException e) {
        }
        rs = null;
        stmt = null;
    }
}
