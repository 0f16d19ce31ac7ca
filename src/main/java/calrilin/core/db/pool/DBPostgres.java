/*
 * Pool-package subclass of the adapter DBPostgres, declaring no members.
 */
package calrilin.core.db.pool;

public class DBPostgres extends calrilin.core.db.adapter.DBPostgres {
}
