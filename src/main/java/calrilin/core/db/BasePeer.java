/*
 * Static helpers that build and run SQL against pooled connections obtained from PoolBrokerService
 * by database name. Each overload taking a database name borrows a connection, delegates to the
 * overload taking a DBConnection, and releases the connection in a finally block. The DBConnection
 * overloads leave the connection to the caller, which is how statements join a transaction opened
 * with beginTransaction. Criteria are rendered into SQL with ? marks while their values are
 * collected in a Vector in the same order, then bound by bind. Every SQLException is rethrown with
 * the failing statement appended, and paging is done by reading past rows.
 */
package calrilin.core.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import calrilin.core.GenerateUUID;
import calrilin.core.Log;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.QueryDataSet;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.resources.CalrilinResources;

/**
 * Runs SQL and Criteria on the database of a name (see PoolBrokerService). Queries give a
 * Vector of Record. Criteria values are passed as statement parameters. An insert into a table
 * whose primary key method is "idbroker_table" takes its new key from the id table (IDBroker)
 * unless the Criteria carries the key, and returns the key.
 */
public class BasePeer {
    /**
     * The name used by the overloads that take none, and by dbName when a Criteria's name is null
     * or empty.
     */
    public static final String DEFAULT_DB = "default";

    // ------------------------------------------------------------------ SQL

    public static Vector executeQuery(String sql) throws Exception {
        return executeQuery(sql, DEFAULT_DB);
    }

    public static Vector executeQuery(String sql, String dbName) throws Exception {
        return executeQuery(sql, 0, -1, dbName, false);
    }

