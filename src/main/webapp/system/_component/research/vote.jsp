<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"vote", "wbst", "2026-12-14", "calrilin", "1.0", "", "TPP_INTERACT"};
String[] fields = {"wbsearchanswerid", "wbanswer", "wbnum", "haspurview"};
%><%@include file="/system/_component/plain.jspf"%>
