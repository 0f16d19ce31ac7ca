<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"customform", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_INTERACT"};
String[] fields = {};
container.doAction(pageContext, props, fields);
if (!"PARSE_MODE".equals(request.getParameter("_MODE_")) && request.getParameter("customsave") != null) {
    // a visitor's form entry of this view (var1 required, var2 a number), kept in table wbcustom
    calrilin.wbst.com.custom.manage.CustomManage form = new calrilin.wbst.com.custom.manage.CustomManage(container.getOwner());
    form.setViewid(container.getViewId());
    java.util.ArrayList rules = new java.util.ArrayList();
    rules.add(new String[] { "1", "var1", "", "" });
    rules.add(new String[] { "2", "var2", "", "" });
    form.setRegexlist(rules);
    out.print(form.save(request) ? "<span class=\"saved\"></span>" : "<span class=\"formerror\">" + form.getErrcode() + "</span>");
}
%>
