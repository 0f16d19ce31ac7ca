/*
 * Pool-package subclass of the adapter DBFactory, declaring no members.
 */
package calrilin.core.db.pool;

public class DBFactory extends calrilin.core.db.adapter.DBFactory {
}
