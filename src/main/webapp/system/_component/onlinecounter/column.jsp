<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"columncounter", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_INTERACT"};
String[] fields = {"wbtreeid"};
container.doAction(pageContext, props, fields);
if (!"PARSE_MODE".equals(request.getParameter("_MODE_"))) {
    calrilin.wbst.com.onlinecounter.ColumnAction act = (calrilin.wbst.com.onlinecounter.ColumnAction) container.getAction();
    calrilin.wbst.com.onlinecounter.ColumnCounter cc = new calrilin.wbst.com.onlinecounter.ColumnCounter(container.getOwner(), container.getDbName(), container.getViewId());
    java.util.Vector rows = cc.getColumnCounter(act.getTreeid(container.getViewId()));
    out.print("<table class=\"columncounter\">");
    for (int i = 0; rows != null && i < rows.size(); i++)
        out.print("<tr><td>" + String.join("</td><td>", (String[]) rows.elementAt(i)) + "</td></tr>");
    out.print("</table>");
}
%>
