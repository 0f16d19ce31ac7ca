/*
 * Builds a DatabaseMap while a SAX parser walks an XML description made of database, table and
 * column elements. startElement dispatches on the element name. A database element creates the
 * map, a table element adds a table and remembers its name, and each column element is added to
 * the most recently opened table. So columns must follow their table, and everything must follow
 * the database element. A column with a primaryKey attribute, one with a foreign table and column
 * pair, and a plain column each go through a different builder. After parsing, getDatabaseMap
 * returns the result.
 */
package calrilin.core.db.tools;

import java.util.Date;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import calrilin.core.Log;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;

public class SAX2MapParser
extends DefaultHandler
{
    /**
     * Stays null until a database element is seen. Table and column handling before that would
     * fail.
     */
    private  DatabaseMap dbMap = null;

    private static final boolean logEnabled = true;
    private static final String COLUMN_ELEMENT = "column";
    private static final String TABLE_ELEMENT = "table";
    private static final String DATABASE_ELEMENT = "database";
    private static final String NAME_ATTR = "name";
    private static final String CONNECTION_POOL_ATTR = "connectionPool";
    private static final String PRIMARY_KEY_ATTR = "primaryKey";
    private static final String TYPE_ATTR = "type";
    private static final String NOT_NULL_ATTR = "notNull";
    private static final String FOREIGN_PK_DB_ATTR = "foreignPKDb";
    private static final String FOREIGN_PK_TABLE_ATTR = "foreignPKTable";
    private static final String FOREIGN_PK_COLUMN_ATTR = "foreignPKColumn";
    private static final String AUTO_INCREMENT = "autoIncrement";
    private static final String NONE = "none";
    private static final String SEQUENCE = "sequence";
    private static final String ID_BROKER = "idBroker";

    private static final String INTEGER = "integer";
    private static final String DATE = "date";
    private static final String HASHTABLE = "hashtable";
    private static final String STRING = "string";

    /**
     * Shared between handleTable and handleColumn: each column is attached to the table named
     * here.
     */
    private String currentTableName = null;

    public void startElement(String uri, String local, String raw, Attributes attrs)
    throws SAXException
    {
        try
        {
            // The raw qualified name is compared exactly, so a prefixed or differently cased
            // element name is ignored.
            if (raw.equals(DATABASE_ELEMENT))
            {
                handleDatabase(attrs);
            }
            else if (raw.equals(TABLE_ELEMENT))
            {
                handleTable(attrs);
            }
            else if (raw.equals(COLUMN_ELEMENT))
            {
                handleColumn(attrs);
            }
        }
        catch (Exception e)
        {
            // Checked exceptions from the map calls are wrapped so they can leave through the SAX
            // callback signature.
            throw new SAXException(e);
        }
    }

    private void handleDatabase(Attributes attrs)
    throws Exception
    {
        attrs.getValue(NAME_ATTR);
        String cp = attrs.getValue(CONNECTION_POOL_ATTR);
        if (cp == null)
        {
            cp = "default";
        }

        log("Current Database Pool: " + cp);

        // The map is named after the connectionPool attribute, or "default" when it is absent; the
        // database name attribute does not affect it.
        dbMap = new DatabaseMap(cp);
    }
    private void handleTable(Attributes attrs)
    throws Exception
    {
        currentTableName = attrs.getValue(NAME_ATTR);
        dbMap.addTable(currentTableName);

        log("\tCurrent Table: " + currentTableName);
    }
    private void handleColumn(Attributes attrs)
    throws Exception
    {
        TableMap tm = dbMap.getTable(currentTableName);
        String primaryKey = attrs.getValue(PRIMARY_KEY_ATTR);
        attrs.getValue(FOREIGN_PK_DB_ATTR);
        String fpkTable = attrs.getValue(FOREIGN_PK_TABLE_ATTR);
        String fpkColumn = attrs.getValue(FOREIGN_PK_COLUMN_ATTR);
        String notNull = attrs.getValue(NOT_NULL_ATTR);
        String name = attrs.getValue(NAME_ATTR);
        String type = attrs.getValue(TYPE_ATTR);

        log("\t\tCurrent Column: " + name);

        // primaryKey takes precedence: a column carrying both primaryKey and foreign-key
        // attributes is added only as a primary key.
        if (primaryKey != null && primaryKey.length() > 0)
        {
            addPrimaryKeyColumn(tm, name, type, primaryKey);
        }
        else if (fpkTable != null && fpkTable.length() > 0 && fpkColumn != null && fpkColumn.length() > 0)
        {
            addForeignPrimaryKeyColumn(tm, name, type, fpkTable, fpkColumn);
        }
        else
        {
            columnMaker( tm, name, type, notNull);
        }
    }

    /**
     * autoIncrement, idBroker and sequence select a key method; any other value, including "none",
     * selects "none". The key column's type must be exactly string, hashtable, integer or date.
     * Another type adds no key column, though the method is still set.
     */
    private static void addPrimaryKeyColumn( TableMap tm, String name, String type, String kind )
    {
        if( kind.equals(AUTO_INCREMENT) )
        {
        	tm.setPrimaryKeyMethod("autoincrement");
        }
        else if( kind.equals(ID_BROKER) )
        {
        	tm.setPrimaryKeyMethod("idbroker_table");
        }
        else if( kind.equals(SEQUENCE) )
        {
        	tm.setPrimaryKeyMethod("sequence");
        }
        else
        {
        	tm.setPrimaryKeyMethod("none");
        }

        if( type.equals(STRING) )
        {
            tm.addPrimaryKey( name, "" );
        }
        else if( type.equals(HASHTABLE) )
        {
            tm.addPrimaryKey( name, new Hashtable(1) );
        }
        else if( type.equals(INTEGER) )
        {
            tm.addPrimaryKey( name, new Integer( 0 ) );
        }
        else if( type.equals(DATE) )
        {
            tm.addPrimaryKey( name, new Date() );
        }

        log("\t\t\tPrimary Key: " + name + " (" + kind + ")");
    }

    /**
     * Type names are matched case-insensitively, with uppercase SQL fragments as a fallback,
     * tested in order. For example, "VARCHAR(40)" contains CHAR and gets an empty string, and
     * "NUMBER(10)" gets an Integer 0. A date needs exactly "date", and an unmatched type defaults
     * to a string.
     */
    static void columnMaker( TableMap tm, String name, String type, String notNull)
    {
        if( type.equalsIgnoreCase(STRING)
        || type.indexOf("CHAR")!= -1)
        {
            tm.addColumn( name, "" );
        }
        else if( type.equalsIgnoreCase(HASHTABLE) )
        {
            tm.addColumn( name, new Hashtable(1) );
        }
        else if( type.equalsIgnoreCase(INTEGER)
                || type.indexOf("INTEGER")!= -1
                || type.indexOf("NUMBER")!= -1   )
        {
            tm.addColumn( name, new Integer( 0 ) );
        }
        else if( type.equals(DATE)
                || type.indexOf("TIMESTAMP")!= -1
                || type.indexOf("DATETIME")!= -1)
        {
            tm.addColumn( name, new Date() );
        }
        else
        {
            // use string by default
            tm.addColumn( name, "" );
        }
            
        // Only "true", in any case, makes the column not-null; an absent attribute or any other
        // value clears it.
        if( notNull != null && notNull.equalsIgnoreCase("true"))
        {
            tm.getColumn(name).setNotNull(true);
        }
        else
        {
            tm.getColumn(name).setNotNull(false);
        }
    }

    /**
     * Only the four exact lowercase type names add a column; any other type adds nothing, but the
     * log line is still written.
     */
    private static void addForeignPrimaryKeyColumn( TableMap tm, String name, String type, String fTableName, String fColumnName )
    {
        if( type.equals(STRING) )
        {
            tm.addForeignPrimaryKey( name, "", fTableName, fColumnName );
        }
        else if( type.equals(HASHTABLE) )
        {
            tm.addForeignPrimaryKey( name, new Hashtable(1), fTableName, fColumnName );
        }
        else if( type.equals(INTEGER) )
        {
            tm.addForeignPrimaryKey( name, new Integer( 0 ), fTableName, fColumnName );
        }
        else if( type.equals(DATE) )
        {
            tm.addForeignPrimaryKey( name, new Date(), fTableName, fColumnName );
        }

        log("\t\t\tForeignPrimaryKey: " + name + "");
    }

    /**
     * Each message goes both to standard output and to the project log.
     */
    private static void log(String msg)
    {
        System.out.println(msg);
        Log.note(msg);
    }

    /**
     * Package-private accessor; returns null if the document had no database element.
     */
    DatabaseMap getDatabaseMap()
    {
        return this.dbMap;
    }
}
