/*
 * Produces the source text of a value class that extends AbstractValue, one fragment per callback.
 * The fragments are a header comment, package line, import, class opening, one field per column, a
 * default constructor, a key constructor, getter and setter pairs, and a footer that closes the
 * class. Apart from the output folder it keeps no state, so each fragment depends only on its
 * arguments.
 */
package calrilin.core.frame.tools.code.generator;

import java.util.Date;
import java.util.List;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.frame.tools.code.CodeGenerator;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.StringHelper;

public class JavaCodeGenerator implements CodeGenerator
{
    private String outputPath = "";
    
    public JavaCodeGenerator( String path )
    {
        outputPath = path;
    }
    
    /**
     * Joins the folder like the JSP generator but keeps the class name's case, so out and UserInfo
     * give out/UserInfo.java.
     */
    public String getFullName( String className )
    {
        return ( StringHelper.right( outputPath,1 ).equals( "/" )
                || StringHelper.right( outputPath,1 ).equals( "\\" ) ? outputPath 
                        : outputPath + "/" ) + className + ".java";
    }

    public String parseImports()
    {
        return "import calrilin.core.frame.db.AbstractValue;\n\n";
    }
    
    /**
     * Fields get no access modifier; their type and initial value both come from ColumnHelper.
     */
    public String parseField( ColumnMap map )
    {
        return "    /** " + map.getColumnName() + " */\n    " + 
                ColumnHelper.getType( map ) + " " + map.getColumnName() + " = " + 
                ColumnHelper.getDefaultValue( map ) + ";\n\n";
    }
    
    public String parseHeader()
    {
        return "//\n// JavaCodeGenerator created at " + 
                DateHelper.parseString( new Date(),true ) + "\n\n";
    }
    
    public String parseDefaultConstructor( String name )
    {
        return "    public " + name + "()\n    {\n    }\n\n";    
    }
    
    /**
     * Each key adds its type, name and a comma, and the trailing comma is cut, so keys id of type
     * int and code of type String give public X( int id,String code ). No keys means no key
     * constructor, leaving only the default one.
     */
    public String parseConstructor( String className,List pks )
    {
        if( pks.size() == 0 ) return "";
        
        StringBuffer c = new StringBuffer()
            .append( "    public " + className + "( " );
        
        ColumnMap cm = null;
        for( int i = 0;i < pks.size();i ++ )
        {
            cm = (ColumnMap)pks.get( i );
            c.append( ColumnHelper.getType( cm ) + " " + cm.getColumnName() + "," );
        }
        
        if( c.charAt(c.length() - 1 ) == ',' ) 
        {
            c.setLength( c.length() - 1 ); 
        }
        c.append( " )\n    {\n" );
        for( int i = 0;i < pks.size();i ++ )
        {
            cm = (ColumnMap)pks.get( i );
            c
                .append( "        this." + cm.getColumnName() )
                .append( " = " + cm.getColumnName() + ";\n" );
        }
        c.append( "    }\n" );
        return c.toString();    
    }
    
    /**
     * Emits both accessor methods; parseSetter returns an empty string, so setters come only from
     * here.
     */
    public String parseGetter( ColumnMap c )
    {
        StringBuffer gs = new StringBuffer()
            .append( "    /** get " + c.getColumnName() + " */\n" )
            .append( "    public " + ColumnHelper.getType( c ) + " get" + 
                    capitalize( c.getColumnName() ) + "()\n" )
            .append( "    { \n" )
            .append( "        return " + c.getColumnName() + ";\n" )
            .append( "    }\n" )
            .append( "    /** set " + c.getColumnName() + " */\n" )
            .append( "    public void set" + capitalize( c.getColumnName() ) )
            .append( "( " + ColumnHelper.getType( c ) + " " + c.getColumnName() + " )\n    {\n" );
        gs.append( "        this." + c.getColumnName() + " = " + c.getColumnName() + "; \n" )
            .append( "    }\n\n" );
        return gs.toString();    
    }
    
    public String parseSetter( ColumnMap map )
    {
        return "";    
    }
    
    /**
     * Adds validate, which always returns true, and an empty reset as overrides, then the brace
     * that closes the class opened by parseClass.
     */
    public String parseFooter()
    {
        StringBuffer methods = new StringBuffer()
            .append( "    //\n    // abstract method overriding\n" )
            .append( "    public boolean validate( calrilin.core.frame.util.Message msg )\n" )
            .append( "    {\n" )
            .append( "        return true;\n" )
            .append( "    }\n\n" )
            .append( "    public void reset() { }\n\n" )    
            .append( "}" );
        return methods.toString();        
    }
    
    public String parsePackage( String packageName )
    {
        return "package " + packageName + ";\n";
    }
    
    public String parseClass( String className )
    {
        return "/** " + className + " */\n" +
                "public class " + className + " extends AbstractValue \n{\n";
    }
    
    /**
     * Upper-cases the first letter and lower-cases the rest, so a field userName gets getUsername
     * and setUsername while the field itself keeps its name.
     */
    private static String capitalize( String name )
    {
        return StringHelper.left( name,1 ).toUpperCase() + 
            StringHelper.right( name,name.length() - 1 ).toLowerCase();    
    }    
}
