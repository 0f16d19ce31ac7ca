/*
 * Abstract base for pages that render through a JSP writer. The init overloads take the request,
 * response and writer, and some also take a view id, account, database name, page URL or head
 * string.
 */
package calrilin.wbst.com;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/**
 * Every overload is abstract, so a concrete subclass must implement all six.
 */
public abstract class SysPage {
    public SysPage() {
    }
    public abstract void init(HttpServletRequest request,HttpServletResponse response,JspWriter out,boolean b,int viewId,String dbName);        
    public abstract void init(HttpServletRequest request,HttpServletResponse response,JspWriter out,String account,String dbName);        
    public abstract void init(HttpServletRequest request,HttpServletResponse response,JspWriter out); 
    public abstract void init(HttpServletRequest request,HttpServletResponse response,JspWriter out,boolean b); 
    public abstract void init(HttpServletRequest request,HttpServletResponse response,JspWriter out,int viewId,String dbName); 
    public abstract void init(HttpServletRequest request,HttpServletResponse response,JspWriter out,int viewId,String account,String dbName,String pageUrl,String headStr);        
}
