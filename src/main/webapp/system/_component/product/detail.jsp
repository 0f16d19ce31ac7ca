<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"productdetail", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_CONTENT"};
String[] fields = {};
container.doAction(pageContext, props, fields);
String id = request.getParameter("wbproductid");
if (!"PARSE_MODE".equals(request.getParameter("_MODE_")) && id != null) {
    // one product (wbproductid); the view counts as a browse
    calrilin.vsb.product.manage.ProductManage products = new calrilin.vsb.product.manage.ProductManage(container.getOwner());
    calrilin.vsb.product.value.Wbproduct p = products.getProductValue(id);
    products.updateBro(id);
    out.print("<div class=\"productdetail\"><span class=\"wbname\">" + calrilin.core.StringUtil.escapeHTMLTags(p.getWbname())
            + "</span><div class=\"wbdesc\">" + p.getWbdesc() + "</div></div>");
}
%>
