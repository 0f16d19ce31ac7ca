/*
 * Generates Java source files from a database map: for every table it writes a map class into the
 * map subpackage, a peer class into the peer subpackage and a plain data class into the configured
 * package. execute builds the map from an XML schema through XMLSchemaToDatabaseMap, and
 * executeSQL parses a SQL file through SQLToDatabaseMap. Both first call setProperties(), which
 * copies settings from the Properties object given to setProperties(Properties), so that object
 * must be supplied beforehand. The settings live in static fields that the writer methods read
 * through the getters and toCamelCase, so all instances share them. The three generated classes
 * refer to each other by constructed names: the peer uses the map class's CLASS_NAME and
 * get<Table>_<Column>() accessors and fills the data class through its setters, so all three
 * writers must apply the same naming rules.
 */
package calrilin.core.db.tools.torque;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;

public class XMLSchemaToObjectModel
{
    // The current database map.
    private DatabaseMap databaseMap = null;

    private static String emptyString = new String( "" );
    private static Integer zeroValue = new Integer( 0 );
    private static Date buildDate = new Date();

    // Strings read from the properties files
    private static String rootdir = "";
    private static String spareString = "";
    /**
     * Static, like the other settings here: a second instance calling setProperties() replaces the
     * package, suffix and paths used by every instance.
     */
    private static String packageName = "";
    private static String extend = "";
    /**
     * Not read from the properties; it stays empty unless setPrefix is called, and setProperties()
     * leaves it unchanged.
     */
    private static String prefix = "";
    private static String suffix = "";
    private static String mapname = "";
    private static String licenseFile = "";

    /**
     * Must be set through setProperties(Properties) before execute or executeSQL, because
     * setProperties() reads it without a null check.
     */
    protected Properties props;
    protected Properties macros;
    protected String xmlSchema;
    /**
     * Path of the SQL file that executeSQL opens with a FileReader.
     */
    protected String sqlSchema;

