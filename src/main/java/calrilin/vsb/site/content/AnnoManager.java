/*
 * Holds per-request state for listing wbanno rows of one owner in either column mode or view mode.
 * A caller builds it with a database name and owner, then must call init with the current request
 * before any other method. init chooses the mode, keeps only the ids that belong to that mode and
 * remembers the mode in the session. getSql turns the stored contentId and owner into the listing
 * query.
 */
package calrilin.vsb.site.content;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import calrilin.core.frame.db.Adapter;

public class AnnoManager {

	/**
	 * init resets the ids that the active mode does not use to "-1".
	 */
	String contentId = "-1";
	String treeId = "-1";
	String viewId = "-1";
	String oldViewId = "-1";
	String oldContentId = "-1";
	String dbName = "";
	String owner = "";
	Adapter adapter = null;
//	管理方式-栏目管理
	public static final String COLUMN_WAY = "COLUMN_WAY";
//	管理方式-视图管理
	public static final String VIEW_WAY = "VIEW_WAY";
//	默认为栏目管理
	String managerWays = COLUMN_WAY;

	//用于复制和剪切用的变量，将对象放入Session中，供Paste使用
	String[] annoIds = null;
	String cutAllSql = null;

	/**
	 * Both stay null until init runs, so doAction fails if it is called first.
	 */
	HttpServletRequest request = null;
	HttpSession session = null;

	public AnnoManager(String dbName,String owner) {
		adapter = new Adapter(dbName);
		this.dbName = dbName;
		this.owner = owner;
	}

	public void init(HttpServletRequest request,String contentId,String treeId,String viewId) throws Exception{

		this.request = request;
		session = request.getSession();

//		----------------------------------------------------------------------
//
//		从两个点确定当前页面的模式，一个是treecontent参数，当此参数被设置为true时，则认为用户希望进入栏目管理模式
//		第二个是returnLink参数，当此参数被设置时，则认为用户希望从视图管理模式中进入到此模块中
//
//		----------------------------------------------------------------------
		String treecontent = request.getParameter("treecontent");
		// A treecontent value of true wins over returnLink, so a request carrying both parameters
		// gets COLUMN_WAY.
		if(treecontent!=null&&treecontent.equals("true"))
			managerWays = COLUMN_WAY;
		else if(request.getParameter("returnLink")!=null)
			managerWays = VIEW_WAY;
		else{
			// With neither parameter, the mode from an earlier request is reused; on a first visit
			// no mode is stored yet, so init throws.
			managerWays = (String)session.getAttribute("ANNO_MANAGER_WAYS");
			if(managerWays==null) throw new Exception("未指定正确管理方式");
		}

		if(managerWays.equals(VIEW_WAY)){
			this.viewId = viewId;
			this.contentId = "-1";
			this.treeId = "-1";
		}
		else if(managerWays.equals(COLUMN_WAY)){
			this.viewId = "-1";
			this.contentId = contentId;
			this.treeId = treeId;
		}
		else throw new Exception("管理类型不正确");

		// Storing the mode lets later requests that carry neither parameter stay in the same mode.
		session.setAttribute("ANNO_MANAGER_WAYS",managerWays);

//		-------------------------------------------------------------------
//		用于复制和剪切用的变量，将对象放入Session中，供Paste使用
//		-------------------------------------------------------------------
		cutAllSql = (String)session.getAttribute("annocutall");
		annoIds = (String[])session.getAttribute("annoids");
//		-------------------------------------------------------------------

	}

	public String getViewId() {
		return viewId;
	}

	public String getContentId() {
		return contentId;
	}

	public String getTreeId() {
		return treeId;
	}

	public String getManagerWays() {
		return managerWays;
	}

	public void doAction()throws Exception{

		String actiontype = request.getParameter("actiontype");

		if(actiontype==null) return;
	}


	public String getSql(){
		// Values are joined in unquoted: contentId "12" and owner "3" give "...where
		// wbcontentid=12 and owner=3 order by wbannoid desc", highest id first; in view mode
		// contentId is "-1".
		return "select wbannoid from wbanno where wbcontentid="+contentId+" and owner="+owner+" order by wbannoid desc";
	}

}
