/*
 * Builds a JSP edit form for one value class from the callbacks a code generator receives. Only
 * parseConstructor and parseFooter return markup; the other callbacks return empty text or just
 * record state. parsePackage and parseClass store names, and parseField collects every column
 * plus, separately, the numeric ones. parseConstructor emits the page directives, the load-or-save
 * scriptlet and the opening form and table with one row per column. parseFooter emits the buttons,
 * the closing tags and the client-side number checks. Because of this collected state, the
 * recording calls have to precede parseConstructor and parseFooter.
 */
package calrilin.core.frame.tools.code.generator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.frame.tools.code.CodeGenerator;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.StringHelper;
import calrilin.core.resources.CalrilinResources;

public class HtmlCodeGenerator implements CodeGenerator
{
    /**
     * Columns whose type string contains int or float. buildScript turns each one into a number
     * check and then empties the list.
     */
    private List numericColumns = new ArrayList( 0 );
    private String outputPath = "";
    /**
     * Name of the first primary-key column, which the generated page reads as its id parameter. It
     * stays null when parseConstructor receives no keys.
     */
    private String primaryKeyName = null;
    private String className = "";
    private String packageName = "";
    
    public HtmlCodeGenerator( String path )
    {
        outputPath = path;
    }
    
    /**
     * Adds a slash unless the path already ends in / or \, and lowercases the class name, so path
     * out and class UserInfo give out/userinfo.jsp.
     */
    public String getFullName( String className )
    {
        String f = ( StringHelper.right( outputPath,1 ).equals( "/" )
                || StringHelper.right( outputPath,1 ).equals( "\\" ) ? outputPath 
                        : outputPath + "/" ) + className.toLowerCase() + ".jsp";
        System.out.println( "file Name = " + f );
        return f;
    }

    /**
     * Every column passed to parseField, in call order and including primary keys. buildFields
     * reads it and nothing here clears it, so reusing one instance for a second class would mix
     * the two classes' columns.
     */
    List columns = new ArrayList();
    public String parseField( ColumnMap map )
    {
        columns.add( map );
        // The test is a case-sensitive substring match on the type from ColumnHelper, so int and
        // float qualify while String does not.
        if( columnType( map ).indexOf( "int" ) != -1
                || columnType( map ).indexOf( "float" ) != -1 )
        {
            numericColumns.add( map );    
        }
        return "";
    }
    
    /**
     * Only String columns get a maxlength, taken from the column size; every input starts with an
     * empty value.
     */
    private String buildRow( ColumnMap map )
    {
        return "<tr>\n   <td>" + map.getColumnName() + "</td>\n" +
                "   <td>\n" +
                "       <input type='text' name='" + map.getColumnName() + "' " +
                ( "String".equals( columnType( map ) ) 
                        ? "maxlength='" + map.getSize() + "'" : "" )                        
                + " " +
                " value=''>" +
                "   </td>\n" + 
                "</tr>\n";
    }
    
    private String columnType( ColumnMap cm )
    {
        return ColumnHelper.getType( cm );
    }

    public String parseHeader()
    {
        return "";    
    }
    
    public String parseDefaultConstructor( String name )
    {
        return "";        
    }
    
    /**
     * With no keys, primaryKeyName stays null and the page reads a request parameter literally
     * named null.
     */
    public String parseConstructor( String className,List pks )
    {
        if( pks.size() > 0 )
        {
            primaryKeyName = ( (ColumnMap)pks.get( 0 ) ).getColumnName();        
        }
        
        // When e is EVNT_SAVE, the generated scriptlet fills the value from the request, saves it,
        // shows an alert and redirects to the list page (userinfos.jsp for class UserInfo).
        // Otherwise it loads by id when the parsed id is above zero, and falls back to a new
        // instance. The form and table are left open here and are closed by parseFooter.
        StringBuffer scriptlets = new StringBuffer()
            .append( "<%@page contentType=\"text/html;charset=" + 
                    CalrilinResources.getLocal() + "\"\n%>" )
            .append( "<%@page import=\"calrilin.core.frame.db.Adapter\"\n%>" )
            .append( "<%@page import=\"calrilin.core.frame.db.AdapterFactory\"\n%>" )
            .append( "<%@page import=\"calrilin.core.frame.util.ValueHelper\"\n%>" )
            .append( "<%@page import=\"calrilin.core.frame.util.value.RequestValueProvider\"\n%>" )
            .append( "<%@page import=\"calrilin.core.frame.util.StringHelper\"\n%>" )
            .append( "<%@page import=\"calrilin.core.frame.util.Message\"\n%>" )
            .append( "<%@page import=\"" + packageName + "." + className + "\"\n%>" )
            .append( "<%--\n" )
            .append( "    作者:\n" )
            .append( "    日期:" + DateHelper.parseString( new Date(),true ) + "\n" )
            .append( "    描述:\n" )
            .append( "    参数说明:\n" )
            .append( "    其他说明: Auto Generated Code\n" )
            .append( "--%>" )
            .append( "<%\n" )
            .append( "    String e = request.getParameter( \"e\" );\n" )
            .append( "    Adapter adapter = AdapterFactory.createAdapter( \"default\",true );\n" )
            .append( "    " + className + " value = null;\n" )
            .append( "    if( \"EVNT_SAVE\".equals(e) ) \n" )
            .append( "    {\n" )
            .append( "        value = ( " + className + " ) ValueHelper.getValue(\n" )
            .append( "            " + className + ".class,new RequestValueProvider(request,\"\") );\n" )
            .append( "        adapter.save( value );\n" )
            .append( "        Message msg = new Message();\n" )
            .append( "        msg.add( \"保存成功\" );\n" )
            .append( "        msg.alert( out );\n" )
            .append( "        out.println( \"<script language=javascript>window.location.replace('" + 
                    className.toLowerCase() + "s.jsp" + "');</script>\" );\n" )
            .append( "    }\n" )
            .append( "    int id = StringHelper.parseInt( request.getParameter(\"" + 
                    primaryKeyName + "\") );\n" )
            .append( "    if( value == null && id > 0 )\n" )
            .append( "    {\n" )
            .append( "        value = ( " + className + " ) adapter.getById( " + 
                    className + ".class,id );\n" )
            .append( "    }\n" )
            .append( "    if( value == null )\n" )
            .append( "        value = new " + className + "();\n" )
            .append( "%>" )
            .append( "<form id=" + className + " name='" + className + "' method='post' action='' onsubmit='return on_submit( this )'>\n" )
            .append( "<input type='hidden' name='e' id='e' value='EVNT_SAVE'>\n" )
            .append( "<table border='1' width='100%'>\n\n" )
            .append( buildFields() );
        return scriptlets.toString();        
    }
    
