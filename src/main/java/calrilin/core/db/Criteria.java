/*
 * Collects one statement's conditions as Criterion objects in a Hashtable keyed by the column
 * string, plus separate Vectors of select columns, order columns and paired join sides. Every add
 * overload ends in add(column, Object, comparison), so adding the same column again replaces its
 * earlier condition. BasePeer reads the conditions through elements(), derives the tables with
 * getTables and tableOf, and strips table prefixes with columnOf.
 */
package calrilin.core.db;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The columns, values, joins and order of one insert, select, update or delete, as BasePeer
 * runs them on the database named dbName. Keys are "table.column"; the values of the table are
 * Criterion objects.
 */
public class Criteria extends Hashtable {
    public static final String EQUAL = "=";
    /**
     * Stored with surrounding spaces; BasePeer trims each comparison before comparing it with IN.
     */
    public static final String IN = " IN ";

    private String dbName;
    private Vector selectColumns = new Vector();
    private Vector orderByColumns = new Vector();
    /**
     * joinL and joinR are parallel: element i of each forms one join, so both must grow together,
     * as addJoin does.
     */
    private Vector joinL = new Vector();
    private Vector joinR = new Vector();
    /**
     * Read by BasePeer.doInsert only when the Criteria carries its own primary key.
     */
    private boolean needCheckIDBroker = false;

    public Criteria(String dbName) {
        super();
        this.dbName = dbName;
    }

