<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"counter", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_GENERAL"};
String[] fields = {"_counter"};
container.doAction(pageContext, props, fields);
if (!"PARSE_MODE".equals(request.getParameter("_MODE_"))) {
    out.print("<span class=\"online\">" + calrilin.wbst.com.onlinecounter.Statistics.onlineCounter(application) + "</span>");
    out.print("<span class=\"today\">" + calrilin.wbst.com.onlinecounter.Statistics.getIndexVisitTodayCount(container.getOwner(), container.getDbName()) + "</span>");
    out.print("<span class=\"all\">" + calrilin.wbst.com.onlinecounter.Statistics.getIndexAllVisitCount(container.getOwner(), container.getDbName()) + "</span>");
}
%>
