/*
 * Keeps the paging state of one listing on a web form and renders its navigation bar. init derives
 * parameter names from formName, then initPaging combines the page and page size stored in the
 * session, keyed by request URI, with the navigation fields of the request to fix currentPage,
 * start and end, and writes both values back to the session. getListHead emits the buttons, hidden
 * fields and scripts whose values the next request reads, and loop passes the rows of the current
 * page from the list to the RowAdapter. setFormName must come before init, and setRowAdapter
 * before loop.
 */
package calrilin.core.frame.db.list;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.ObjectHelper;
import calrilin.core.frame.util.StringHelper;

public class SimpleList {

	/**
	 * Total row count; zero makes initPaging set every position field to 0.
	 */
	public int rows = 0; // the count of total rows
	public int pages = 0; // the pages in total
	/**
	 * Zero-based page index, kept below pages whenever rows is positive.
	 */
	public int currentPage = 0; // curernt page index,eg page index=0 indicates
								// the first page of rs
	public int countInPage = 10; // rows in per page ,10 rows in default
	/**
	 * start is currentPage * countInPage; loopRows stops before end, and initPaging caps end at
	 * rows.
	 */
	public int start = 0; // the row start index ,--> [start,end]
	public int end = 0; // the row end index ,--> [start,end]
	/**
	 * Prefix of every request parameter name and session key suffix, and the form name the
	 * generated scripts submit.
	 */
	public String formName = "FORM__NAME__JORDAN";

	private String rowsParam = "";
	private String currentPageParam;
	private String nextPageParam;
	private String previousPageParam;
	private String firstPageParam;
	private String lastPageParam;
	private String goToPageParam;
	private String originalCountInPageParam;
	private String countInPageParam;
	
	private List javaList;
	
	/**
	 * Set by init; loop does nothing until it is true.
	 */
	private boolean inited = false;
	
	private RowAdapter rowAdapter = null;
	
	/**
	 * Rows come from the list's size, and the list is kept only here, so loop needs this overload.
	 */
	public void init(HttpServletRequest request,List javaList,int cip){
		if(ObjectHelper.isNull(javaList))throw new RuntimeException("cannot init with null java List");
		init(request,javaList.size(),cip);
		this.javaList = javaList;
		Log.debug(this,"init(HttpServletRequest,List,int) rows="+rows);
	}

	/**
	 * A page size of zero or less falls back to 10; the request and session may still replace it
	 * in initPaging.
	 */
	public void init(HttpServletRequest request, int max, int cip) {// rows per
																	// page
		initParamNames(this.formName);
		countInPage = cip > 0 ? cip : 10;
		rows = max; // initial field rows

		initPaging(request, rows);
		
		inited = true;
		
		Log.debug(this,"init() rows=" +rows);

	}

	private void print(String s) {
		System.out.println(s);
	}
	
	public void setRowAdapter(RowAdapter ra){
		rowAdapter = ra;
	}

	public void setFormName(String fn) {
		this.formName = fn;
	}
	
	public String getFormName(){return formName;}

	/**
	 * With no rows the session is left untouched, so a saved page and page size survive an empty
	 * result.
	 */
	private void initPaging(HttpServletRequest request, int rows) {
		if (rows == 0) {
			currentPage = 0;
			pages = 0;
			start = 0;
			end = 0;
			Log.debug(this,"zero rows engaged,everythin is set to 0");
			return;
		}

		HttpSession session = request.getSession();
		String url = request.getRequestURI().toString();
		// String.valueOf turns a missing attribute into "null", which fails to parse and gives
		// page 0.
		currentPage = currentPageFromSession(session, url);
		countInPage = sessionCountInPage(session, url);

		Log.debug(this,"found currentPage[" +currentPage+"] in session" );
		Log.debug(this,"found countInPage[" +countInPage+"] in session" );

		int cip = parseCountInPage(request);
		Log.debug(this,"found cip[" +cip+"] in request" );
		
		// A page size differing from the session's resets to the first page, e.g. session 10 and
		// request 20 gives currentPage 0.
		if (countInPage != cip) {
			countInPage = cip;
			currentPage = 0;
		}

		pages = getPages(rows, countInPage); // 计算总页数
		
		Log.debug(this,"pages["+pages +"] was worked out "  );

		// The go-to field is one-based: "3" becomes index 2 and is applied only if fewer than
		// pages; 0, empty or non-numeric input means no jump.
		int g2 = goToPage(request); // 是否设置了GotoPage

		// require these thre for paging
		if (g2 != 0) {
			g2--;
			if ((g2 < pages) && (g2 >= 0)) {
				currentPage = g2;
			}
		}

		// to keep currentPage small than pages
		while (currentPage >= pages) {
			currentPage--;
			Log.debug(this,"currentPage decreased ");
		}

		start = currentPage * countInPage;
		start = start < 0 ? 0 : start;
		end = start + countInPage;

		// translate the request param to action method
		if (isFirstRequested(request)) {
			firstPage();
		}

		if (isLastRequested(request)) {
			lastPage();
		}

		if (isPreviousRequested(request)) {
			previousPage();
		}

		if (isNextRequested(request)) {
			nextPage();
		}

		// Caps the last page, e.g. 23 rows, 10 per page, page 2 gives start 20 and end 23.
		if (end >= rows)
			end = rows;
		
		// Values are stored as strings under the request URI plus parameter name, so each page
		// keeps its own state within the session.
		session.setAttribute(url + "_" +countInPageParam , countInPage+ "");
		session.setAttribute(url + "_" +currentPageParam , currentPage+ "");
	}

