/*
 * Wraps one JDBC Connection from a DB adapter, together with its URL, database type, owning pool
 * and creation time; ConnectionPool reads the timestamp to expire it. Opening and closing can each
 * be bounded by a timeout from CalrilinResources: a helper thread makes the call and the caller
 * joins it for that many milliseconds, while zero or a negative value means a direct call.
 * initConnectionParams loads varchar limits lazily from a properties file chosen by database type.
 * Statement factories print SQL errors and return null.
 */
package calrilin.core.db.pool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import calrilin.core.db.adapter.DB;
import calrilin.core.db.tools.torque.Utils;
import calrilin.core.resources.CalrilinResources;

public class DBConnection
{
   private Connection connection = null;
   private String url = null;
   private String dbType = null;
   private ConnectionPool pool = null;
   /**
    * Set once in the constructor and never refreshed.
    */
   private long timestamp;
   /**
    * -1 marks that initConnectionParams has not yet loaded a value.
    */
   private int  maxVarcharLen=-1;
   private int  varcharMultiple=1;
   /**
    * Example: with config.file.root "/conf" and dbType "Oracle", the file read is
    * "/conf/_torque/db/oracle/db.props"; missing keys give 255 and 1, and a non-numeric value
    * makes parseInt throw NumberFormatException.
    */
   public void initConnectionParams() {
       if(maxVarcharLen==-1) {
                String configDir = CalrilinResources.getString("config.file.root")+"/_torque/";
                String path = configDir+"db/"+dbType.toLowerCase()+"/";

                Properties dbProps = Utils.loadProps(path+"db.props");
                String varcharLen = dbProps.getProperty("maxVarcharLen","255");
                String vm = dbProps.getProperty("VARCHAR_MULTIPLE","1");
                if(vm!=null&&!vm.equals("")) {
                    varcharMultiple = Integer.parseInt(vm);
                }
                // A present but empty maxVarcharLen leaves the field at -1, so the next call loads
                // the file again.
                if(varcharLen!=null&&!varcharLen.equals("")) {
                    maxVarcharLen = Integer.parseInt(varcharLen);
                }
                System.out.println("Max varchar len of db:"+dbType+" is "+varcharLen);
                System.out.println("varcharMultiple of db:"+dbType+" is "+varcharMultiple);
      }
   }

   public int getMaxVarcharLen() {
       return maxVarcharLen;
   }

   public int getVarcharMultiple() {
       return varcharMultiple;
   }

   protected DBConnection(DB db, String url,String dbType,ConnectionPool pool)
        throws SQLException
   {
      // url is stored before openConnection runs, so a timeout message can include it.
      this.url  = url;
      this.dbType=dbType;
      this.pool = pool;

      connection = openConnection(db);
      // Stamped only after the open succeeds; a failed open throws SQLException and produces no
      // object.
      timestamp = System.currentTimeMillis();
   }

   public Connection getConnection()
   {
      return connection;
   }

   public long getTimestamp()
   {
      return timestamp;
   }

   public String getUrl()
   {
      return url;
   }

   public ConnectionPool getPool()
   {
    return pool;
   }

   public String getDbType() {
     return dbType;
   }

  /**
   * SQL errors are rethrown unchecked, so callers get a failure signal. The same holds for
   * rollback; setAutoCommit only prints them.
   */
  public void commit() {
     try {
         connection.commit();
     }catch(SQLException e) {
          throw new RuntimeException(e);
     }
  }
  public void rollback() {
     try {
         connection.rollback();
     }catch(SQLException e) {
          throw new RuntimeException(e);
     }
  }
  public void setAutoCommit(boolean b) {
     try {
         connection.setAutoCommit(b);
     }catch(SQLException e) {
          e.printStackTrace();
     }
  }
  /**
   * Returns null on failure, so callers must check the result.
   */
  public Statement createStatement() {
      Statement stmt = null;
      try {
          stmt = connection.createStatement();
      } catch(SQLException e) {
           e.printStackTrace();
      }
      return stmt;
  }

