/*
 * Generates the text of a JSP page that lists the rows of one mapped table with paging, a
 * select-all checkbox, and add, edit and delete buttons. The generator is fed through the
 * CodeGenerator callbacks. parsePackage and parseClass store the package and class names,
 * parseField collects each column, and parseConstructor then emits the whole page from that stored
 * state. The other callbacks contribute nothing. The generated page posts deletes back to itself,
 * links to a single-record page named after the lower-cased class, and loads each listed row
 * through the adapter by primary key.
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

/**
 * Generates the JSP list page for a mapped table.
 */
public class ListGenerator implements CodeGenerator {
    /**
     * Set by parseClass. buildScript reads this field rather than parseConstructor's parameter, so
     * parseClass must run before parseConstructor.
     */
    String className = null;
    /**
     * Raw list of ColumnMap in parseField call order, which fixes the column order of the
     * generated header and cells. It only grows, so one instance serves one table.
     */
    List columns = new ArrayList();
    /**
     * Taken from the first entry of the pks list in parseConstructor. It names the request
     * parameter read for deletes, the column selected for the list, and the checkbox group the
     * script searches. It therefore has to equal the column name of the primary-key column found
     * in columns, which names the checkboxes.
     */
    String pkName = "";
    String pkgName = "";
    /**
     * Output directory. getFullName adds a slash only when the path does not already end in a
     * slash or backslash.
     */
    String filePath = "";

    public ListGenerator(String path) {
        filePath = path;
    }

    public String getFullName(String className) {
        // Example: path "out" and class "User" give "out/users.jsp", while path "out/" keeps its
        // separator and gives the same result. The trailing s matches the URL the generated delete
        // script posts to.
        return new StringBuffer().
                append(!StringHelper.right(this.filePath, 1).equals("/") &&
                       !StringHelper.right(this.filePath, 1).equals("\\") ?
                       new StringBuffer().append(filePath).append("/").
                       toString() : filePath).
                append(className.toLowerCase()).
                append("s.jsp").toString();
    }

    public String parsePackage(String packageName) {
        // Stored only for the page import of the generated class. The empty return means this step
        // adds no text of its own.
        this.pkgName = packageName;
        return "";
    }

    public String parseDefaultConstructor(String name) {
        return "";
    }

    public String parseClass(String name) {
        this.className = name;
        return "";
    }