	/**
	 * Recomputes the end from start, so it does not depend on end; each element is passed as an
	 * Object[] or wrapped in a one-element array, along with its absolute index in the list.
	 */
	private void loopRows() throws Exception{
		if(rowAdapter==null){
			Log.err(this,"SimpleList.RowAdapter must be set before looping.");
			return;
		}
		
		int _end = start+countInPage;
		if (_end >= rows)_end = rows;

		for (int i = start; i < _end; i++) {
			if(javaList.get(i) instanceof Object[])
				rowAdapter.show((Object[])javaList.get(i),i);
			else rowAdapter.show(new Object[]{javaList.get(i)},i);
		}
	}
	
	public void loop() throws Exception{
		if(!inited){
			Log.warn(this,"SimpleList must be inited.");
			return;
		}
		loopRows();
	}
	

	/**
	 * Each name is the form name plus a fixed suffix, e.g. "F" gives "F_CURRENT_PAGE"; these are
	 * the HTML field names and the session key suffixes.
	 */
	private void initParamNames(String formName) {
		if (!formName.trim().equalsIgnoreCase(this.formName) && formName.trim().length() != 0) {
			this.formName = formName;
		}
		rowsParam = this.formName + "_ROWS";
		currentPageParam = this.formName + "_CURRENT_PAGE";
		nextPageParam = this.formName + "_NEXT_PAGE";
		previousPageParam = this.formName + "_PREVIOUS_PAGE";
		firstPageParam = this.formName + "_FIRST_PAGE";
		lastPageParam = this.formName + "_LAST_PAGE";
		goToPageParam = this.formName + "_GO_TO_PAGE";
		originalCountInPageParam = this.formName + "_ORIGINAL_COUNT_IN_PAGE";
		countInPageParam = this.formName + "_COUNT_IN_PAGE";
	}

	/**
	 * Rounds up: 23 rows at 10 per page gives 3, 20 rows gives 2, and a page size of 0 gives 0.
	 */
	private int getPages(int rows, int cip) {
		int rtValue = 0;
		
		if (cip == 0)
			rtValue = 0;
		else if (rows % cip == 0)
			rtValue = rows / cip;
		else
			rtValue = rows / cip + 1;

		Log.debug(this,"getPages(" +rows+"," +cip+")=" +rtValue);
		return rtValue;
	}

	/**
	 * Stays on the last page: from index pages-1 the increment reaches pages and is set back.
	 */
	private void nextPage() {
		currentPage++;
		if (currentPage == pages) {
			currentPage = pages - 1;
		}
		start = countInPage * currentPage;
		end = start + countInPage;
	}

	private void previousPage() {
		currentPage--;
		if (currentPage < 0) {
			currentPage = 0;
		}
		start = currentPage * countInPage;
		end = start + countInPage;
	}

	private void firstPage() {
		start = 0;
		currentPage = 0;
		end = countInPage;
	}

	private void lastPage() {
		currentPage = pages - 1;
		start = currentPage * countInPage;
		end = start + countInPage;
	}

	/**
	 * A missing, non-numeric or non-positive value keeps the current countInPage; surrounding
	 * spaces are trimmed, so " 20 " gives 20.
	 */
	private int parseCountInPage(HttpServletRequest request) {
		String cip = request.getParameter(countInPageParam);

		if (cip == null) {
			return countInPage;
		}

		int _cip = 10;
		try {
			_cip = Integer.parseInt(cip.trim());
		} catch (NumberFormatException e) {
			return countInPage;
		}
		if (_cip <= 0) {
			return countInPage;
		}
		return _cip;
	}

	/**
	 * Missing or non-numeric input gives 10; the value is not trimmed.
	 */
	private int originalCountInPage(HttpServletRequest request) {
		String ocip = request.getParameter(originalCountInPageParam);

		if (ocip == null) {
			return 10;
		}
		int o = 10;
		try {
			o = Integer.parseInt(ocip);
		} catch (NumberFormatException e) {
			return 10;
		}
		return o;
	}

