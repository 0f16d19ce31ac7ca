/*
 * Builds one source-file model per table of a named database map and renders it through a
 * pluggable CodeGenerator. load initializes configuration from a path, reads every table and
 * returns a List of ValueClass objects. Each holds the package, a capitalized class name, all
 * columns in table order and the primary-key subset. createFile then asks the generator for each
 * section in a fixed order (header, package, imports, class declaration, fields, constructors,
 * getters, setters, footer) and writes the joined text to the path the generator names.
 */
package calrilin.core.frame.tools.code;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import calrilin.core.config.ConfigService;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.frame.util.StringHelper;
import calrilin.core.resources.CalrilinResources;

public class ValueClass {
	
	private String packageName = ""; 
	
	private String className = "";

	private List primaryKeys = new ArrayList(0);
	
	private List fields = new ArrayList(0);

	private CodeGenerator codeGenerator = null;
	
	private ValueClass () {
	}
	
	/**
	 * Upper-cases the first character and lower-cases the rest, so CUSTOMER becomes Customer and
	 * ORDER_ITEMS becomes Order_items.
	 */
	private static String capitalize( String name ) {
		return new StringBuffer()
			.append( StringHelper.left(  name, 1 ).toUpperCase() )
			.append( StringHelper.right( name, name.length() - 1 ).toLowerCase() )
			.toString();
	}

	public static List load(
		String config, String pkg, String mapName, CodeGenerator cg
	) throws Exception
	{
		// ConfigService must be initialized before the pool broker is asked for the map, so these
		// two calls stay in this order.
		ConfigService.getInstance().init( config );
		DatabaseMap dbMap = PoolBrokerService.getInstance().getDatabaseMap( mapName );
		TableMap[] tables = dbMap.getTables();
		ColumnMap[] columns = null;
		List valueList = new ArrayList();
		ValueClass vc = null;
		for( int theTable = 0; theTable < tables.length; theTable++ )
		{
			columns = tables[ theTable ].getColumns();
			vc = new ValueClass();
			// Every ValueClass returned by one load call shares the same generator instance.
			vc.codeGenerator =  cg;
			vc.packageName = pkg;
			vc.className = capitalize( tables[ theTable ].getName() );

			for( int theColumn = 0; theColumn < columns.length; theColumn++ )
			{
				// Every column becomes a field, and primary-key columns also go into primaryKeys,
				// so key columns appear in both lists in table order.
				vc.fields.add( columns[ theColumn ] );
				if( columns[ theColumn ].isPrimaryKey() )
				{
					vc.primaryKeys.add( columns[ theColumn ] );
				}
			}
			valueList.add( vc );
		}
		return valueList;
	}
	
	public void createFile() {
		// With no generator attached nothing is built or written; setCg can attach one later.
		if( codeGenerator == null ) {
			return;
		}
		// Sections are appended in the order they must appear in the generated source, so
		// reordering these calls reorders the output file.
		StringBuffer sb = new StringBuffer()
			.append( codeGenerator.parseHeader() )
			.append( codeGenerator.parsePackage( packageName ) )
			.append( codeGenerator.parseImports() )
			.append( codeGenerator.parseClass( this.className ) );
		for( int i = 0; i < fields.size(); i++ )
		{
			sb.append( codeGenerator.parseField( (ColumnMap)fields.get( i ) ) );
		}
		sb.append( codeGenerator.parseDefaultConstructor( this.className ) );
		sb.append( codeGenerator.parseConstructor( this.className, primaryKeys ) );
		for( int i = 0; i < fields.size(); i++ )
		{
			sb.append( codeGenerator.parseGetter( (ColumnMap)fields.get( i ) ) );
		}
		for( int i = 0; i < fields.size(); i++ )
		{
			sb.append( codeGenerator.parseSetter( (ColumnMap)fields.get( i ) ) );
		}
		sb.append( codeGenerator.parseFooter() );
		
		FileOutputStream file = null;

		try {
			// The output path comes entirely from the generator. Open or write failures are
			// printed, and the method returns without throwing.
			file = new FileOutputStream(
				codeGenerator.getFullName( this.className )
			);
			// Encoded with the charset name returned by CalrilinResources.getLocal.
			file.write( sb.toString().getBytes( CalrilinResources.getLocal() ) );
		} catch ( FileNotFoundException fnfe ) {
			fnfe.printStackTrace();
		} catch( IOException ioe ) {
			ioe.printStackTrace();
		} finally {
			// Closing in finally releases the stream even when the write fails.
			try { if( file != null ) file.close(); } catch ( IOException ioe ) { ioe.printStackTrace(); }
		}
	}


	public CodeGenerator getCg() {
		return codeGenerator;
	}

	public void setCg(CodeGenerator cg) {
		this.codeGenerator = cg;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Returns the field itself, so changes made by a caller affect later createFile output.
	 */
	public List getFields() {
		return fields;
	}

	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * Returns the field itself, so changes made by a caller change what parseConstructor receives.
	 */
	public List getPrimaryKey() {
		return this.primaryKeys;
	}

}
