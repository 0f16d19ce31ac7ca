/*
 * Acts as a process-wide singleton that routes column lookups to a per-owner TreeManager, then to
 * the Column it returns. It covers article lists, views, pages, inherited templates, link URLs and
 * app type names. Lazily built TreeManagers are cached per owner string under the
 * TreeManager.class lock, and Department objects are cached per code under the map's own lock.
 * init and reset drop both caches. templateRename and the two-argument refreshTreePageTimeTag
 * write to the wbtreepage table directly through BasePeer; templateRename then clears every
 * owner's TreeManager so the next lookup rebuilds it.
 */
package calrilin.vsb.column;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.siteApp.SiteAppTypeManager;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.application.type.ConTypeManager;
import calrilin.vsb.column.treecontent.TreeContentManager;
import calrilin.vsb.column.treecontent.TreeViewManager;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.entity.WbTreePage;
import calrilin.vsb.entity.WbTreeView;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.content.Project;
import calrilin.vsb.site.publish.tree.TreeTempUrl;
import calrilin.vsb.sys.unified.Department;

/**
 * Most instance methods start from getTreeManager, so calling one for a new owner creates and
 * caches that owner's TreeManager as a side effect.
 */
public class Manager {

	/**
	 * Set once by getInstance and never replaced; reset and init clear the caches inside it
	 * instead.
	 */
	private static Manager instance;

	/**
	 * Keyed by owner string and guarded by the TreeManager.class lock in every access shown.
	 */
	HashMap TreeManagers = null;//管理描述：每1个owner对应一个TreeManager
	/**
	 * Keyed by department code; every access locks on this map object itself.
	 */
	HashMap departments = null;

	public final static String TEMPLATE_CONTENT = "content";//文章页面模板名
	public final static String TEMPLATE_MORE_PAGE = "morepage";
	public final static String TEMPLATE_TREE_TEMP = "treetemp";
	public final static String APP_NEWS_TYPE = "news";
	public final static String APP_MUSIC_TYPE = "music";
	public final static String APP_IMAGE_TYPE = "image";
	public final static String APP_MEDIA_TYPE = "media";

	public final static String TEMPLATE_GOVCONTENT = "govcontent";

	public final static String NO_TEMPLATE_PAGE = "/system/resource/code/notemp.jsp";

	public final static String NO_COLUMN_PAGE = "/system/resource/code/nocolumn.jsp";

	public final static String GO_COLUMN_LINK = "/system/resource/code/go.jsp";
	public final static String COLUMN_LINK = "/system/linkcolumn.jsp";//到内容栏目
	public final static String NEWS_LINK = "/system/linknews.jsp";//到内容源,只对新闻

	/**
	 * Package-private, so code outside this package reaches the shared object through getInstance.
	 */
	Manager() {
		init();
	}

	/**
	 * The TreeManagers map is swapped for a new one, but departments is cleared in place once it
	 * exists, because getDepartment locks on that very object and a new map would split the lock.
	 */
	void init(){
		synchronized (TreeManager.class) {
			TreeManagers = new HashMap();
		}
		if ( departments != null ){
			synchronized (departments) {
				departments.clear();
			}
		}else{
			departments = new HashMap();
		}
	}

	/**
	 * Returns null for a null or empty treeid or for a column the owner's TreeManager does not
	 * find.
	 */
	public TreeContentManager getTreeContent(String owner, String treeid) {//取一个栏目下的文章列表  文章和附加的栏目页面 等
		if (treeid == null || treeid.equals("")) {
			return null;
		} else {
			TreeManager tm = this.getTreeManager(owner);
			Column co = tm.getColumn(treeid);
			if(co==null) return null;
			return co.getTreeContentManager();
		}
	}
	
	public TreeContentManager getTreeContentManager(String owner, String treeid) {
		return getTreeContent(owner,treeid);
	}
	
	/**
	 * Get-or-create under the map lock, so one code maps to the same Department object until init
	 * runs again.
	 */
	public Department getDepartment(String deptCode) {
		synchronized (departments) {
			Department dept = (Department) departments.get(deptCode);
			if (dept == null) {
				dept = new Department(deptCode);
				departments.put(deptCode, dept);
			}
			return dept;
		}
	}
	
