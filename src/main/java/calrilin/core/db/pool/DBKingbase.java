/*
 * Pool-package subclass of the adapter DBKingbase, declaring no members.
 */
package calrilin.core.db.pool;

public class DBKingbase extends calrilin.core.db.adapter.DBKingbase {
}
