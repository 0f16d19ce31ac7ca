/*
 * Builds an expandable tree of one owner's web project, adding nodes through the inherited
 * addNode: folders, JSP pages that have visible bound elements, and those elements as leaves.
 * setSon expands a node: for a plain directory it adds child folder and JSP nodes, and for an id
 * ending in ".elements" it strips the suffix and adds one leaf per element bound to that page.
 * getElement supplies the element rows by querying wbview joined with wbpageview for the page's
 * site-relative path, narrowed by the optional action and layout filters and by element or file
 * authority from VsbSys. basePath is set once in the constructor, and every absolute path handled
 * later must start with it, because getSiteRelativityPath cuts it off by length.
 */
package calrilin.vsb.site.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BaseList;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.DebugInit;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;
import calrilin.wbst.com.Action;

/**
 * <p>Title: 在线网页设计系统</p>
 * <p>Description: 用来管理网页内容的树形目录管理类</p>
 */

public class CMSTreeMenu extends ActiveTree {
	/**
	 * Database name given to executeStatement; the constructor always replaces this default with
	 * its dbname argument.
	 */
	protected String dbName = "vsb";
	protected String basePath = ""; //用户项目绝对路径
	protected VsbSys m_sys = null; //系统管理类
	protected String m_ownerName = "";
	protected String m_owner = "";
	protected SiteFileDesc filedesc = new SiteFileDesc();
	/**
	 * The three filter arrays start empty, meaning no restriction; the setters store the given
	 * array as is, and a null array would fail where the loops read its length.
	 */
	protected String[] actions = new String[0]; //限定需要显示的Action
	protected String[] layouts = new String[0]; //限定需要显示的Layout
	protected String[] folderFilter = new String[0]; //用来屏蔽不需要的目录显示
	/**
	 * Content URL that marks an element with no page of its own; setElementNode leaves out
	 * elements whose action returns exactly this URL.
	 */
	protected String NO_CONTENT_PAGE = "/system/site/element/content/content.jsp";
	/**
	 * Link target of element leaves, followed by position=ELMT:<viewid>*FILE:<site path with '|'
	 * in place of '/'>.
	 */
	protected String ELEMENT_CONTENT_PAGE = "/system/site/elementcontent.jsp";
    
	/**
	 * 设置需要显示的Action
	 * @param actions
	 */
	public void setActionClass(String[] actions){
		this.actions = actions;
	}
	/**
	 * 设置需要显示的Layout
	 * @param layouts
	 */
	public void setLayoutUrl(String[] layouts){
		this.layouts = layouts;
	}
	/**
	 * 设置不显示目录
	 * @param folders
	 */
	public void setFolderFilter(String[] folders){
		this.folderFilter = folders;
	}
	
	public CMSTreeMenu(VsbSys sys, String dbname) {
		m_sys = sys;
		m_ownerName = sys.getOwnerName();
		m_owner = sys.getOwner();
		filedesc.setOwnerName(sys.getOwnerName());
		this.dbName = dbname;
		// Runs last because getBasePath reads m_ownerName, which is set above.
		basePath = getBasePath();
	}

	/**
	 * 第一个根目录
	 */
	public void addRootNode(Object id) {
		// The id argument is not used; the root node id is basePath itself, so expanding the root
		// runs setSon on the project folder.
		String rootFolder = basePath;
		addNode(rootFolder, m_ownerName, "/system/content/content.jsp", "right", "/system/site/icons/site.gif", "en=\"" + m_ownerName + "\" chs=\"" + "" + "\" title=\"" + StringUtil.escapeForValue(m_ownerName) + "\" onclick=\"hidemenu();\"");
	}
	
	/**
	 * 判断当前目录是否有子目录或者显示的元素
	 * @param folderName
	 */
	public boolean hasSon(String folderName) {
		//如果所在当前目录名称时"element",则返回false
		if (folderName.equals("element")) {
			// Every element leaf is added with the id "element" in setElementNode, so such nodes
			// never expand.
			return (false);
		}
		//如果目录名称后缀为".elements"则为真
		if (folderName.endsWith(".elements"))
			return (true);

		// 文件对象
		File folder = CalrilinFileSystem.newFile(folderName);
		//如果是文件
		if (folder.isFile()) {
			// A regular file counts as having children only when it is a non-"sys_" JSP with
			// visible elements, which runs the database query in getElement.
			return isExistElements(folder);
		}else if (!folder.exists()) {
			// A path that no longer exists has no children.
			return (false);
		}
		//目录;如果目录不为空则为真
		String[] fl = folder.list();
		// Any entry counts here, including names that setSon later filters out, so a folder can
		// show as expandable and then list nothing.
		if (fl.length > 0) {
			return (true);
		}
		return (false);
	}
	
