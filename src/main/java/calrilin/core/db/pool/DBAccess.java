/*
 * Pool-package subclass of the adapter DBAccess, declaring no members.
 */
package calrilin.core.db.pool;

public class DBAccess extends calrilin.core.db.adapter.DBAccess {
}
