package calrilin.core.db.pool;

/**
 * Extends the DBMM in this package, not the adapter DBMM that DBMysql uses.
 */
public class DBMysqlNew extends DBMM {
}
