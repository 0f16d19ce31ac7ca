/*
 * Turns a driver setting into a configured DB. It splits the setting at the last "->", resolves
 * the adapter class name, and instantiates that class through its no-argument constructor.
 */
package calrilin.core.db.adapter;

/**
 * Creates the DB adapter named in a driver setting "jdbc.Driver-&gt;DBName": the part before "-&gt;"
 * is the JDBC driver class, the part after it the adapter class (in this package unless fully
 * qualified).
 */
public class DBFactory {

    public static DB create(String driver) throws Exception {
        int index = driver == null ? -1 : driver.lastIndexOf("->");
        if (index == -1)
            throw new Exception("No DB adapter in driver setting \"" + driver + "\" (expected jdbcDriver->DBName)");
        String jdbcDriver = driver.substring(0, index).trim();
        String adapter = driver.substring(index + 2).trim();
        // Example: "a.Driver->DBMM" gives the driver a.Driver and the adapter
        // calrilin.core.db.adapter.DBMM.
        if (adapter.indexOf('.') == -1)
            adapter = DBFactory.class.getPackage().getName() + "." + adapter;
        // An abstract adapter such as DBInformix fails here with InstantiationException.
        DB db = (DB) Class.forName(adapter).getDeclaredConstructor().newInstance();
        db.setJDBCDriver(jdbcDriver);
        return db;
    }
}
