<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"productcomment", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_INTERACT"};
String[] fields = {};
container.doAction(pageContext, props, fields);
String id = request.getParameter("wbproductid");
if (!"PARSE_MODE".equals(request.getParameter("_MODE_")) && id != null) {
    // a visitor's comment (kept for the editor's audit) and the audited comments of the product
    calrilin.vsb.product.manage.CommentManage comments = new calrilin.vsb.product.manage.CommentManage(container.getOwner());
    if (request.getParameter("wbcontent") != null) {
        java.util.HashMap form = new java.util.HashMap();
        for (java.util.Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            form.put(key, request.getParameter(key));
        }
        comments.setIp(request.getRemoteAddr());
        out.print(comments.saveComment(form) ? "<span class=\"saved\"></span>"
                : "<span class=\"commenterror\">" + comments.getErrcode() + "</span>");
    }
    java.util.List list = comments.getCommentList(id);
    out.print("<table class=\"productcomment\">");
    for (int i = 0; list != null && i < list.size(); i++) {
        calrilin.vsb.product.value.Wbcomment c = (calrilin.vsb.product.value.Wbcomment) list.get(i);
        out.print("<tr><td class=\"wbperson\">" + calrilin.core.StringUtil.escapeHTMLTags(c.getWbperson())
                + "</td><td class=\"wbcontent\">" + calrilin.core.StringUtil.escapeHTMLTags(c.getWbcontent()) + "</td></tr>");
    }
    out.print("</table>");
}
%>
