/*
 * Request-scoped helper that generated JSP pages use to include other screens. init stores the
 * request, response and JSP writer and turns off caching. show either includes a URL directly or
 * first runs a Vaction loaded by class name and exposes its RunData to the included screen. init
 * must be called before either show, because both read the stored request.
 */
package calrilin.core.mvc.vsb;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import calrilin.core.Log;

public class Container {

  protected HttpServletRequest request;
  protected HttpServletResponse response;
  protected JspWriter out;
  
  public void init(HttpServletRequest request,HttpServletResponse response,JspWriter out){
    this.request = request;
    this.response = response;
    this.out = out;
    // These three headers together keep browsers and proxies from caching the output; an Expires
    // value of 0 is the epoch, a date already past.
    response.setHeader("Cache-Control", "no-store");
    response.setHeader("Pragma", "no-cache");
    response.setDateHeader ("Expires", 0);
  }

  public void show(String vactionClass,String screen) throws Exception{
    // The action class needs a public no-argument constructor. Its RunData is visible under the
    // RunData attribute only while the screen is included, and is removed afterwards so that later
    // includes do not see it.
    Vaction vaction = (Vaction)Class.forName(vactionClass).newInstance();
    vaction.execute(request);
    request.setAttribute("RunData",vaction.getRunData());
    show(screen);
    request.removeAttribute("RunData");
  }

  public void show(String url)throws java.io.IOException{
    try{
      javax.servlet.RequestDispatcher dispatcher = request.getRequestDispatcher(url);
      
      if(dispatcher==null){
        Log.error("Page-show-0:can not get dispatcher with path "+url);
      }else{
        dispatcher.include(request,response);
      }    
    }catch(IllegalStateException e){
        e.printStackTrace();
        Log.error("Page-show-0:IllegalStateException layout="+url+";"+e.toString());
    }catch (javax.servlet.ServletException e){
       e.printStackTrace();
        Log.error("Page-show-1:ServletException layout="+url+";"+e.toString());
    }catch(java.io.IOException e){
      e.printStackTrace();
      Log.error("Page-show-2:IOException layout="+url+";"+e.toString());
    }catch(Exception e){
      e.printStackTrace();
      Log.error("Page-show-3:Exception layout="+url+";"+e.toString());
    }
  }

}
