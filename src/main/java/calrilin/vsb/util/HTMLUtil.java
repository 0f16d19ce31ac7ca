/*
 * Prints the script snippets from HTMLHelper straight to a JSP writer. An IOException is printed
 * and swallowed, so callers never see write failures.
 */
package calrilin.vsb.util;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

public class HTMLUtil {
  public HTMLUtil() {
  }

  public static void alert(JspWriter out,String msg)
  {
      try{
                // The message is passed unchanged, so alertMessage's quoting rule applies.
                out.print(HTMLHelper.alertMessage(msg));
          }catch(IOException ex)
          {
              ex.printStackTrace();
          }
  }

  public static void forwardPage(JspWriter out,String link)
  {
      try{
           out.print(HTMLHelper.forwardPage(link));
         }catch(IOException ex)
         {
             ex.printStackTrace();
         }
  }

  public static void excuteFunction(JspWriter out,String functionName)
  {
      try{
           out.print(HTMLHelper.outFunction(functionName));
         }catch(IOException ex)
         {
             ex.printStackTrace();
         }
  }

  public static void main(String[] args) {
  }
}
