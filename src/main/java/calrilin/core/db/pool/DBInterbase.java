/*
 * Abstract pool-package subclass of the adapter DBInterbase, adding no members.
 */
package calrilin.core.db.pool;

public abstract class DBInterbase extends calrilin.core.db.adapter.DBInterbase {
}
