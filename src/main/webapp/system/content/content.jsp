<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><%--
  the default content page of news items (vsb.ini site.defaultcontent). NewsContentUrl
  links the news of a column without a content page of its own here (owner, ownername,
  urltype=news.NewsContentUrl, wbnewsid, wbtreeid); RSS links name it, and publishing fetches it to
  write the news page. As a column's content page does, the site's page bean (run mode 10) shows the
  one news item through the news detail element: DetailNews with the layout _component/news/detail.jsp.
--%><jsp:useBean id="upage" scope="page" class="calrilin.wbst.com.Page"/><%
String owner = request.getParameter("owner");
String layout = "/system/_component/news/detail.jsp";
try {
    upage.init(request, response, out, 10, "TPP_CONTENT", owner, "");
} catch (Exception e) {
    out.print(e.toString());
    return;
}
if (upage.getPageBreak()) return;
%><html><head><title><%=upage.getTitle()%></title></head><body><%
upage.set("_MODE_", 10);
upage.set("_OWNER_", owner);
upage.set("_ACTIONCLASS_", "calrilin.wbst.com.news.DetailNews");
upage.set("_PAGETYPE_", "TPP_CONTENT");
upage.set("_LAYOUTURL_", layout);
upage.show(layout);
%></body></html>
