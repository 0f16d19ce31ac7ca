/*
 * Checked exception the pool throws after a wait for a connection fails, naming the URL.
 */
package calrilin.core.db.pool;

public class ConnectionWaitTimeoutException
    extends Exception {
  public ConnectionWaitTimeoutException(String url) {
    super("Timed out waiting for pooled connection from '"+url+'\'');
  }
}
