package calrilin.core.db.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;

/**
     
     <b>BaseOMGenerator</b> -<i>Build the OM classes for the table(s) defined in the db map.</i><br>
     <b>Extend Me</b> -<i>Subclasses supply the DatabaseMap through getDatabaseMap().</i><p>

     Used as an ant task. Configuration options:
             <ul>
             <li>licensefile - <i> used to determine the file to be pasted at top of generated classes.  This will be added at the top of all classes.</i></li>
             <li>rootdir     - <i> used to determine root directory at and below which all classes should be generated. The package path is appended to it directly.</i></li>
             <li>package     - <i> will define the path to use within which all of the java OM classes and the sub-packages should be generated.  Ie/ calrilin.om.example</i></li>
             <li>suffix	 - <i>This will define the suffix of the generated map classes.</i></li>
             </ul>
*/


public abstract class BaseOMGenerator
{
    /** the generated map of the database which we're working with */
    private DatabaseMap databaseMap         = null;

    /** empty string used to initialize Object data */
    private static String emptyString       = new String("");

    /** zero integer used to initialize int data */
    private static Integer zeroInteger      = new Integer(0);

    /** generated date */
    private static Date  generatedDate      = new Date();

    /** The initial value written for the generated String column variable. */
    private static String unusedValue = "";

    /*****************************************************************************************************
     *              Startup vars
     *****************************************************************************************************/

    /** root directory */
    private static String  rootDir      = "";

    /** package of the generated classes */
    private static String  packageName    = "";

    /** class the generated map builders extend */
    private static String  extendClass    = "";

    /** table name prefix stripped from the generated class names */
    private static String  prefix         = "";

    /** suffix of the generated map builder classes */
    private static String  suffix         = "";

    /** map name */
    private static String  mapname        = "";

    /** license file pasted at the top of the generated classes */
    private static String  licenseFile    = "";



    /*****************************************************************************************************
     *                            public Bean Accessor Methods
     ******************************************************************************************************/
    public abstract DatabaseMap getDatabaseMap() throws Exception;

    /**
     * All configuration fields are static, so every instance of a generator subclass reads and
     * writes the same settings.
     */
    public String getMapname()
    {
        return mapname;
    }