	/**
	 * 解析绝对地址
	 * @param path
	 * @return
	 */
	public String parsePath(String path){
		// Drops everything from the last dot, e.g. ".../news/index.jsp.elements" becomes
		// ".../news/index.jsp"; a path with no dot makes lastIndexOf return -1 and substring
		// throws.
		return path.substring(0,path.lastIndexOf("."));
	}
	
	/**
	 * 当前目录下的子目录和对象
	 * @param paths
	 */
	public void setSon(String paths) {
		//当前选择的目录是否以".elemens"结尾
		if (paths.endsWith(".elements")) {
			// Element branch: the stripped path is the page's absolute path, which getElement and
			// setElementNode both turn into a site-relative path.
			String tempPath = parsePath(paths);//去掉后缀的地址
			setElementNode(getElement(tempPath), tempPath);
		} else {
			//如果不是以".elemens"结尾,则取当前目录的子目录及JSP页面
			File f = new File(paths);
			// A missing directory adds no nodes.
			if (!f.exists()) {
				return;
			}
			String[] fileList = f.list();
			//筛选目录
			for (int i = 0; i < fileList.length; i++) {
				String link = "";
				String chs = "element";
				// Child ids are the parent id plus separator plus name, so each node id stays an
				// absolute path that can be passed back to hasSon and setSon.
				File tempf = new File(paths + File.separator + fileList[i]);
				//如果该目录是文件夹
				if (tempf.isDirectory()&&isHidden(tempf)) {
					chs = filedesc.getFileDesc(tempf);
					//如果有子对象
					if(isExistFiles(tempf)){
						addNode(paths + File.separator + fileList[i], StringUtil.escapeHTMLTags(chs), "", "", "/system/site/icons/folder.gif", "title=\"请点击加号展开内容列表\"  onclick=\"hidemenu();\"");
					}
				} else if(tempf.getName().endsWith(".jsp")&&!tempf.getName().startsWith("sys_")){
					//如果该目录是文件
					chs = filedesc.getFileDesc(tempf);
					//获得当前文件的元素
					getElement(tempf.getAbsolutePath());
					link = "";
					//判断是否有子对象
					if(isExistElements(tempf)){
						// The ".elements" suffix on the id sends a later setSon call on this node
						// into the element branch; the page node itself is given an empty link.
						addNode(paths + File.separator + fileList[i] + ".elements", StringUtil.escapeHTMLTags(chs), link, "right",
								"/system/site/icons/jsp.gif", "title=\""+StringUtil.escapeHTMLTags(chs)+"\" ");
					}
				}
			}
		}
	}
	
