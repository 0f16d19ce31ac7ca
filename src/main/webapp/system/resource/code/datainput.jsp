<%@page contentType="image/gif" pageEncoding="UTF-8"%><%--
  the visit recorder that the page counter script of every site page
  (calrilin.wbst.com.Page.putPageCounter) requests as an image: it stores the visit
  (owner, pagename, pageurl, treeid, newsid, size, color, refer) through the back end's StatisticData.
--%><%
new calrilin.vsb.site.statistic.StatisticData().init(request);
%>
