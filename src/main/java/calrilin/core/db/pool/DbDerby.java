/*
 * Exposes the adapter DBDerby under the name DbDerby, adding no members.
 */
package calrilin.core.db.pool;

import calrilin.core.db.adapter.DBDerby;

public class DbDerby extends DBDerby {



}