	/**
	 * 获得对应页面的元素
	 * @param jspPath
	 * @return
	 */
	public List getElement(String jspPath){
		// Page names in wbpageview are matched as "/" plus the site-relative path, e.g. basePath +
		// "news\index.jsp" gives "/news/index.jsp".
		String path = "/"+getSiteRelativityPath(jspPath);
		BaseList bl = new BaseList();
		List element = new ArrayList();
		StringBuffer sql = new StringBuffer();
		// Single quotes in the path are doubled, m_owner is appended without quotes, and the two
		// filter clauses come last, each empty when its array is empty.
		sql.append("select wbview.wbactionclass,wbview.wbviewid,wbview.wbviewname,wbview.wblayouturl from wbview,wbpageview") 
		.append(" where wbpageview.wbviewid=wbview.wbviewid and wbpageview.wbpagename='") 
		.append(StringUtil.replace(path, "'", "''"))
		.append("' and wbpageview.owner=") 
		.append(m_owner)
		.append(getActionClass())
		.append(getLayoutUrl());
		//获得该页面所对应的所有Element绑定
		try {
			bl.executeStatement(sql.toString(), dbName);
			//取出该页面用到的Element
			for (int i = 0; i < bl.Nums; i++) {
				// Entry format is "actionclass;viewid;viewname;layouturl", which setElementNode
				// splits on ';', so a value containing ';' would shift the later fields.
				String elementEntry = bl.getValue(i, 0) + ";" + bl.getValue(i, 1) + ";" + bl.getValue(i, 2) + ";" + bl.getValue(i, 3);
				// Element permission key, e.g. "demo/12*FILE:/news/index.jsp" for owner demo and
				// view id 12.
				String nodeid = m_sys.getOwnerName() + "/" + bl.getValue(i, 1) + "*FILE:" + path;
				//根据权限决定是否显示该Element
				boolean canShow = false;
				//先判断Element权限
				int hasAuth = m_sys.hasElementauth(nodeid, 4);
				//如果Element使用默认权限，则根据文件权限来判断是否显示该Element
				if (hasAuth == 0) {
					int fileAuth = m_sys.hasFileAuthority(path, 4);
					// A file authority of 0 also counts as visible here.
					if (fileAuth >= 0) {
						canShow = true;
					}
				} else if (hasAuth > 0) {
					//不使用默认的，直接根据Elementauth
					canShow = true;
				}
				if (canShow) {
					element.add(elementEntry);
				}
			}
		} catch (Exception ex) {
			// Any failure, including a failed query, is logged and the rows collected so far are
			// returned, so callers may get an empty list.
			Log.error(ex.toString()); //输出异常信息
		}
		return element;
	}
	
	/**
	 * 创建元素节点
	 * @param list
	 * @param jspPath
	 */
	public void setElementNode(List list,String jspPath){
		String path = getSiteRelativityPath(jspPath);
		// e.g. "news/index.jsp" becomes "news|index.jsp"; unlike getElement, this form has no
		// leading '/'.
		path = StringUtil.replace(path,"/","|");
		try{
			for(int i=0;i<list.size();i++){
				String temp = (String)list.get(i);
				String[] arr = temp.split(";");
				String actionClass = arr[0];
				// Each entry's action class is created by reflection and needs a public
				// no-argument constructor; if that fails, the catch below ends the whole loop, so
				// the remaining entries get no node.
				Action action = (Action)Class.forName(actionClass).newInstance();
				String link = this.ELEMENT_CONTENT_PAGE+"?position=ELMT:"+arr[1]+"*FILE:"+path;
				String nodeid = m_sys.getOwnerName() + "/" + arr[1] + "*FILE:" + path;
				String name = arr[2];
				//根据权限决定是否显示该Element
				boolean canShow = false;
				//先判断Element权限
				int hasAuth = m_sys.hasElementauth(nodeid, 4);
				//如果Element使用默认权限，则根据文件权限来判断是否显示该Element
				if (hasAuth == 0) {
					// The same visibility rule as in getElement, here applied with the '|'
					// separated path.
					int fileAuth = m_sys.hasFileAuthority(path, 4);
					if (fileAuth >= 0) {
						canShow = true;
					}
				} else if (hasAuth > 0) {
					//不使用默认的，直接根据Elementauth
					canShow = true;
				}
				//需要过滤掉没有定义页面的Element
				if(canShow&&!action.getContentUrl(arr[3]).equals(NO_CONTENT_PAGE)){
					// Leaves all share the id "element", which hasSon treats as having no
					// children.
					addNode("element", StringUtil.escapeHTMLTags(name), link, "right", "/system/site/icons/element.gif", "title=\""+StringUtil.escapeForValue(name)+"\" ");
				}
			}
		}catch(Exception ex){
			Log.error(ex.toString()); //输出异常信息
		}
	}
	
	/**
	 * 获得限定Action类的查询条件
	 * @return
	 */
	public String getActionClass(){
	    // With actions {"a.B","c'D"} this gives " and wbview.wbactionclass in('a.B','c''D')"; with
	    // no actions it gives an empty string, so the query is not narrowed.
	    StringBuffer sql = new StringBuffer();
		for(int i=0;i<actions.length;i++){
			if(i==0){
				sql.append(" and wbview.wbactionclass in(");
			}
			sql.append("'").append(StringUtil.replace(actions[i], "'", "''")).append("'");
			if(i+1==actions.length){
				sql.append(")");
			}else{
				sql.append(",");
			}
		}
		return sql.toString();
	}
	
