<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"curposition", "wbst", "2026-12-14", "calrilin", "1.0", "curPosition", "TPP_GENERAL"};
String[] fields = {"wbname", "wblinkurl"};
%><%@include file="/system/_component/plain.jspf"%>
