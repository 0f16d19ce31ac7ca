<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"productlist", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_GENERAL"};
String[] fields = {};
container.doAction(pageContext, props, fields);
if (!"PARSE_MODE".equals(request.getParameter("_MODE_"))) {
    // the products of the column (wbtreeid), or those whose name starts with wbproductname (search)
    calrilin.vsb.product.manage.ProductManage products = new calrilin.vsb.product.manage.ProductManage(container.getOwner());
    String name = request.getParameter("wbproductname");
    calrilin.vsb.product.value.Wbproduct[] list = name != null ? products.getProListByName(name)
            : products.getProList(request.getParameter("wbtreeid"));
    out.print("<table class=\"productlist\">");
    for (int i = 0; list != null && i < list.length; i++)
        out.print("<tr><td class=\"wbproductid\">" + list[i].getWbproductid() + "</td><td class=\"wbname\">"
                + calrilin.core.StringUtil.escapeHTMLTags(list[i].getWbname()) + "</td><td class=\"wbprice\">" + list[i].getWbprice() + "</td></tr>");
    out.print("</table>");
}
%>
