/*
 * Lends DBConnection objects from a bounded pool. Idle connections sit on a stack, and
 * connectionCount counts every connection the pool has opened minus those it has thrown away on
 * validation. getConnection opens a new connection while the stack is empty and the count is under
 * maxConnections; otherwise it takes one from the stack, waiting on the pool's monitor when none
 * is idle. releaseConnection puts a still-valid connection back on the stack, or closes and
 * uncounts it, and wakes one waiter either way. A single DB adapter, built on the first new
 * connection, is shared by every later connection.
 */
package calrilin.core.db.pool;

import java.util.Stack;

import calrilin.core.db.adapter.DB;
import calrilin.core.resources.CalrilinResources;

public class ConnectionPool {
    /**
     * Idle connections only; as a stack it hands out the connection returned most recently first.
     */
    private Stack connections = null;
    /**
     * Counts both idle and lent connections: raised in getNewConnection, lowered when an invalid
     * connection is closed in popConnection or releaseConnection.
     */
    private int connectionCount = 0;
    private int maxConnections = 10;
    /**
     * Age limit in milliseconds, measured from the DBConnection's creation timestamp, so reuse
     * never extends a connection's life.
     */
    private long expiryTime = 3600000;
    private long maxConnectionAttempts = 50;
    private long waitingCount = 0;
    private long defaultTimeout = 5000;
    /**
     * Created on the first getNewConnection call and never replaced, so driver, url and
     * credentials passed on later calls do not change it.
     */
    private DB db = null;
    /**
     * Milliseconds getConnectionFromPool waits, once, for a release before it rechecks and
     * possibly gives up.
     */
    private long connectionWaitTimeout = 10000;

    /**
     * Limits come from CalrilinResources keys under "database.". The defaults are 10 connections, a
     * 3600000 ms (one hour) expiry and a 10000 ms wait.
     */
    public ConnectionPool() {
        connections = new Stack();
         maxConnections =
                 CalrilinResources.getInt("database.maxConnections", 10);
         expiryTime =
                 CalrilinResources.getLong("database.expiryTime", 3600000);
         maxConnectionAttempts =
                 CalrilinResources.getLong("database.maxConnectionAttempts", 50);
         connectionWaitTimeout =
              CalrilinResources.getLong("database.connectionWaitTimeout", 10000);
    }

    /**
     * Takes the limits directly without reading CalrilinResources, so the wait timeout stays at
     * its field default of 10000 ms.
     */
    public ConnectionPool(int maxCons, long expiryTime) {
        connections = new Stack();
        maxConnections = maxCons;
        this.expiryTime = expiryTime;
    }

    /**
     * Runs when the pool is collected and closes only the idle connections; lent ones are left
     * alone.
     */
    protected void finalize() throws Throwable {
        shutdown();
    }

    /**
     * Example with maxConnections 10: an empty stack and a count of 3 opens a fifth... rather a
     * fourth connection directly; an empty stack and a count of 10 takes the pool path and waits.
     */
    public synchronized DBConnection getConnection(
                                      String driver,
                             String url,
                             String username,
                             String password) throws Exception {
        DBConnection connection = null;

        if (connections.empty() && connectionCount < maxConnections) {
            connection = getNewConnection(driver, url, username, password);
        } else {
            connection = getConnectionFromPool(driver, url, username, password);
        }

        return connection;
    }

    public DB getDB() {
        return db;
    }


    /**
     * Must run under the pool's monitor, since it reads and sets db and raises connectionCount
     * without locking of its own.
     */
    protected DBConnection getNewConnection(String driver,
            String url,
            String username, String password) throws Exception {
        if (db == null) {
            db = DBFactory.create(driver);
            db.init(url, username, password);
        }
        // 得到 数据库类型
        int index =driver.lastIndexOf("->DB");
        // With driver "x->DBOracle", index points at the "->DB" marker and adding 4 skips it,
        // giving "Oracle"; without the marker dbType stays empty.
        String dbType = "";
        if(index!=-1) {
          dbType = driver.substring(index+4);
        }
        DBConnection dbconnection = new DBConnection(db, url,dbType,this);
        // Counted only after the constructor returns, so a failed open leaves the count unchanged.
        connectionCount++;
        return dbconnection;
    }

    /**
     * Throws away idle connections that fail isValid, closing and uncounting each one; if that
     * empties the stack, a fresh connection replaces the last discard, which keeps the count
     * within the limit. The final throw is reached only when called on an already empty stack.
     */
    private DBConnection popConnection(String driver,
              String url,
              String username, String password)throws Exception
    {
        DBConnection con;

        while (!connections.empty()) {
            con = (DBConnection) connections.pop();
            if (isValid(con)) {
                waitingCount = 0;
                return con;
            }
            con.close();
            connectionCount--;
            waitingCount = 0;
            if (connections.empty()) {
                return getNewConnection(driver, url, username, password);
            }
        }
        throw new Exception(
            "Assertaion failure: Attempted to pop connection from empty pool!");
    }

    /**
     * wait releases the monitor so releaseConnection can run; a notify, the timeout or an
     * interrupt all lead to the same recheck of the stack.
     */
    private synchronized DBConnection getConnectionFromPool(
                                                String driver,
                               String url,
                               String username,
                               String password) throws
        ConnectionWaitTimeoutException, Exception {
        DBConnection con = null;

        if (connections.empty()) {
            // wait until connections available
              waitingCount++;
              try {
                wait(connectionWaitTimeout);
              } catch (InterruptedException ex) {
              }
              if (connections.empty()) {
                  // A release of an invalid connection during the wait lowers the count, so a new
                  // connection can be opened here instead of failing.
                  if (connectionCount < maxConnections) {
                      return getNewConnection(driver, url, username, password);
                  }
                  // Reached when, after one wait, nothing is idle and the limit is still full.
                  throw new ConnectionWaitTimeoutException(url);
              }
              con = popConnection(driver,
                                            url, username, password);
        } else {
            con = popConnection(driver,
                                          url, username, password);
        }

        return con;
    }

    /**
     * Example with expiryTime 3600000: a connection created 3600001 ms ago is expired, one created
     * exactly 3600000 ms ago is not.
     */
    private boolean isExpired(DBConnection connection) throws Exception {
        return (System.
                currentTimeMillis() -
                connection.getTimestamp()) > expiryTime;
    }

    private boolean isValid(DBConnection connection) throws Exception {
        // The null test comes first so isClosed is never called on a missing connection.
        return connection.getConnection() != null &&
            !connection.getConnection().isClosed() &&
            !isExpired(connection);
    }

    /**
     * An invalid connection is closed and uncounted rather than pooled; notify runs in both
     * branches so a waiter can either take the pushed connection or open a new one in the freed
     * slot.
     */
    public synchronized void releaseConnection(DBConnection
                                               connection) throws Exception {
        if (isValid(connection)) {
            connections.push(connection);
            notify();
        } else {
            connection.close();
            connectionCount--;
            notify();
        }
    }

    /**
     * Closes idle connections only and leaves connectionCount unchanged.
     */
    public void shutdown() {
        if (connections != null) {
            while (!connections.isEmpty()) {
                ( (DBConnection) connections.pop()).close();
            }
        }
    }
}