    /**
     * Primary-key columns become hidden inputs, so the key travels with the post without a visible
     * row; every other column gets a labelled text row.
     */
    private String buildFields()
    {
        StringBuffer sb = new StringBuffer();
        ColumnMap map;
        for( int i = 0;i < columns.size();i ++ )
        {
            map = (ColumnMap)columns.get( i );
            sb.append( 
                    map.isPrimaryKey() ? "<input type='hidden' name='" + 
                            map.getColumnName() + "'>\n" : buildRow( map ) );
        }
        return sb.toString();
    }
    
    public String parseGetter( ColumnMap map )
    {
        return "";
    }
    
    public String parseSetter( ColumnMap map )
    {
        return "";
    }
    
    /**
     * Its output must follow parseConstructor's output, because it closes the table and form that
     * output opened; the buttons go in as the table's last row.
     */
    public String parseFooter()
    {
        StringBuffer footer = new StringBuffer()
            .append( buildButtons() )   
            .append( "</table>\n" +
                    "</form>\n" +
                    buildScript() + "\n" )
            .append( "<%value.fill( \"" + className + "\",out );%>" );
        return footer.toString();    
    }
    
    private String buildButtons()
    {
        StringBuffer buttons = new StringBuffer()
            .append( "<tr>\n" )
            .append( "<td colspan='2'>\n" )
            .append( "<input type='submit' value='保存'>\n" )
            .append( "<input type='button' value='返回' onclick=\"javascript:window.location.replace('" + 
                    className.toLowerCase() + "s.jsp" + "');\">\n" )
            .append( "</td>\n" )
            .append( "</tr>\n" );
        return buttons.toString();    
    }
    
    /**
     * For a numeric column age, the generated check appends "age" must be a number to msg when the
     * field is empty or not a number. validate alerts all collected messages at once and returns
     * true only when msg stays empty.
     */
    private String buildScript()
    {
        StringBuffer js = new StringBuffer()
            .append( "<script language='javascript'>\n" )
            .append( "    function on_submit( form )\n" )
            .append( "    {\n" )
            .append( "        if( validate(form) )\n" )
            .append( "        {\n" )
            .append( "            var e = document.getElementById( 'e' );\n" )
            .append( "            e.value = 'EVNT_SAVE';\n" )
            .append( "            return true;\n" )
            .append( "        }\n" )
            .append( "        return false;\n" )
            .append( "    }\n" )
            .append( "    function validate( form )\n   {\n" )
            .append( "      var msg = \"\";\n" );
        ColumnMap c = null;
        for( int i = 0;i < numericColumns.size();i ++ )
        {
            c = (ColumnMap)numericColumns.get( i );
            js.append( "      if( isNaN(form[\"" + c.getColumnName() + "\"].value) || " )
                .append( "form[\"" + c.getColumnName() + "\"].value == \"\" )\n" )
                .append( "      {\n" )
                .append( "         msg += \"\\\"" + c.getColumnName() + "\\\" must be a number\\n\";\n" )
                .append( "      }\n" );
        }
        // Because the list is emptied here, a second parseFooter call on the same instance emits
        // no number checks.
        numericColumns.clear();
        
        js.append( "      if( msg != \"\" ) alert( msg );\n" )
            .append( "      return msg == \"\";\n" )
            .append( "   }\n" )
            .append( "</script>\n" );
        return js.toString();    
    }
    
    /**
     * Stored only for the page import written by parseConstructor, so it must be called before
     * that method.
     */
    public String parsePackage( String packageName )
    {
        this.packageName = packageName;
        return "";        
    }
    
    /**
     * Stored for the form id, the imports, the scriptlet casts and the list-page links built
     * later.
     */
    public String parseClass( String className )
    {
        this.className = className;
        return "";                    
    }
    
    public String parseImports()
    {
        return "";    
    }
}
