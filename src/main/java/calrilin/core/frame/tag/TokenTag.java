/*
 * A JSP tag that writes a hidden form input named calrilin.core.frame.TOKEN, whose value is the
 * request attribute of that same name, so a later form submit carries the value back as a
 * parameter.
 */
package calrilin.core.frame.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TokenTag extends TagSupport {
  public TokenTag() { super(); }
  
  public int doStartTag() throws JspException {
    HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
    JspWriter out = pageContext.getOut();
    try {
      // When the request attribute is absent, string concatenation writes the literal text null as
      // the value.
      out.println(
        "<input type='hidden' name='calrilin.core.frame.TOKEN' value='" +
        httpRequest.getAttribute( "calrilin.core.frame.TOKEN" ) +
        "'>"
      );
    } catch ( IOException e ) {
      e.printStackTrace();
    }
    // The tag has no body to process; all output comes from doStartTag.
    return SKIP_BODY;
  }
  
};
