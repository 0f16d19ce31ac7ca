<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"reguser", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_INTERACT"};
String[] fields = {"wbstate", "errornotice", "wbreglicense"};
%><%@include file="/system/_component/plain.jspf"%>
