/*
 * JSP tag that creates a session key through Token.createToken and writes it as a hidden TOKENKEY
 * form field, the parameter isValidateToken reads back; a writer IOException is printed and the
 * tag body is skipped.
 */
package calrilin.wbst.com.token;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TokenTag extends TagSupport {
	private static final long serialVersionUID = -5978149500381923686L;

/**
		 * 输出保存提交令牌的隐藏字段
		 */
		public int doStartTag() throws JspException {
			HttpServletRequest httpRequest = (HttpServletRequest) pageContext.getRequest();
			JspWriter out = pageContext.getOut();
			try{
				String tokenkey = Token.createToken(httpRequest);
				out.println("<input type='hidden' name='TOKENKEY' value='" + tokenkey + "'>" );
			}catch(IOException e1){
				e1.printStackTrace();
			}

			return SKIP_BODY;
		}
}
