/*
 * Checked exception JspPage uses to report path, owner or read failures.
 */
package calrilin.vsb.site.content;

public class JspPageException  extends Exception{
	public JspPageException() {
		super();
	}
	public JspPageException(String s) {
		super(s);
	}
}