    /**
     * Settings are loaded first because getDatabaseMap and the writers read the static fields it
     * fills. Any exception, including the RuntimeException some writers wrap their errors in, is
     * caught and printed here, so the caller gets no signal of failure and tables after the
     * failing one are not written.
     */
    public void execute() 
    {
        setProperties();
        try
        {
            databaseMap = getDatabaseMap();
            createDatabaseMapClasses( databaseMap );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as execute, but the map is parsed from the sqlSchema file under the name in
     * mapname; a file that cannot be opened surfaces as an exception that is printed here.
     */
    public void executeSQL() 
    {
        setProperties();

        try
        {
            databaseMap = SQLToDatabaseMap.generateMap( mapname, new FileReader( sqlSchema ) );
            createDatabaseMapClasses( databaseMap );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * outputDir gets a trailing slash because output paths are formed by plain concatenation with
     * packagePath(). A missing outputDir becomes the literal root "null/", and a missing package
     * makes packagePath() fail with a NullPointerException when it calls replace. The license file
     * is reset to null on every call.
     */
    public void setProperties ( )
    {
        xmlSchema = props.getProperty( "xmlSchema" );
        sqlSchema = props.getProperty( "sqlSchema" );

        setRootdir( props.getProperty( "outputDir" ) + "/" );
        setLicenseFile( null );

        setExtend( props.getProperty( "extend" ) );
        setMapname( props.getProperty( "mapname" ) );
        setSuffix( props.getProperty( "suffix" ) );
        setPackage( props.getProperty( "package" ) ); 
    }

    public void setProperties ( Properties props )
    {
        this.props = props;
    }

    public void setMacros ( Properties macros )
    {
        this.macros = macros;
    }

    /**
     * Asks a fresh XMLSchemaToDatabaseMap for the map named by the current mapname setting.
     */
    public DatabaseMap getDatabaseMap ( ) throws Exception
    {
        XMLSchemaToDatabaseMap mapper = new XMLSchemaToDatabaseMap();
        return mapper.getDatabaseMap( getMapname() );
    }

    public static void main ( String [] args )
    {
        new XMLSchemaToObjectModel();
    }

    public String getMapname() { return mapname; }
    public void setMapname( String v ) { mapname = v; }

    public String getSuffix() { return suffix; }
    public void setSuffix( String v ) { suffix = v; }

    public String getPrefix() { return prefix; }
    /**
     * The prefix set here is stripped from table and column names by toCamelCase before they
     * become class, method and field names.
     */
    public void setPrefix( String v ) { prefix = v; }

    /**
     * Yields the text appended directly after the generated map class name, hence the leading
     * space. A null or blank setting gives " implements MapBuilder", while "  BaseMap " is trimmed
     * to give " extends BaseMap". writeMapClass looks for "implements" in this text to decide
     * whether the generated class must declare dbMap itself.
     */
    public String getExtend() { 
        // The local shadows the static field, so the field is reached through the class name.
        String extend = ( XMLSchemaToObjectModel.extend != null ) ? XMLSchemaToObjectModel.extend.trim() : "";
        if ( extend.equals( "" ) )
            return " implements MapBuilder"; 
        return " extends " + extend; 
    }
    public void setExtend( String v ) { extend = v; }

    public String getPackage() { return packageName; }
    public void setPackage( String v ) 
    { 
        packageName = v; 
    }

    public String getRootdir() { return rootdir; }
    public void setRootdir( String v ) { rootdir = v; }

    public String getLicenseFile() { return licenseFile; }
    /**
     * execute and executeSQL call setProperties(), which sets this back to null, so a value set
     * before them is not seen by writeLicense.
     */
    public void setLicenseFile( String v ) { licenseFile = v; }

    /**
     * Tables are read from the databaseMap field rather than from the argument, so that field must
     * already hold the map; execute and executeSQL assign it just before calling. For each table
     * the writers run in the order map, peer, object, and an exception from any of them ends the
     * loop.
     */
    public void createDatabaseMapClasses( DatabaseMap dm ) throws Exception
    {
        TableMap[] tMaps = databaseMap.getTables();
        System.out.println( "createData " + tMaps.length);

        for ( int i=0; i<tMaps.length; i++ )
        {
            TableMap tmap = tMaps[ i ];

            // create a directory for the map and peer classes for this table.
            String pth = rootdir + packagePath();
            System.out.println( "Parsed path..." + pth );
            
            // FileWriter does not create parent directories, so the package, map and peer
            // directories must exist before the writers open their files. pth ends with a
            // separator, so appending "map" names the subdirectory.
            new File( pth ).mkdirs();
            new File( pth + "map" ).mkdirs();
            new File( pth + "peer" ).mkdirs();

            writeMapClass( tmap );
            writePeerClass( tmap );
            writeObjectClass( tmap );
        }
    }

    /**
     * Returns what follows the first dot: "ORDERS.ORDER_ID" gives "ORDER_ID" and "A.B.C" gives
     * "B.C". A name without a dot is returned whole, because indexOf gives -1 and the substring
     * then starts at 0.
     */
    private String stripQualifier ( String fullname )
    {
        return fullname.substring( (fullname.indexOf( "." ) + 1) );
    }

    /**
     * Column types arrive as sample objects. The keyword returned names one of the three local
     * variables the generated doBuild declares (string, integer, date), so the emitted addColumn
     * call passes a sample of the right class. Any other class falls back to "string".
     */
    private String getTypeKeyword( Object obj )
    {
        String type = "string";
        if ( obj instanceof String )
            type = "string";
        else if ( obj instanceof Integer )
            type = "integer";
        else if ( obj instanceof Date )
            type = "date";
        return type;
    }
    // Return the record access method for this field
    private String getRowAccessor( Object obj )
    {
        // The result is appended after "row.getValue(n)." in the generated doSelect; for example,
        // an Integer column yields row.getValue(1).asInt().
        String type = "string";
        if ( obj instanceof String )
            type = "asString()";
        else if ( obj instanceof Integer )
            type = "asInt()";
        else if ( obj instanceof Date )
            type = "asDate()";
        return type;
    }
    
    // Return the Java type name for this type
    private String getJavaType( Object obj )
    {
        // Integer maps to primitive int, which lets the generated buildCriteria compare primary
        // key getters with > 0.
        String type = "string";
        if ( obj instanceof String )
            type = "String";
        else if ( obj instanceof Integer )
            type = "int";
        else if ( obj instanceof Date )
            type = "Date";
        return type;
    }

    /**
     * True when the prefix occurs anywhere in the name. With the default empty prefix indexOf
     * returns 0, so the result is true for every name.
     */
    private boolean hasPrefix ( String data )
    {
        return data.indexOf( getPrefix() ) != -1;
    }
    /**
     * Drops as many leading characters as the prefix is long without checking what they are; with
     * an empty prefix the name is returned unchanged.
     */
    private String removePrefix ( String data )
    {
        return data.substring( getPrefix().length() );
    }


    /**
     * Builds class and member names from database names: with no prefix, "ORDER_LINE_ITEM" splits
     * into ORDER, LINE and ITEM and becomes "OrderLineItem"; with prefix "TB_", "TB_ORDER" becomes
     * "Order". StringTokenizer skips empty tokens, so "A__B" gives "AB" and leading or trailing
     * underscores disappear. For the same reason capitalize never receives an empty token, and an
     * empty name yields an empty result.
     */
    private String toCamelCase ( String data )
    {
        String tmp = null;
        StringBuffer out = new StringBuffer();

        if ( hasPrefix( data ) )
        	tmp = removePrefix( data );
        else
            tmp = data;

        StringTokenizer st = new StringTokenizer( tmp, "_" );

        while ( st.hasMoreTokens() )
        {
            String element = (String)st.nextElement();
            out.append( capitalize( element ) );
        }

        return out.toString();
    }


    /**
     * Upper-cases the first character and lower-cases the rest, so "oRDER" gives "Order". An empty
     * string throws StringIndexOutOfBoundsException.
     */
    private String capitalize ( String data )
    {
        String firstLetter = data.substring( 0, 1 ).toUpperCase();
        String restLetters = data.substring( 1 ).toLowerCase();

        return firstLetter + restLetters;
    }

    /**
     * Turns the dotted package into a relative directory ending in the platform separator; for
     * example, "com.acme.db" gives "com/acme/db/" where the separator is '/'.
     */
    private String packagePath( )
    {
        return getPackage().replace( '.', File.separator.charAt( 0 ) ) + File.separator;
    }

    /**
     * Writes <Table><suffix>.java into the map subdirectory; for example, table ORDER_LINE with
     * suffix "Map" gives OrderLineMap. The generated class holds the table name, one name accessor
     * per column and doBuild, which registers the table and its columns with the default
     * DatabaseMap of PoolBrokerService.
     */
    private void writeMapClass( TableMap tmap ) 
    {
        PrintWriter pw = null;
        String fullpath = null;

        try
        {
            String realTableName = tmap.getName();
            String shortTableName = toCamelCase ( realTableName );
            String className = shortTableName + suffix;
            fullpath = rootdir + packagePath() + "map" + File.separator + className + ".java";
                
            System.out.println ( "Generating " + fullpath + "..." );

            // open a new print writer and start writing the map class
            pw = new PrintWriter( new FileWriter( fullpath ), true );
            pw.println( "package " + getPackage() + ".map;" );
            pw.println( "" );

            // License lines follow the package line. A license file that cannot be opened throws
            // here, and the catch then removes the partial file.
            writeLicense( pw );
            pw.println( "" );
            pw.println( "// JDK classes" );
            pw.println( "import java.util.Date;" );
            pw.println( "" );
            pw.println( "// Calrilin classes" );
            pw.println( "import calrilin.core.db.map.MapBuilder;" );
            pw.println( "import calrilin.core.db.map.DatabaseMap;" );
            pw.println( "import calrilin.core.db.map.TableMap;" );
            pw.println( "import calrilin.core.db.PoolBrokerService;" );
            pw.println( "" );
            pw.println( "/** This class was autogenerated by XMLSchemaToObjectModel on: " + ( new Date().toString() ) + " */" );
            pw.println( "public class " + className + getExtend() );
            pw.println( "{" );
            pw.println( "    /** the name of this class */" );
            // The fully qualified name is what the generated peer passes to getMapBuilder, so it
            // must agree with the package and with the file location.
            pw.println( "    public static final String CLASS_NAME = \"" + getPackage() + ".map." + className + "\";" );
            pw.println( "" );

            pw.println( "    /** " + realTableName + " */" );
            pw.println( "    public static String getTable( )" );
            pw.println( "    {" );
            pw.println( "        return \"" + realTableName + "\";" );
            pw.println( "    }" );
            pw.println( "" );


            // Each column gets get<Table>_<Column>(), which returns the qualified name: column
            // ORDERS.ORDER_ID of table ORDERS gives getOrders_OrderId() returning
            // "ORDERS.ORDER_ID". The peer and other map classes call these methods by the same
            // constructed name, so the naming must stay in step with writePeerClass and with the
            // foreign key output below.
            ColumnMap [] columns = tmap.getColumns();
            for ( int j=0; j<columns.length; j++ )
            {
                ColumnMap cmap = columns[ j ];

                String realColumnName = stripQualifier( cmap.getColumnName() );
                String shortColumnName = toCamelCase( realColumnName );

                pw.println( "    /** " + realTableName + "." + realColumnName + " */" );
                pw.println( "    public static String get" + shortTableName + "_" + shortColumnName + "()" );
                pw.println( "    {" );
                pw.println( "        return getTable() + \"." + realColumnName + "\";" );
                pw.println( "    }" );
                pw.println( "" );
            }

            // write the map builder members needed when the class implements MapBuilder itself
            if ( getExtend().indexOf( "implements" ) != -1 )
            {
                // dbMap is declared only in this branch. With an extends setting, the generated
                // doBuild still assigns dbMap, so the superclass has to provide that field.
                pw.println( "    /**  the database map  */" );
                pw.println( "    private DatabaseMap dbMap = null;" );
                pw.println( "" );
                pw.println( "    /**" );
                pw.println( "        tells us if this DatabaseMapBuilder is built so that we don't have" );
                pw.println( "        to re-build it every time" );
                pw.println( "    */" );
                pw.println( "    public boolean isBuilt()" );
                pw.println( "    {" );
                pw.println( "        if ( dbMap != null )" );
                pw.println( "            return true;" );
                pw.println( "        return false;" );
                pw.println( "    }" );
                pw.println( "" );
                pw.println( "    /**  gets the databasemap this map builder built.  */" );
                pw.println( "    public DatabaseMap getDatabaseMap()" );
                pw.println( "    {" );
                pw.println( "        return this.dbMap;" );
                pw.println( "    }" );
            }

            pw.println( "    /** the doBuild() method builds the DatabaseMap */" );
            pw.println( "    public void doBuild ( ) throws Exception" );
            pw.println( "    {" );
            // These three locals are the sample objects that the type keywords from getTypeKeyword
            // refer to in the addColumn and key calls emitted below.
            pw.println( "        String string = new String(\"\");" ); 
            pw.println( "        Integer integer = new Integer(0);" ); 
            pw.println( "        java.util.Date date = new Date();" ); 
            pw.println( "" );
            // doBuild adds the table to the shared default map and then fetches its TableMap back
            // by name before any column is registered.
            pw.println( "        dbMap = PoolBrokerService.getInstance().getDatabaseMap(PoolBrokerService.DEFAULT);" ); 
            pw.println( "        dbMap.addTable(getTable());" ); 
            pw.println( "        TableMap tMap = dbMap.getTable(getTable());" ); 
            pw.println( "" );

            for ( int j=0; j<columns.length; j++ )
            {
                ColumnMap cmap = columns[ j ];

                String type = getTypeKeyword( cmap.getType() );
                String realColumnName = stripQualifier( cmap.getColumnName() );
                String shortColumnName = toCamelCase( realColumnName );

                // Get the parts out
                String shortRelatedTableName = toCamelCase( cmap.getRelatedTableName() );
                // Related names use the same rules as this table's names. A foreign key therefore
                // refers to the map class <RelatedTable><suffix> and its
                // get<RelatedTable>_<RelatedColumn>() method, which exist only if that table is
                // generated too.
                String shortRelatedColumnName = toCamelCase( stripQualifier( cmap.getRelatedColumnName() ) );
    
                // The combined case is tested first; otherwise a column that is both kinds of key
                // would fall into the foreign key branch. For ORDER_ID, an Integer primary key of
                // ORDERS, the primary key branch emits tMap.addPrimaryKey ( getOrders_OrderId(),
                // integer);
                if ( cmap.isForeignKey() && cmap.isPrimaryKey() )
                {
                    pw.println( "        tMap.addForeignPrimaryKey ( get" + shortTableName + "_" + shortColumnName + "(), " + type + "," );
                    pw.println( "            " + shortRelatedTableName + getSuffix() + ".getTable()," );
                    pw.println( "            " + shortRelatedTableName + getSuffix() + ".get" + shortRelatedTableName + "_" + shortRelatedColumnName + "() );" );
                }
                else if ( cmap.isForeignKey() )
                {
                    pw.println( "        tMap.addForeignKey ( get" + shortTableName + "_" + shortColumnName + "(), " + type + "," );
                    pw.println( "            " + shortRelatedTableName + getSuffix() + ".getTable()," );
                    pw.println( "            " + shortRelatedTableName + getSuffix() + ".get" + shortRelatedTableName + "_" + shortRelatedColumnName + "() );" );
                }
                else if ( cmap.isPrimaryKey() )
                {
                    pw.println( "        tMap.addPrimaryKey ( get" + shortTableName + "_" + shortColumnName + "(), " + type + ");" );
                }
                else
                {
                    pw.println( "        tMap.addColumn ( get" + shortTableName + "_" + shortColumnName + "(), " + type + ");" );
                }
                pw.println( "" );
            }

            pw.println( "    }" );
            pw.println( "" );
            pw.println( "}" );
            // PrintWriter does not throw on write failures. checkError flushes and reports them,
            // so a failed write becomes an IOException and reaches the cleanup below.
            if ( pw.checkError() )
                throw new IOException( "Could not write " + fullpath );
        }
        catch ( Exception e )
        {
            // Errors stop the run; the partly written file is removed before the error is passed on.
            if ( pw != null )
                pw.close();
            // fullpath is still null if the failure came before the path was built, and then there
            // is no file to remove. The exception is wrapped because this method declares none; it
            // ends createDatabaseMapClasses and is printed by the execute method that started the
            // run.
            if ( fullpath != null )
                new File( fullpath ).delete();
            throw new RuntimeException( e );
        }
        finally
        {
            if ( pw != null )
            {
                pw.close();
            }
        }

        return;
    }

    private void writePeerClass ( TableMap tmap ) throws Exception
    {
        String realTableName = tmap.getName();
        String tableClassname = toCamelCase( realTableName );
        // The peer class is named <Table>Peer in the peer subpackage, for example OrderLinePeer.
        String peerclassName = tableClassname + "Peer";
        // The peer refers to the map class as table name plus the configured suffix, the same
        // name writeMapClass gives it.
        String mapclassName = tableClassname + suffix;
        String subPackage = getPackage() + ".peer";
        // This stays null when the table has no primary key column. With several key columns, the
        // last one wins; the value is emitted into doUpdate.
        String primaryKey = null;
        PrintWriter pw = null;
        // fullpath is set before the try, so the catch can always delete the file.
        String fullpath = rootdir + packagePath()+ "peer/" + peerclassName + ".java";

        try
        {
            // open a new print writer and start writing the peer class
            pw = new PrintWriter( new FileWriter( fullpath ), true );

            pw.println( "package " + subPackage + ";" );
            pw.println( "" );
            writeLicense( pw );
            pw.println( "" );
            pw.println( "import calrilin.core.db.query.*;" );
            pw.println( "import calrilin.core.db.*;" );
            pw.println( "import calrilin.core.*;" );
            pw.println( "import calrilin.core.db.*;" );
            pw.println( "import calrilin.core.db.map.*;" );
            pw.println( "import java.util.*;" );
            // Both the map package and the base package are imported, so the generated peer can
            // name the map class and the data class without qualification.
            pw.println( "import " + getPackage() + ".map.*;" );
            pw.println( "import " + getPackage() + ".*;" );
            pw.println( "" );
            pw.println( "/** This class was autogenerated by XMLSchemaToObjectModel on: " + ( new Date().toString() ) + " */" );
            pw.println( "public class " + peerclassName + " extends BasePeer" );
            pw.println( "{" );

            pw.println( "    /** the mapbuilder for this class */" );
            // The map builder is looked up by its CLASS_NAME and cast to the map class.
            // _TABLE_NAME and the column constants below are read from it when the peer class
            // initialises.
            pw.println( "    private static final " + mapclassName + " mapBuilder = (" + mapclassName + ")getMapBuilder(" + mapclassName + ".CLASS_NAME);" );
            pw.println( "" );
            pw.println( "    /** the table name for this class */" );
            pw.println( "    public static final String _TABLE_NAME = mapBuilder.getTable();" );
            pw.println( "" );

            ColumnMap [] columns = tmap.getColumns();
            for ( int j=0; j<columns.length; j++ )
            {
                ColumnMap cmap = columns[ j ];

                String realColumnName = stripQualifier( cmap.getColumnName() );
                String shortColumnName = toCamelCase( realColumnName );

                if ( cmap.isPrimaryKey() ) 
                    primaryKey = realColumnName;

                pw.println( "    /** the column name for the " + realColumnName + " id field */" );
                // Each constant is named exactly like the raw column and holds the qualified name;
                // for example, ORDER_ID = mapBuilder.getOrders_OrderId() gives "ORDERS.ORDER_ID".
                // Column names must therefore be legal Java identifiers. The generated doSelect,
                // doUpdate and buildCriteria all refer to these constants.
                pw.println( "    public static final String " + realColumnName + " = mapBuilder.get" + tableClassname + "_" + shortColumnName + "();" );
            }

            pw.println( "" );
            pw.println( "    /** Method to do inserts */ " );
            pw.println( "    public static Object doInsert( Criteria criteria ) throws Exception" );
            pw.println( "    {" );
            pw.println( "        return BasePeer.doInsert( criteria );" );
            pw.println( "    }" );

            pw.println( "" );
            pw.println( "    /** Method to do selects */ " );
            pw.println( "    public static Vector doSelect( Criteria criteria ) throws Exception" );
            pw.println( "    {" );

            // add the select columns
            for ( int j=0; j<columns.length; j++ )
            {
                ColumnMap cmap = columns[ j ];
                String realColumnName = stripQualifier( cmap.getColumnName() );
                // Select columns are added in getColumns() order. The setter calls written below
                // read row values by position in that same order, so both loops must walk the same
                // array in the same order.
                pw.println( "        criteria.addSelectColumn( " + realColumnName + " );" );
            }

            pw.println( "" );
            pw.println( "        // BasePeer returns a Vector of Value (Village) arrays.  The array" );
            pw.println( "        // order follows the order columns were placed in the Select clause." );
            pw.println( "        Vector rows = BasePeer.doSelect(criteria);" );
            pw.println( "        Vector results = new Vector();" );
            pw.println( "" );
            pw.println( "        // populate the object(s)" );

            pw.println( "        for ( int i=0; i<rows.size(); i++ )" );
            pw.println( "        {" );
            // The data class declares no constructor, so its default constructor is used here.
            pw.println( "           " + tableClassname + " obj = new " + tableClassname + "();" );
            pw.println( "            Record row = (Record)rows.elementAt(i);" );

            // add the set columns
            for ( int j=0; j<columns.length; j++ )
            {
                ColumnMap cmap = columns[ j ];
                String Fieldname = toCamelCase( stripQualifier( cmap.getColumnName() ) );
                String type =  getRowAccessor( cmap.getType() );
                // Positions start at 1: the first column, j = 0, is read with row.getValue(1). For
                // an Integer column ORDER_ID this emits obj.setOrderId( row.getValue(1).asInt() );
                // the setter name matches the one writeObjectClass generates from the same column.
                pw.println( "            obj.set" + Fieldname + "( row.getValue(" + ( j + 1 ) + ")." + type + " );" );
            }

            pw.println( "            results.addElement( obj );" );
            pw.println( "         }" );
            pw.println( "         return results;" );
            pw.println( "    }" );
            pw.println( "" );
            pw.println( "    /**" );
            pw.println( "     * @param Criteria object containing data that is used to create the UPDATE statement." );
            pw.println( "     */" );
            pw.println( "     public static void doUpdate(Criteria criteria) throws Exception" );
            pw.println( "     {" );
            // Without a key column no row can be selected: BasePeer.doUpdate(Criteria) then
            // refuses the update instead of changing every row.
            if ( primaryKey == null )
                pw.println( "         BasePeer.doUpdate( criteria );" );
            else
            {
                // The generated update moves the key entry out of the data criteria into a
                // separate criteria that selects the row, for example selectCriteria.put(
                // ORDER_ID, criteria.remove(ORDER_ID) ); the remaining entries are the values to
                // set.
                pw.println( "         Criteria selectCriteria = new Criteria(2);" );
                pw.println( "         selectCriteria.put( " + primaryKey + ", criteria.remove(" + primaryKey + ") );" );
                pw.println( "         BasePeer.doUpdate( selectCriteria, criteria );" );
            }
            pw.println( "     }" );
            pw.println( "" );
            pw.println( "    /**" );
            pw.println( "     * @param Criteria object containing data that is used DELETE from database." );
            pw.println( "     */" );
            pw.println( "     public static void doDelete(Criteria criteria) throws Exception" );
            pw.println( "     {" );
            pw.println( "         BasePeer.doDelete ( criteria );" );
            pw.println( "     }" );
            pw.println( "" );
            pw.println( "    /** Method to do inserts */" );
            pw.println( "    public static Object doInsert( " + tableClassname + " obj ) throws Exception" );
            pw.println( "    {" );
            // The object overloads all route through buildCriteria, so inserts, updates and
            // deletes from a data object use the same column set.
            pw.println( "        return " + peerclassName + ".doInsert(buildCriteria(obj));" );
            pw.println( "    }" );
            pw.println( "" );
            pw.println( "    /** Build a Criteria object from the data object for this peer */" );
            pw.println( "    public static Criteria buildCriteria( " + tableClassname + " obj )" );
            pw.println( "    {" );
            pw.println( "        Criteria criteria = new Criteria();" );

            // add the key data members
            for ( int j=0; j<columns.length; j++ )
            {
                ColumnMap cmap = columns[ j ];
                String realColumnName = stripQualifier( cmap.getColumnName() );
                String shortColumnName = toCamelCase( realColumnName );

                if ( cmap.isPrimaryKey() ) 
                {
                    // Primary key columns are guarded: the emitted if adds the key only when the
                    // getter returns more than 0, so an object whose key is still 0 is inserted
                    // without it. The extra indent printed next places the following criteria.add
                    // line under that if.
                    pw.println ( "        if( obj.get" + shortColumnName + "() > 0 )" );
                    pw.print ( "    " );
                }
                pw.println( "        criteria.add( " + peerclassName + "." + realColumnName + ", obj.get" + shortColumnName + "() );" );
            }

            pw.println( "        return criteria;" );
            pw.println( "    }" );
            pw.println( "" );
            pw.println( "" );
            pw.println( "    /**" );
            pw.println( "     * @param obj the data object to update in the database." );
            pw.println( "     */" );
            pw.println( "    public static void doUpdate(" + tableClassname + " obj) throws Exception" );
            pw.println( "    {" );
            pw.println( "        " + peerclassName + ".doUpdate(buildCriteria(obj));" );
            pw.println( "    }" );
            pw.println( "    /**" );
            pw.println( "     * @param obj the data object to delete in the database." );
            pw.println( "     */" );
            pw.println( "    public static void doDelete(" + tableClassname + " obj) throws Exception" );
            pw.println( "    {" );
            pw.println( "        " + peerclassName + ".doDelete(buildCriteria(obj));" );
            pw.println( "    }" );
            pw.println( "" );
            pw.println( "}" );
            if ( pw.checkError() )
                throw new IOException( "Could not write " + fullpath );
        }
        catch ( Exception e )
        {
            // Unlike the other two writers, this one rethrows the original exception, since the
            // method declares throws Exception. The partial file is deleted first.
            if ( pw != null )
                pw.close();
            new File( fullpath ).delete();
            throw e;
        }
        finally
        {
            if ( pw != null )
                pw.close();
        }

        return;
    }

    /**
     * Writes the plain data class <Table>.java into the package directory, with one private field
     * and a getter and setter per column.
     */
    private void writeObjectClass ( TableMap tmap )
    {
        String realTableName = tmap.getName();
        String tableClassname = toCamelCase( realTableName );
        String subPackage = getPackage();

        PrintWriter pw = null;
        String fullpath = rootdir + packagePath() + tableClassname + ".java";

        try
        {
            // open a new print writer and start writing the object class
            pw = new PrintWriter( new FileWriter( fullpath ), true );

            pw.println( "package " + subPackage + ";" );
            pw.println( "" );
            writeLicense( pw );
            pw.println( "" );
            pw.println( "// Calrilin" );
            pw.println( "import calrilin.core.om.BaseObject;" );
            pw.println( "import java.util.*;" );
            pw.println( "" );
            pw.println( "/** This class was autogenerated by XMLSchemaToObjectModel on: " + ( new Date().toString() ) + " */" );
            pw.println( "public class " + tableClassname + " extends BaseObject" );
            pw.println( "{" );

            // add the data fields
            ColumnMap [] col1 = tmap.getColumns();
            for ( int j=0; j<col1.length; j++ )
            {
                ColumnMap cmap = col1[ j ];

                String type =  getJavaType( cmap.getType() );
                String realColumnName = stripQualifier( cmap.getColumnName() );
                // Field names are the camel-case name lowercased, so ORDER_ID becomes orderid
                // while the accessors stay getOrderId and setOrderId. Columns whose names differ
                // only in underscores or letter case, such as ORDER_ID and ORDERID, produce the
                // same field and the same accessors.
                String field = toCamelCase( realColumnName ).toLowerCase();

                pw.println( "    /** the value for the " + field + " field */" );
                pw.println( "    private " + type + " " + field + ";" );
            }
            pw.println( "" );

            // add the get / set member functions
            ColumnMap [] col2 = tmap.getColumns();
            // This loop walks the same columns as the field loop and derives fieldlower the same
            // way, which is what lets each getter and setter refer to a field declared above.
            for ( int j=0; j<col2.length; j++ )
            {
                ColumnMap cmap = col2[ j ];

                String realColumnName = stripQualifier( cmap.getColumnName() );
                String field = toCamelCase( realColumnName );
                String type =  getJavaType( cmap.getType() );
                String fieldlower = field.toLowerCase();

                // write get
                pw.println( "    /**" );
                pw.println( "     * Get the " + fieldlower );
                pw.println( "     * @return " + type );
                pw.println( "     */" );
                pw.println( "     public " + type + " get" + field + "()" );
                pw.println( "     {" );
                pw.println( "          return " + fieldlower + ";" );
                pw.println( "     }" );
                pw.println( "" );

                // write set method
                pw.println( "    /**" );
                pw.println( "     * Set the value of " + fieldlower );
                pw.println( "     * @param " + type ); 
                pw.println( "     */" );
                pw.println( "     public void set" + field + "(" + type + " v )" );
                pw.println( "     {" );
                pw.println( "          this." + fieldlower + " = v;" );
                pw.println( "     }" );
                pw.println( "" );
            }

            pw.println( "}" );
            if ( pw.checkError() )
                throw new IOException( "Could not write " + fullpath );
        }
        catch ( Exception e )
        {
            // As in writeMapClass, the partial file is removed and the error is wrapped in a
            // RuntimeException.
            if ( pw != null )
                pw.close();
            new File( fullpath ).delete();
            throw new RuntimeException( e );
        }
        finally
        {
            if ( pw != null )
                pw.close();
        }
    }

    /**
     * Copies the license file into the generated source line by line, so its text must already be
     * valid Java comments. When no license file is set, which is the state after setProperties(),
     * a single blank line is printed instead. A file that cannot be opened throws, and the calling
     * writer then deletes its output.
     */
    private void writeLicense( PrintWriter pw ) throws Exception
    {
        String filename = getLicenseFile();

        if ( filename != null && filename.length() > 0 )
        {
            BufferedReader br = new BufferedReader( new FileReader ( getLicenseFile() ) );
            String line = null;

            while ( ( line = br.readLine() ) != null )
            {
                pw.println( line );
            }
        }
        else
        {
            pw.println( "" );
        }
    }
}
