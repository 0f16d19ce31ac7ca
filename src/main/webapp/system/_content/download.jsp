<%@page contentType="application/octet-stream" pageEncoding="UTF-8"%><%--
  the download page of the site's file library (table wbfiles). DownloadFile reads
  owner and wbfileid, counts the download and names the stored file; this sends it.
--%><%
calrilin.wbst.com.download.DownloadFile file = new calrilin.wbst.com.download.DownloadFile();
file.init(request);
java.io.File f = file.isValid() ? new java.io.File(file.getPath()) : null;
if (f == null || !f.isFile()) {
    response.sendError(404, file.getMessage());
    return;
}
out.clear();
response.setHeader("Content-Disposition", "attachment; filename=\"" + f.getName() + "\"");
response.setContentLength((int) f.length());
java.nio.file.Files.copy(f.toPath(), response.getOutputStream());
out = pageContext.pushBody();
%>