    /**
     * Builds the whole list page from the fields collected so far.
     */
    public String parseConstructor(String className, List pks) {
        // With an empty pks list, pkName keeps its previous value, initially the empty string.
        if (pks.size() > 0) {
            this.pkName = ((ColumnMap) pks.get(0)).getColumnName();
        }

        ColumnMap cm = null;
        ColumnMap pk = null;
        // Finds the first collected column flagged as primary key. pk is dereferenced when
        // emitting the select-all and row checkboxes, so at least one such column must have been
        // collected before this call.
        for (int i = 0; i < this.columns.size(); i++) {
            cm = (ColumnMap) this.columns.get(i);
            if (cm.isPrimaryKey()) {
                pk = cm;
                break;
            }
        }

        // All page text is built in this one buffer in output order. Generated SQL uses the
        // lower-cased class name as the table name.
        StringBuffer scriptlets = new StringBuffer();

        // Emits the page directives, with the charset from CalrilinResources.getLocal and an
        // import of pkgName.className, then a header comment stamped with the generation date.
        // Next comes an escapeHtml helper that maps < > & and both quote characters to entities.
        // The scriptlet then batch-deletes the posted pkName values as ints when e is EVNT_DELETE,
        // counts the rows, and builds a Title from that total. It selects only pkName and wraps
        // that list in an IteratorProvider that loads each object by id. Colspan is the column
        // count plus one, so 4 columns give 5.
        scriptlets.append(new StringBuffer().
                          append("<%@page contentType=\"text/html;charset=").
                          append(CalrilinResources.getLocal()).
                          append("\"\n%>").toString()).
                append("<%@page import=\"calrilin.core.frame.db.Adapter\"\n%>").
                append(
                        "<%@page import=\"calrilin.core.frame.db.AdapterFactory\"\n%>").
                append(
                        "<%@page import=\"calrilin.core.frame.db.list.Title\"\n%>").
                append(
                        "<%@page import=\"calrilin.core.frame.db.list.AbstractFilter\"\n%>").
                append(
                        "<%@page import=\"calrilin.core.frame.db.list.IteratorProvider\"\n%>").
                        append("<%@page import=\"calrilin.core.frame.util.ArrayHelper\"\n%>").
                        append("<%@page import=\"calrilin.core.frame.util.StringHelper\"\n%>").
                        append("<%@page import=\"calrilin.core.frame.util.Message\"\n%>").
                        append(
                        "<%@page import=\"calrilin.core.frame.db.list.AbstractFilter\"\n%>").
                        append(new StringBuffer().append("<%@page import=\"").
                               append(this.pkgName).append(".").
                               append(className).append("\"\n%>").
                               toString()).append("<%@page import=\"java.util.Iterator\"\n%>").
                        append("<%@page import=\"java.util.HashMap\"\n%>").
                        append("<%@page import=\"java.util.List\"\n%>")
                .append("<%--\n").append("    作者:\n").append(new StringBuffer()
                        .append("    日期:")
                        .append(DateHelper.parseString(new Date(), true))
                        .append("\n").toString())
                .append("    描述:\n")
                .append("    参数说明:\n")
                .append("    其他说明: Auto Generated Code\n")
                .append("--%>")
                .append("<%!\n")
                .append("    private static String escapeHtml(String s)\n")
                .append("    {\n")
                .append("        StringBuffer sb = new StringBuffer(s.length());\n")
                .append("        for (int i = 0; i < s.length(); i++)\n")
                .append("        {\n")
                .append("            char ch = s.charAt(i);\n")
                .append("            if (ch == '<') sb.append(\"&lt;\");\n")
                .append("            else if (ch == '>') sb.append(\"&gt;\");\n")
                .append("            else if (ch == '&') sb.append(\"&amp;\");\n")
                .append("            else if (ch == '\"') sb.append(\"&quot;\");\n")
                .append("            else if (ch == '\\'') sb.append(\"&#39;\");\n")
                .append("            else sb.append(ch);\n")
                .append("        }\n")
                .append("        return sb.toString();\n")
                .append("    }\n")
                .append("%>")
                .append("<%\n")
                .append("    final Adapter adapter = AdapterFactory.createAdapter( \"default\",true );\n")
                .append("    AbstractFilter filter = new AbstractFilter(){\n")
                .append("        public String getFilteredStatement(){\n")
                .append("            return \"\";\n").append("        }\n")
                .append("    };\n")
                .append("    String e = request.getParameter( \"e\" );\n")
                .append("    if( \"EVNT_DELETE\".equals(e) )\n")
                .append("    {\n").append(new StringBuffer()
                        .append("        adapter.batchDelete( ")
                        .append(className).append(
                                ".class,ArrayHelper.toIntArray(\n").
                        toString())
                .append(new StringBuffer().append("            request.getParameterValues(\"").
                        append(this.pkName).append("\")) );\n").toString())
                .append("    }\n").append("    int total = 0;\n")
                .append("    List result = adapter.find( \n")
                .append(new StringBuffer().append("        \"select count(1) as c from ")
                        .append(className.toLowerCase()).append(" \" + \n")
                        .toString())
                .append("        \"where 1=1 \" + filter.getFilteredStatement(),null );\n")
                .append("    if( result.size() > 0 )\n").append("    {\n")
                .append(
                        "        total = StringHelper.parseInt( String.valueOf( \n")
                .append(
                        "            ((HashMap)result.get(0)).get(\"c\")) );\n")
                .append("    }\n")
                .append(new StringBuffer().
                        append("    Title title = new Title( request,\"").append(
                        className).append("\",total,10 );\n").toString()).append(
                "    filter.setOffset( title.getOffset() );\n").append(
                        "    filter.setStart( title.getStart() );\n").append(
                        new StringBuffer().append(
                                "    result = adapter.find( \"select ").append(this.pkName).append(" from ").
                        append(className.toLowerCase()).
                        append("\",null );\n").toString()).append(
                                "    Iterator it = new IteratorProvider( result,filter.getStart(),filter.getOffset() ) {\n").
                append("        public Object fetch(Object object) {\n").
                append(new StringBuffer().
                       append("            return adapter.getById( ").append(
                               className).
                       append(".class,\n").toString()).
                append("                StringHelper.parseInt(String.valueOf(\n").
                append(new StringBuffer().append("                ((HashMap)object).get(\"").
                       append(this.pkName).append("\"))) );\n").toString()).
                append("        }\n").
                append("    };\n").
                append("%>").append(buildScript()).append(new StringBuffer().
                append("<form id=").append(className).append(" name=").append(
                        className).append(" method='post' action=''>\n").
                                             toString()).
                append("<input type='hidden' name='e' value=''>\n").
                append("<table border='1' width='100%'>\n").
                append(new StringBuffer().append("<tr><td align=left colspan=").
                       append(columns.size() + 1).append(">\n").toString()).
                append(new StringBuffer().append("    <input type=button value=新增 onclick=javascript:window.location.replace('").
                       append(className.toLowerCase()).append(".jsp');>\n").
                       toString())
                .append("    <input type=button value=编辑 onclick=fire('EVNT_EDIT');>\n")
                .append("    <input type=button value=删除 onclick=fire('EVNT_DELETE');>\n")
                .append("</td></tr>\n")
                .append("<tr>\n")
                .append(new StringBuffer().append("<td width=5% align=center><input type=checkbox onclick=selectAll(this,'").
                        append(pk.getColumnName()).append("')>").
                        toString())
                .append("</td>\n");

        // Header cells show the raw column names in collected order, after the checkbox cell.
        for (int i = 0; i < this.columns.size(); i++) {
            cm = (ColumnMap) this.columns.get(i);
            scriptlets.append("<td>").append(cm.getColumnName()).append(
                    "</td>\n");
        }

        scriptlets.append("</tr>\n");
        // Each iteration casts the next fetched object to the class and writes a checkbox whose
        // value is the escaped result of the primary-key getter. The getter name comes from the
        // column name, with the first character upper-cased and the rest lower-cased, so ID gives
        // getId and USER_NAME gives getUser_name.
        scriptlets.append("<%\n")
                .append("    while( it.hasNext() )\n")
                .append("    {\n")
                .append(new StringBuffer().append("        ").append(
                        className).append(" value = ( ").append(className).
                        append(" ) it.next();\n").toString())
                .append("        out.println( \"<tr>\" );\n")
                .append(new StringBuffer().
                        append("        out.println( \"<td align='center'><input type=checkbox name=").
                        append(pk.getColumnName()).toString()).append(
                        new StringBuffer().append(" value='\" + escapeHtml( String.valueOf( value.get").
                        append(StringHelper.left(pk.getColumnName(), 1).
                               toUpperCase()).
                        append(StringHelper.right(pk.getColumnName(),
                                (pk.getColumnName().length() - 1)).toLowerCase()).
                        append("() ) ) + \"'></td>\" );\n").toString());

        // One escaped cell per column, using the same getter naming as the checkbox. The generated
        // class must therefore expose a getter of exactly that form for every collected column.
        for (int i = 0; i < this.columns.size(); i++) {
            cm = (ColumnMap) this.columns.get(i);
            scriptlets.
                    append("        out.print( \"<td>\" + escapeHtml( String.valueOf( ").
                    append(new StringBuffer().
                           append("value.get").
                           append(StringHelper.left(cm.getColumnName(), 1).
                                  toUpperCase()).
                           append(StringHelper.right(cm.getColumnName(),
                    (cm.getColumnName().length() -
                     1)).toLowerCase()).
                           append("()").toString()).
                    append(" ) ) + \"</td>\" );\n");
        }

        // Closes the row and the generated while loop.
        scriptlets.
                append("out.println( \"</tr>\" );\n").
                append("    }\n");

        // Paging output from Title is written after the last row, still inside the table.
        scriptlets.
                append("    title.show( out,\"\",\"\" );\n").
                append("%>");

        scriptlets.
                append("</table></form>");

        return scriptlets.toString();
    }

