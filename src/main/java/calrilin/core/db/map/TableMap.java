/*
 * Holds a table's columns, keyed by the name given when added and kept in insertion order. The
 * primary key list and the related tables are derived from the column flags. The primary key
 * method and the uuid column are plain settings, with "none" and null as defaults. cloneForDBMap
 * copies every column so the copy can belong to another DatabaseMap.
 */
package calrilin.core.db.map;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * One table of a DatabaseMap: its columns in schema order, its primary key method
 * ("idbroker_table" when new keys come from id_table) and its uuid column.
 */
public class TableMap {
    public static final String IDBROKERTABLE = "idbroker_table";

    private String name;
    private DatabaseMap dbMap;
    private LinkedHashMap columns = new LinkedHashMap();
    private String primaryKeyMethod = "none";
    private String uuidKey = null;

    public TableMap(String name, DatabaseMap dbMap) {
        this.name = name;
        this.dbMap = dbMap;
    }

    public String getName() {
        return name;
    }

    public DatabaseMap getDatabaseMap() {
        return dbMap;
    }

    /** the schema version is not kept: nothing reads it */
    public void setVersion(String version) {
    }

    public boolean containsColumn(String column) {
        return getColumn(column) != null;
    }

    /** the column of that name; a "table." prefix is dropped, case is ignored if no exact match */
    public ColumnMap getColumn(String column) {
        if (column == null)
            return null;
        int dot = column.indexOf('.');
        // Only the text up to the first dot is dropped: "orders.id" looks up "id".
        if (dot >= 0)
            column = column.substring(dot + 1);
        ColumnMap c = (ColumnMap) columns.get(column);
        if (c == null)
            c = (ColumnMap) columns.get(column.toLowerCase());
        if (c == null) {
            ColumnMap[] all = getColumns();
            for (int i = 0; i < all.length; i++)
                if (all[i].getColumnName().equalsIgnoreCase(column))
                    return all[i];
        }
        return c;
    }

    public ColumnMap[] getColumns() {
        return (ColumnMap[]) columns.values().toArray(new ColumnMap[columns.size()]);
    }

    /** adds a column whose Java type is that of the sample object */
    public void addColumn(String column, Object type) {
        ColumnMap c = new ColumnMap(column, this);
        c.setType(type);
        // A column of the same name replaces the earlier ColumnMap, dropping its key and foreign
        // key flags, but keeps its place in the order.
        columns.put(column, c);
    }

    public void addPrimaryKey(String column, Object type) {
        addColumn(column, type);
        // Looked up again by name, so the flag lands on the ColumnMap just added.
        getColumn(column).setPrimaryKey(true);
    }

    public void addForeignPrimaryKey(String column, Object type, String fkTable, String fkColumn) {
        addPrimaryKey(column, type);
        getColumn(column).setForeignKey(fkTable, fkColumn);
    }

    public String getPrimaryKeyMethod() {
        return primaryKeyMethod;
    }

    public void setPrimaryKeyMethod(String method) {
        this.primaryKeyMethod = method;
    }

    /** the primary key columns as "table.column" */
    public String[] getPrimaryKeys() {
        Vector v = new Vector();
        ColumnMap[] all = getColumns();
        for (int i = 0; i < all.length; i++)
            if (all[i].isPrimaryKey())
                v.addElement(all[i].getFullyQualifiedName());
        return (String[]) v.toArray(new String[v.size()]);
    }

    /** the tables that this table's foreign keys point at */
    public Vector getRelateTables() {
        Vector v = new Vector();
        ColumnMap[] all = getColumns();
        for (int i = 0; i < all.length; i++)
            if (all[i].isForeignKey() && !v.contains(all[i].getRelatedTableName()))
                v.addElement(all[i].getRelatedTableName());
        return v;
    }

    public String getUUIDKey() {
        return uuidKey;
    }

    public void setUUIDKey(String column) {
        this.uuidKey = column;
    }

    /** a copy of this table belonging to another DatabaseMap */
    public TableMap cloneForDBMap(DatabaseMap map) {
        TableMap t = new TableMap(name, map);
        ColumnMap[] all = getColumns();
        for (int i = 0; i < all.length; i++)
            t.columns.put(all[i].getColumnName(), all[i].cloneFor(t));
        t.primaryKeyMethod = primaryKeyMethod;
        t.uuidKey = uuidKey;
        return t;
    }
}
