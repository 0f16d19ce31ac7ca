/*
 * Generates a PostgreSQL DDL script from a database map supplied by a subclass and writes it to
 * the file named by sqlfile. execute obtains the map and passes it to createSchema, which walks
 * the tables; writeTable emits the DROP statements and then CREATE TABLE, handing each column line
 * to writeColumn. columnSqlType turns a column's Java value type into a SQL type and reads the
 * tableMap field, so it depends on createSchema having stored the table being written there. Any
 * failure is printed and rethrown as an Ant BuildException.
 */
package calrilin.core.db.tools;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Hashtable;

import org.apache.tools.ant.BuildException;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;

public abstract class BaseGeneratePostgresSchemaTask {
    private String sqlfile;
    private DatabaseMap databaseMap;
    /**
     * Table currently being written; columnSqlType reads it instead of taking the table as a
     * parameter.
     */
    private TableMap tableMap;
    private ColumnMap columnMap;

    public static String INTEGER_MAP = "integer";
    public static String DATE_MAP     = "timestamp";
    public static String HASHTABLE_MAP     = "oid";
    public static String STRING_MAP  = "text";
    public static String AUTOINCREMENT_MAP = "serial";

    public abstract DatabaseMap getDatabaseMap() throws Exception;

    public void execute()
        throws BuildException
    {
        try {
            databaseMap = getDatabaseMap();

            // create postgresql schema
            createSchema(databaseMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BuildException(e.toString());
        }
    }

    public void createSchema(DatabaseMap dbmap)
        throws IOException
    {
        // Creates or overwrites the target file, so sqlfile must be set before execute runs.
        Writer writer = new FileWriter(getSqlfile());
        PrintWriter out = new PrintWriter( writer );
        TableMap[] tMaps = dbmap.getTables();
        for (int i = 0; i < tMaps.length; i++) {
            // Must be assigned before writeTable so that columnSqlType sees this table's primary
            // key method.
            this.tableMap = tMaps[i];
            writeTable(tableMap, out);
        }
        writer.close();
    }

    private void writeTable(TableMap tmap, PrintWriter out)
        throws IOException
    {
        out.println("\n\n-- table " + tmap.getName());
        out.println("DROP TABLE " + tmap.getName() + ";");
        ColumnMap[] cMaps = tmap.getColumns();

        // check for sequences (which need to be dropped as well)
        if (tmap.getPrimaryKeyMethod().equals("autoincrement")) {
            for (int i = 0; i < cMaps.length; i++) {
                if(columnSqlType(cMaps[i]).equals(AUTOINCREMENT_MAP)){
                    out.println("DROP SEQUENCE "+
                                tmap.getName()+"_"+
                                cMaps[i].getColumnName()+"_seq;");
                }
            }
        }

        out.println("CREATE TABLE " + tmap.getName() + " (");
        for (int i = 0; i < cMaps.length; i++) {
            this.columnMap = cMaps[i];
            // The last flag drops the trailing comma after the final column so the column list
            // stays valid SQL.
            writeColumn(columnMap, out, i == cMaps.length - 1);
        }
        out.println(");");
    }

    private void writeColumn(ColumnMap cmap, PrintWriter out, boolean last)
        throws IOException
    {
        out.print("      ");
        out.print(cmap.getColumnName());
        out.print(" "+columnSqlType(cmap));
        // At most one constraint is written: a foreign key wins over a primary key, which wins
        // over NOT NULL, so a key that is both gets only REFERENCES.
        if ( cmap.isForeignKey() ) {
            out.print(" REFERENCES " + cmap.getRelatedTableName() + " ( " +
                      cmap.getRelatedColumnName() + " ) " +
                      "DEFERRABLE INITIALLY DEFERRED");
        } else if (  cmap.isPrimaryKey() ) {
            out.print(" PRIMARY KEY");
        } else if (  cmap.isNotNull() ) {
           out.print(" NOT NULL");
        }
        if (!last) {
            out.println(',');
        } else {
            out.println("");
        }
    }

    private String columnSqlType(ColumnMap cmap){
        Object type = cmap.getType();

        if (type instanceof Integer) {
            // An Integer primary key that is not also a foreign key becomes serial in an
            // autoincrement table, otherwise integer.
            if (cmap.isPrimaryKey() && !cmap.isForeignKey()) {
                String primaryKeyMethod = tableMap.getPrimaryKeyMethod();
                if (primaryKeyMethod.equals("autoincrement")) {
                    return AUTOINCREMENT_MAP;
                }
            }
            return INTEGER_MAP;
        } else if (type instanceof Date) {
            return DATE_MAP;
        } else if (type instanceof Hashtable) {
            return HASHTABLE_MAP;
        } else {
            return STRING_MAP;
        }
    }

    public String getSqlfile(){return sqlfile;}
    public void setSqlfile(String sqlfile){this.sqlfile = sqlfile;}
}