    /**
     * The rows from the 0-based row start, at most numberOfResults of them (-1: all). With
     * singleRecord, more than one row is an error.
     */
    public static Vector executeQuery(String sql, int start, int numberOfResults, String dbName,
            boolean singleRecord) throws Exception {
        DBConnection con = null;
        try {
            con = PoolBrokerService.getInstance().getConnection(dbName);
            return executeQuery(sql, start, numberOfResults, singleRecord, con.getConnection());
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    private static Vector executeQuery(String sql, int start, int numberOfResults, boolean singleRecord,
            Connection con) throws Exception {
        QueryDataSet qds = null;
        try {
            // The raw text runs with no parameters; the QueryDataSet is closed in finally whether
            // reading succeeds or fails.
            qds = new QueryDataSet(con, sql);
            return getSelectResults(qds, start, numberOfResults, singleRecord);
        } catch (SQLException e) {
            throw withSql(e, sql);
        } finally {
            if (qds != null)
                qds.close();
        }
    }

    public static Vector getSelectResults(QueryDataSet qds, boolean singleRecord) throws Exception {
        return getSelectResults(qds, 0, -1, singleRecord);
    }

    public static Vector getSelectResults(QueryDataSet qds, int numberOfResults, boolean singleRecord)
            throws Exception {
        return getSelectResults(qds, 0, numberOfResults, singleRecord);
    }

    /**
     * Paging happens on the client: the first start rows are read and discarded, then up to
     * numberOfResults rows are kept, with any negative count meaning no limit. With 10 rows, start
     * 2 and numberOfResults 3 return the rows at 0-based indexes 2, 3 and 4; start 12 returns an
     * empty Vector.
     */
    public static Vector getSelectResults(QueryDataSet qds, int start, int numberOfResults,
            boolean singleRecord) throws Exception {
        Vector results = new Vector();
        for (int i = 0; i < start; i++)
            if (qds.nextRecord() == null)
                return results;
        Record r;
        // The limit is tested before nextRecord, so no row is consumed once the Vector is full.
        while ((numberOfResults < 0 || results.size() < numberOfResults) && (r = qds.nextRecord()) != null)
            results.addElement(r);
        // Only the rows kept are checked, so with a limit of 1 this error can never occur.
        if (singleRecord && results.size() > 1)
            throw new DataSetException("Criteria expected a single record and multiple records were selected");
        return results;
    }

    /** the first field of the first row; null when there is no row or the query fails (logged) */
    public static Value getOneValue(String sql, String dbName) {
        try {
            Vector v = executeQuery(sql, 0, 1, dbName, false);
            if (v.size() == 0)
                return null;
            // Record fields are numbered from 1, which is why getValue below adds 1 to its 0-based
            // column.
            return ((Record) v.elementAt(0)).getValue(1);
        } catch (Exception e) {
            Log.error("BasePeer.getOneValue: " + e.toString());
            return null;
        }
    }

    /** the field at the 0-based row and column of a result */
    public static Value getValue(Vector results, int row, int col) throws DataSetException {
        return ((Record) results.elementAt(row)).getValue(col + 1);
    }

    public static int executeStatement(String sql) throws Exception {
        return executeStatement(sql, DEFAULT_DB);
    }

    public static int executeStatement(String sql, String dbName) throws Exception {
        DBConnection con = null;
        try {
            con = PoolBrokerService.getInstance().getConnection(dbName);
            return executeStatement(sql, dbName, con);
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    /** runs the statement, its ? marks taking the values in order */
    public static int executeStatement(String sql, Vector values, String dbName) throws Exception {
        DBConnection con = null;
        try {
            con = PoolBrokerService.getInstance().getConnection(dbName);
            return execute(sql, values, con);
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    /** runs the statement on the connection (of a transaction) */
    public static int executeStatement(String sql, String dbName, DBConnection con) throws Exception {
        // Runs the text as given with a plain Statement; only the Statement is closed, and the
        // connection stays with the caller.
        Statement stmt = con.getConnection().createStatement();
        try {
            return stmt.executeUpdate(sql);
        } catch (SQLException e) {
            throw withSql(e, sql);
        } finally {
            stmt.close();
        }
    }

    // ---------------------------------------------------------- transactions

    /** a connection with auto-commit off; end it with commitTransaction or rollBackTransaction */
    public static DBConnection beginTransaction(String dbName) throws Exception {
        DBConnection con = PoolBrokerService.getInstance().getConnection(dbName);
        // With auto-commit off, statements run on this connection through the DBConnection
        // overloads take effect only on commitTransaction, and rollBackTransaction discards them.
        con.getConnection().setAutoCommit(false);
        return con;
    }

    public static void commitTransaction(DBConnection con) throws Exception {
        try {
            // Auto-commit is restored before the connection goes back to the pool, and the finally
            // block releases the connection even when commit throws.
            con.getConnection().commit();
            con.getConnection().setAutoCommit(true);
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    public static void rollBackTransaction(DBConnection con) throws Exception {
        try {
            con.getConnection().rollback();
            con.getConnection().setAutoCommit(true);
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    // -------------------------------------------------------------- Criteria

    /** the table definition of the Criteria's database (its map, else the default map) */
    static TableMap getTableMap(String dbName, String table) {
        PoolBrokerService pbs = PoolBrokerService.getInstance();
        // The map name comes from the resource "database.<dbName>.map" and defaults to "default".
        // A table missing from a non-default map is looked for in the default map, and null is
        // returned when neither map has it.
        String mapName = CalrilinResources.getString("database." + dbName + ".map", "default");
        DatabaseMap map = pbs.getDatabaseMap(mapName);
        TableMap t = map == null ? null : map.getTable(table);
        if (t == null && !"default".equals(mapName) && pbs.getDatabaseMap("default") != null)
            t = pbs.getDatabaseMap("default").getTable(table);
        return t;
    }

    private static String dbName(Criteria c) {
        return c.getDbName() == null || c.getDbName().equals("") ? DEFAULT_DB : c.getDbName();
    }

    /**
     * Insert, update and delete each work on one table, so a Criteria naming none or several is
     * rejected before any SQL is built.
     */
    private static String singleTable(Criteria c) throws Exception {
        Vector tables = c.getTables();
        if (tables.size() != 1)
            throw new Exception("Criteria must name exactly one table, not " + tables);
        return (String) tables.elementAt(0);
    }

    public static Object doInsert(Criteria c) throws Exception {
        DBConnection con = null;
        try {
            con = PoolBrokerService.getInstance().getConnection(dbName(c));
            return doInsert(c, con);
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    /**
     * Inserts one row and returns its key (a BigDecimal for numeric keys), or null. A key taken
     * from the id table (and a generated uuid) goes into the row only; the Criteria stays as given.
     */
    public static Object doInsert(Criteria c, DBConnection con) throws Exception {
        String table = singleTable(c);
        TableMap tm = getTableMap(dbName(c), table);
        Object key = null;
        StringBuffer cols = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        Vector values = new Vector();
        if (tm != null) {
            String[] pks = tm.getPrimaryKeys();
            // The Criteria key for the first primary key column, matched case-insensitively by
            // keyOf; a table without primary keys leaves pk null and skips all key handling.
            String pk = pks.length > 0 ? keyOf(c, table, Criteria.columnOf(pks[0])) : null;
            // A key the caller supplies is inserted by the loop below along with the other
            // criteria. With needCheckIDBroker on an id-table key, its long value is passed to
            // IDBroker.checkId first.
            if (pk != null && c.containsKey(pk)) {
                key = c.getValue(pk);
                if (c.isNeedCheckIDBroker() && TableMap.IDBROKERTABLE.equals(tm.getPrimaryKeyMethod())
                        && key != null)
                    tm.getDatabaseMap().getIDBroker().checkId(con.getConnection(), tm.getName(),
                            new BigDecimal(key.toString()).longValue());
            } else if (pk != null && TableMap.IDBROKERTABLE.equals(tm.getPrimaryKeyMethod())) {
                // Otherwise an id-table key is taken from IDBroker and added as the first column
                // of the INSERT.
                key = BigDecimal.valueOf(tm.getDatabaseMap().getIDBroker().getNextId(dbName(c), tm.getName()));
                insertColumn(cols, marks, values, Criteria.columnOf(pk), key);
            }
            // A table with a UUID key column gets a generated value unless the Criteria already
            // names that column.
            if (tm.getUUIDKey() != null && !c.containsKey(keyOf(c, table, tm.getUUIDKey())))
                insertColumn(cols, marks, values, tm.getUUIDKey(), GenerateUUID.nextUUID());
        }
        // Every criterion becomes a column and a parameter, after any generated columns.
        for (Enumeration e = c.elements(); e.hasMoreElements();) {
            Criteria.Criterion cr = (Criteria.Criterion) e.nextElement();
            insertColumn(cols, marks, values, Criteria.columnOf(cr.getColumn()), cr.getValue());
        }
        execute("INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")", values, con);
        // The key is normalised for the caller: the Integer 42 and the String "42" both become
        // BigDecimal 42, while a String such as "A17" that does not parse is returned as it is.
        if (key instanceof Number && !(key instanceof BigDecimal))
            key = new BigDecimal(key.toString());
        else if (key instanceof String) {
            try {
                key = new BigDecimal((String) key);
            } catch (NumberFormatException e) {
            }
        }
        return key;
    }

    /**
     * Keeps the three buffers aligned: the nth column name, the nth ? mark and the nth value
     * belong together, which bind relies on.
     */
    private static void insertColumn(StringBuffer cols, StringBuffer marks, Vector values, String column,
            Object value) {
        if (cols.length() > 0) {
            cols.append(", ");
            marks.append(", ");
        }
        cols.append(column);
        marks.append("?");
        values.addElement(value);
    }

    /** the key of the Criteria naming table.column (case ignored), else "table.column" */
    private static String keyOf(Criteria c, String table, String column) {
        // For table "USERS" and column "ID", a Criteria key "users.id" is returned as it is; with
        // no match the result is "USERS.ID", which containsKey then does not find.
        for (Enumeration e = c.keys(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            if (k.equalsIgnoreCase(table + "." + column))
                return k;
        }
        return table + "." + column;
    }

    public static Vector doSelect(Criteria c) throws Exception {
        return doSelect(c, 0, -1);
    }

    /** the rows from the 0-based row start, at most num of them (-1: all) */
    public static Vector doSelect(Criteria c, int start, int num) throws Exception {
        DBConnection con = null;
        try {
            con = PoolBrokerService.getInstance().getConnection(dbName(c));
            return doSelect(c, start, num, con);
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    public static Vector doSelect(Criteria c, DBConnection con) throws Exception {
        return doSelect(c, 0, -1, con);
    }

    private static Vector doSelect(Criteria c, int start, int num, DBConnection con) throws Exception {
        Vector values = new Vector();
        // selectString fills values in the order its ? marks appear, so the Vector can be bound
        // directly.
        return executeQuery(selectString(c, values), values, start, num, con);
    }

    /** the rows of a statement whose ? marks take the values in order, from the 0-based row start, at most num of them (-1: all) */
    public static Vector executeQuery(String sql, Vector values, int start, int num, String dbName) throws Exception {
        DBConnection con = null;
        try {
            con = PoolBrokerService.getInstance().getConnection(dbName);
            return executeQuery(sql, values, start, num, con);
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    private static Vector executeQuery(String sql, Vector values, int start, int num, DBConnection con) throws Exception {
        // The inner finally closes the QueryDataSet before the outer one closes the
        // PreparedStatement, and SQL errors from binding or reading get the statement text added.
        PreparedStatement ps = con.getConnection().prepareStatement(sql);
        try {
            bind(ps, values);
            QueryDataSet qds = new QueryDataSet(ps);
            try {
                return getSelectResults(qds, start, num, false);
            } finally {
                qds.close();
            }
        } catch (SQLException e) {
            throw withSql(e, sql);
        } finally {
            ps.close();
        }
    }

    /** the SELECT of the Criteria, its values shown in place of the parameters */
    public static String createQueryString(Criteria c) {
        // The result is text only and is never executed here: each ? in turn is replaced by its
        // value's string form in single quotes, without escaping, and any ? beyond the values is
        // kept. For "A.X = ?" with value 5, the text reads "A.X = '5'".
        Vector values = new Vector();
        String sql = selectString(c, values);
        StringBuffer sb = new StringBuffer();
        int v = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (ch == '?' && v < values.size())
                sb.append('\'').append(values.elementAt(v++)).append('\'');
            else
                sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Tables are listed with commas and linked through the join pairs, which are added after the
     * criteria conditions. For tables A and B, criterion A.X = 5 and a join of A.ID to B.AID, this
     * yields "SELECT * FROM A, B WHERE A.X = ? AND A.ID=B.AID" with values [5].
     */
    private static String selectString(Criteria c, Vector values) {
        StringBuffer sql = new StringBuffer("SELECT ");
        Vector sel = c.getSelectColumns();
        if (sel.size() == 0)
            sql.append("*");
        for (int i = 0; i < sel.size(); i++)
            sql.append(i > 0 ? ", " : "").append(sel.elementAt(i));
        sql.append(" FROM ");
        Vector tables = c.getTables();
        for (int i = 0; i < tables.size(); i++)
            sql.append(i > 0 ? ", " : "").append(tables.elementAt(i));
        StringBuffer where = whereClause(c, values);
        for (int i = 0; i < c.getJoinL().size(); i++)
            where.append(where.length() > 0 ? " AND " : "").append(c.getJoinL().elementAt(i)).append("=")
                    .append(c.getJoinR().elementAt(i));
        if (where.length() > 0)
            sql.append(" WHERE ").append(where);
        Vector order = c.getOrderByColumns();
        for (int i = 0; i < order.size(); i++)
            sql.append(i > 0 ? ", " : " ORDER BY ").append(order.elementAt(i));
        return sql.toString();
    }

    private static StringBuffer whereClause(Criteria c, Vector values) {
        StringBuffer where = new StringBuffer();
        for (Enumeration e = c.elements(); e.hasMoreElements();)
            condition(where, (Criteria.Criterion) e.nextElement(), values);
        return where;
    }

    /**
     * Each criterion adds one condition joined by AND and appends its values in the order of its ?
     * marks.
     */
    private static void condition(StringBuffer where, Criteria.Criterion cr, Vector values) {
        if (where.length() > 0)
            where.append(" AND ");
        Object v = cr.getValue();
        // The comparison is trimmed before it is tested. A null value cannot be bound, so <> or !=
        // becomes IS NOT NULL and any other operator becomes IS NULL.
        String op = cr.getComparison().trim();
        where.append(cr.getColumn());
        // A Vector value becomes IN with one ? per element; the IN operator with a non-Vector
        // value is treated as an empty list.
        if (v instanceof Vector || op.equalsIgnoreCase("IN")) {
            Vector in = v instanceof Vector ? (Vector) v : new Vector();
            // An empty list gives "IN (NULL)", which is never true in SQL, so the condition
            // matches no row.
            if (in.size() == 0) {
                where.append(" IN (NULL)");
                return;
            }
            where.append(" IN (");
            for (int i = 0; i < in.size(); i++) {
                where.append(i > 0 ? ", ?" : "?");
                values.addElement(in.elementAt(i));
            }
            where.append(")");
        } else if (v == null) {
            where.append(op.equals("<>") || op.equals("!=") ? " IS NOT NULL" : " IS NULL");
        } else {
            where.append(" ").append(op).append(" ?");
            // In every remaining case the condition is "column op ?" with the value bound.
            values.addElement(v);
        }
    }

    public static void doUpdate(Criteria c) throws Exception {
        DBConnection con = null;
        try {
            con = PoolBrokerService.getInstance().getConnection(dbName(c));
            doUpdate(c, con);
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    /** updates the row whose primary key the Criteria carries with the Criteria's other columns */
    public static void doUpdate(Criteria c, DBConnection con) throws Exception {
        // Criterion columns that the table map marks as primary key go to the WHERE part and all
        // others to SET; without a table map no column counts as a key, so the exception below
        // follows.
        String table = singleTable(c);
        TableMap tm = getTableMap(dbName(c), table);
        Criteria select = new Criteria(c.getDbName());
        Criteria update = new Criteria(c.getDbName());
        for (Enumeration e = c.elements(); e.hasMoreElements();) {
            Criteria.Criterion cr = (Criteria.Criterion) e.nextElement();
            ColumnMap col = tm == null ? null : tm.getColumn(cr.getColumn());
            if (col != null && col.isPrimaryKey())
                select.put(cr.getColumn(), cr);
            else
                update.put(cr.getColumn(), cr);
        }
        // Refusing a Criteria without key columns keeps this overload from producing an UPDATE
        // with no WHERE clause.
        if (select.size() == 0)
            throw new Exception("doUpdate: the Criteria has no primary key of table " + table);
        doUpdate(select, update, con);
    }

    /** updates the rows that selectCriteria matches with the columns of updateCriteria */
    public static void doUpdate(Criteria selectCriteria, Criteria updateCriteria) throws Exception {
        DBConnection con = null;
        try {
            con = PoolBrokerService.getInstance().getConnection(dbName(selectCriteria));
            doUpdate(selectCriteria, updateCriteria, con);
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    private static void doUpdate(Criteria selectCriteria, Criteria updateCriteria, DBConnection con)
            throws Exception {
        // An empty update Criteria runs no SQL at all.
        if (updateCriteria.size() == 0)
            return;
        String table = singleTable(updateCriteria);
        StringBuffer sql = new StringBuffer("UPDATE ").append(table).append(" SET ");
        Vector values = new Vector();
        int i = 0;
        for (Enumeration e = updateCriteria.elements(); e.hasMoreElements(); i++) {
            Criteria.Criterion cr = (Criteria.Criterion) e.nextElement();
            sql.append(i > 0 ? ", " : "").append(Criteria.columnOf(cr.getColumn())).append("=?");
            // SET values are added before whereClause appends the WHERE values, matching the order
            // of the ? marks in the text.
            values.addElement(cr.getValue());
        }
        StringBuffer where = whereClause(selectCriteria, values);
        // With an empty select Criteria no WHERE clause is written, and every row of the table is
        // updated.
        if (where.length() > 0)
            sql.append(" WHERE ").append(where);
        execute(sql.toString(), values, con);
    }

    public static void doDelete(Criteria c) throws Exception {
        DBConnection con = null;
        try {
            con = PoolBrokerService.getInstance().getConnection(dbName(c));
            doDelete(c, con);
        } finally {
            PoolBrokerService.getInstance().releaseConnection(con);
        }
    }

    /** deletes the rows of the table that the Criteria matches */
    public static void doDelete(Criteria c, DBConnection con) throws Exception {
        String table = singleTable(c);
        Vector values = new Vector();
        StringBuffer where = whereClause(c, values);
        // An empty Criteria produces no WHERE clause and so deletes every row of the table.
        execute("DELETE FROM " + table + (where.length() > 0 ? " WHERE " + where : ""), values, con);
    }

    // ------------------------------------------------------------- helpers

    private static int execute(String sql, Vector values, DBConnection con) throws Exception {
        PreparedStatement ps = con.getConnection().prepareStatement(sql);
        try {
            bind(ps, values);
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw withSql(e, sql);
        } finally {
            ps.close();
        }
    }

    /** the exception with the statement that failed added to its message */
    private static SQLException withSql(SQLException e, Object sql) {
        // The new exception keeps the SQLState, the vendor error code and the original as its
        // cause, so callers can still inspect them.
        return new SQLException(e.getMessage() + " [" + sql + "]", e.getSQLState(), e.getErrorCode(), e);
    }

    /**
     * Parameter indexes are 1-based. A null is bound as SQL NULL typed VARCHAR; a java.util.Date
     * that is neither a java.sql.Date nor a Timestamp becomes a Timestamp with the same
     * milliseconds; a Value is unwrapped to its content.
     */
    private static void bind(PreparedStatement ps, Vector values) throws SQLException {
        for (int i = 0; i < values.size(); i++) {
            Object v = values.elementAt(i);
            if (v == null)
                ps.setNull(i + 1, Types.VARCHAR);
            else if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof Timestamp))
                ps.setTimestamp(i + 1, new Timestamp(((java.util.Date) v).getTime()));
            else if (v instanceof Value)
                ps.setObject(i + 1, ((Value) v).getValue());
            else
                ps.setObject(i + 1, v);
        }
    }
}