    public Criteria(String dbName, int initialCapacity) {
        // A capacity of zero or less becomes 1, so a negative count cannot make the Hashtable
        // constructor throw.
        super(initialCapacity > 0 ? initialCapacity : 1);
        this.dbName = dbName;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /** column = value */
    public Criteria add(String column, Object value) {
        return add(column, value, EQUAL);
    }

    /** column &lt;comparison&gt; value; a null value means IS NULL (IS NOT NULL for "&lt;&gt;") */
    public Criteria add(String column, Object value, String comparison) {
        // Hashtable.put replaces any condition already held for the same column: add("u.id", 1)
        // then add("u.id", 2) leaves only u.id = 2. A null column makes put throw
        // NullPointerException.
        super.put(column, new Criterion(column, value, comparison));
        return this;
    }

    /** column &lt;comparison&gt; value (three strings are read this way, not as table, column, value) */
    public Criteria add(String column, String value, String comparison) {
        return add(column, (Object) value, comparison);
    }

    public Criteria add(String table, String column, Object value) {
        // Joins table and column with a dot, so add("u", "id", v) is the same as add("u.id", v).
        return add(table + "." + column, value, EQUAL);
    }

    public Criteria add(String table, String column, Object value, String comparison) {
        return add(table + "." + column, value, comparison);
    }

    public Criteria add(String column, int value) {
        // Primitive values are boxed, so the stored value is an Integer or Long object.
        return add(column, Integer.valueOf(value), EQUAL);
    }

    public Criteria add(String column, int value, String comparison) {
        return add(column, Integer.valueOf(value), comparison);
    }

    public Criteria add(String column, long value, String comparison) {
        return add(column, Long.valueOf(value), comparison);
    }

    public Criteria addString(String column, String value) {
        return add(column, value, EQUAL);
    }

    public Criteria addString(String column, String value, String comparison) {
        return add(column, value, comparison);
    }

    /** column IN (values) */
    public Criteria addIn(String column, Vector values) {
        // IN is stored as " IN "; BasePeer writes a Vector value as an IN list whatever the
        // comparison.
        return add(column, values, IN);
    }

    /** joins the tables of the two columns on left = right */
    public Criteria addJoin(String left, String right) {
        joinL.addElement(left);
        joinR.addElement(right);
        return this;
    }

    public Criteria addSelectColumn(String column) {
        selectColumns.addElement(column);
        return this;
    }

    /** a column, optionally followed by asc or desc */
    public Criteria addOrderByColumn(String column) {
        orderByColumns.addElement(column);
        return this;
    }

    /** empties the criteria for another statement: values, select columns, joins and order */
    public synchronized void clear() {
        // Besides the conditions, the select, order and join lists are emptied; dbName and the
        // needCheckIDBroker flag are kept.
        super.clear();
        selectColumns.clear();
        orderByColumns.clear();
        joinL.clear();
        joinR.clear();
    }

    public Vector getSelectColumns() {
        // Returns the live Vector, so changes made through it change the Criteria; the other list
        // getters do the same.
        return selectColumns;
    }

    public Vector getOrderByColumns() {
        return orderByColumns;
    }

    public Vector getJoinL() {
        return joinL;
    }

    public Vector getJoinR() {
        return joinR;
    }

    public Criterion getCriterion(String column) {
        return (Criterion) super.get(column);
    }

    /** the value added for the column */
    public Object getValue(String column) {
        Criterion c = getCriterion(column);
        // Null both for a column that was never added and for one added with a null value.
        return c == null ? null : c.getValue();
    }

    public Object getValue(String table, String column) {
        return getValue(table + "." + column);
    }

    public String getString(String column) {
        Object v = getValue(column);
        return v == null ? null : v.toString();
    }

    public String getString(String table, String column) {
        return getString(table + "." + column);
    }

    /** when set, an insert that carries its own key moves id_table's next key past it */
    public void setNeedCheckIDBroker(boolean b) {
        needCheckIDBroker = b;
    }

    public boolean isNeedCheckIDBroker() {
        return needCheckIDBroker;
    }

    /** the tables named by the columns, select columns and joins, in first-seen order */
    public Vector getTables() {
        Vector tables = new Vector();
        // Select columns are scanned first, then condition keys in the Hashtable's enumeration
        // order, then the left and right side of each join; each table is listed once.
        for (int i = 0; i < selectColumns.size(); i++)
            addTable(tables, (String) selectColumns.elementAt(i));
        for (Enumeration e = keys(); e.hasMoreElements();)
            addTable(tables, (String) e.nextElement());
        for (int i = 0; i < joinL.size(); i++) {
            addTable(tables, (String) joinL.elementAt(i));
            addTable(tables, (String) joinR.elementAt(i));
        }
        return tables;
    }

    private static void addTable(Vector tables, String column) {
        String t = tableOf(column);
        if (t != null && !tables.contains(t))
            tables.addElement(t);
    }

    /** the table part of "table.column" (functions such as count(t.c) are looked into), or null */
    public static String tableOf(String column) {
        // Example: "count(DISTINCT u.id)" is cut after the last '(' to "DISTINCT u.id)"; the part
        // before the first dot is "DISTINCT u", and its last word u is the table.
        String c = column.trim();
        int p = c.lastIndexOf('(');
        if (p >= 0)
            c = c.substring(p + 1);
        int dot = c.indexOf('.');
        // No dot, or a dot in first place as in ".id", means no table part, so the column adds no
        // table.
        if (dot <= 0)
            return null;
        // "distinct t.c": the table is the last word before the dot
        c = c.substring(0, dot).trim();
        int sp = c.lastIndexOf(' ');
        if (sp >= 0)
            c = c.substring(sp + 1);
        return c.length() == 0 ? null : c;
    }

    /** the column part of "table.column" */
    public static String columnOf(String column) {
        // Uses the last dot, so "s.u.id" gives id while tableOf gives s; a name without a dot is
        // returned unchanged.
        int dot = column.lastIndexOf('.');
        return dot < 0 ? column : column.substring(dot + 1);
    }

    /**
     * One condition or value of a Criteria.
     */
    public static class Criterion {
        private String column;
        private Object value;
        private String comparison;

        Criterion(String column, Object value, String comparison) {
            this.column = column;
            this.value = value;
            // A null comparison defaults to =, so getComparison never returns null and BasePeer
            // can trim it.
            this.comparison = comparison == null ? EQUAL : comparison;
        }

        public String getColumn() {
            return column;
        }

        public Object getValue() {
            return value;
        }

        public String getComparison() {
            return comparison;
        }

        /**
         * Gives the value's text, and the text "null" for a null value.
         */
        public String toString() {
            return String.valueOf(value);
        }
    }
}
