/*
 * Exposes the adapter class DBMM as DBMysql, adding no members.
 */
package calrilin.core.db.pool;

public class DBMysql extends calrilin.core.db.adapter.DBMM {
}
