/*
 * Keeps one DbkeyMap per database name in a Hashtable. adddbkeyMap creates a map on first request
 * and links it back to this KeyMap through its parents field; getdbkeyMap only looks one up.
 */
package calrilin.core.db.tools;

import java.util.Hashtable;

/**
 * Top of the old-key to new-key maps of an import: one DbkeyMap per database name, each holding
 * TablekeyMaps and those ColumnkeyMaps.
 */
public class KeyMap {
    Hashtable dkmap = new Hashtable();

    public KeyMap() {
    }

    /** the map of the database, added if missing (null for a null name) */
    public DbkeyMap adddbkeyMap(String dbName) {
        // Hashtable rejects null keys, so a null name returns before any lookup or put.
        if (dbName == null)
            return null;
        DbkeyMap d = getdbkeyMap(dbName);
        if (d == null) {
            d = new DbkeyMap(dbName);
            d.parents = this;
            dkmap.put(dbName, d);
        }
        return d;
    }

    /** the map of the database, or null */
    public DbkeyMap getdbkeyMap(String dbName) {
        if (dbName == null)
            return null;
        return (DbkeyMap) dkmap.get(dbName);
    }
}
