/*
 * Registry of one schema's TableMaps, kept in insertion order and looked up by name with a
 * case-insensitive fallback. It also holds the chosen id table and one lazily created IDBroker,
 * which reads this map for the id table's name.
 */
package calrilin.core.db.map;

import java.util.Hashtable;
import java.util.LinkedHashMap;

import calrilin.core.db.IDBroker;

/**
 * The table definitions of one app folder (webberconf/&lt;app&gt;/db/*.xml), with the id table
 * that hands out new keys.
 */
public class DatabaseMap {
    private String name;
    private LinkedHashMap tables = new LinkedHashMap();
    private TableMap idTable = null;
    private Hashtable tableAtFile = new Hashtable();
    private IDBroker idBroker = null;

    public DatabaseMap(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** the schema version is not kept: nothing reads it */
    public void setVersion(String version) {
    }

    public boolean containsTable(String table) {
        return getTable(table) != null;
    }

    /** the table of that name (case ignored if no exact match), or null */
    public TableMap getTable(String table) {
        if (table == null)
            return null;
        // Example: a table added as "Orders" and asked for as "ORDERS" misses both the exact key
        // and the lower-case key, then is found by the scan.
        TableMap t = (TableMap) tables.get(table);
        if (t == null)
            t = (TableMap) tables.get(table.toLowerCase());
        if (t == null) {
            TableMap[] all = getTables();
            for (int i = 0; i < all.length; i++)
                if (all[i].getName().equalsIgnoreCase(table))
                    return all[i];
        }
        return t;
    }

    public TableMap[] getTables() {
        return (TableMap[]) tables.values().toArray(new TableMap[tables.size()]);
    }

    public void addTable(String table) {
        if (!tables.containsKey(table))
            tables.put(table, new TableMap(table, this));
    }

    public void addTable(TableMap table) {
        // Unlike addTable(String), this replaces any table stored under the same name.
        tables.put(table.getName(), table);
    }

    public TableMap getIdTable() {
        return idTable;
    }

    /** makes the table of that name (added if missing) the id table */
    public void setIdTable(String table) {
        addTable(table);
        idTable = getTable(table);
    }

    /** makes the table the id table and a table of this map */
    public void setIdTable(TableMap table) {
        // If a table of that name already exists (case ignored), it stays in the map while idTable
        // points at the given object.
        if (table != null && getTable(table.getName()) == null)
            addTable(table);
        idTable = table;
    }

    /** schema file path -&gt; Vector of the table names it defines */
    public Hashtable getTableAtFile() {
        return tableAtFile;
    }

    public void setTableAtFile(Hashtable tableAtFile) {
        this.tableAtFile = tableAtFile;
    }

    public synchronized IDBroker getIDBroker() {
        // Synchronized so that concurrent callers share one IDBroker, and with it one getNextId
        // lock.
        if (idBroker == null)
            idBroker = new IDBroker(this);
        return idBroker;
    }
}
