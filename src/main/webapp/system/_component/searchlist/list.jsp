<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"searchlist", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_INTERACT"};
String[] fields = {"condition"};
container.bindActionInput("rowcount", "rowcount");
container.doAction(pageContext, props, fields);
if (!"PARSE_MODE".equals(request.getParameter("_MODE_"))) {
    // the action answers the where-condition of the search; the list is read with it
    java.util.Vector rs = calrilin.core.db.BasePeer.executeQuery("select wbnewsid, wbtitle, wbdate from wbnews where "
            + container.get("condition") + " order by wbdate desc", 0, container.getRowCount(), container.getDbName(), false);
    out.print("<table class=\"searchlist\">");
    for (int i = 0; i < rs.size(); i++) {
        calrilin.core.db.query.Record r = (calrilin.core.db.query.Record) rs.elementAt(i);
        out.print("<tr><td class=\"wbnewsid\">" + r.getValue(1).asString("") + "</td><td class=\"wbtitle\">"
                + calrilin.core.StringUtil.escapeHTMLTags(r.getValue(2).asString("")) + "</td><td class=\"wbdate\">" + r.getValue(3).asString("") + "</td></tr>");
    }
    out.print("</table>");
}
%>