	/**
	 * Same null rules as getTreeContent, but returns the column's view manager.
	 */
	public TreeViewManager getTreeViewManager(String owner, String treeid) {//取一个栏目下的视图列表
		if (treeid == null || treeid.equals("")) {
			return null;
		} else {
			TreeManager tm = this.getTreeManager(owner);
			Column co = tm.getColumn(treeid);
			if(co==null) return null;
			return co.getTreeViewManager();
		}
	}

	/**
	 * getInstance() returns this same object in normal use; a null is returned only when the
	 * column is not found.
	 */
	public WbTreeView getTreeView(String owner, String treeId, String viewId) {
		TreeManager tm = getInstance().getTreeManager(owner);
		Column co = tm.getColumn(treeId);
		if (co == null) {
			return null;
		} else {
			return co.getTreeViewManager().getTreeView(viewId);
		}
	}
	
	/**
	 * Returns null only for a null or empty treeid; otherwise it delegates to the column.
	 */
	public TreePageManager getTreePageManager(String owner, String treeid) {//取一个栏目下的页面列表
		if (treeid == null || treeid.equals("")) {
			return null;
		} else {
			TreeManager tm = this.getTreeManager(owner);
			Column co = tm.getColumn(treeid);
			return co.getTreePageManager();
		}
	}
		
	public SiteAppTypeManager getSiteAppTypeManager(String owner) {
		return this.getTreeManager(owner).getSiteAppTypeManager();
	}

	/**
	 * Builds each owner's TreeManager lazily. The lookup and insert both run inside the lock, so
	 * two threads that miss together build only one. The lock is TreeManager.class, shared by all owners.
	 */
	public TreeManager getTreeManager(String owner) {
		synchronized (TreeManager.class) {
			TreeManager tm = (TreeManager) TreeManagers.get(owner);
			if (tm == null) {
				tm = new TreeManager(owner);
				TreeManagers.put(owner, tm);
			}
			return tm;
		}
	}

	/**
	 * The outer check skips locking once the instance exists; the inner check stops two threads
	 * that both saw null from each building one.
	 */
	public static Manager getInstance() {
		if (instance == null) {
			synchronized (Manager.class) {
				if (instance == null) {
					instance = new Manager();
				}
			}
		}
		return instance;
	}

	/**
	 * Re-initialises only this owner's TreeManager; other owners' caches stay as they are.
	 */
	public void resetColumns(String owner) {	
		this.getTreeManager(owner).init();
	}

	public ArrayList getViewContentByViewId(String owner, String treeid, String viewId) {
		TreeViewManager tvm = this.getTreeViewManager(owner, treeid);
		// viewId must be a decimal integer string, or Integer.parseInt throws
		// NumberFormatException.
		return tvm.getViewContentByViewId(Integer.parseInt(viewId));
	}
	
	public ArrayList getViewContentByContentId(String owner,String treeid,String contentId){
		TreeViewManager tvm = this.getTreeViewManager(owner, treeid);
		return tvm.getViewContentByContentId(Integer.parseInt(contentId));
	}

	//需返回的是treecontent节点id
	public Vector getAllViewContentId(String owner, String treeid, String viewId,	String contype, boolean allTree) {
		TreeViewManager tvm = this.getTreeViewManager(owner, treeid);
		Vector v = tvm.getAllViewContentId(Integer.parseInt(viewId));
		// The fallback runs only when the view gives no ids and allTree is true; otherwise the
		// view's result is returned even if empty.
		if (v.size() == 0 && allTree) {//递归向上查找
			TreeManager tm = this.getTreeManager(owner);
			// For "news", the column's own news content nodes win; only if that is empty too does
			// the search move to the parents. Other types go straight to the parent search.
			if(contype.equals(APP_NEWS_TYPE)){//内容源为新闻的应用,先检查自身的内容源,为空再看父亲
				v = tm.getColumn(treeid).getContents().getTreeContentNodeIdsWithConType(APP_NEWS_TYPE);
				if(v.size() == 0 ){
					v = tm.getTreeFatherContentIds(treeid, viewId, contype);
				}
			}else{
				v = tm.getTreeFatherContentIds(treeid, viewId, contype);
			}
		}
		return v;
	}

