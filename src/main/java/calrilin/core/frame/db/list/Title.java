/*
 * Builds the paging bar for a listing known only by its row count, without holding the rows. The
 * constructor sets the form name and then runs init, so parameter names follow that name; the
 * caller uses getStart and getOffset to fetch its own page and show to write the bar.
 */
package calrilin.core.frame.db.list;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

public class Title extends SimpleList {
	public Title(HttpServletRequest request, String formName, int total,int cip) {
		// Negative totals become 0 and negative page sizes 10; init also turns a page size of 0
		// into 10.
		if (total < 0) total = 0;
		if (cip < 0) cip = 10;
		setFormName(formName);
		this.init(request, total, cip);
	}
	/**
	 * An IOException is printed and not rethrown.
	 */
	public void show(Writer out, String buttonStyle,String textStyle) {
		try {
			out.write(getListHead(buttonStyle, textStyle));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public int getStart() {
		return this.start;
	}
	public int getOffset() {
		return this.countInPage;
	}
	
}
