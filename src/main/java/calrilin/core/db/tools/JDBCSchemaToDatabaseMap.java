/*
 * Reads a live database's schema over JDBC and builds a DatabaseMap from it. The setters supply
 * the driver class, URL, user and password. generateMap loads the driver and opens one connection.
 * For each table from getTableNames it pulls columns, primary keys and imported keys through the
 * three helper methods, adds every column with a sample value of its Java type, then marks the
 * keys. The connection is closed in a finally block even when a step throws. main runs this and
 * prints each table's columns, waiting for a line of input after each table.
 */
package calrilin.core.db.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;

public class JDBCSchemaToDatabaseMap
{
   /**
    * Connection settings start as empty strings and are passed to the driver unchanged, so they
    * must be set before generateMap is called.
    */
   private String dbUrl = "";
   private String dbDriver = "";
   private String dbUser = "";
   private String dbPassword = "";

   public String getDbUrl()
   {
      return dbUrl;
   }
   public String getDbDriver()
   {
      return dbDriver;
   }
   public String getDbUser()
   {
      return dbUser;
   }
   public String getDbPassword()
   {
      return dbPassword;
   }
   //---------------
   public void setDbUrl(String value)
   {
      dbUrl = value;
   }
   public void setDbDriver(String value)
   {
      dbDriver = value;
   }
   public void setDbUser(String value)
   {
      dbUser = value;
   }
   public void setDbPassword(String value)
   {
      dbPassword = value;
   }
   //---------------------------------

   public DatabaseMap generateMap(String mapName)
   throws Exception
   {
      // Loading the driver class lets a pre-JDBC-4 driver register itself with DriverManager
      // before the connection is requested.
      Class.forName(getDbDriver());
      Connection con = DriverManager.getConnection(getDbUrl(), getDbUser(), getDbPassword());
      try
      {

      DatabaseMetaData dbMetaData = con.getMetaData();
      DatabaseMap dbMap = new DatabaseMap(mapName);
      Vector tableList = getTableNames(dbMetaData);

      for (int i = 0; i < tableList.size(); i++ )
      {
         String curTable = (String)tableList.elementAt(i);
         dbMap.addTable(curTable);
         // addTable creates the entry, and getTable then returns the TableMap that the column and
         // key steps below fill in.
         TableMap tblMap = dbMap.getTable(curTable);

         //step through columns / primary keys / foreign keys
         Vector columns = getColumns(dbMetaData, curTable);
         Vector primKeys = getPrimaryKeys(dbMetaData, curTable);
         Vector forgnKeys = getForeignKeys(dbMetaData, curTable);

         for (int j = 0; j < columns.size(); j++ )
         {
            Vector colInfo = (Vector)columns.elementAt(j);
            String name = (String)colInfo.elementAt(0);
            Integer type = (Integer)colInfo.elementAt(1);
            // Each column gets a sample value whose Java class stands for its SQL type: BIGINT
            // through TINYINT become an Integer 0, character types an empty string, and date or
            // time types the current Date.
            if( type.intValue() == Types.BIGINT ||
                type.intValue() == Types.INTEGER||
                type.intValue() == Types.SMALLINT ||
                type.intValue() == Types.TINYINT )
            {
               tblMap.addColumn(name, new Integer(0));
            }
            else if ( type.intValue() == Types.CHAR ||
                      type.intValue() == Types.LONGVARCHAR ||
                      type.intValue() == Types.VARCHAR )
            {
               tblMap.addColumn(name, "");
            }
            else if ( type.intValue() == Types.DATE ||
                      type.intValue() == Types.TIME ||
                      type.intValue() == Types.TIMESTAMP )
            {
               tblMap.addColumn(name, new Date());
            }
            else
            {
               // Any other type, such as DECIMAL or BLOB, is stored like a character column with
               // an empty string.
               tblMap.addColumn(name, "");
            }
         }//end columns

         // Keys are marked only after all columns are added, because getColumn must find each key
         // column in this table's map.
         for (int k = 0; k < primKeys.size(); k++ )
         {
            String curPrimaryKey = (String)primKeys.elementAt(k);
            ColumnMap clMap = tblMap.getColumn(curPrimaryKey);
            clMap.setPrimaryKey(true);
         }//end primary Keys

         for (int l = 0; l < forgnKeys.size(); l++ )
         {
            Vector fkInfo = (Vector)forgnKeys.elementAt(l);
            // Element 2 is this table's foreign-key column name; elements 0 and 1 name the
            // referenced table and key column.
            ColumnMap clMap = tblMap.getColumn( (String)fkInfo.elementAt(2));
            // An imported key whose local column is not in the map is skipped.
            if (clMap != null)
            {
               clMap.setForeignKey( (String)fkInfo.elementAt(0), (String)fkInfo.elementAt(1));
            }
         }//end foreign keys
      }
      return dbMap;
      }
      finally
      {
         con.close();
      }
   }


