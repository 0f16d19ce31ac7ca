/*
 * Builds the expandable navigation tree of a site-management page, where every node id starts with
 * a five-character type prefix such as "TREE:", "CONT:", "CTND:", "FOLD:", "FILE:", "ELMT:",
 * "ELFD:", "SITE:" or "STFD:", followed by a path or key. hasSon tells whether a node can be
 * expanded, and setSon emits that node's children through addNode, choosing labels, links, icons
 * and context-menu markup from columns, content records, files under the owner's site folder, or
 * page components stored in the database. init must run before setSon, because the permission
 * checks read m_sys and m_dbName. setOwnerName must come before setDirectoryType, since only the
 * latter recomputes m_basePath from the owner name. The action and layout name caches and the
 * element type list are static, so every instance shares them.
 */
package calrilin.vsb.site.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.menu.Explorer;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.DebugInit;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.application.type.ConTypeManager;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.treecontent.TreeContentManager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.entity.Wbcontenttype;
import calrilin.vsb.site.content.Project;
import calrilin.vsb.site.selectview.AnalyseView;
import calrilin.vsb.site.selectview.PageViewData;
import calrilin.vsb.sys.FileAuthority;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.List;
import calrilin.wbst.com.ElementTemplate;
import calrilin.wbst.com.TemplateObject;

/**
 * Each instance carries state for one request (request, session, VsbSys, owner), while the two
 * name caches and elementTypeList persist across all instances.
 */
public class Directory extends ActiveTree {

	/**
	 * In this class menuStr is only read, by getTreeStr.
	 */
	String menuStr = "";

	Manager manager = Manager.getInstance();
	AppTypeManager apptypeManager = AppTypeManager.getInstance();

	/** Tree Object */
	protected Explorer mytree = new Explorer();

	int nowid = 10;
	int folderid = 0;
	/**
	 * While siteShowtype is 0 (its initial value), file and folder nodes show their description as
	 * the label and their site path as the tooltip; any other value swaps the two.
	 */
	int siteShowtype = 0;

	/** Resource */
	protected ResourceBundle m_directoryTypes;

	/** Directory Type */
	protected String m_directoryType = "";

	/** Locale */
	protected Locale m_locale;

	/** Database connection name */
	protected String m_dbName = "vsb";

	/** Base Path */
	protected String m_basePath = "";

	/** Owner object key */
	protected String m_ownerName = "";

	protected String m_firmname = "";

	/** Owner id */
	protected String m_owner = "2";

	/** Parameter name */
	protected String m_paramName = "path";

	/** Split sign and image */
	protected String m_divSign = "";
	protected String m_divImage = "";

	/** DirectoryTree Object */
	protected Explorer m_directoryTree;

	/** HttpServletRequest object */
	protected HttpServletRequest m_request;

	/** VsbSys object */
	protected VsbSys m_sys;

	/** File Filter */
	protected SiteFileFilter m_fileFilter = new SiteFileFilter();

	public Vector FileName = new Vector();;

	/** Chinese File Name */
	public Vector FileCHS = new Vector();;

	/** HttpSession Object */
	protected HttpSession m_session;

	protected SiteFileDesc filedesc = new SiteFileDesc();
	protected Parser parse = null;
	/**
	 * Loaded once from element.xml by addElementTypeNode and then reused by every instance.
	 */
	protected static ArrayList elementTypeList = null;

	/** Cache action's name */
	private static Hashtable actionNameCache = new Hashtable();
	private static Hashtable layoutNameCache = new Hashtable();

	/**
	 * Directory constructor
	 *
	 */
	public Directory() {
		String t_dTypeClass = "calrilin.vsb.site.file.DirectoryTypes";
		// Selects the locale used to load the DirectoryTypes bundle that maps a directory type to
		// its subfolder name.
		m_locale = new Locale("3", "");
		m_directoryTypes = ResourceBundle.getBundle(t_dTypeClass, m_locale);
		// Runs with m_directoryType still empty, so the base path here depends on what the bundle
		// returns for the empty key.
		getRootPath();
	}

	/**
	 * Construction initialize
	 *
	 * @param request HttpServletRequest object
	 * @param sys VsbSys object
	 */
	public void init(HttpServletRequest request, VsbSys sys) {
		m_request = request;
		m_sys = sys;
		m_session = request.getSession();
		// Replaces the "vsb" default with the session's database name. If the session lacks
		// "_sysdbname", later queries receive null.
		m_dbName = (String) m_session.getAttribute("_sysdbname");
	}

	/**
	 * Get File Name
	 *
	 * @return Vector
	 */
	public Vector getFileName() {
		return FileName;
	}

	/**
	 * Get Chinese File Name
	 *
	 * @return Vector
	 */
	public Vector getFileCHS() {
		return FileCHS;
	}

	/**
	 * Set Parameter Name
	 *
	 * @param paramName String
	 */
	public void setParamName(String paramName) {
		m_paramName = paramName;
	}

	/**
	 * Set owner 
	 *
	 * @param owner String
	 */
	public void setOwner(String owner) {
		m_owner = owner;
	}

	/**
	 * Set Owner Name
	 *
	 * @param ownerName String
	 * @param firmname String
	 */
	public void setOwnerName(String ownerName, String firmname) {
		m_ownerName = ownerName;
		m_firmname = firmname;
		// Only the owner name is stored; m_basePath is not rebuilt here, so call this before
		// setDirectoryType.
		filedesc.setOwnerName(ownerName);
	}

	/**
	 * Set Directory Type
	 *
	 * @param directoryType String
	 */
	public void setDirectoryType(String directoryType) {
		m_directoryType = directoryType;
		// Recomputes m_basePath for the new type using the owner name set at this moment.
		getRootPath();
	}

	/**
	 * Set Filter for hidden file
	 *
	 * @param isShow boolean
	 */
	public void setShowHidden(boolean isShow) {
		m_fileFilter.setShowHidden(isShow);
	}

	/**
	 * Set Filter for file
	 *
	 * @param isShow boolean
	 */
	public void setShowFile(boolean isShow) {
		m_fileFilter.setShowFile(isShow);
	}

	/**
	 * Set Filter for unaccepted folder
	 *
	 * @param folderList String
	 */
	public void setDenyFolderName(String folderList) {
		m_fileFilter.setDenyFolderName(folderList);
	}

	/**
	 * Set Filter for accepted folder
	 *
	 * @param folderList String
	 */
	public void setAllowFolderName(String folderList) {
		m_fileFilter.setAllowFolderName(folderList);
	}

