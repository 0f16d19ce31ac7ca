/*
 * Generates JSP source text for a page built from tags. putHeader emits the page directive,
 * declares a page-scoped Container bean, calls its init, and turns application and page params
 * into request or session setAttribute calls. putElement emits a scriptlet that flushes output,
 * sets the tag's params and calls the bean's show for the tag's screen, optionally through a
 * vaction class. The header output must come before any element output, so that the bean exists
 * when the elements use it.
 */
package calrilin.core.mvc.vsb;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.pane.BaseCoder;
import calrilin.core.pane.Param;
import calrilin.core.pane.Tag;
import calrilin.core.resources.CalrilinResources;

/**
 * Screen coder
 */
public class PageCoder extends BaseCoder {
  
  /**
   * The useBean declaration and every show call emitted by putElement use this same name, so the
   * two always refer to one bean.
   */
  static String beanName = "upage";
  
  /**
   * get code for header
   */
  public String putHeader(String language,String errorPage,java.util.HashMap pageParams){
    StringBuffer ret = new StringBuffer();
    // A null language or errorPage falls back to the application context defaults; contentType
    // then applies its own fallback if the language is still empty.
    if(language==null){
      language = appContext.getLanguage();
    }
    if(errorPage==null){
      errorPage = appContext.getErrorPage();
    }    
    ret.append(contentType(language,errorPage));

    ret.append("<jsp:useBean id=\"").
      append(beanName).append("\" scope=\"page\" class=\"").
      append("calrilin.core.mvc.vsb.Container").append("\" />");
    
    ret.append("<%\r\n").
      append(beanName).append(".init(request, response, out);").
      append("\r\n%>");
    
    // Application params are emitted before page params, so a page param with the same name and
    // scope is set later and overwrites the application value.
    ret.append("<%\r\n").
    append(getParamsCode(appContext.getParams())).
    append(getParamsCode(pageParams)).
    append("%>");
    return ret.toString();
  }
  
  protected String contentType(String language,String uri){
    StringBuffer ret = new StringBuffer();
    
    // Null or empty falls back to CalrilinResources.getLocal(). The value is used as the page
    // charset.
    if(language==null||(language!=null&&language.equals(""))){
      language = CalrilinResources.getLocal();
    }
            
    ret.append("<%@page contentType=\"text/html; charset=")
        .append(language).append("\"");
    
    if(uri!=null&&!uri.equals("")){
      ret.append(" errorPage=\""+uri+"\"");
    }
    
    ret.append(" \r\n%>");
    return ret.toString();
  }  
  
  /**
   * change the value to be a string expression,
   * if the param containes some special symbols(eg "\")
   */
  protected static String filterValue(String value){
    // Each line of the value becomes one append call, and readLine drops the line breaks. For
    // example, "a", a newline, then "b" gives new
    // StringBuffer().append("a").append("b").toString(), and an empty value gives new
    // StringBuffer().toString(). A null value fails at getBytes.
    StringBuffer ret = new StringBuffer("new StringBuffer()");
    try{
      BufferedReader ios = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(value.getBytes(CalrilinResources.getLocal())), CalrilinResources.getLocal()));
      String s = null;
      while((s=ios.readLine())!=null){
        ret.append("\n        .append(\"").append(s).append("\")");
      }
      ret.append(".toString()");
      ios.close();
    }catch(IOException e){
      Log.error("PageCoder error:"+e.toString());
    }

    return ret.toString();
  }

  /**
   * Returns a single setAttribute statement with no trailing semicolon; any type other than
   * request or session yields an empty string.
   */
  protected String getCode(Param param){
    StringBuffer ret = new StringBuffer();
    // Backslashes and quotes are escaped first so they stay inside the generated literal.
    if(param.getType().equals("request")){
      ret.append("request.setAttribute(\"").append(param.getName()).
        append("\",").
        append(filterValue(StringUtil.replace(StringUtil.replace(param.getValue(),"\\","\\\\"),"\"","\\\""))).append(")");
    }else if(param.getType().equals("session")){
      ret.append("session.setAttribute(\"").append(param.getName()).
        append("\",").
        append(filterValue(StringUtil.replace(StringUtil.replace(param.getValue(),"\\","\\\\"),"\"","\\\""))).append(")");
    }
    return ret.toString();
  }

  protected String getParamsCode(java.util.HashMap params){
    StringBuffer ret = new StringBuffer();
    Param param;
    // HashMap iteration order is unspecified, so the order of the generated statements is not
    // fixed. Only request and session params are emitted, each indented and terminated with a
    // semicolon.
    java.util.Collection values = params.values();
    java.util.Iterator it = values.iterator();
    while(it.hasNext()) {
      param = (Param)it.next();
      if(param.getType().equals("request")||
        param.getType().equals("session"))
        ret.append("    ").append(getCode(param)).append(";\r\n");
    }
    return ret.toString();
  }

  /**
   * get code for one element,generally from subPage,table or picture;
   * if a "vaction" param exists, its class name is passed to show() before the screen
   */
  public String putElement(Tag tag){
    StringBuffer ret = new StringBuffer();
    // Flushing the JSP writer first keeps text already written ahead of the included screen's
    // output.
    ret.append("<%\r\n    ").append("out.flush();\r\n");
    java.util.HashMap params = tag.getParams();
    ret.append(getParamsCode(params));

    Param action = (Param)params.get("vaction");
    String screen = tag.getScreen();

    ret.append("    ").append(beanName).append(".show(\"");

    // With a vaction value the generated call is show(class, screen), which runs the action first;
    // otherwise it is show(screen), a plain include. Both values are inserted as-is into string
    // literals.
    if(action!=null&&action.getValue()!=null){
      ret.append(action.getValue()).append("\",\"");
    }
    ret.append(screen).append("\");");

    ret.append("\r\n%>");
    return ret.toString();
  }


  public String putFooter(){
    return "";
  }


}