	private int goToPage(HttpServletRequest request) {
		String go2 = request.getParameter(goToPageParam);
		int g2 = 0;
		try {
			// Integer.parseInt throws NumberFormatException on null as well as on bad text, so a
			// missing field also gives 0.
			g2 = Integer.parseInt(go2);
		} catch (NumberFormatException nfe) {
			g2 = 0;
		}
		return g2;
	}

	private int currentPageFromRequest(HttpServletRequest request) {
		String cp = request.getParameter(currentPageParam);
		if (cp == null || cp.equals("0")) {
			return 0;
		}
		int _cp = 0;
		try {
			_cp = Integer.parseInt(cp.trim());
		} catch (NumberFormatException e) {
			_cp = 0;
		}
		return _cp;
	}

	private int currentPageFromSession(HttpSession session, String requestUrl) {
		int cp = 0;
		String _cp = String.valueOf(session.getAttribute(requestUrl + "_" + currentPageParam));
		try {
			cp = Integer.parseInt(_cp);
		} catch (NumberFormatException e) {
			cp = 0;
		}
		Log.debug(this,"getCurrentPage(HttpSession," +requestUrl+")=" +cp);
		return cp;
	}

	/**
	 * A missing attribute keeps the current countInPage; a parsed value of zero or less becomes
	 * 10.
	 */
	private int sessionCountInPage(HttpSession session, String requestUrl) {
		int cip = countInPage;
		String s = (String) session
				.getAttribute(requestUrl + "_" + countInPageParam);

		if (s != null) {
			cip = StringHelper.parseInt(s);
			if (cip <= 0) cip = 10;
		}
		Log.debug(this,"getCountInPage(HttpSession," +requestUrl+")=" +cip);
		return cip;
	}

