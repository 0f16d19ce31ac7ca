<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"vnav", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_GENERAL"};
String[] fields = {"wbtreeid"};
container.doAction(pageContext, props, fields);
if (!"PARSE_MODE".equals(request.getParameter("_MODE_"))) {
    calrilin.wbst.com.Navigation nav = new calrilin.wbst.com.Navigation();
    nav.setView(container);
    nav.init(request, container.getOwner(), container.getDbName(), container.getViewId());
    out.print(nav.getCode(container.get("wbtreeid"), 1));
}
%>