   public Vector getTableNames(DatabaseMetaData dbMeta)
   throws SQLException
   {
      System.out.println("Getting tables");
      String[] types =
      {
         "TABLE"};
      // Per JDBC, an empty catalog selects objects without a catalog, a null schema does not
      // narrow the search, and "%" matches every table name. The type filter keeps out views and
      // system tables.
      ResultSet tableNames = dbMeta.getTables("", null, "%", types);
      Vector tables = new Vector();

      //step through tables
      while (tableNames.next())
      {
         // Column 3 of the getTables result is TABLE_NAME.
         String name = tableNames.getString(3);
         tableNames.getString(4);

         tables.addElement(name);
      }

      return tables;
   }


   public Vector getColumns(DatabaseMetaData dbMeta, String tableName)
   throws SQLException
   {
      ResultSet columnSet = dbMeta.getColumns("", null, tableName, null);
      Vector columns = new Vector();

      //step through columns
      while (columnSet.next())
      {
         // In the getColumns result, column 4 is COLUMN_NAME and column 5 is DATA_TYPE. DATA_TYPE
         // is read as text and parsed into an Integer, so each entry is a two-element Vector of
         // name and type code, read back by generateMap at indexes 0 and 1.
         String name = columnSet.getString(4);
         Integer sqlType = new Integer(columnSet.getString(5));

         Vector v = new Vector();
         v.addElement(name);
         v.addElement(sqlType);
         columns.addElement(v);
      }
      return columns;
   }


   public Vector getPrimaryKeys(DatabaseMetaData dbMeta, String tableName)
   throws SQLException
   {
      ResultSet primaryKeys = dbMeta.getPrimaryKeys("", null, tableName);
      Vector keys = new Vector();

      while (primaryKeys.next())
      {
         // Column 4 of getPrimaryKeys is COLUMN_NAME. A composite key yields one entry per column.
         keys.addElement(primaryKeys.getString(4));
      }
      return keys;
   }


   public Vector getForeignKeys(DatabaseMetaData dbMeta, String tableName)
   throws SQLException
   {
      // Imported keys are the foreign keys held by this table that point at other tables' primary
      // keys.
      ResultSet foreignKeys = dbMeta.getImportedKeys("", null, tableName);
      Vector keys = new Vector();

      if (foreignKeys != null)
      {
         while (foreignKeys.next())
         {
            // Columns 3 and 4 are PKTABLE_NAME and PKCOLUMN_NAME, the table and column being
            // referenced; column 8 is FKCOLUMN_NAME, the referring column in this table.
            String table = foreignKeys.getString(3);
            String column = foreignKeys.getString(4);
            Vector v = new Vector();
            v.addElement(table);
            v.addElement(column);
            v.addElement(foreignKeys.getString(8));
            // Each entry is a three-element Vector: referenced table, referenced column, then the
            // local column.
            keys.addElement(v);
         }
      }

      return keys;
   }

   //test program
   public static void main(String[] args)
   throws Exception
   {
      JDBCSchemaToDatabaseMap gen = new JDBCSchemaToDatabaseMap();
      // With empty settings the connection attempt fails, so real values must be put here to run
      // this test.
      gen.setDbUrl("");
      gen.setDbDriver("");
      gen.setDbPassword("");
      gen.setDbUser("");
      BufferedReader br = new BufferedReader( new InputStreamReader( System.in));
      DatabaseMap dbMap = gen.generateMap("MapName");
      TableMap tables[] = dbMap.getTables();
      for( int i= 0; i< tables.length; i++)
      {
         TableMap table = tables[i];
         ColumnMap columns[] = table.getColumns();
         for (int j = 0; j< columns.length; j++)
         {
            ColumnMap c = columns[j];
             // The printed class is that of the column's sample value, for example
             // java.lang.Integer for an INTEGER column; "*" marks a primary key and "^" a foreign
             // key.
             System.out.print("   "+c.getColumnName()+"   "+c.getType().getClass()+"   ");
            if (c.isPrimaryKey())
            {
                System.out.print("*");
            }
            if (c.isForeignKey())
            {
               System.out.print("^");
            }
             System.out.println();

         }
          System.out.println(table.getName());
         // Waits for a line on standard input before moving to the next table.
         br.readLine();
      }
   }
}