  /**
   * Returns null on failure, like createStatement.
   */
  public PreparedStatement prepareStatement(String sql) {
      PreparedStatement stmt = null;
      try {
          stmt = connection.prepareStatement(sql);
      } catch(SQLException e) {
           e.printStackTrace();
      }
      return stmt;
  }
  /**
   * Skips missing or closed connections and swallows every exception, including a close timeout,
   * so the caller gets no failure signal.
   */
  public void close() {
      Connection conn = getConnection();
      try{
        if(conn!=null&&!conn.isClosed()){
           closeConnection(conn);
        }
      } catch(Exception e){
      }
  }


    /**
     * 连接
     */
    private Connection openConnection(DB db)throws SQLException {
        // A negative setting is treated as 0, which means no bound.
        long connecttimeout = CalrilinResources.getLong(
                "database.connecttimeout",0);
        if (connecttimeout < 0) {
            connecttimeout = 0;
        }
        if (connecttimeout == 0) {
            return db.getConnection();
        }
        // The helper thread makes the call while join waits up to connecttimeout ms. Example: with
        // 3000 ms and a driver needing 5000 ms, join returns with connect still null, the helper
        // is stopped and a timeout SQLException naming the URL is thrown.
        ConnectThread thread = new ConnectThread();
        thread.db = db;
        thread.start();
        try {
            thread.join(connecttimeout);
            if (thread.exception !=  null) {
                throw thread.exception;
            }
            // connect is also null when the helper caught a non-SQL exception, which is then
            // reported as a timeout.
            if (thread.connect == null) {
                thread.stop();
                StringBuffer errormsg = new StringBuffer();
                errormsg.append("数据库连接超时, 超时设置为");
                errormsg.append(connecttimeout);
                errormsg.append("毫秒, URL=");
                errormsg.append(url);
                throw new SQLException(errormsg.toString());
            }
            return thread.connect;
        } catch (InterruptedException ex) {
            // An interrupt of the calling thread during join becomes an SQLException.
            throw new SQLException("数据库连接线程异常");
        }
    }

    /**
     * 关闭
     */
    private  void closeConnection(Connection connect)throws SQLException {
        // Same timeout rules as openConnection, with database.closetimeout.
        long closetimeout = CalrilinResources.getLong(
                "database.closetimeout",0);
        if (closetimeout < 0) {
            closetimeout = 0;
        }
        if (closetimeout == 0) {
            connect.close();
            return ;
        }
        CloseThread thread = new CloseThread();
        thread.connect = connect;
        thread.start();
        try {
            thread.join(closetimeout);
            if (thread.exception !=  null) {
                throw thread.exception;
            }
            // CloseThread clears connect only after close returns, so a non-null value means the
            // close did not finish in time or failed with a non-SQL exception.
            if (thread.connect !=  null) {
                thread.stop();
                StringBuffer errormsg = new StringBuffer();
                errormsg.append("数据库关闭超时, 超时设置为");
                errormsg.append(closetimeout);
                errormsg.append("毫秒, URL=");
                errormsg.append(url);
                throw new SQLException(errormsg.toString());
            }
            return ;
        } catch (InterruptedException ex) {
            throw new SQLException("数据库关闭线程异常");
        }
    }

    /**
     * 线程_连接
     */
    class ConnectThread extends Thread {
        /**
         * Written by the helper thread and read by the caller after join.
         */
        DB db = null;
        Connection connect = null;
        SQLException exception = null;

        public void run() {
            try {
                connect = db.getConnection();
            } catch (SQLException ex) {
                exception = ex;
            } catch (Exception ee) {

            }
        }
    }

    /**
     * 线程_关闭
     */
    class CloseThread extends Thread {
        Connection connect = null;
        SQLException exception = null;

        /**
         * Clears connect only on success; that null is the completion flag closeConnection checks.
         */
        public void run() {
            try {
                connect.close();
                connect = null;
            } catch (SQLException ex) {
                exception = ex;
            } catch (Exception ee) {

            }
        }
    }
}
