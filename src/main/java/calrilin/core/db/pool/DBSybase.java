/*
 * Pool-package subclass of the adapter DBSybase, declaring no members.
 */
package calrilin.core.db.pool;

public class DBSybase extends calrilin.core.db.adapter.DBSybase {
}
