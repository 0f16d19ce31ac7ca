/*
 * Pool-package subclass of PoolBrokerService, declaring no members of its own.
 */
package calrilin.core.db.pool;

import calrilin.core.db.PoolBrokerService;

public class DBBroker extends PoolBrokerService {
}