	/**
	 * Only the text "true", in any case, counts; the script sets this field to "true" before
	 * submitting.
	 */
	private boolean isLastRequested(HttpServletRequest request) {
		String last = request.getParameter(lastPageParam);

		if (last == null) {
			return false;
		}

		if (last.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isFirstRequested(HttpServletRequest request) {
		String first = request.getParameter(firstPageParam);

		if (first == null) {
			return false;
		}

		if (first.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isNextRequested(HttpServletRequest request) {
		String next = request.getParameter(nextPageParam);
		if (next == null) {
			return false;
		}

		if (next.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}

	}

	private boolean isPreviousRequested(HttpServletRequest request) {
		String prv = request.getParameter(previousPageParam);

		if (prv == null) {
			return false;
		}

		if (prv.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	private boolean hasGoTo(HttpServletRequest request) {
		String go2 = request.getParameter(goToPageParam);
		if (go2 != null && !go2.equals(""))
			return true;
		else
			return false;
	}

	/**
	 * Offers 5 to 40 in steps of 5 and submits the form on change. A page size outside that set
	 * is offered as an extra selected option.
	 */
	private String countInPageSelect(int cip) {
		StringBuffer sb = new StringBuffer();
		sb.append("<SELECT onchange='document."
				+ this.formName + ".submit()"
				+ "' " + "name='" + this.countInPageParam
				+ "' style='height:18px;'>\n");
		if (this.countInPage < 5 || this.countInPage > 40 || this.countInPage % 5 != 0)
			sb.append("<OPTION value='" + this.countInPage + "' selected >")
					.append(this.countInPage + "</OPTION>\n");
		for (int i = 5; i <= 40; i += 5) {
			String selected = "";
			if (i == this.countInPage)
				selected = " selected ";
			else
				selected = "";
			sb
					.append("<OPTION value='" + i + "'")
					.append(selected + ">").append(
							i + "</OPTION>\n");
		}
		sb.append("</SELECT>\n");
		return sb.toString();
	}

	/**
	 * Defines the TextBox, Button and Text classes that getListHead uses by default.
	 */
	private String css() {
		StringBuffer css = new StringBuffer();
		css.append("<style type='text/css'>\n")
				.append(".TextBox \n{height:12pt;FONT-FAMILY:宋体;border:1 solid #BDDBF7;font-size:9pt;}\n")
				.append(".Button \n{BORDER: 0px;CURSOR: hand; HEIGHT: 16px; BACKGROUND-COLOR: #ffffff; }\n")
				.append(".Text \n{FONT-FAMILY:宋体;font-size=9pt;}\n")
				.append("</style>\n");
		return css.toString();
	}

	/**
	 * Each function sets one hidden flag to "true" and submits the form named formName; _go sets
	 * the next flag for a positive index and the previous flag otherwise.
	 */
	private String script() {
		StringBuffer js = new StringBuffer("<script language='javascript'>\n");
		js.append("function " + this.formName + "_first()" + "{\n").append(
				"  document." + this.formName + "." + this.firstPageParam
						+ ".value=\"true\";\n").append(
				"  document." + this.formName + "." + "submit();\n}\n");

		js.append("function " + this.formName + "_go ( index ){\n").append(
				"  if ( index > 0 ) {\n").append(
				"    document." + this.formName + "." + this.nextPageParam
						+ ".value=\"true\";\n").append("  } else {\n").append(
				"    document." + this.formName + "."
						+ this.previousPageParam + ".value=\"true\";\n")
				.append("  }\n").append(
						"  document." + this.formName + "." + "submit();\n")
				.append("}\n");

		js.append("function " + this.formName + "_last()" + "{\n").append(
				"  document." + this.formName + "." + this.lastPageParam
						+ ".value=\"true\";\n").append(
				"  document." + this.formName + "." + "submit();\n").append(
				"}\n").append("</script>\n");

		return js.toString();
	}

	/**
	 * Must be placed inside a form named formName, since the scripts address document.formName and
	 * the hidden fields carry the flags. The page number shown is one-based and 0 when there are
	 * no pages; the first two buttons are disabled on page 0 and the last two on the final page or
	 * when there are no pages. Blank style names fall back to Button and Text.
	 */
	public String getListHead(String btstyle, String textstyle) {
		int cp = 0;
		if (this.pages > 0)
			cp = this.currentPage + 1;
		if (btstyle.trim().length() == 0) btstyle = "Button";
		if (textstyle.trim().length() == 0) textstyle = "Text";
		StringBuffer sb = new StringBuffer(script());

		sb.append(css()).append(
				"<TABLE width='100%' border='0' align='center' cellspacing='0' cellpadding='0'>\n")
				.append("<TR>\n").append("<TD width='35%' valign='middle' align='center'>\n")
				.append("<INPUT  type='button' " + (this.currentPage == 0 ? "disabled" : "") + " value='首页' class='" + (btstyle)+ "' onclick='" +this.formName+ "_first()'>\n")
				.append("<INPUT type='button' "+ (this.currentPage == 0 ? "disabled" : "") + " value='上页'" + " class='" +btstyle+ "' onclick='" + this.formName+"_go(-1)'>\n")
				.append("<INPUT type='button' " + ((this.currentPage != (this.pages - 1)) && (this.pages != 0) ? "" :"disabled")+ " value='下页'" + " class='" + btstyle+ "' onclick='"+this.formName+ "_go(1)'>\n")
				.append("<INPUT type='button' "	+ ((this.currentPage != (this.pages - 1)) && (this.pages != 0) ? "" :"disabled")+" value='尾页'"+ " class='" + btstyle+ "' onclick='" +this.formName+ "_last()'>\n")
				.append("<INPUT type='hidden' name='"+ this.originalCountInPageParam + "' value='" + this.countInPage+ "'>\n")
				.append("<INPUT type='hidden' name='" +this.nextPageParam + "' value='false'>\n")
				.append("<INPUT type='hidden' name='" +this.currentPageParam + "' value='" +this.currentPage+ "'>\n")
				.append("<INPUT type='hidden' name='" +this.previousPageParam + "' value='false'>\n")
				.append("<INPUT type='hidden' name='" +this.firstPageParam + "' value='false'>\n")
				.append("<INPUT type='hidden' name='" +this.lastPageParam + "' value='false'>\n")
				.append("</TD>\n")
				.append("<TD width='20%'>")
				.append("<font class='" + textstyle + "'>" )
				.append("第" +cp+ "页/"+ "共" + this.pages+ "页")
				.append("</font>")
				.append("</TD>\n")
				.append("<TD width='25%'><font class='" + textstyle + "'>去</font>")
				.append("<INPUT type='text' class='TextBox' name='"+ this.goToPageParam + "' size='2'>\n<font class='" +textstyle+"'>页</font>")
				.append("<INPUT type='submit' class='" +btstyle+ "' value='GO'>\n")
				.append("</TD>\n")
				.append("<TD width='20%'>")
				.append("<font class='" +textstyle+"'>每页</font>")
				.append(countInPageSelect(countInPage))
				.append("<font class='"+textstyle+"'" + ">条</font></TD>\n")
				.append("</TR>\n")
				.append("</TABLE>\n");
		return sb.toString();
	}
	
	/**
	 * Receives each row of the current page with its absolute index in the list.
	 */
	public static interface RowAdapter{
		public void show(Object[] row,int i)throws Exception;
	}

}
