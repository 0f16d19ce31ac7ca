/*
 * A checked exception that carries only a message, thrown by the query wrappers when a lookup or
 * read cannot be served.
 */
package calrilin.core.db.query;

/**
 * Raised by the result wrappers of this package (bad column index or name, closed data set).
 */
public class DataSetException extends Exception {
    public DataSetException(String msg) {
        super(msg);
    }
}
