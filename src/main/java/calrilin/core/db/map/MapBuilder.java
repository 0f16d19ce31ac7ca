package calrilin.core.db.map;

/**
 * Interface so that the details of Maps can change without changing
 * dependent classes. This interface will allow a TableMap to be built
 * a thing that is useful for an object to know.
 *
 */
public interface MapBuilder
{
    /**
     * Build the DatabaseMap.
     */
    public void doBuild() throws Exception;

    /**
     * Return true if DatabaseMap is built.
     *
     * @return True if map has been built.
     */
    public boolean isBuilt();

    /**
     * Return the DatabaseMap instance.
     *
     * @return The databaseMap instance for this Torque database.
     */
    public DatabaseMap getDatabaseMap();
}
