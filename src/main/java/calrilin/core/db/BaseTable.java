/*
 * Runs select, insert, update and delete against one named database, using the query state held in
 * the inherited Criteria. Each operation first records the SQL text from
 * BasePeer.createQueryString in msg. It then borrows a connection for dbName from the
 * PoolBrokerService singleton and passes both to the matching BasePeer call. The connection is
 * released in a finally block, so it goes back to the pool even when the statement throws.
 */
package calrilin.core.db;

import java.util.Vector;

import calrilin.core.db.pool.DBConnection;

/**
 *
 * 提供DB操作
 */

public class BaseTable extends Criteria
{

    //列名称
    private String[] columns;

    //数据库名称
    private  String dbName;

    //调试信息
    public  String msg = "";

    //构造函数
    public BaseTable(String dbname, int size)
    {
        super(dbname, size);
        // The name is kept here as well as passed to the superclass, because the pool lookups
        // below use this copy.
        dbName = dbname;
    }

    //构造函数
    public BaseTable(String dbname)
    {
        super(dbname, 1);
        dbName = dbname;
    }

    //构造函数
    public BaseTable()
    {
        super("default", 1);
        dbName = "default";
    }

    public void init(String dbname)
    {
        // Only this class's copy changes, not the name given to the superclass constructor.
        dbName = dbname;
    }

    //取得列名称
    public String[] getColumns()
    {
        return this.columns;
    }
    
    //select 数据
    public  Vector doSelect() throws Exception
    {
        DBConnection dbcon = null;
        
        // The SQL is recorded before any connection is taken, so msg still shows it when the call
        // fails.
        msg = "sql: " + BasePeer.createQueryString(this);

        Vector v;
        try
        {
            dbcon = PoolBrokerService.getInstance().getConnection(dbName);
            v  = BasePeer.doSelect(this, dbcon);
        }
        finally 
        {
            PoolBrokerService.getInstance().releaseConnection(dbcon);
        }
        return v;
    }
    
    //insert数据
    public  Object doInsert() throws Exception
    {
        DBConnection dbcon = null;

        msg = "sql: " + BasePeer.createQueryString(this);
        Object obj;
        try
        {
            dbcon = PoolBrokerService.getInstance().getConnection(dbName);
            obj = BasePeer.doInsert(this, dbcon);
        }
        finally 
        {
            PoolBrokerService.getInstance().releaseConnection(dbcon);
        }

        return obj;

    }
    
    //update数据
    public  void doUpdate() throws Exception
    {
        DBConnection dbcon = null; 
    
        msg = "sql: " + BasePeer.createQueryString(this);
        
        try
        {
            dbcon = PoolBrokerService.getInstance().getConnection(dbName);
            BasePeer.doUpdate(this, dbcon);
        }
        finally 
        {
            PoolBrokerService.getInstance().releaseConnection(dbcon);
        }

    }
    
    //delete数据
    public  void doDelete() throws Exception
    {
        DBConnection dbcon = null;

        msg = "sql: " + BasePeer.createQueryString(this);
        try{
          dbcon= PoolBrokerService.getInstance().getConnection(dbName);
          BasePeer.doDelete(this, dbcon);
        }
        finally 
        {
            PoolBrokerService.getInstance().releaseConnection(dbcon);
        }
    }


}
