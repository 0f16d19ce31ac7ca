/*
 * Hands out new primary keys from a shared id table, and moves a table's counter past keys that
 * were inserted directly. getNextId by database name borrows a pooled connection and passes it to
 * the connection overload. That overload reads the counter and then updates it only if it still
 * holds the value read, retrying on a miss. checkId and updateMaxSequence only ever raise next_id.
 * The id table's name comes from this broker's DatabaseMap, so one IDBroker serves one map.
 */
package calrilin.core.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import calrilin.core.StringUtil;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.pool.DBConnection;

/**
 * Hands out new keys of the tables whose primary key method is "idbroker_table" from the id
 * table (id_table: id_table_id, table_name, next_id, quantity). A table's keys are next_id times
 * StringUtil.getIdBrokerMultiple(); each key taken raises next_id by one.
 */
public class IDBroker {
    private DatabaseMap dbMap;

    public IDBroker(DatabaseMap dbMap) {
        this.dbMap = dbMap;
    }

    private String idTable() {
        TableMap t = dbMap.getIdTable();
        return t == null ? "id_table" : t.getName();
    }

    /** the next key of the table in the database dbName */
    public long getNextId(String dbName, String table) throws Exception {
        DBConnection con = null;
        try {
            con = PoolBrokerService.getInstance().getConnection(dbName);
            return getNextId(con.getConnection(), table);
        } finally {
            // This runs even when getConnection throws, since releaseConnection ignores a null
            // connection.
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    /** the next key of the table, taken on the connection */
    public synchronized long getNextId(Connection con, String table) throws SQLException {
        String idTable = idTable();
        // Example: next_id reads 41 with a multiple of 10, and the update sets 42 only where it is
        // still 41. One row changes and 410 is returned. If another writer moved the counter
        // first, no row changes and the loop reads again, up to 20 times before failing.
        for (int attempt = 0; attempt < 20; attempt++) {
            long next;
            PreparedStatement ps = con.prepareStatement("select next_id from " + idTable + " where table_name=?");
            try {
                ps.setString(1, table);
                ResultSet rs = ps.executeQuery();
                // A table without its own row in the id table fails at once instead of being
                // retried.
                if (!rs.next())
                    throw new SQLException("Table " + table + " has no row in " + idTable);
                next = rs.getLong(1);
            } finally {
                ps.close();
            }
            // only the caller that still sees the value it read moves next_id on
            ps = con.prepareStatement("update " + idTable + " set next_id=? where table_name=? and next_id=?");
            try {
                ps.setLong(1, next + 1);
                ps.setString(2, table);
                ps.setLong(3, next);
                if (ps.executeUpdate() == 1)
                    return next * StringUtil.getIdBrokerMultiple();
            } finally {
                ps.close();
            }
        }
        throw new SQLException("Could not take a new key of " + table + " from " + idTable);
    }

    /** moves the table's next_id past a key that was inserted as given */
    public void checkId(Connection con, String table, long id) throws SQLException {
        // Turns a key back into a counter value: key 415 with a multiple of 10 gives 41 + 1 = 42.
        // The update below changes nothing when next_id is already 42 or more.
        long next = id / StringUtil.getIdBrokerMultiple() + 1;
        PreparedStatement ps = con.prepareStatement("update " + idTable() + " set next_id=? where table_name=? and next_id<?");
        try {
            ps.setLong(1, next);
            ps.setString(2, table);
            ps.setLong(3, next);
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /** sets the table's next_id past the largest key stored in it */
    public void updateMaxSequence(DatabaseMap map, Connection con, String table) throws SQLException {
        TableMap t = map.getTable(table);
        if (t == null)
            return;
        ColumnMap[] cols = t.getColumns();
        for (int i = 0; i < cols.length; i++) {
            // Only the first primary key column in schema order is used; a table without one is
            // left alone.
            if (cols[i].isPrimaryKey()) {
                PreparedStatement ps = con.prepareStatement("select max(" + cols[i].getColumnName() + ") from " + t.getName());
                long max = 0;
                try {
                    ResultSet rs = ps.executeQuery();
                    // max() of an empty table is SQL NULL, which getLong reads as 0, so the
                    // counter is raised to at least 1.
                    if (rs.next())
                        max = rs.getLong(1);
                } finally {
                    ps.close();
                }
                checkId(con, t.getName(), max);
                return;
            }
        }
    }
}