	/**
	 * Set Filter for unaccepted file
	 *
	 * @param fileList String
	 */
	public void setDenyFileName(String fileList) {
		m_fileFilter.setDenyFileName(fileList);
	}

	/**
	 * Set Filter for unaccepted file type
	 *
	 * @param fileList String
	 */
	public void setDenyFileType(String fileList) {
		m_fileFilter.setDenyFileType(fileList);
	}

	/**
	 * Set Filter for accepted file
	 *
	 * @param fileList String
	 */
	public void setAllowFileName(String fileList) {
		m_fileFilter.setAllowFileName(fileList);
	}

	/**
	 * Set Filter for accepted file type
	 *
	 * @param fileList String
	 */
	public void setAllowFileType(String fileList) {
		m_fileFilter.setAllowFileType(fileList);
	}

	protected String file_name = "";

	/**
	 * 判断是否含有下一级
	 * 
	 * @param father
	 *            String
	 * @return boolean
	 */
	public boolean hasSon(String father) {
		// father must be at least five characters long; the prefix includes its colon. For example
		// "TREE:12:2" gives type "TREE:" and path "12:2".
		String type = father.substring(0, 5);
		String path = father.substring(5);
		if (type.equals("TREE:")) {
			int index = path.indexOf(":");
			String id = path.substring(0, index);
			// For "12:2", id is "12" and owner is "2".
			String owner = path.substring(index + 1);
			TreeManager tm = manager.getTreeManager(owner);
			WbTree col = tm.getTreeNode(id);
			// A missing node, or one whose level is 0, is reported as a leaf without asking the
			// tree manager.
			if (col==null || col.getWblevels()==0) {
				return false;
			} else {
				return tm.hasSon(id);	
			}
		} else if (type.equals("FILE:") || type.equals("FOLD:")) {
			// Paths use '|' as the separator, so "FOLD:css|img" resolves to m_basePath + "css" +
			// separator + "img".
			File folder = CalrilinFileSystem.newFile(m_basePath
					+ path.replace('|', File.separatorChar));
			// Anything that does not exist, or whose canonical path falls outside m_basePath, is
			// reported as a leaf.
			if (!folder.exists() || !isUnderBasePath(folder))
				return false;
			if (!folder.isDirectory()) {
				// A plain file is a page whose components setTemplateSon lists as children, so it
				// is always expandable.
				return true;
			} else {
				File[] files = folder.listFiles();
				// Internal folders are skipped. The first entry the filter accepts makes the
				// folder expandable; if none does, control falls through to return false.
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().equals("_attach"))
						continue;
					if (files[i].getName().equals("_thumb"))
						continue;
					if (files[i].getName().equals("_waters"))
						continue;
					if (files[i].getName().equals("basecomponent"))
						continue; // 过滤掉一些目录
					if (m_fileFilter.accept(files[i]))
						return true;
				}
			}
		} else if (type.equals("ELMT:")) {
			return false;
		} else if (type.equals("ELFD:")) {
			// The root of unreferenced components always expands into its element type folders.
			if (path.equals("unuse"))
				return true;
			int idx = path.lastIndexOf('|');
			// The action class is the last '|' segment, so "unuse|a.b.Action" yields "a.b.Action".
			String action = path.substring(idx + 1);
			String sql = "";
			List list = new List();
			try {
				// Single quotes in the action are doubled for the SQL literal. The query counts
				// views of this action that the owner has not placed on any page; a database error
				// falls through to false.
				sql = "select wbviewid from wbview where wbactionclass='"
						+ action.replace("'", "''") + "' and owner=" + m_owner
						+ " and wbviewid not in ("
						+ "select wbviewid from wbpageview where owner="
						+ m_owner + ")";
				list.executeStatement(sql, m_dbName);
				if (list.Nums <= 0)
					return false;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type.equals("SITE:")) {
			return true;
		} else if (type.equals("STFD:")) {
			return true;
		} else if (type.equals("CONT:")) {
			int index = path.indexOf(":");
			String id = path.substring(0, index);
			// Content id "0" is the content root and "-1" is the recycle bin. The root always
			// expands; the bin never does.
			if (id.equals("0"))
				return true;
			if (id.equals("-1"))
				return false;
			String owner = path.substring(index + 1);
			TreeManager tm = manager.getTreeManager(owner);
			Column column = tm.getColumn(id);
			if (column == null)
				return false;
			TreeContentManager tcm = column.getContents();
			// A column is expandable if it has child columns or holds at least one content record.
			if (tm.hasSon(id) || !tcm.isEmpty())
				return true;
		} else if (type.equals("CTND:")) {
			return false;
		}
		return false;
	}

	/**
	 * 设置资料内容
	 * 
	 * @param id
	 *            String
	 */
	void setContentSon(String id) {
		// id has the form "treeid:owner", such as "5:2".
		int index = id.indexOf(":");
		String tid = id.substring(0, index);
		String temp = "";
		String owner = id.substring(index + 1);
		
		if (tid.equals("-1"))
			return;
		TreeManager tm = manager.getTreeManager(owner);
		Column column = tm.getColumn(tid);
		// Level 2 of hasUserAuth is the content permission. A child node is enabled when either
		// the parent or the child itself grants it.
		boolean ftreehasauth = column.hasUserAuth(this.m_sys.getUserID(), this.m_sys.isAdmin(), 2);
		LinkedList list = column.getSonIds();
		WbTree tree = null;
		for (int i = 0; list != null && i < list.size(); i++) {
			String key = (String) list.get(i);
			Column subcolumn = null;
			// Lookup failures are swallowed. tree is reset to null at the end of each pass, so a
			// failed lookup is always caught by the check below.
			try {
				subcolumn = tm.getColumn(key);
				tree = subcolumn.getDbtree();
			} catch (Exception e) {
			}
			;
			if (subcolumn == null || tree == null) {
				continue;
			}
			temp = "CONT:" + key + ":" + owner;
			String imgpath = "/system/site/icons/contentfolder.gif";
			String name = tree.getWbname();
			// Without permission the node gets no link, grey text, a no-entry cursor and the
			// "noauth" context menu.
			if (!ftreehasauth
					&& !subcolumn.hasUserAuth(this.m_sys.getUserID(), this.m_sys.isAdmin(), 2)) {
				addNode(
						temp,
						name,
						"",
						"contentright",
						imgpath,
						"title=\"没有权限\" style=\"color:#888888;cursor:url(/system/images/cursor/3dwno.cur)\" onclick=\"hidemenu();\" oncontextmenu=\"showmenu('noauth');return true;\"");								
			} else {
				addNode(
						temp,
						name,
						"/system/site/content/home.jsp?treeid=" + key,
						"contentright",
						 imgpath,
						"title=\"" + tree.getWbename()
								+ "\" onclick=\"hidemenu();\"" 
								+ " oncontextmenu=\"showmenu('content', '"
								+ "treeid="	+ key + "',"
								+ true
								+ ");return true;\"");
			}
			tree = null;
		}
		
		// Under the content root, the recycle bin is appended after the child columns, and the
		// method returns before listing any content records of the root.
		if (tid.equals("0")) {
			temp = "CONT:-1:" + owner;
			addNode(temp, "回收站","/system/site/content/recycle.jsp","contentright", "/system/images/icons/recycle.gif",
					"title=\"回收站\" onclick=\"hidemenu();\" oncontextmenu=\"showmenu('contentrecycle', '',true);return true;\"");
			return;
		}

		TreeContentManager tcm = column.getContents();
		Object[] contents = tcm.getTreeContentNodes();
		ConTypeManager ctm = ConTypeManager.getInstance();

		// Collects the ids of this column's content records that some view uses. One IN query
		// covers all of them; for example ids 7 and 9 produce "in (7,9)". A query failure leaves
		// the set empty, so every record is then shown as unused.
		HashSet usedcontent = new HashSet();
		if (contents != null && contents.length > 0) {
			try {
				StringBuffer sql = new StringBuffer();
				sql
						.append("select distinct(wbviewcontent.wbtreecontentid) from wbviewcontent,wbtree ")
						.append("where wbviewcontent.wbtreeid=wbtree.wbtreeid and wbviewcontent.owner=wbtree.owner ")
						.append("and wbviewcontent.owner=").append(m_owner)
						.append(
								" and wbviewcontent.wbtreecontentid in (");
				for (int i = 0; i < contents.length; i++) {
					WbTreeContent content = (WbTreeContent) contents[i];
					if (i != 0)
						sql.append(',');
					sql.append(content.getWbtreecontentid());
				}
				sql.append(")");
				BaseList baselist = new BaseList();
				baselist.executeQuery(sql.toString(), m_dbName, -1);
				for (int i = 0; i < baselist.Nums; i++) {
					// BaseList values are strings, which is why the test below compares against
					// Integer.toString of the id.
					usedcontent.add(baselist.getValue(i, 0));
				}
			} catch (DataSetException de) {
			}
		}

		for (int i = 0; contents != null && i < contents.length; i++) {
			WbTreeContent content = (WbTreeContent) contents[i];
			String conTypename = content.getWbcontype();
			Wbcontenttype contype = null;
			try {
				// Records whose content type is not registered are skipped entirely.
				contype = ctm.getConType(conTypename);
			} catch (TypeNotFoundException e) {
				continue;
			}
			// Records of type "news" always count as used, whether or not any view references
			// them.
			boolean usedInd = conTypename.equals("news")
					|| usedcontent.contains(Integer.toString(content
							.getWbtreecontentid()));

			String key = "CTND:" + content.getWbtreecontentid();
			String cnName = contype.getWbcnname();
			String title = StringUtil.escapeForValue(cnName)
					+ (usedInd ? "" : "-资料内容未被使用");
			String linkUrl = "/system/site/column/contenthome.jsp";
			String imgpath = manager.getContentIcon(content.getWbcontype());
			// The unused icon adds "unuse" before the file name, after turning backslashes into
			// slashes: "/icons/doc.gif" becomes "/icons/unusedoc.gif", and a bare "doc.gif"
			// becomes "unusedoc.gif".
			if (!usedInd) {
				imgpath = imgpath.replace('\\', '/');
				index = imgpath.lastIndexOf('/');
				if (index == -1)
					imgpath = "unuse" + imgpath;
				else
					imgpath = imgpath.substring(0, index + 1) + "unuse"
							+ imgpath.substring(index + 1);
			}
			// Content records use only the parent column's permission; records have no permission
			// of their own here.
			if (ftreehasauth) {
				addNode(key, content.getWbcontentname(), linkUrl+ "?contentid="+ content.getWbtreecontentid()+ "&treeid="+ tid, "contentright",
						imgpath, " title='"
								+ title
								+ "' onclick=\"hidemenu();\""
								+ " oncontextmenu=\"showmenu('contentsource', "
								+ "'contentid=" + content.getWbtreecontentid()
								+ "&treeid=" + tid + "'" + ", true);"
								+ "return true;\"");
			} else {
				addNode(key, content.getWbcontentname(), "", "contentright",
						imgpath,
						"title=\"没有权限\" style=\"color:#888888;cursor:url(/system/images/cursor/3dwno.cur)\" onclick=\"hidemenu();\" oncontextmenu=\"showmenu('noauth');return true;\"");								
			}
			content = null;
		}
	}

	/**
	 * 设置栏目
	 * 
	 * @param id
	 *            String
	 */
	void setColumnSon(String id) {
		int index = id.indexOf(":");
		String tid = id.substring(0, index);
		String temp = "";
		String owner = id.substring(index + 1);
		TreeManager tm = manager.getTreeManager(owner);
		Column column = tm.getColumn(tid);
		LinkedList list = column.getSonIds();
		// Level 1 of hasUserAuth is the column permission. It is checked on the parent once, then
		// on each child only when the parent lacks it.
		boolean ftreehasauth = column.hasUserAuth(this.m_sys.getUserID(), this.m_sys.isAdmin(), 1);
		WbTree tree = null;
		for (int i = 0; list != null && i < list.size(); i++) {
			String key = (String) list.get(i);
			try {
				// The column variable is reused for each child, so from here on it refers to the
				// child, not the parent.
				column = tm.getColumn(key);
				tree = column.getDbtree();
			} catch (Exception e) {
			}
			;
			if (column == null || tree == null)
				continue;
			boolean indexInd = false;
			// Only a top-level column whose English name is "index" gets the blue home-page
			// marker. The marker's onclick cancels its own event and clicks the parent element
			// instead.
			if (tid.equals("0") && tree.getWbename().equals("index"))
				indexInd = true;
			temp = "TREE:" + key + ":" + owner;
			String imgpath;
			try {
				imgpath = apptypeManager.getAppType(
						tree.getWbapptype()).getWbsmallicon();
			} catch (TypeNotFoundException e1) {
				// Falls back to the generic column icon when the column's application type is not
				// registered.
				imgpath = "/system/site/icons/column.gif";
			}
			String name = tree.getWbname();
			if (indexInd)
				name = name + "<span style='color:blue;font-weight:800' "
						+ "onclick='window.event.returnValue=false;window.event.cancelBubble=true;parentNode.click();'>"
						+ "(首页)</span>";
			if (!ftreehasauth && !column.hasUserAuth(this.m_sys.getUserID(), this.m_sys.isAdmin(), 1)) {
				addNode(temp, name, "", "columnright", imgpath, "title=\"没有权限\" style=\"color:#888888;cursor:url(/system/images/cursor/3dwno.cur)\" onclick=\"hidemenu();\" oncontextmenu=\"showmenu('noauth');return true;\"");
			} else {
				addNode(temp, name, "/system/site/column/home.jsp?treeid="+ key, "columnright", imgpath, "title=\"" + tree.getWbename()+ "\" onclick=\"hidemenu();\""+ " oncontextmenu=\"showmenu('column'," + " 'treeid="+ key + "',"+ true+ ");return true;\"");
			}
			tree = null;
		}
	}

	void setTemplateSon(String type, String path) {
		if (type.equals("FILE:") || type.equals("FOLD:")) {
			File folder = CalrilinFileSystem.newFile(m_basePath
					+ path.replace('|', File.separatorChar));
			if (!folder.exists() || !isUnderBasePath(folder))
				return;
			if (folder.isDirectory()) {
				// The listing goes through the same filter as hasSon and is sorted before nodes
				// are added, so children appear in SiteFileSort order.
				File[] files = folder.listFiles(m_fileFilter);
				SiteFileSort.sort(files);
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					if (file.getName().equals("_attach"))
						continue;
					if (file.getName().equals("_thumb"))
						continue;
					if (file.getName().equals("basecomponent"))
						continue; // 过滤掉一些目录
					if (file.isDirectory()) { // 文件夹
						// Gives the path relative to the base with '|' separators; for base
						// ".../t/" and file ".../t/css/a.jsp" the result is "css|a.jsp". This
						// relies on listFiles returning paths that start with m_basePath as
						// written.
						String rPath = file.getPath().substring(
								m_basePath.length()).replace(
								File.separatorChar, '|');
						String id = "FOLD:" + rPath;
						// Edit permission is looked up under the node id itself with authority
						// type 1. The boolean is passed to the context menu to enable or disable
						// editing.
						FileAuthority fileauth = (FileAuthority) (m_sys
								.getAuthority(id, 1L));
						boolean hasAuth = fileauth.isHasEditAuth();
						String param = "position=" + id + "&" + "folder_name="
								+ file.getName();
						String chs = this.filedesc.getFileDesc(file);
						String imgpath;
						if (file.getName().equals("images")
								|| file.getName().endsWith("images"))
							imgpath = "/system/site/icons/ico_n27_03.gif";
						else if (file.getName().equals("style"))
							imgpath = "/system/site/icons/ico_n27_01.gif";
						else
							imgpath = "/system/site/icons/folder.gif";

						// The label is HTML-escaped. The go() argument passes through
						// escapeForScript because it sits inside a single-quoted JavaScript string
						// within an HTML attribute.
						addNode(
								id,
								(siteShowtype == 0 ? StringUtil
										.escapeHTMLTags(chs) : StringUtil.escapeHTMLTags(file.getName())),
								"javascript:go('folder', '" + escapeForScript(param) + "')", "",
								imgpath,
								"title=\""
										+ StringUtil
												.escapeForValue(siteShowtype == 0 ? rPath
														.replace('|', '/')
														: chs)
										+ "\" onclick=\"hidemenu();\" "
										+ "sitepath=\""
										+ StringUtil.escapeForValue(rPath.replace('|', '/'))
										+ "\" en=\""
										+ StringUtil.escapeForValue(file.getName())
										+ "\" chs=\""
										+ StringUtil.escapeForValue(chs)
										+ "\" oncontextmenu=\"showmenu('folder', '"
										+ escapeForScript(param) + "'," + hasAuth
										+ ");return false;\"");
					} else {
						String rPath = file.getPath().substring(
								m_basePath.length()).replace(
								File.separatorChar, '|');
						String id = "FILE:" + rPath;
						FileAuthority fileauth = ((FileAuthority) m_sys
								.getAuthority(id, 1L));
						boolean hasAuth = fileauth.isHasEditAuth();
						String param = "position=" + id + "&" + "file_name="
								+ file.getName();
						String chs = this.filedesc.getFileDesc(file);
						// Compares the whole relative path, so only index.jsp directly under the
						// base gets the home-page icon and marker; "a|index.jsp" does not.
						boolean index = rPath.equalsIgnoreCase("index.jsp");
						addNode(id, (siteShowtype == 0 ? StringUtil
								.escapeHTMLTags(chs) : StringUtil.escapeHTMLTags(file.getName()))
								+ (index ? "<span style='color:blue;"
										+ "font-weight:800' "
										+ "onclick='window.event.returnValue=false;window.event.cancelBubble=true;parentNode.click();'>"
										+ "(首页)</span>" : ""),
								"javascript:go('jsp', '" + escapeForScript(param) + "')", "",
								index ? "/system/site/icons/index.gif"
										: "/system/site/icons/jsp.gif", "title=\""
										+ StringUtil
												.escapeForValue(siteShowtype == 0 ? rPath
														.replace('|', '/')
														: chs)
										+ "\" onclick=\"hidemenu();\""
										+ " sitepath=\""
										+ StringUtil.escapeForValue(rPath.replace('|', '/'))
										+ "\" en=\""
										+ StringUtil.escapeForValue(file.getName())
										+ "\" chs=\""
										+ StringUtil.escapeForValue(chs)
										+ "\"  oncontextmenu=\"showmenu('jsp', '"
										+ escapeForScript(param) + "'," + hasAuth
										+ ");return false;\"");
					}
				}
			} else { // 显示jsp下的元素
				// A page's components are read from a "_jsp.tpp" file in a mirror of the page path
				// under _webinfo. For example, page "a|b.jsp" is read from webinfo +
				// "a/b.jsp/_jsp.tpp".
				AnalyseView av = new AnalyseView();
				String basePath = VsbResources
						.getString("context.realpath");
				String webinfo = basePath + File.separator
						+ "_owners/" + m_ownerName
						+ "/_webinfo/";
				String t_path = path.replace('|', File.separatorChar);
				String tppPath = webinfo + t_path + "/_jsp.tpp";
				File f = CalrilinFileSystem.newFile(tppPath);
				ArrayList allviewids = av.getViews(f);
				if (allviewids == null || allviewids.size() == 0) {
					// A page without components gets a single placeholder child.
					addElementNode(null, "",1);
				} else {
					String[] viewids = filter(allviewids);
					// Type 1 marks the components as children of a FILE node. checkPageView then
					// makes sure each one is recorded against this page.
					addElementNode(viewids, path,1);
					checkPageView(viewids, path.replace('|', '/'));
				}
			}
		} else if (type.equals("ELFD:")) {
			if (path.equals("unuse")) { // 未引用的文件夹
				// The "unuse" root lists element type folders. Any deeper ELFD path lists the
				// unplaced views of the action named by its last segment.
				addElementTypeNode();
			} else {
				int idx = path.lastIndexOf('|');
				String action = path.substring(idx + 1);
				addUnuseElement(action, path);
			}
		}
	}

	public void setSon(String father) {
		// The prefix is five characters wide. "SITE:" yields two fixed children, "CTND:" nodes are
		// leaves, and every other prefix, including "STFD:", goes to setTemplateSon, which adds
		// nothing for types it does not handle.
		String type = father.substring(0, 5);
		String path = father.substring(5);
		if (type.equals("SITE:")) {
			// The column root is keyed with the current system owner, giving for example
			// "TREE:0:2".
			String id = "TREE:0:" + m_sys.getOwner();
			folderid = 8;
			String param = "position=" + id;
			addNode(
					id,
					"网站栏目",
					"/system/site/column/home.jsp?treeid=0",
					"fileright",
					"/system/site/icons/column.gif",
					"title=\"网站栏目\" onclick=\"hidemenu();\"  oncontextmenu=\"showmenu('rootcolumn', 'treeid=0',true);return true;\"");
			id = "FOLD:";
			folderid = 8;
			param = "position=" + id + "&" + "folder_name=";
			addNode(
					id,
					"文件|模板",
					"javascript:go('folder', '" + param + "')",
					"",
					"/system/site/icons/folder.gif",
					"title=\"文件|模板\" onclick=\"hidemenu();\"  oncontextmenu=\"showmenu('folder', '"
							+ param + "'," + true + ");return true;\"");
		} else if (type.equals("TREE:")) {
			setColumnSon(path);
		} else if (type.equals("CONT:")) {
			setContentSon(path);
		} else if (type.equals("CTND:")) {
		} else {
			setTemplateSon(type, path);
		}
	}

	/**
	 * Makes sure wbpageview holds one row per component on the page, inserting any that are
	 * missing. It runs one select per view id; an insert failure is printed and the loop moves on
	 * to the next id.
	 */
	public synchronized void checkPageView(String[] viewids, String path) {
		// A single empty id means the page has no components, so nothing is queried.
		if (viewids == null || viewids.length == 0
				|| (viewids.length == 1 && viewids[0].equals(""))) { // 页面不包含页面组件
			return;
		}
		BaseList list = new BaseList();
		String sql = "select wbpageviewid from wbpageview where owner="
				+ m_owner + " and " + "wbpagename='"
				+ Project.fixPageName(path).replace("'", "''") + "' and ";
		for (int i = 0; i < viewids.length; i++) { // 查询页面中的组件:资料|调用
			list
					.executeStatement(sql + "wbviewid=" + viewids[i], m_dbName);
			if (list.Nums <= 0) {
				Criteria criteria = new Criteria(m_dbName);
				criteria.add("wbpageview.owner", m_owner);
				criteria.add("wbpageview.wbpagename",Project.fixPageName(path));
				criteria.add("wbpageview.wbviewid", viewids[i]);
				try {
					BasePeer.doInsert(criteria);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		return;
	}

	/**
	 * 筛选元素id
	 * 
	 * @param views
	 *            ArrayList
	 * @return String[]
	 */
	public static String[] filter(ArrayList views) {
		// Returns null for null or empty input. Otherwise view ids are deduplicated with equals,
		// keeping the order in which they first appear: views with ids 3, 5, 3 give {"3", "5"}.
		if (views == null || views.size() <= 0) {
			return null;
		}
		Vector temp = new Vector();
		for (int i = 0; i < views.size(); i++) {
			PageViewData pvd = (PageViewData) views.get(i);
			if (temp.indexOf(pvd.getViewId()) == -1)
				temp.addElement(pvd.getViewId());
		}
		String[] ret = new String[temp.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = (String) temp.elementAt(i);
		return ret;
	}

	/**
	 * type 0 builds element parameters under an ELFD parent; any other value uses a FILE parent.
	 */
	protected void addElementNode(String[] views, String path,int type) {
		if (views == null) {
			// The placeholder gets a generated id, so placeholders under different pages never
			// share a node id.
			String identity = GenerateUniqueId.getIdentifier();
			String title = "无页面组件";
			String id = "ELMT:" + identity;
			String param = "";
			addNode(id, title, "", "", "/system/site/icons/txt.gif", "");
		} else {
			// Row columns follow getElement's select order: 0 wbviewid, 1 wbviewname, 2
			// wbactionclass, 3 wblayouturl, 4 wbcontype.
			BaseList list = getElement(views);
			if (list == null || list.Nums <= 0)
				return;
			try {
				StringBuffer actionsstr = new StringBuffer();
				StringBuffer layoutsstr = new StringBuffer();
				// Action classes and layout URLs not yet cached are gathered into quoted IN lists.
				// A repeated value may appear twice, which the IN clause tolerates.
				for (int i = 0; i < list.Nums; i++) {
					String actionclass = list.getValue(i, 2);
					String layouturl = list.getValue(i, 3);
					String actionname = (String) actionNameCache
							.get(actionclass);
					if (actionname == null) {
						if (actionsstr.length() != 0)
							actionsstr.append(",");
						actionsstr.append("'").append(actionclass).append("'");
					}
					String layoutname = (String) layoutNameCache.get(layouturl);
					if (layoutname == null) {
						if (layoutsstr.length() != 0)
							layoutsstr.append(",");
						layoutsstr.append("'").append(layouturl).append("'");
					}
				}
				if (actionsstr.length() != 0) {
					// These lookups always use the "vsb" database rather than m_dbName. Record
					// columns are numbered from 1, so value 1 is the key and value 2 is the name.
					Vector actions = BasePeer
							.executeQuery(
									"select wbactionclass, wbactionname from wbaction where wbactionclass in ("
											+ actionsstr.toString() + ")",
									"vsb");
					for (int i = 0; i < actions.size(); i++) {
						Record r = (Record) actions.elementAt(i);
						actionNameCache.put(r.getValue(1).asString(""), r
								.getValue(2).asString(""));
					}
				}
				if (layoutsstr.length() != 0) {
					Vector layouts = BasePeer
							.executeQuery(
									"select wblayouturl, wblayoutname from wblayout where wblayouturl in ("
											+ layoutsstr.toString() + ")",
									"vsb");
					for (int i = 0; i < layouts.size(); i++) {
						Record r = (Record) layouts.elementAt(i);
						layoutNameCache.put(r.getValue(1).asString(""), r
								.getValue(2).asString(""));
					}
				}
				for (int i = 0; i < list.Nums; i++) {
					String id = "ELMT:" + list.getValue(i, "wbviewid");
					String contype = list.getValue(i, 4);
					// An empty content type selects the plain component icon; any other value
					// selects the content component icon.
					String imgpath = contype.equals("")?"/system/site/icons/element18.gif":"/system/site/icons/contentelement.gif";
					String param;
					if (type == 0)
						param = "position=" + id + "*ELFD:" + path;
					else
						param = "position=" + id + "*FILE:" + path;
					// Permission is always read under the "*FILE:" form of the id, even when type
					// 0 gives the node an ELFD parameter.
					FileAuthority fileauth = (FileAuthority) (m_sys
							.getAuthority(id + "*FILE:" + path, 1L));
					boolean hasAuth = fileauth.isHasEditAuth();
					// The icon argument closes its own value with a quote and appends drag
					// handlers plus viewid, contype and element_name attributes. The tooltip joins
					// the cached action name and layout name with "-".
					addNode(
							id,
							list.getValue(i, 1),
							"javascript:go('element', '" + param + "')",
							"",
							imgpath + "\" "
									+ "style=\"cursor:move\" "
									+ "onmousedown=\"view_onmousedown(this);\" "
									+ "ondragstart=\"view_ondragstart(this);\" "
									+ "ondragend=\"view_ondragend(this);\" "
									+ "viewid=\""
									+ list.getValue(i, "wbviewid")
									+ "\" "
									+ "contype=\""
									+ contype
									+ "\" "
									+ "element_name=\""
									+ StringUtil
											.escapeForValue(list.getValue(i, 1)),
							"title=\""+ StringUtil.escapeForValue((String) actionNameCache.get(list.getValue(i, 2))) + "-"
									+ StringUtil.escapeForValue((String) layoutNameCache.get(list.getValue(i, 3)))+ "\" "
									+ "onclick=\"hidemenu();\" "
									+ "  oncontextmenu=\"showmenu('element', '"
									+ param + "'," + hasAuth + ");return false;\"");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void addUnuseElement(String action, String fpath) {
		String sql = "";
		try {
			// Lists views of one action class that the owner has not placed on any page. Record
			// values are numbered from 1: 1 is id, 2 is name and 3 is content type.
			sql = "select wbviewid,wbviewname,wbcontype from wbview where wbactionclass='"
					+ action.replace("'", "''")
					+ "' and owner="
					+ m_owner
					+ " and wbviewid not in ("
					+ "select wbviewid from wbpageview where owner="
					+ m_owner
					+ ")";
			Vector rs = BasePeer.executeQuery(sql, m_dbName);
			if (rs == null)
				return;
			for (int i = 0; i < rs.size(); i++) {
				Record record = (Record) rs.elementAt(i);
				String id = "ELMT:" + record.getValue(1).asString();
				// The parameter keeps the ELFD folder path after "*", so the element's menu knows
				// which folder it came from.
				String param = "position=" + id + "*ELFD:" + fpath;
				String contype = record.getValue(3).asString("");
				String imgpath =contype.equals("")?"/system/site/icons/element18.gif":"/system/site/icons/contentelement.gif";
				addNode(id, record.getValue(2).asString(),
						"javascript:go('element', '" + param + "')", "",
						imgpath, "title=\""
								+ StringUtil.escapeForValue(record.getValue(2)
										.asString())
								+ "\" onclick=\"hidemenu();\""
								+ " oncontextmenu=\"showmenu('element', '"
								+ param + "',true);return false;\"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the table's values, not its keys, in enumeration order. An empty table gives null
	 * instead of an empty array.
	 */
	public static String[] hashTableToStringArray(Hashtable table) {
		if (table.size() <= 0)
			return null;
		Enumeration keys = table.keys();
		String[] ret = new String[table.size()];
		int i = 0;
		while (keys.hasMoreElements()) {
			ret[i] = (String) table.get(keys.nextElement());
			i++;
		}
		return ret;
	}

	protected void addElementTypeNode() {
		// The element type templates are parsed on first use only and then kept for every later
		// call and instance.
		if (elementTypeList == null) {
			ElementTemplate template = new ElementTemplate();
			String conf = CalrilinResources
					.getString("config.file.root");
			template.init(m_dbName, conf + "/vsb/template/element.xml");
			elementTypeList = template.list();
		}
		try {
			// Finds the distinct action classes that still have unplaced views for this owner. The
			// Hashtable serves as a set, with "" as a dummy value.
			Vector rs = BasePeer
					.executeQuery(
							"select distinct(wbactionclass) from wbview where wbviewid not in"
									+ "(select wbviewid from wbpageview where owner="
									+ m_owner
									+ ") "
									+ "and owner=" + m_owner, m_dbName);
			Hashtable allClass = new Hashtable();
			for (int i = 0; i < rs.size(); i++) {
				allClass.put(BasePeer.getValue(rs, i, 0).asString(""), "");
			}
			for (int j = 0; j < elementTypeList.size(); j++) {
				TemplateObject elmtTpp = (TemplateObject) elementTypeList.get(j);
				String actionClass = elmtTpp.getAction();
				// A folder is added only for templates that declare an action and have unplaced
				// views, giving ids like "ELFD:unuse|a.b.Action" that hasSon and setTemplateSon
				// split on the last '|'.
				if (actionClass == null || actionClass.equals("")
						|| allClass.get(actionClass) == null)
					continue;
				String id = "ELFD:unuse|" + actionClass;
				String param = "position=" + id;
				addNode(
						id,
						elmtTpp.getName(),
						"javascript:go('elementfolder', '" + param + "')",
						"",
						"/system/images/icons/elementfolder.gif",
						"title=\"显示" + StringUtil.escapeForValue(elmtTpp.getDesc())
								+ "\" onclick=\"hidemenu();\""
								+ " oncontextmenu=\"showmenu('elementfolder', '"
								+ param + "',true);return false;\"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 资料设置元素解析类
	 * 
	 */
	public class Parser {
		public Document doc;

		public Document setDocument(String xmlPath) {
			// The first document parsed successfully is cached, and later calls return it whatever
			// path they pass. If parsing fails, doc stays null and the next call tries again.
			if (doc == null) {
				FileInputStream io = null;
				try {
					io = new FileInputStream(xmlPath);
					InputSource source = new InputSource(io);
					DOMParser parser = new DOMParser();
					// 禁止加载外部实体和外部DTD
					parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
					parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					parser.parse(source);
					doc = parser.getDocument();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (io != null)
							io.close();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}
			return doc;
		}

		/**
		 * 得到指定节点的value
		 * 
		 * @param node
		 *            Node
		 * @return String
		 */
		public String getNodeTextValue(Node node) {
			// Returns the value of the first text or CDATA child only; non-elements and elements
			// without such a child give null.
			if (node.getNodeType() == Node.ELEMENT_NODE && node.hasChildNodes()) {
				NodeList nodelist = node.getChildNodes();
				for (int i = 0; i < nodelist.getLength(); i++) {
					Node n = nodelist.item(i);
					if (n.getNodeType() == Node.CDATA_SECTION_NODE
							|| n.getNodeType() == Node.TEXT_NODE) {
						return n.getNodeValue();
					}
				}
			}
			return null;
		}

		/**
		 * 获得指定节点的值
		 * 
		 * @param n
		 *            Element
		 * @param tag
		 *            String
		 * @return String
		 */
		public String getItemValue(Element n, String tag) {
			String ret = "";
			try {
				NodeList nl = n.getChildNodes();
				for (int i = 0; nl != null && i < nl.getLength(); i++) {
					Node temp = nl.item(i);
					if (temp.getNodeType() == Node.ELEMENT_NODE) {
						String nodeName = temp.getNodeName();
						// Tag names match case-insensitively, and if several children match, the
						// last one wins. The result is "" when none matches, but may be null when
						// the matching child has no text.
						if (nodeName.equalsIgnoreCase(tag))
							ret = getNodeTextValue(temp);
					}
				}
			} catch (Exception e) {
				ret = "";
			}
			return ret;
		}

		/**
		 * 是否有子节点
		 * 
		 * @param fatherid
		 *            String
		 * @return boolean
		 */
		public boolean hasSon(String fatherid) {
			boolean has = false;
			Node n = null;
			// Looks up the node by its name attribute; a name not found means no children.
			n = foundNode(this.doc, fatherid);
			if (n == null)
				return has;
			NodeList nodes = n.getChildNodes();
			for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
				Node temp = nodes.item(i);
				if (temp.getNodeType() == Node.ELEMENT_NODE
						&& temp.getNodeName().equalsIgnoreCase("item")) {
					has = true;
					break;
				}
			}
			return has;
		}

		/**
		 * 获得子节点
		 * 
		 * @param fatherid
		 *            String
		 */
		public void setSon(String fatherid) {
			Node father = foundNode(this.doc, fatherid);
			NodeList childs = father.getChildNodes();
			for (int i = 0; i < childs.getLength(); i++) {
				Node temp = childs.item(i);
				if (temp.getNodeType() == Node.ELEMENT_NODE
						&& temp.getNodeName().equalsIgnoreCase("item")) {
					String nodeName = getAttribute((Element) temp, "name");
					String title = getItemValue((Element) temp, "title");
					String note = getItemValue((Element) temp, "note");
					// Children of "top" get ids "ELFD:unuse|name"; deeper ones get
					// "ELFD:unuse|father|name".
					String id = "ELFD:unuse|";
					if (fatherid.equals("top"))
						id += nodeName;
					else
						id += fatherid + "|" + nodeName;
					addNode(id, "<font color=\"#333333\">" + title
							+ "</font>", "", "",
							"/system/images/icons/elementfolder.gif", "title=\""
									+ StringUtil.escapeForValue(note) + "\"");
				}
			}
		}

		/**
		 * 用name属性查找指定的元素节点
		 * 
		 * @param curNode
		 *            Node
		 * @param name
		 *            String
		 * @return Node
		 */
		public Node foundNode(Node curNode, String name) {
			Node node = null;
			if (curNode == null)
				return null;
			// The search starts at the document element. An element matches when its name
			// attribute equals the target ignoring case; otherwise the search goes depth-first,
			// descending only through "item" children.
			if (curNode.getNodeType() == Node.DOCUMENT_NODE)
				return foundNode(((Document) curNode).getDocumentElement(),
						name);
			if (curNode.getNodeType() == Node.ELEMENT_NODE) {
				String attr = getAttribute((Element) curNode, "name");
				if (attr.equalsIgnoreCase(name)) {
					return curNode;
				} else {
					NodeList nodes = curNode.getChildNodes();
					for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
						Node temp = nodes.item(i);
						if (temp.getNodeType() == Node.ELEMENT_NODE
								&& temp.getNodeName().equalsIgnoreCase("item")) {
							node = foundNode(temp, name);
							if (node != null)
								return node;
						}
					}
				}
			}
			return null;
		}

		/**
		 * 返回指定节点指定属性的值
		 * 
		 * @param element
		 *            Element
		 * @param name
		 *            String
		 * @return String
		 */
		public String getAttribute(Element element, String name) {
			// Attribute names match case-insensitively; a null element or a missing attribute
			// yields "".
			Node n = element;
			if (n == null)
				return "";
			NamedNodeMap attr = n.getAttributes();
			int length = attr.getLength();
			for (int i = 0; i < length; i++) {
				Attr attribute = (Attr) attr.item(i);
				if (attribute.getName().equalsIgnoreCase(name))
					return attribute.getValue();
			}
			return "";
		}

	}

	/**
	 * Returns null for null or empty input. The column order of the select is the order
	 * addElementNode reads by index.
	 */
	public BaseList getElement(String[] viewid) {
		StringBuffer sql = new StringBuffer();
		if (viewid == null || viewid.length == 0)
			return null;
		// 查询组件属性wbviewid, wbviewname
		sql
				.append("select wbview.wbviewid,wbview.wbviewname, wbview.wbactionclass, wbview.wblayouturl, wbview.wbcontype");
		sql.append(" from wbview where wbview.owner=").append(m_owner);
		if (viewid.length == 1) { // 查询单个组件
			if (!viewid[0].equals("")) {
				sql.append(" and wbviewid=").append(viewid[0]);
			} else {
				// A lone empty id is queried as wbviewid=0.
				sql.append(" and wbviewid=0");
			}
		} else { // 查询多个组件
			sql.append(" and (");
			// Ids are joined with OR, so {"3","5"} yields "and (wbviewid=3 or wbviewid=5)". Ids
			// are concatenated unquoted, so each must be numeric.
			for (int i = 0; i < viewid.length; i++) {
				sql.append("wbviewid=").append(viewid[i]);
				if (i < viewid.length - 1)
					sql.append(" or ");
			}
			sql.append(")");
		}
		// Results are ordered by content type and then by id, and nodes follow this order.
		sql.append(" order by wbview.wbcontype asc, wbview.wbviewid asc");
		BaseList _list = new BaseList();
		_list.executeStatement(sql.toString(), m_dbName);

		return _list;
	}

	public void addRootNode(Object rootid) {
		// Supported root ids are "file", "column" and "content"; any other value adds no node.
		if ("file".equals(rootid)) {
			String id = "FOLD:";
			String param = "position=" + id + "&" + "folder_name=";
			addNode(id, StringUtil.escapeHTMLTags(m_firmname),
					"javascript:go('folder','" + param + "')", "",
					"/system/site/icons/site.gif", " title=\""
							+ StringUtil.escapeForValue(m_firmname)
							+ "\" onclick=\"hidemenu();\" "
							+ "oncontextmenu=\"showmenu('folder', '" + param
							+ "',true);return false;\"");
		} else if ("column".equals(rootid)) {
			String id = "TREE:0:" + m_sys.getOwner();
			TreeManager tm = manager.getTreeManager(m_sys.getOwner());
			Column column = tm.getColumn(0);
			// The root column is checked with the column permission, level 1. Without it the root
			// is still shown, but greyed and without a link.
			if (column.hasUserAuth(this.m_sys.getUserID(), this.m_sys.isAdmin(), 1)) {
				addNode(id,StringUtil.escapeHTMLTags(m_firmname),
						"/system/site/column/home.jsp?treeid=0","columnright",
						"/system/site/icons/site.gif","title=\"网站栏目\"" +
						" onclick=\"hidemenu();\" " +
						" oncontextmenu=\"showmenu('rootcolumn', 'treeid=0',true);return true;\"");
			} else {
				addNode(id,StringUtil.escapeHTMLTags(m_firmname),
						"", "columnright",
						"/system/site/icons/site.gif",
						"title=\"没有权限\" style=\"color:#888888;cursor:url(/system/images/cursor/3dwno.cur)\"" +
						"\" onclick=\"hidemenu();\" " +
						"oncontextmenu=\"showmenu('noauth');return true;\"");								
			}
		} else if ("content".equals(rootid)) {
			// The content root is always added, with no permission check.
			String id = "CONT:0:" + m_sys.getOwner();
			addNode(
					id,
					StringUtil.escapeHTMLTags(m_firmname),
					"",
					"contentright",
					"/system/site/icons/site.gif",
					"title=\"网站内容\" onclick=\"hidemenu();\" " +
							" oncontextmenu1=\"showmenu('rootcontent', 'treeid=0',true);return true;\"");
		}
	}

	/**
	 * 重建完整ROOT目录
	 * 
	 */
	public String getRootPath() {
		m_basePath = getBasePath();
		// ResourceBundle.getString throws MissingResourceException for an unknown type. For
		// realpath "/web/", owner "o1" and a type mapped to "t", the result is
		// "/web/_owners/o1/t/".
		String t_type = m_directoryTypes.getString(m_directoryType);
		if (t_type != null && !t_type.equals("")) {
			m_basePath = m_basePath + t_type + File.separator;
		} else {
			// When the type maps to an empty value, "" is returned but m_basePath stays at the
			// owner folder set above.
			return "";
		}
		return m_basePath;
	}

	/**
	 * 返回目录树字符串
	 * 
	 */
	public String getTreeStr() {
		return menuStr;
	}

	public String getScriptStr() {
		String scriptStr = "<style type=\"text/css\">\r\n";
		scriptStr += "<!--\r\n";
		scriptStr += "input { margin: 0pt; vertical-align: middle }\r\n";
		scriptStr += "body {  font-family: '宋体'; font-size: 9pt;}\r\n";
		scriptStr += ".outline{font-size:9pt;line-height cursor:hand; text-decoration:none}\r\n";
		scriptStr += "-->\r\n";
		scriptStr += "</style>\r\n";
		scriptStr += "<script language=\"JavaScript\" src=\"/system/_js/tree.js\"></script>\r\n";
		return scriptStr;
	}

	/**
	 * 得到Base目录
	 * 
	 */
	public String getBasePath() {
		// Uses m_ownerName as it stands at this call, so the owner must already be set.
		String temp = StringUtil.fixPath(VsbResources.getString("context.realpath"));
		temp += "_owners" + File.separator + m_ownerName + File.separator;
		return temp;
	}

	/**
	 * 设置目录显示列分隔符
	 * 
	 * @param divSign
	 *            String
	 */
	public void setDivSign(String divSign) {
		m_divSign = divSign;
	}

	private static String escapeForScript(String s) {
		// Backslashes are doubled before quotes are escaped; doing it the other way would double
		// the backslash just added, so "a'b" must come out as "a\'b". The result is then escaped
		// for use inside an HTML attribute.
		return StringUtil.escapeForValue(s.replace("\\", "\\\\").replace("'", "\\'"));
	}

	private boolean isUnderBasePath(File file) {
		try {
			String base = CalrilinFileSystem.newFile(m_basePath).getCanonicalPath();
			String target = file.getCanonicalPath();
			// Appending the separator before the prefix test stops a sibling such as "/site2" from
			// passing for base "/site". Canonical paths resolve ".." and links first, and any
			// IOException counts as outside.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}



	public static void main(String[] args) {
		// Only runs DebugInit.init.
		DebugInit.init();
	}
}
