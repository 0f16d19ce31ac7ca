/*
 * Holds one column's schema facts, filled by setters after construction. The owning TableMap
 * supplies the table name for qualified names, so a column always reads its table's current name.
 * Foreign keys are stored as a table name and a column name, with "" meaning none.
 */
package calrilin.core.db.map;

/**
 * One column of a TableMap: its name, a sample object of its Java type, its schema type name,
 * size, key and foreign key.
 */
public class ColumnMap {
    private String columnName;
    /**
     * The owner; getTableName and getFullyQualifiedName read its name.
     */
    private TableMap table;
    private Object type;
    private String typeName = "";
    private int size = 0;
    private boolean primaryKey = false;
    private boolean notNull = false;
    private String relatedTableName = "";
    private String relatedColumnName = "";

    public ColumnMap(String name, TableMap table) {
        this.columnName = name;
        this.table = table;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getTableName() {
        return table.getName();
    }

    /** "table.column" */
    public String getFullyQualifiedName() {
        return table.getName() + "." + columnName;
    }

    /** a sample object of the column's Java type (String, Integer, Date, ...) */
    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean pk) {
        this.primaryKey = pk;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean nn) {
        this.notNull = nn;
    }

    /** the uuid column is kept by its table (TableMap.getUUIDKey) */
    public void setUUID(boolean uuid) {
    }

    public boolean isForeignKey() {
        // A null or empty related table means no foreign key, and setForeignKey turns a null into
        // "".
        return relatedTableName != null && relatedTableName.length() > 0;
    }

    public void setForeignKey(String table, String column) {
        setForeignKey("", table, column);
    }

    /** the foreign key's database is not kept: nothing reads it */
    public void setForeignKey(String db, String table, String column) {
        this.relatedTableName = table == null ? "" : table;
        this.relatedColumnName = column == null ? "" : column;
    }

    public String getRelatedTableName() {
        return relatedTableName;
    }

    public String getRelatedColumnName() {
        return relatedColumnName;
    }

    /** "table.column" of the column this foreign key points at */
    public String getRelatedName() {
        // For a column without a foreign key this gives ".".
        return relatedTableName + "." + relatedColumnName;
    }

    ColumnMap cloneFor(TableMap t) {
        // The copy points at the new owner t, and the type sample object is shared rather than
        // copied.
        ColumnMap c = new ColumnMap(columnName, t);
        c.type = type;
        c.typeName = typeName;
        c.size = size;
        c.primaryKey = primaryKey;
        c.notNull = notNull;
        c.relatedTableName = relatedTableName;
        c.relatedColumnName = relatedColumnName;
        return c;
    }
}
