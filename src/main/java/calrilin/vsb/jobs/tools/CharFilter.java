/*
 * Servlet filter that sets each request's character encoding from CalrilinResources.getLocal()
 * before passing it down the chain.
 */
package calrilin.vsb.jobs.tools;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import calrilin.core.resources.CalrilinResources;

public class CharFilter implements Filter{
  public CharFilter(){
  }

  public void init(FilterConfig filterConfig) throws ServletException{
  }

  public void doFilter(ServletRequest request,ServletResponse response,FilterChain chain) throws IOException, ServletException{
     // The encoding has to be set before the chain runs, since parameters read later are decoded
     // with it.
     request.setCharacterEncoding(CalrilinResources.getLocal());
     chain.doFilter(request,response);
  }

  public void destroy(){
  }
}
