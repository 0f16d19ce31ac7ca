<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"treevnav", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_GENERAL"};
String[] fields = {"wbtreeid"};
container.doAction(pageContext, props, fields);
if (!"PARSE_MODE".equals(request.getParameter("_MODE_"))) {
    // the columns as a script tree (WebFXTree), three levels deep
    calrilin.wbst.com.TreeNavigation nav = new calrilin.wbst.com.TreeNavigation();
    nav.setView(container);
    nav.init(request, container.getOwner(), container.getDbName());
    out.print(nav.getCode(container.get("wbtreeid"), 3));
}
%>
