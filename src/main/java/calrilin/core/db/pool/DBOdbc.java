/*
 * Abstract pool-package subclass of the adapter DBOdbc, adding no members.
 */
package calrilin.core.db.pool;

public abstract class DBOdbc extends calrilin.core.db.adapter.DBOdbc {
}
