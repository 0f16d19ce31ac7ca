/*
 * A command-line generator that writes one Java value class per table of a database map, each
 * extending AbstractValue. main reads four arguments (configuration path, target package, map name
 * and output directory), initializes ConfigService and fetches the map through PoolBrokerService.
 * For each table it assembles header, class declaration, constructors, field declarations,
 * accessors and fixed validate and reset bodies, then writes ClassName.java. typeName and
 * defaultValue share a lazily filled cache of Class objects and map each column's type value to a
 * Java type and initializer, giving empty strings for unmatched types.
 */
package calrilin.core.frame.tools.code;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calrilin.core.config.ConfigService;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.StringHelper;
import calrilin.core.resources.CalrilinResources;

public class ValueGenerator {
	
	/**
	 * Imported by every generated file through header; the generated classes name AbstractValue
	 * unqualified and so depend on this import.
	 */
	public static final String VALUE_CLASS_NAME = "calrilin.core.frame.db.AbstractValue";
	
	/**
	 * args must hold four entries; with fewer, the ArrayIndexOutOfBoundsException is thrown before
	 * the try block and is not caught here.
	 */
	public static void main( String[] args )
	{
		String webberconf = args[0];
		String pkg        = args[1];
		String mapName    = args[2];
		String location   = args[3];

		try
		{
			// Configuration has to be loaded before the pool broker can supply the map.
			ConfigService.getInstance().init( webberconf );
			DatabaseMap dbMap = PoolBrokerService.getInstance().getDatabaseMap( mapName );
			TableMap[] tables = dbMap.getTables();
			ColumnMap[] columns = null;
			StringBuffer classFile = null;
			String className = null;
			TableMap table = null;
			// With zero tables nothing is written.
			if( tables.length > 0 )
			{
				for( int theTable = 0; theTable < tables.length; theTable++ )
				{
					classFile = new StringBuffer( header( pkg ) );
					table = tables[ theTable ];
					// A table named customer or CUSTOMER yields class Customer and file
					// Customer.java.
					className = capitalize( table.getName() );
					// Constructors are emitted before the field declarations; Java accepts members
					// in any order.
					classFile.append(
						new StringBuffer().append( "/** " ).append( className ).append( " */\n" ).toString()
					).append(
						new StringBuffer()
							.append( "public class " )
							.append( className )
							.append( " extends AbstractValue \n" )
							.append( "{\n" )
							.toString()
					).append(
						createConstructors( table )
					);
					
					columns = table.getColumns();
					// A table with null or zero columns still gets constructors and the validate
					// and reset bodies, but no fields or accessors.
					if( columns != null && columns.length > 0 )
					{
						for( int theColumn = 0; theColumn < columns.length; theColumn++ )
						{
							classFile.append( fieldDeclaration( columns[ theColumn ] ) );
						}
						for( int theColumn = 0; theColumn < columns.length; theColumn++ )
						{
							classFile.append( accessors( columns[ theColumn ] ) );
						}					
					}
					classFile.append( abstractMethods() ).append( "}\n" );
					
					// add a separator only if location doesn't already end with one
					String savePath = new StringBuffer()
						.append( location )
						.append( (
							!StringHelper.right( location, 1 ).equals( "/" ) 
							&&
							!StringHelper.right( location, 1 ).equals( "\\" ) 
						)
							? "/"
							: ""
						)
						.append( className )
						.append( ".java" )
						.toString();
					// Location out and location out/ both give out/Customer.java for class
					// Customer.
					writeFile( savePath, classFile.toString() );
				}
			}
		}
		catch ( Exception e )
		{
			// Because the loop sits inside the try, an exception while building one table stops
			// all remaining tables; write failures are handled inside writeFile instead.
			e.printStackTrace();
		}
	}
	