	/**
	 * Resolves the "content" template, letting TreeManager's inheritance supply it when this
	 * column has none.
	 */
	public String getNewsContentPage(String owner, String treeid) {//取一个新闻类栏目的详细页面
		TreeManager tm = this.getTreeManager(owner);
		return tm.getInheritPage(treeid, TEMPLATE_CONTENT);
	}
	
	//同上，用于政务公开
	public String getGovNewsContentPage(String owner, String treeid) {
		TreeManager tm = this.getTreeManager(owner);
		return tm.getInheritPage(treeid, TEMPLATE_GOVCONTENT);
	}

	public String getMorePage(String owner, String treeid) {
		TreeManager tm = this.getTreeManager(owner);
		return tm.getInheritPage(treeid, TEMPLATE_MORE_PAGE);
	}

	/**
	 * Any exception from the lookup is logged and turned into null.
	 */
	public String getLinkUrl(String owner, String treeID) {
		try {
			return this.getTreeManager(owner).getLinkUrl(treeID);
		} catch (Exception ex) {
			Log.error(ex.toString());
			return null;
		}
	}

	public String getAppRootId(String owner, String treeid) {
		return this.getTreeManager(owner).getRootNodeID(treeid);
	}

	//取结构首页模板，如果没有则返回空
	public String getIndexTemplatePage(String owner, String pageType) {
		String treePage = null;
		try {
			TreeManager tm = this.getTreeManager(owner);
			int indexTreeId = tm.getIndexTreeId();
			// -1 means the owner has no index column, so no page is looked up.
			if (indexTreeId == -1) {
				return null;
			}
			Column column = this.getTreeManager(owner).getColumn(String.valueOf(indexTreeId));
			if (column == null) {
				return null;
			}
			treePage = column.getConfigPage(pageType);
		} catch (Exception ex) {
			// On an exception treePage keeps its last value, null unless the failure came after
			// assignment.
			ex.printStackTrace();
		}
		return treePage;
	}

