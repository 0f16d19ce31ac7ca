package calrilin.core.frame.tools.code;

import java.util.List;

import calrilin.core.db.map.ColumnMap;

/**
 * Supplies text fragments that ValueClass.createFile joins in a fixed order: header, package,
 * imports, class, fields, constructors, getters, setters, footer.
 */
public interface CodeGenerator {
	/** parse a Field declaration line */
	public String parseField( ColumnMap f );
	/** parse the class header */
	public String parseHeader();
	/** parse the default (no-arg) constructor */
	public String parseDefaultConstructor( String className );
	/** parse the more-than-no-args constructor */
	public String parseConstructor( String className, List primaryKeys );
	/** parse the public get method for an arbitrary field */
	public String parseGetter( ColumnMap classMap );
	/** parse the public set method for an arbitrary field */
	public String parseSetter( ColumnMap classMap );
	/** parse the methods at the end of the class */
	public String parseFooter();
	/** parse the package declaration */
	public String parsePackage( String packageName );
	/** declare the class */
	public String parseClass( String className );
	/** declare the class imports */
	public String parseImports();
	/**
	 * Returns the output file path, which is passed directly to FileOutputStream.
	 */
	public String getFullName( String className );
}