	/**
	 * Always emits a no-arg constructor. When the table has primary-key columns it adds a second
	 * one that takes them in column order and assigns each to the same-named field. For keys id
	 * and code, where typeName gives int and String, it produces public Orders( int id,String code
	 * ) with two assignments.
	 */
	public static String createConstructors( TableMap tab ) {
		List pks = new ArrayList();
		ColumnMap[] columns = tab.getColumns();
		for( int i = 0; i < columns.length; i++ )
		{
			if( columns[ i ].isPrimaryKey() )
				pks.add( columns[ i ] );
		}
		StringBuffer c = new StringBuffer()
			.append(
				new StringBuffer()
					.append( "    public " ).append( capitalize( tab.getName() ) ).append( "(){}\n\n" )
					.toString()
			);
		// Without keys a second constructor would have an empty parameter list and duplicate the
		// no-arg one.
		if( pks.size() == 0 )
		{
			return c.toString();
		}
		c.append(
			new StringBuffer()
				.append( "    public " ).append( capitalize( tab.getName() ) ).append( "( " )
				.toString()
		);
		ColumnMap cm = null;
		for( int i = 0; i< pks.size(); i++ ) {
			cm = (ColumnMap)pks.get( i );
			c.append(
				new StringBuffer()
				.append( typeName( cm ) )
				.append( " " )
				.append( cm.getColumnName() )
				.append( "," )
				.toString()
			);
		}
		// Drops the comma left after the last parameter; pks is non-empty here, so the buffer ends
		// with that comma.
		if( c.charAt( c.length() - 1 ) == ',' )
		{
			c.setLength(c.length() - 1);
		}
		c.append( " )\n    { \n" );
		for( int i = 0; i< pks.size(); i++ ) {
			cm = (ColumnMap)pks.get( i );
			c
				.append(
					new StringBuffer().append( "        this." ).append( cm.getColumnName() ).toString() 
				)
				.append(
					" = "
				)
				.append(
					 cm.getColumnName() 
				)
				.append(
					";\n"
				)
				;
		}
		c.append( "    }\n\n" );
		return c.toString();
	}
	
	/**
	 * Starts each file with a comment holding the generation time from DateHelper.parseString,
	 * then the package statement and the AbstractValue import.
	 */
	private static String header( String pkg ) {
		StringBuffer classFile = new StringBuffer()
			.append(
				new StringBuffer()
					.append( "//\n" )
					.append( "// created at " )
					.append( DateHelper.parseString( new Date(), true ) )
					.append( "\n\n" ).toString()
			)
			.append(
				new StringBuffer()
					.append( "package " )
					.append( pkg )
					.append( ";\n\n" ).toString()
			)
			.append(
				"import " + VALUE_CLASS_NAME + ";\n\n"
			);
		return classFile.toString();
	}
	
	/**
	 * Appends a validate that returns true and an empty reset; these close the body of every
	 * generated class before the final brace.
	 */
	private static String abstractMethods() {
		StringBuffer methods = new StringBuffer()
			.append( "    //\n    // abstract method overriding\n" )
			.append( "    public boolean validate( calrilin.core.frame.util.Message msg ){ return true; }\n\n" )
			.append( "    public void reset() { }\n\n" );
		return methods.toString();
	}
	
