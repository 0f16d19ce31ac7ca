/*
 * Pool-package subclass of the adapter DBFoxpro, declaring no members.
 */
package calrilin.core.db.pool;

public class DBFoxpro extends calrilin.core.db.adapter.DBFoxpro {
}