    public void setMapname( String value )
    {
        mapname =  value;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public void setSuffix( String value )
    {
        suffix =  value;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix( String value )
    {
        prefix =  value;
    }

    public String getExtend() 
    {
        // A null or blank extend class falls back to implementing MapBuilder. The result starts
        // with a space because it is appended straight after the class name.
        String extend = extendClass != null ? extendClass.trim() : "";
        //If there was no extend class, default to MapBuilder as the interface
        if ( extend.equals("") ) return " implements MapBuilder";
        
        return " extends " +extend;
    }

    public void setExtend( String value )
    {
        extendClass =  value;
    }

  /**
         Gets the package name enclosing this objectModel, this value is used 
         to build up the java package path to where all of the classes
         should be builbt.

         @return om package
    */
    public String getPackage()
    {
        return packageName;
    }

    /**
         Sets the package name enclosing this objectModel, this value is used 
         to build up the java package path to where all of the classes
         should be builbt.

         @param value package path relative to rootdir for this om.
    */
    public void setPackage( String value )
    {
        packageName =  value;
    }

    /**
          gets the root directory which contains the source for the om.

         @return rootdir
    */
    public String getRootdir()
    {
        return rootDir;
    }

    /**
          sets the root directory which contains the source for the om.

         @param value the fullpath to the directory housing the om source
    */
    public void setRootdir( String value )
    {
        rootDir =  value;
    }

    /**
          gets the license file which contains the license that will be added to the top of all source files.

         @return licensefile
    */
    public String getLicenseFile()
    {
        return licenseFile;
    }

    /**
          sets the license file which contains the license that will be added to the top of all source files.

         @param value the fullpath to the license file.
    */
    public void setLicenseFile( String value )
    {
        licenseFile =  value;
    }

    /*****************************************************************************************************
    *                                  Public Interface Methods
    ******************************************************************************************************/
    public void execute() throws BuildException
    {
        try
        {
            databaseMap = getDatabaseMap();
            createDatabaseMapClasses( databaseMap);
        }
        catch( Exception e )
        {
            // Exceptions are only printed and never rethrown as BuildException, so a failed
            // generation does not stop the Ant build.
            e.printStackTrace();
        }
    }

    /**
        Creates our default set of files for each table of the database map loaded by execute().

        @param dm the DatabaseMap who's info we'll be exanding into classes.
    */
    public void createDatabaseMapClasses( DatabaseMap dm ) throws Exception
    {
        // Tables are read from the databaseMap field set by execute(); the dm argument is not
        // consulted.
        TableMap [] tMaps = databaseMap.getTables();
        System.out.println( "createData "+tMaps.length );

        for( int i=0; i<tMaps.length; i++ )
        {
            TableMap          tmap             = tMaps[i];
            
            // The same three directories are built for every table; pth already ends with a
            // separator, so "map" and "peer" join to it directly.
            String pth = rootDir + packagePath();
            System.out.println( "Parsed path..."+pth );
            // make sure we have the directories to push everything into...
            File file_all_of_them = new File( pth );
            file_all_of_them.mkdirs();
            file_all_of_them = new File( pth+"map" );
            file_all_of_them.mkdirs();
            file_all_of_them = new File( pth+"peer" );
            file_all_of_them.mkdirs();

            // generate the map, peer and object files
            writeMapClass( tmap );
            writePeerClass( tmap );
            writeObjectClass( tmap );
        }
    }

    /*****************************************************************************************************
     *                        Private Methods
     *****************************************************************************************************/
        private String stripTableName( String fullname )
        {
            // Keeps only the text after the first dot, so "ORDERS.ID" becomes "ID"; a name with no
            // dot gives indexOf -1, plus 1 is 0, and the whole name is returned.
            return fullname.substring(fullname.indexOf(".")+1);
        }
    /**
        Determine the column type name used in the map builder.
    */
    private String typeName( Object obj )
    {
        // Anything that is not a String, Integer or Date, including null, is written as "string".
        String type = "string";
        if      ( obj instanceof String ) type = "string";
        else if ( obj instanceof Integer ) type = "integer";
        else if ( obj instanceof Date ) type = "date";
        return type;
    }
    /**
        Determine the getter function name.
    */
    private String asMethodName( Object obj )
    {
        String type = "asString()";
        if      ( obj instanceof String ) type = "asString()";
        else if ( obj instanceof Integer ) type = "asInt()";
        else if ( obj instanceof Date ) type = "asDate()";
        return type;
    }
    /**
        Determine the java type name.
    */
    private String javaTypeName( Object obj )
    {
        // Integer maps to primitive int, which is why buildCriteria can compare a primary-key
        // getter with "> 0".
        String type = "string";
        if      ( obj instanceof String ) type = "String";
        else if ( obj instanceof Integer ) type = "int";
        else if ( obj instanceof Date ) type = "Date";
        return type;
    }
    private boolean hasPrefix( String data )
    {
        return (data.indexOf( getPrefix() ) != -1 );
    }
    private String removePrefix( String data )
    {
        return data.substring( getPrefix().length() );
    }
    private String toClassName( String data )
    {
        String tmp = null;
        StringBuffer out = new StringBuffer();
        // The prefix is cut by its length from the front of the name; with prefix "tbl_",
        // "tbl_order_item" becomes "order_item" before the split into words.
        if ( hasPrefix( data ) )
        {
            tmp = removePrefix( data );
        }
        else
            tmp = data;

        // Underscores split the name into words, each capitalized and joined: "order_item" becomes
        // "OrderItem". Runs of underscores yield no empty tokens, so capitalize never sees an
        // empty string.
        StringTokenizer st = new StringTokenizer( tmp, "_" );
        while( st.hasMoreTokens() )
        {
            String element = (String)st.nextElement();
            out.append( capitalize( element ) );
        }
        return out.toString();
    }
    /**
        Capitalize the given string data.
    */
    private String capitalize( String data )
    {
        //Capitalize the first letter and the rest lower case
        String firstLetter = data.substring(0, 1).toUpperCase();

        // Everything after the first letter is lowercased, so "ORDER" and "order" both become
        // "Order".
        String restLetters = data.substring(1).toLowerCase();

        return (firstLetter + restLetters);
    }

    /**
        translates the package into a path
    */
    private String packagePath( )
    {
        // Dots become the platform separator and one separator is appended: "calrilin.om.example"
        // gives "calrilin/om/example/" on Unix. rootDir is prepended with no separator, so it must
        // end with one itself.
        return (  getPackage().replace('.',File.separator.charAt(0))+File.separator) ;
    }
       
    private void writeMapClass( TableMap tmap )
    {
        PrintWriter pw = null;
        String fullpath = null;
        try
        {
            // this is our category name IN THE DB.
            String realTableName = tmap.getName();
            
            String shortTableName = toClassName( realTableName );
            String className = shortTableName + suffix;


            fullpath = rootDir + packagePath() + "map" + File.separator + className + ".java";
            System.out.println( "Generating "+fullpath+"..." );

            // Autoflush is on, so every println reaches the file as it is written.
            pw = new PrintWriter( new FileWriter(fullpath), true );
            // Spew out the package name
            pw.println( "package "+ getPackage() +".map;" );
            pw.println( "" );

            writeLicense( pw );

            // JDK imports
            pw.println( "" );
            pw.println( "// JDK classes" );
            pw.println( "import java.util.Date;" );

            // Calrilin imports
            pw.println( "" );
            pw.println( "// Calrilin classes" );
            pw.println( "import calrilin.core.db.map.MapBuilder;" );
            pw.println( "import calrilin.core.db.map.DatabaseMap;" );
            pw.println( "import calrilin.core.db.map.TableMap;" );
            pw.println( "import calrilin.core.db.PoolBrokerService;" );

            // By default we implement the MapBuilder interface.
            // If a class extends has been defined, the use the
            // extended class name instead of implementing the map builder interface.
            pw.println( "" );
            pw.println( "/** This class was autogenerated by GenerateMapBuilder on: "+new Date().toString()+" */" );
            pw.println( "public class " + className + getExtend() );
            pw.println( "{" );
            pw.println( "    /** the name of this class */" );
            // CLASS_NAME holds the fully qualified name; the generated peer passes it to
            // getMapBuilder to look the builder up.
            pw.println( "    public static final String CLASS_NAME = \"" +getPackage()+".map."+className+"\";"  );
            pw.println( "" );
            pw.println( "    /** " + realTableName +" */" );
            pw.println( "    public static String getTable( )" );
            pw.println( "    {" );
            pw.println( "        return \"" +realTableName+"\";" );
            pw.println( "    }" );
            pw.println( "" );

            //then for the columns
            ColumnMap [] columns   = tmap.getColumns();

            for(int j=0; j<columns.length; j++)
            {
                ColumnMap cmap = columns[j];
                String realColumnName = stripTableName(cmap.getColumnName());
                String shortColumnName = toClassName( realColumnName );

                pw.println( "    /** " + realTableName +"." +realColumnName+" */" );
                pw.println( "    public static String get"+shortTableName+"_"+shortColumnName+"()" );
                pw.println( "    {" );
                pw.println( "        return getTable() + \"." +realColumnName+"\";" );
                pw.println( "    }" );
                pw.println( "" );
            }

            // We make the assumption that if there is an extends defined,
            // Then they are relying on their default.
            if( getExtend().indexOf("implements")!=-1 )
            {
                // initialize the db map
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
            // unusedValue goes between quotes without escaping, so it must not contain a quote or
            // a backslash.
            pw.println( "        String string = new String(\""+unusedValue+"\");" );
            pw.println( "        Integer integer = new Integer(0);" );
            pw.println( "        java.util.Date date = new Date();" );
            pw.println( "" );
            // dbMap is assigned from PoolBrokerService's DEFAULT map and the table is added to it
            // before the columns are registered.
            pw.println( "        dbMap = PoolBrokerService.getInstance().getDatabaseMap(PoolBrokerService.DEFAULT);" );
            pw.println( "        dbMap.addTable(getTable());" );
            pw.println( "        TableMap tMap = dbMap.getTable(getTable());" );
            pw.println( "" );
            for(int j=0; j<columns.length; j++)
            {
                ColumnMap cmap = columns[j];
                String type = typeName( cmap.getType() );

                String realColumnName = stripTableName(cmap.getColumnName());
                String shortColumnName = toClassName( realColumnName );

                String shortRelatedTableName = toClassName( cmap.getRelatedTableName() );
                String shortRelatedColumnName = toClassName( stripTableName(cmap.getRelatedColumnName()) );

                // A column that is both foreign and primary key must be tested first; otherwise it
                // would fall into the plain foreign-key or primary-key branch.
                if      ( cmap.isForeignKey()  && cmap.isPrimaryKey() )
                {
                    pw.println( "        tMap.addForeignPrimaryKey ( get"+shortTableName+"_"+shortColumnName+"(), "+type+"," );
                    // The related table's builder is named from its table name plus the current
                    // suffix, so every table has to be generated with the same suffix for these
                    // references to resolve.
                    pw.println( "            "+ shortRelatedTableName + getSuffix()+".getTable()," );
                    pw.println( "            "+ shortRelatedTableName + getSuffix()+".get"+shortRelatedTableName+"_"+shortRelatedColumnName+"() );" );
                }
                else if ( cmap.isForeignKey() )
                {
                    pw.println( "        tMap.addForeignKey ( get"+shortTableName+"_"+shortColumnName+"(), "+type+"," );
                    pw.println( "            "+ shortRelatedTableName + getSuffix()+".getTable()," );
                    pw.println( "            "+ shortRelatedTableName + getSuffix()+".get"+shortRelatedTableName+"_"+shortRelatedColumnName+"() );" );
                }
                else if ( cmap.isPrimaryKey() )
                {
                    pw.println( "        tMap.addPrimaryKey ( get"+shortTableName+"_"+shortColumnName+"(), "+type+");" );
                }
                else
                {
                    pw.println( "        tMap.addColumn ( get"+shortTableName+"_"+shortColumnName+"(), "+type+");" );
                }
                pw.println( "" );
            }

            pw.println( "    }" );
            pw.println( "" );
            pw.println( "}" );
            if ( pw.checkError() )
                throw new IOException( "Could not write " + fullpath );
        }
        catch( Exception e )
        {
            // Errors stop the run; the partly written file is removed before the error is passed on.
            if ( pw != null )
                pw.close();
            if ( fullpath != null )
                new File( fullpath ).delete();
            throw new BuildException( e );
        }
        finally
        {
            if ( pw != null )
                pw.close();
        }
    }

    private void writePeerClass( TableMap tmap ) throws Exception
    {
            // this is our category name IN THE DB.
            String realTableName = tmap.getName();
            String tableClassname = toClassName( realTableName );
            String peerclassName = tableClassname+"Peer";
            // The peer refers to the map class as table name plus suffix, matching the file from
            // writeMapClass.
            String mapclassName = tableClassname+getSuffix();
            String subPackage = getPackage()+".peer";

            // used to determine the primary key
            String primaryKey = "?";

            PrintWriter pw = null;

            // path that we're writing to
            String fullpath = rootDir + packagePath() + "peer/" + peerclassName+".java";

        try
        {
            pw = new PrintWriter( new FileWriter(fullpath), true );

            pw.println( "package "+ subPackage +";" );
            pw.println( "" );

            writeLicense( pw );

            // calrilin imports
            pw.println( "" );
            pw.println( "import calrilin.core.db.query.*;" );
            pw.println( "import calrilin.core.db.*;" );
            pw.println( "import calrilin.core.*;" );
            pw.println( "import calrilin.core.db.*;" );
            pw.println( "import calrilin.core.db.map.*;" );
            pw.println( "import java.util.*;" );
            pw.println( "import "+getPackage()+".map.*;" );
            pw.println( "import "+getPackage()+".*;" );

            pw.println( "" );
            pw.println( "/** This class was autogenerated by GenerateMapBuilder on: "+new Date().toString()+" */" );
            pw.println( "public class " + peerclassName + " extends BasePeer" );
            pw.println( "{" );
            pw.println( "    /** the mapbuilder for this class */" );
            pw.println( "    private static final " + mapclassName+ " mapBuilder = ("+mapclassName+")getMapBuilder("+mapclassName+".CLASS_NAME);" );
            pw.println( "" );
            pw.println( "    /** the table name for this class */" );
            pw.println( "    public static final String TABLE_NAME = mapBuilder.getTable();" );
            pw.println( "" );

            ColumnMap [] columns   = tmap.getColumns();

            for(int j=0; j<columns.length; j++)
            {
                ColumnMap cmap   = columns[j];

                String realColumnName = stripTableName(cmap.getColumnName());
                String shortColumnName = toClassName( realColumnName );

                if ( cmap.isPrimaryKey() )
                    primaryKey = realColumnName;

                pw.println( "    /** the column name for the "+realColumnName+" id field */" );
                // The raw column name is used as the constant name, so it must already be a legal
                // Java identifier. doUpdate refers to these constants by the same name.
                pw.println( "    public static final String "+realColumnName+" = mapBuilder.get"+tableClassname+"_"+shortColumnName+"();" );
            }
            // build our insert method
            pw.println( "" );
            pw.println( "    /** Method to do inserts */ " );
            pw.println( "    public static Object doInsert( Criteria criteria ) throws Exception" );
            pw.println( "    {" );
            pw.println( "        return BasePeer.doInsert( criteria );" );
            pw.println( "    }" );

            // build our select method
            pw.println( "" );
            pw.println( "    /** Method to do selects */ " );
            pw.println( "    public static Vector doSelect( Criteria criteria ) throws Exception" );
            pw.println( "    {" );

            for(int j=0; j<columns.length; j++)
            {
                ColumnMap cmap = columns[j];

                String realColumnName = stripTableName(cmap.getColumnName());

                // Select columns are added in column order; the getValue indexes written below
                // rely on that same order.
                pw.println( "        criteria.addSelectColumn( "+ realColumnName+" );" );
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
            pw.println( "           "+tableClassname+" obj = new "+tableClassname+"();" );
            pw.println( "            Record row = (Record)rows.elementAt(i);" );

            for(int j=0; j<columns.length; j++)
            {
                ColumnMap cmap = columns[j];
                String Fieldname = toClassName( stripTableName(cmap.getColumnName()) );
                String type = asMethodName( cmap.getType() );

                // Record values are read by position starting at 1, so column j of the map is
                // value j+1 of the row.
                pw.println( "            obj.set"+Fieldname+"( row.getValue("+(j+1)+")."+type+" );" );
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
            pw.println( "         Criteria selectCriteria = new Criteria(2);" );
            // The primary key is moved out of the update criteria into the select criteria, so it
            // selects the row instead of being written as a new value.
            pw.println( "         selectCriteria.put( "+primaryKey+", criteria.remove("+primaryKey+") );" );
            pw.println( "         BasePeer.doUpdate( selectCriteria, criteria );" );
            pw.println( "     }" );
            pw.println( "" );
            pw.println( "    /**" );
            pw.println( "     * @param Criteria object containing data that is used DELETE from database." );
            pw.println( "     */" );
            pw.println( "     public static void doDelete(Criteria criteria) throws Exception" );
            pw.println( "     {" );
            pw.println( "         BasePeer.doDelete ( criteria );" );
            pw.println( "     }" );

            // insert using an object
            pw.println( "" );
            pw.println( "    /** Method to do inserts */" );
            pw.println( "    public static Object doInsert( "+tableClassname+" obj ) throws Exception" );
            pw.println( "    {" );
            pw.println( "        return "+peerclassName+".doInsert(buildCriteria(obj));" );
            pw.println( "    }" );
            pw.println( "" );
            pw.println( "    /** Build a Criteria object from the data object for this peer */" );
            pw.println( "    public static Criteria buildCriteria( "+tableClassname+" obj )" );
            pw.println( "    {" );
            pw.println( "        Criteria criteria = new Criteria();" );

            for(int j=0; j<columns.length; j++)
            {
                ColumnMap cmap = columns[j];

                String realColumnName = stripTableName(cmap.getColumnName());
                String shortColumnName = toClassName( realColumnName );

                // the primary key is only added when it has been set
                if ( cmap.isPrimaryKey() )
                {
                    // The primary key is added only when its getter returns more than zero, which
                    // assumes an int key. An unset key of 0 is then left out of inserts.
                    pw.println( "        if( obj.get"+shortColumnName+"() > 0 )" );
                    // Indents the next criteria.add line so that it reads as the body of the if
                    // emitted just above.
                    pw.print(   "    " );
                }

                pw.println( "        criteria.add( "+peerclassName+"."+realColumnName+", obj.get"+shortColumnName+"() );" );
            }

            pw.println( "        return criteria;" );
            pw.println( "    }" );
            pw.println( "" );
            pw.println( "" );


            pw.println( "    /**" );
            pw.println( "     * @param obj the data object to update in the database." );
            pw.println( "     */" );
            pw.println( "    public static void doUpdate("+tableClassname+" obj) throws Exception" );
            pw.println( "    {" );
            pw.println( "        "+peerclassName+".doUpdate(buildCriteria(obj));" );
            pw.println( "    }" );

            pw.println( "    /**" );
            pw.println( "     * @param obj the data object to delete in the database." );
            pw.println( "     */" );
            pw.println( "    public static void doDelete("+tableClassname+" obj) throws Exception" );
            pw.println( "    {" );
            pw.println( "        "+peerclassName+".doDelete(buildCriteria(obj));" );
            pw.println( "    }" );

            pw.println( "" );
            pw.println( "}" );
            if ( pw.checkError() )
                throw new IOException( "Could not write " + fullpath );
        }
        catch( Exception e )
        {
            // Failures remove the partly written file and are passed on to the caller.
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
    }
    private void writeObjectClass( TableMap tmap )
    {
            // this is our category name IN THE DB.
            String realTableName = tmap.getName();
            String tableClassname = toClassName( realTableName );
            String subPackage = getPackage();

            PrintWriter pw = null;

            // path that we're writing to
            String fullpath = rootDir + packagePath() +  tableClassname+".java";
        try
        {
            pw = new PrintWriter( new FileWriter(fullpath), true );

            pw.println( "package "+ subPackage +";" );
            pw.println( "" );

            writeLicense( pw );

            // calrilin imports
            pw.println( "" );
            pw.println( "// Calrilin" );
            pw.println( "import calrilin.core.om.BaseObject;" );
            pw.println( "import java.util.*;" );

            pw.println( "" );
            // The timestamp is taken when each file is written, so files from one run can show
            // different times.
            pw.println( "/** This class was autogenerated by GenerateMapBuilder on: "+new Date().toString()+" */" );
            pw.println( "public class " + tableClassname + " extends BaseObject" );
            pw.println( "{" );

            ColumnMap [] col1 = tmap.getColumns();
            for( int j=0; j<col1.length; j++ )
            {
               ColumnMap cmap = col1[j];
               String type = javaTypeName( cmap.getType() );
               String realColumnName = stripTableName(cmap.getColumnName());
               // The whole name is lowercased for the field, so "ORDER_ID" gives field "orderid"
               // while the accessors keep "OrderId". Types other than String, Integer and Date
               // become String.
               String field =  toClassName( realColumnName ).toLowerCase();

               pw.println( "    /** the value for the "+field+" field */" );
               pw.println( "    private "+type+" "+field+";" );
            }
            pw.println( "" );

            ColumnMap [] col2 = tmap.getColumns();
            for( int j=0; j<col2.length; j++ )
            {
               ColumnMap cmap = col2[j];

               String realColumnName = stripTableName(cmap.getColumnName());
               String field =  toClassName( realColumnName );

               String type = javaTypeName( cmap.getType() );
               String fieldlower = field.toLowerCase();

               pw.println( "    /**" );
               pw.println( "     * Get the "+fieldlower );
               pw.println( "     * @return "+type );
               pw.println( "     */" );
               pw.println( "     public "+type+" get"+field+"()");
               pw.println( "     {" );
               pw.println( "          return "+fieldlower+";" );
               pw.println( "     }" );
               pw.println( "" );
               pw.println( "    /**" );
               pw.println( "     * Set the value of "+fieldlower );
               pw.println( "     * @param "+type );
               pw.println( "     */" );
               pw.println( "     public void set"+field+"("+type+" v )" );
               pw.println( "     {" );
               pw.println( "          this."+fieldlower+" = v;" );
               pw.println( "     }" );
               pw.println( "" );
            }

            pw.println( "}" );
            if ( pw.checkError() )
                throw new IOException( "Could not write " + fullpath );
        }
        catch( Exception e )
        {
            if ( pw != null )
                pw.close();
            new File( fullpath ).delete();
            throw new BuildException( e );
        }
        finally
        {
            if ( pw != null )
                pw.close();
        }
    }

    /**
        write out the license values.
    */
    private void writeLicense( PrintWriter pw )  throws Exception
    {
        // write out the licence contents
        String filename = getLicenseFile();
        // A null or empty license setting writes a single blank line instead. The license lines
        // are copied verbatim, so the file must already be in Java comment syntax.
        if ( filename != null && filename.length() > 0 )
        {
            BufferedReader br = new BufferedReader( new FileReader( getLicenseFile() ) );
            try
            {
                String line = null;
                while ( (line = br.readLine()) != null )
                {
                    pw.println( line );
                }
            }
            finally
            {
                // The reader is closed even if copying fails; the exception still goes to the
                // caller.
                br.close();
            }
        }
        else
            // add a blank line
            pw.println( "" );
    }

}