	/**
	 * Prints the target path, then writes the text in the charset named by
	 * CalrilinResources.getLocal. Open or write failures are printed and swallowed, so main moves
	 * on to the next table; a close failure is ignored.
	 */
	private static void writeFile( String location, String classDeclaration ) {
		System.out.println( new StringBuffer().append( "creating " ).append( location ).toString() );
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream( location );
			fout.write( classDeclaration.getBytes( CalrilinResources.getLocal() ) );
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
		} catch ( IOException ioe ) {
			ioe.printStackTrace();
		} finally {
			try { if(fout != null) fout.close(); } catch ( IOException ioe ) { }
		}
	}
	
	/**
	 * For a String column name this produces a javadoc line and private String name = "";.
	 */
	private static String fieldDeclaration( ColumnMap c ) {
		StringBuffer field = new StringBuffer()
			.append(
				new StringBuffer()
					.append( "    /** " )
					.append( c.getColumnName() )
					.append( " */ \n" ).toString()
			)
			.append(
				new StringBuffer()
					.append( "    private " )
					.append( typeName( c ) )
					.append( " " )
					.append( c.getColumnName() )
					.append( " = " )
					.append( defaultValue( c ) )
					.toString()
			)
			.append( ";\n\n" );
		return field.toString();
	}

	/**
	 * Lazily filled cache shared by typeName and defaultValue; each entry is resolved through
	 * classForName on first use and reused afterward.
	 */
	private static Class arrayOfStringClass;
	private static Class stringClass;
	private static Class integerClass;
	private static Class floatClass;
	private static Class sqlDateClass;
	private static Class utilDateClass;
	
	/**
	 * Compares the runtime class of the column's type object with each known class. The classes
	 * are distinct, so at most one check appends, and the result is empty when none match. Integer
	 * and Float values map to int and float, so wrapper types become primitives in generated code.
	 */
	public static String typeName( ColumnMap c ) {
		StringBuffer type = new StringBuffer();
		Class typeClass = c.getType().getClass();
		// The conditional stores the looked-up class in the cache field the first time and reuses
		// it afterward.
		if( typeClass.equals( arrayOfStringClass == null  ? (arrayOfStringClass = classForName("[Ljava.lang.String;")) : arrayOfStringClass ) ) {
			type.append( "String[]" );
		}
		if( typeClass.equals( stringClass == null  ? (stringClass = classForName("java.lang.String")) : stringClass)
		) {
			type.append( "String" );
		}
		if( typeClass.equals( Integer.TYPE ) || typeClass.equals( integerClass == null  ? (integerClass = classForName( "java.lang.Integer" )) : integerClass) ) {
			type.append( "int" );
		}
		if( typeClass.equals( utilDateClass == null  ? (utilDateClass = classForName("java.util.Date")) : utilDateClass) ) {
			type.append( "java.util.Date" );
		}
		if( typeClass.equals( sqlDateClass == null  ? (sqlDateClass = classForName("java.sql.Date")) : sqlDateClass ) ) {
			type.append( "java.sql.Date" );
		}
		if( typeClass.equals( floatClass == null  ? (floatClass = classForName("java.lang.Float")) : floatClass ) ||
		    typeClass.equals( Float.TYPE )
		) {
			type.append( "float" );
		}
		return type.toString();
	}
	
	/**
	 * Uses the same checks as typeName, so each initializer matches its declared type: an empty
	 * array, an empty string, 0, the current date, or 0.0f.
	 */
	public static String defaultValue( ColumnMap c ) {
		StringBuffer defaultValue = new StringBuffer();
		Class typeClass = c.getType().getClass();
		if( typeClass.equals( arrayOfStringClass == null  ? (arrayOfStringClass = classForName("[Ljava.lang.String;")) : arrayOfStringClass ) ) {
			defaultValue.append( "new String[]{}" );
		}
		if( typeClass.equals( stringClass == null  ? (stringClass = classForName("java.lang.String")) : stringClass )
		) {
			defaultValue.append( "\"\"" );
		}
		if( typeClass.equals( Integer.TYPE ) || typeClass.equals( integerClass == null  ? (integerClass = classForName( "java.lang.Integer" )) : integerClass ) ) {
			defaultValue.append( "0" );
		}
		if( typeClass.equals( utilDateClass == null  ? (utilDateClass = classForName("java.util.Date")) : utilDateClass ) ) {
			defaultValue.append( "new java.util.Date()" );
		}
		if( typeClass.equals( sqlDateClass == null  ? (sqlDateClass = classForName("java.sql.Date")) : sqlDateClass ) ) {
			// java.sql.Date has no no-arg constructor, so the current time is passed in
			// milliseconds.
			defaultValue.append( "new java.sql.Date( new java.util.Date().getTime() )" );
		}
		if( typeClass.equals( floatClass == null  ? (floatClass = classForName("java.lang.Float")) : floatClass ) ||
			typeClass.equals( Float.TYPE )
		) {
			defaultValue.append( "0.0f" );
		}
		return defaultValue.toString();
	}
	
	/**
	 * Generates a getter and setter pair. Accessor names capitalize the column name while the
	 * field keeps it as is, so column FIRSTNAME gives getFirstname and setFirstname over field
	 * FIRSTNAME.
	 */
	private static String accessors( ColumnMap c ) {
		StringBuffer gs = new StringBuffer()
			.append(
				new StringBuffer()
					.append( "    /** get " )
					.append( c.getColumnName() )
					.append( " */\n" ).toString()
			)
			.append(
				new StringBuffer()
					.append( "    public " )
					.append( typeName( c ) )
					.append( " get" )
					.append( capitalize( c.getColumnName() ) ).toString()
			)
			.append(
				new StringBuffer()
					.append( "()\n    { \n        return " )
					.append( c.getColumnName() )
					.append( "; \n    }\n\n" ).toString()
			)
			.append(
				new StringBuffer()
					.append( "    /** set " )
					.append( c.getColumnName() )
					.append( " */\n" ).toString()
			)
			.append(
				new StringBuffer()
					.append( "    public void set" )
					.append( capitalize( c.getColumnName() ) ).toString()
			)
			.append(
				new StringBuffer()
					.append( "( " )
					.append( typeName( c ) )
					.append( " " )
					.append( c.getColumnName() )
					.append( " )\n    { " ).toString()
			)
			.append(
				new StringBuffer().append( "\n        this." )
					.append( c.getColumnName() )
					.append( " = " )
					.append( c.getColumnName() )
					.append( "; \n    }\n\n" ).toString()
			);
		return gs.toString();
	}

	/**
	 * Upper-cases the first character and lower-cases the rest; for CUSTOMER_ID this gives
	 * Customer_id, so underscores remain in class and accessor names.
	 */
	private static String capitalize( String name ) {
		return new StringBuffer()
			.append( StringHelper.left(  name, 1 ).toUpperCase() )
			.append( StringHelper.right( name, name.length() - 1 ).toLowerCase() )
			.toString();
	}
	
	/**
	 * Rethrows a missing class as NoClassDefFoundError with the original exception as its cause,
	 * so the cache lookups need no checked-exception handling.
	 */
	static Class classForName(String className) { try { return Class.forName(className); } catch(ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); } }
}
