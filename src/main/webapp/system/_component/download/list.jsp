<%@page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><jsp:useBean id="container" scope="page" class="calrilin.wbst.com.Container"/><%
String[] props = {"filelist", "wbst", "2026-12-14", "calrilin", "1.0", "commontitle", "TPP_GENERAL"};
String[] fields = {"wbfileid", "wbalias", "wbsize", "wbtimes"};
%><%@include file="/system/_component/plain.jspf"%>
