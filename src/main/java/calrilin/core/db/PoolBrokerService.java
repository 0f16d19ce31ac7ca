/*
 * Singleton registry of connection pools and DatabaseMaps. getConnection and getDB map an empty
 * name to "default" and find or create that name's pool. getConnection passes the current driver,
 * URL and account settings to the pool on every call, and releaseConnection returns a connection
 * to the pool it came from. shutdown finds pools by the URL and user recorded when each pool was
 * created.
 */
package calrilin.core.db;

import java.util.Enumeration;
import java.util.Hashtable;

import calrilin.core.db.adapter.DB;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.pool.ConnectionPool;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.resources.CalrilinResources;

/**
 * Keeps one ConnectionPool per database name, opened on first use from the calrilin.ini keys
 * database.&lt;name&gt;.driver ("jdbc.Driver-&gt;DBAdapter"), .url, .username and .password, and
 * the DatabaseMaps (table definitions) of the app folders.
 */
public class PoolBrokerService {
    private static PoolBrokerService instance = null;

    /**
     * Database name to ConnectionPool; an entry is added only when that name's driver setting is
     * non-blank.
     */
    private Hashtable pools = new Hashtable();
    /**
     * Map name to DatabaseMap; addDatabaseMap replaces a map of the same name.
     */
    private Hashtable dbMaps = new Hashtable();
    /** database name -&gt; "url user" its pool was opened with */
    private Hashtable poolAccounts = new Hashtable();

    protected PoolBrokerService() {
    }

    public static synchronized PoolBrokerService getInstance() {
        if (instance == null)
            instance = new PoolBrokerService();
        return instance;
    }

    private static String key(String dbName, String name) {
        // A missing setting reads as "", so a blank driver marks an unknown database.
        return CalrilinResources.getString("database." + dbName + "." + name, "");
    }

    private synchronized ConnectionPool getPool(String dbName) throws Exception {
        ConnectionPool pool = (ConnectionPool) pools.get(dbName);
        if (pool == null) {
            if (key(dbName, "driver").trim().length() == 0)
                throw new Exception("No database named " + dbName + " (database." + dbName + ".driver is not set)");
            pool = new ConnectionPool();
            pools.put(dbName, pool);
            // This is recorded once at creation, so later changes to url or username do not change
            // what shutdown matches against.
            poolAccounts.put(dbName, key(dbName, "url").trim() + " " + key(dbName, "username").trim());
        }
        return pool;
    }

    /** a connection of the database; give it back with releaseConnection */
    public DBConnection getConnection(String dbName) throws Exception {
        if (dbName == null || dbName.equals(""))
            dbName = "default";
        ConnectionPool pool = getPool(dbName);
        // Driver and URL are trimmed; username and password are passed exactly as read.
        DBConnection con = pool.getConnection(key(dbName, "driver").trim(), key(dbName, "url").trim(),
                key(dbName, "username"), key(dbName, "password"));
        return con;
    }

    public void releaseConnection(DBConnection con) throws Exception {
        if (con != null)
            con.getPool().releaseConnection(con);
    }

    /** the adapter (dialect) of the database */
    public DB getDB(String dbName) throws Exception {
        if (dbName == null || dbName.equals(""))
            dbName = "default";
        ConnectionPool pool = getPool(dbName);
        // When the pool has no DB yet, one connection is opened and given back at once before the
        // pool is asked again.
        if (pool.getDB() == null)
            releaseConnection(getConnection(dbName));
        return pool.getDB();
    }

    public DatabaseMap getDatabaseMap(String mapName) {
        return (DatabaseMap) dbMaps.get(mapName);
    }

    public void addDatabaseMap(DatabaseMap map) {
        dbMaps.put(map.getName(), map);
    }

    /** closes and drops the pools of the databases with that URL and user */
    public synchronized void shutdown(String url, String username) {
        for (Enumeration e = pools.keys(); e.hasMoreElements();) {
            String dbName = (String) e.nextElement();
            // Both sides are trimmed, so arguments with stray spaces still match the recorded "url
            // user".
            if (poolAccounts.get(dbName).equals(url.trim() + " " + username.trim())) {
                poolAccounts.remove(dbName);
                ((ConnectionPool) pools.remove(dbName)).shutdown();
            }
        }
    }
}
