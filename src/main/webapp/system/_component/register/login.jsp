<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"login", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_INTERACT"};
String[] fields = {};
container.doAction(pageContext, props, fields);
if (!"PARSE_MODE".equals(request.getParameter("_MODE_"))) {
    // member login of the site: UserPage checks the account and puts the member's roles in the session
    calrilin.wbst.com.UserPage member = new calrilin.wbst.com.UserPage();
    member.init(request, response, container.getOwner());
    String account = request.getParameter("loginaccount");
    if (account != null && !member.login(account, request.getParameter("loginpassword")))
        out.print("<span class=\"loginerror\">" + member.getErrMessage() + "</span>");
    out.print("<span class=\"member\">" + member.getUserAccount() + "</span>");
}
%>
