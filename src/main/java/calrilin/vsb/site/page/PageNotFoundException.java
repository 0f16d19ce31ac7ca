/*
 * Checked exception that PageInfo.init throws when a URI is not a .jsp page or its _jsp.inf is
 * missing or unreadable.
 */
package calrilin.vsb.site.page;

public class PageNotFoundException extends Exception {
	public PageNotFoundException() {
		super();
	}

	public PageNotFoundException(String message) {
		super(message);
	}

	public static void main(String args[]) {
		new PageNotFoundException();
	}
}
