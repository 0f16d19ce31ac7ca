<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"videoclasslist", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_GENERAL"};
String[] fields = {"wbmediaspecialid", "wbname", "wbimageurl"};
%><%@include file="/system/_component/plain.jspf"%>
