/*
 * Pool-package subclass of the adapter DBOracle, declaring no members.
 */
package calrilin.core.db.pool;

public class DBOracle extends calrilin.core.db.adapter.DBOracle {
}