	/**
	 * 获得Layout
	 * @return
	 */
	public String getLayoutUrl(){
		// Builds the layout URL clause the same way as getActionClass, returning an empty string
		// when layouts is empty.
		StringBuffer sql = new StringBuffer();
		for(int i=0;i<layouts.length;i++){
			if(i==0){
				sql.append(" and wbview.wblayouturl in(");
			}
			sql.append("'").append(StringUtil.replace(layouts[i], "'", "''")).append("'");
			if(i+1==layouts.length){
				sql.append(")");
			}else{
				sql.append(",");
			}
		}
		return sql.toString();
	}	
	
	/**
	 * 站点相对地址
	 * 
	 * @param absolutePath
	 * @return
	 */
	public String getSiteRelativityPath(String absolutePath) {
		// Removes basePath.length() leading characters without checking the prefix, so a path
		// shorter than basePath throws; e.g. basePath + "news\index.jsp" gives "news/index.jsp".
		String path = absolutePath.substring(basePath.length(),
				absolutePath.length());
		path = StringUtil.replace(path, "\\", "/");
		// Drops a leading slash left when basePath did not end right at a separator.
		if (path.startsWith("/")) {
			path = path.substring(1, path.length());
		}
		return path;
	}

	/**
	 * 判断当前目录下是否有Elements
	 * @param file
	 * @return
	 */
	public boolean isExistElements(File file) {
		boolean result = false;
		//判断是否为JSP
		if (file.getName().endsWith(".jsp")&&!file.getName().startsWith("sys_")) {
				String filepath = file.getAbsolutePath();
				List list = getElement(filepath);
				if (list.size() > 0) {
					result = true;
				}
		}
		return result;
	}
	
	/**
	 * 目录是否可显示（未被屏蔽）
	 * @param folder
	 * @return
	 */
	public boolean isHidden(File folder){
		// Returns true when the folder name equals no folderFilter entry (exact, case-sensitive
		// match), so true means the folder is shown.
		String foldername = folder.getName();
		boolean ok = true;
		for(int i=0;i<this.folderFilter.length;i++){
			if(foldername.equals(this.folderFilter[i])){
				ok = false;
				break;
			}
		}
		return ok;
	}
	
	/**
	 * 程序入口
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try{
			// Only initialises the debug environment; any exception is ignored.
			DebugInit.init();
		}catch(Exception ex){
			
		}
	}

	/**
	 * 获得当前该项目的绝对地址
	 * @return
	 */
	public String getBasePath(){
		// With R being fixPath's result, this gives R + "_owners" + sep + owner + sep + "_webprj"
		// + sep, which ends with a separator.
		String temp = StringUtil.fixPath(VsbResources.getString("context.realpath"));
		temp = temp + "_owners" + File.separator + m_ownerName + File.separator + "_webprj" + File.separator;
		return temp;
	}
	
	/**
	 * 判断是否还有子对象
	 * 
	 * @param folder
	 * @return
	 */
	public boolean isExistFiles(File folder) {
		boolean result = false;
		// The list() names and listFiles() entries are read in parallel by index i.
		String[] files = folder.list();
		File[] fl = folder.listFiles();
		for (int i = 0; i < files.length; i++) {
			if(fl[i].isDirectory()||(fl[i].getName().endsWith(".jsp")&&!fl[i].getName().startsWith("sys_"))){
				//先判断是否有文件权限
				int hasAuth = m_sys.hasFileAuthority(files[i],1);
				//默认权限视为可读
				if(hasAuth==0){
					hasAuth = 1;
				}
				// Only the lowest bit of the authority value is tested, so e.g. 3 passes and 2
				// does not.
				if((hasAuth&1)==1){
					if (fl[i].isDirectory()) {
						// Depth-first search that stops at the first folder or page with visible
						// content.
						if (isExistFiles(fl[i])) {
							result = true;
							break;
						}
					} else {
						if (isExistElements(fl[i])) {
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	public Object CMSTreeMenu() {
		return null;
	}
	
}
