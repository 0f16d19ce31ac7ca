package calrilin.core.db.pool;

/**
 * Pool-package name for the adapter DBMysqlNew.
 */
public class DBMysqlNew extends calrilin.core.db.adapter.DBMysqlNew {
}