    public String parseSetter(ColumnMap map) {
        return "";
    }

    public String parseGetter(ColumnMap map) {
        return "";
    }

    /**
     * Collects the column for the page built in parseConstructor.
     */
    public String parseField(ColumnMap map) {
        // The order of these calls decides the column order on the generated page.
        this.columns.add(map);
        return "";
    }

    public String parseImports() {
        return "";
    }

    public String parseHeader() {
        return "";
    }

    public String parseFooter() {
        return "";
    }

    /**
     * Client-side script behind the edit and delete buttons.
     */
    private String buildScript() {
        // Emits fire, which for both events requires at least one checked box named pkName, and
        // getCheckedItems, which collects the checked elements of that name. Edit submits the form
        // to the single-record page lowerclass.jsp. Delete asks for confirmation, then submits to
        // lowerclass s.jsp with e=EVNT_DELETE, which the page's scriptlet handles before it counts
        // rows.
        StringBuffer js = new StringBuffer();
        js.append("<script language='javascript'>\n")
                .append("    function fire( et )\n")
                .append("    {\n")
                .append("        if( et == 'EVNT_EDIT'  )\n")
                .append("        {\n")
                .append(new StringBuffer().
                        append("            var item = getCheckedItems( '").
                        append(this.pkName)
                        .append("' );\n").toString())
                .append("            if( item.length == 0 )\n")
                .append("            {\n")
                .append("                alert( '请选择一个记录' );\n")
                .append("                return;\n")
                .append("            }\n")
                .append(new StringBuffer().
                        append("            var form = document.getElementById( '").
                        append(this.className).append("' );\n").
                        toString())
                .append(new StringBuffer().
                        append("            form.action = '").append(this.className.toLowerCase()).
                        append(".jsp';\n").toString())
                .append("            form.submit();\n")
                .append("        }\n")
                .append("        if( et == 'EVNT_DELETE' )\n")
                .append("        {\n")
                .append(new StringBuffer().
                        append("            var item = getCheckedItems( '").
                        append(this.pkName).append("' );\n").toString())
                .append("            if( item.length == 0 )\n")
                .append("            {\n")
                .append("                alert( '请选择一个记录' );\n")
                .append("                return;\n")
                .append("            }\n")
                .append("            if( confirm('你确定要删除选中的记录吗?') )\n")
                .append("            {\n")
                .append(new StringBuffer().
                        append("                var form = document.getElementById( '").
                        append(this.className).append("' );\n").toString())
                .append(new StringBuffer().
                        append("                form.action='").append(className.toLowerCase()).
                        append("s.jsp?e=EVNT_DELETE';\n").toString())
                .append("                form.submit();\n")
                .append("            }\n")
                .append("        }\n")
                .append("    }\n")
                .append("    function getCheckedItems( name )\n")
                .append("    {\n")
                .append("        var items = document.getElementsByName( name );\n")
                .append("        var checked = new Array();\n")
                .append("        var index = 0;\n")
                .append("        if( items.length > 0 )\n")
                .append("        {\n")
                .append("            for( var i=0; i<items.length; i++ )\n")
                .append("            {\n")
                .append("                if( items[i].checked ) \n")
                .append("                {\n")
                .append("                    checked[ index++ ] = items[ i ];\n")
                .append("                }\n")
                .append("            }\n")
                .append("        }\n")
                .append("        return checked;\n")
                .append("    }\n")
                .append("</script>\n");
        return js.toString();
    }

}