	//取同一结构上的最顶级栏目页面
	public String getTemplatePage(String owner, String treeid, String pageType) {
		String treePage = null;
		try {
			TreeManager tm = this.getTreeManager(owner);
			// The page is read from the topmost column of treeid's structure, not from treeid
			// itself.
			String rootId = tm.getRootNodeID(treeid);
			Column column = this.getTreeManager(owner).getColumn(rootId);
			if (column == null) {
				return null;
			}
			treePage = column.getConfigPage(pageType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return treePage;
	}

	public String getInheritTemplatePage(String owner, String treeid, String pageType) {
		String treePage = null;
		try {
			TreeManager tm = this.getTreeManager(owner);
			String rootId = tm.getRootNodeID(treeid);
			// Unlike getTemplatePage, the root's page is resolved through inheritance rather than
			// read directly from the root column.
			treePage = tm.getInheritPage(rootId, pageType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return treePage;
	}

	public String getAppCnName(String owner, String appTypeName) {
		String cnname = null;
		SiteAppTypeManager stm = this.getSiteAppTypeManager(owner);
		cnname = stm.getAppTypeCnName(appTypeName);
		return cnname;
	}
	
	public String getAppCnName(String appTypeName) {
		String cnname = null;
		try {
			cnname = AppTypeManager.getInstance().getAppType(appTypeName).getWbcnname();
		} catch (TypeNotFoundException ex) {
		}
		return cnname;
	}

	public String getContentIcon(String conType) {
		String ico = null;
		try {
			ico = ConTypeManager.getInstance().getConType(conType).getWbcontenticon();
		} catch (TypeNotFoundException ex) {
			// Unknown content types fall back to the default content icon.
			ico = "/system/site/icons/content.gif";
		}
		return ico;
	}

	public void refreshTreePageTimeTag(String owner, String treeid,	String pageurl)	throws Exception {
		java.util.Date date = new java.util.Date();
		// Current time in milliseconds as a decimal string becomes the new tag for every matching
		// page type.
		String tag = String.valueOf(date.getTime());
		TreePageManager tpm = this.getTreePageManager(owner, treeid);
		Vector vec = tpm.getTreePages(Project.fixPageName(pageurl));
		String temp = "";
		WbTreePage page = null;
		// A null vector skips the loop, but refresh still runs.
		for (int i = 0; vec != null && i < vec.size(); i++) {
			page = (WbTreePage) vec.get(i);
			temp = page.getWbpagetype();
			tpm.updateTimeTag(tag, temp);
		}
		tpm.refresh();
	}

	/**
	 * 把引用旧模板地址的栏目页面改为新模板地址，并清空栏目缓存
	 * @param owner
	 * @param opageurl
	 * @param npageurl
	 */
	public void templateRename(String owner, String opageurl, String npageurl) {
		// The owner is looked up before the try, so its failure is not caught below.
		String dbName = Firm.getInstance().getDbName(owner);
		try {
			// owner must parse as a long; a NumberFormatException is caught below and the cache is
			// still cleared. Only the old URL is passed through fixPageName; the new one is stored
			// as given.
			String sql = "update wbtreepage set wbpageurl='" + escapeSql(npageurl) + "' where owner=" + Long.parseLong(owner.trim()) + " and wbpageurl='" + escapeSql(Project.fixPageName(opageurl)) + "'";
			BasePeer.executeStatement(sql, dbName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// All owners' TreeManagers are dropped, not just this owner's, so each rebuilds on its
		// next lookup.
		synchronized (TreeManager.class) {
			TreeManagers.clear();
		}
	}

	public String getTreeName(String owner, String wbtreeid) {
		TreeManager tm = this.getInstance().getTreeManager(owner);
		Column co = tm.getColumn(wbtreeid);
		if (co == null) {
			return null;
		} else {
			return co.getName();
		}
	}
	
	public Column getColumn(String owner,String wbtreeid){
		TreeManager tm = this.getInstance().getTreeManager(owner);
		return tm.getColumn(wbtreeid);
	}

	//没有pagetype时用
	public void refreshTreePageTimeTag(String owner, String pageurl) {
		java.util.Date date = new java.util.Date();
		String tag = String.valueOf(date.getTime());
		String dbName = Firm.getInstance().getDbName(owner);
		try {
			String sql = "update wbtreepage set wbtimetag='" + tag + "' where owner=" + Long.parseLong(owner.trim()) + " and wbpageurl='" + escapeSql(Project.fixPageName(pageurl))+ "'";
			BasePeer.executeStatement(sql, dbName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//SQL字符串常量中的单引号转义
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside a quoted SQL literal, for example
		// a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	public String getLinkUrlContainTreeId(String owner, String position) {
		TreeManager tm = this.getTreeManager(owner);
		// The position is first mapped to a tree id; an unknown position yields the no-column page
		// instead of a URL.
		String treeid = tm.getTreeId(position);
		if (treeid == null) {
			return NO_COLUMN_PAGE;
		}
		// treeid must be an integer string here.
		return TreeTempUrl.getUrl(owner, Integer.parseInt(treeid));
	}

	public static boolean isGoColumnLink(String link) {
		// Matches the path anywhere in the link, including at its start.
		if (link.indexOf(GO_COLUMN_LINK) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNewsLink(String link) {
		// True if the link holds the news link path or the news content urltype parameter.
		if (link.indexOf(NEWS_LINK) >= 0|| link.indexOf("urltype=news.NewsContentUrl") > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isColumnLink(String link) {
		if (link.indexOf(COLUMN_LINK) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Drops every cached TreeManager and Department, so all owners rebuild on their next lookup.
	 */
	public void reset() {
		init();
	}
	
	/**
	 * Example: owner 12, treeid 3 gives
	 * /system/resource/code/notemp.jsp?owner=12&wbtreeid=3&notuse=notuse. Only tempname is
	 * URL-encoded.
	 */
	public String getNoTemplatePage(String owner, String treeid,String tempname){
		StringBuffer str = new StringBuffer();
		str.append(NO_TEMPLATE_PAGE).append("?owner=").append(owner);
		// A null treeid or tempname leaves its parameter out of the URL.
		if(treeid != null){
			str.append("&wbtreeid=").append(treeid);
		}
		if(tempname != null){
			str.append("&tempname=").append(StringUtil.encodeURL(tempname));
		}
		str.append("&notuse=notuse");
		return str.toString();
	}
}
