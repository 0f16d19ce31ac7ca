/*
 * Lists, under the owner's site folder, the page components whose actions have a content page.
 * setSon walks every file below the given path, and for each .jsp not named sys_* getElement reads
 * its view rows from wbview through wbpageview. getActionClass can narrow those rows, and
 * setElementNode adds one flat "element" node per row. hasSon always answers false, so nodes are
 * never offered for further expansion. getSiteRelativityPath turns absolute file paths into the
 * page names stored in the database, relative to basePath.
 */
package calrilin.vsb.site.file.cmsdirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.tree.SimpleTree;
import calrilin.vsb.site.file.SiteFileDesc;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;
import calrilin.wbst.com.Action;

public class CMSAnnoTree extends SimpleTree {

    protected String dbName = "vsb";

    protected String basePath = "";

    protected String m_ownerName = "";

    protected String m_owner = "";

    protected SiteFileDesc filedesc = new SiteFileDesc();

    protected String[] actionClass = new String[] {};

    protected String[] folderFilter = new String[] {};

    protected String NO_CONTENT_PAGE = "/system/site/element/content/content.jsp";

    protected String ELEMENT_CONTENT_PAGE = "/system/site/elementcontent.jsp";

    public void setActionClass(String[] actions) {
	actionClass = actions;
    }

    public void setFolderFilter(String[] folders) {
	folderFilter = folders;
    }

    public CMSAnnoTree(VsbSys sys, String dbname) {

	m_ownerName = sys.getOwnerName();
	m_owner = sys.getOwner();
	filedesc.setOwnerName(sys.getOwnerName());
	this.dbName = dbname;
	// getBasePath reads m_ownerName, so it must run after that field is set.
	basePath = getBasePath();
    }

    public void addRootNode(Object id) {

	String rootFolder = basePath;
	this.addNode(rootFolder, m_ownerName, "/system/content/content.jsp",
		"right", "/system/site/icons/site.gif", new StringBuffer().append(
			"en=\"").append(m_ownerName).append("\" chs=\"").append(
			"").append("\" title=\"")
		.append(StringUtil.escapeForValue(m_ownerName))
		.append("\" onclick=\"hidemenu();\"").toString());

    }

    public void setSon(String paths) {

	File f = new File(paths);
	if (!f.exists()) {
	    return;
	}
	// Recurses depth-first through every subfolder, so all element nodes end up added at the level
	// of the node being expanded.
	if (f.isDirectory()) {
	    File[] files = f.listFiles();
	    for (int i = 0; i < files.length; i++) {
		setSon(files[i].getAbsolutePath());
	    }
	} else {
	    File tempf = new File(paths);
	    if (tempf.getName().endsWith(".jsp")
		    && (!tempf.getName().startsWith("sys_"))) {
		this.parsePath(paths);
		this.setElementNode(this.getElement(paths), paths);
	    }
	}
    }

    public void setElementNode(List list, String jspPath){

	// The relative path, with slashes turned into bars, becomes the FILE part of the link;
	// "a/b.jsp" with view id 12 gives position=ELMT:12*FILE:a|b.jsp.
	String path = getSiteRelativityPath(jspPath);
	path = StringUtil.replace(path, "/", "|");
	
	try {
	    for (int i = 0; i < list.size(); i++) {
		String temp = (String) list.get(i);
		// Each entry is class;viewid;viewname;layouturl, as built by getElement.
		String[] arr = temp.split(";");
		String actionClass = arr[0];

		// The action class is instantiated by name to ask for the content url of this layout. Any
		// failure is logged and stops the remaining rows.
		Action action = (Action) Class.forName(actionClass)
			.newInstance();
		String link = ELEMENT_CONTENT_PAGE
			+ "?position=ELMT:" + arr[1] + "*FILE:" + path;
		String name = arr[2];
		if (!action.getContentUrl(arr[3]).equals(
			NO_CONTENT_PAGE)) {
		    addNode("element", name, link, "right",
			    "/system/site/icons/element.gif",
			    new StringBuffer().append("title=\"").append(StringUtil.escapeForValue(name))
				    .append("\" ").toString());
		}
	    }

	} catch (Exception ex) {
	    Log.error(ex.toString());
	}

    }

    public boolean hasSon(String folderName) {
	return false;
    }

    public String parsePath(String path) {

	return path.substring(0, path.lastIndexOf("."));
    }

    public String getSiteRelativityPath(String absolutePath) {

	// absolutePath must begin with basePath. The prefix is cut by length, separators are
	// normalised, and a leading slash is dropped.
	String path = absolutePath.substring(this.basePath.length(),
		absolutePath.length());
	path = StringUtil.replace(path, "\\", "/");
	if (path.startsWith("/")) {
	    path = path.substring(1, path.length());
	}
	return path;
    }

    public List getElement(String jspPath) {

	BaseList bl = new BaseList();
	List element = new ArrayList();
	String sql = "";
	sql = sql
		+ "select wbactionclass,wbviewid,wbviewname,wblayouturl from wbview where ";
	sql = sql + "wbviewid in (";
	// quotes in the page name are doubled so they stay inside the SQL literal
	sql = sql
		+ "select wbviewid from wbpageview where wbpagename='"
		+ getSiteRelativityPath(jspPath).replace("'", "''") + "' and owner="
		+ this.m_owner + ")";
	sql = sql + this.getActionClass();

	try {
	    bl.executeStatement(sql, this.dbName);
	    
	    // A failing query is logged and an empty or partial list is returned.
	    for (int i=0;i<bl.Nums;i++){
		String elementEntry = bl.getValue(i, 0) + ";"
		+ bl.getValue(i, 1) + ";" + bl.getValue(i, 2)
		+ ";" + bl.getValue(i, 3);
		element.add(elementEntry);
	    }
	} catch (Exception ex) {
	    Log.error(ex.toString());
	}

	return element;

    }

    public String getActionClass() {

	String sql = "";
	// For ["A","B"] the loop yields " wbactionclass='A' OR wbactionclass='B' OR". Cutting the last
	// two characters removes the final OR, giving " and ( wbactionclass='A' OR wbactionclass='B'
	// )". An empty array adds no filter.
	for (int i = 0; i < this.actionClass.length; i++) {
	    sql = sql + " wbactionclass='" + this.actionClass[i].replace("'", "''") + "' OR";
	}
	if (!sql.equals("")) {
	    sql = sql.substring(0, sql.length() - 2);
	    sql = " and (" + sql + ")";
	    return sql;
	} else {
	    return "";
	}

    }

    public String getBasePath() {

	String temp = StringUtil.fixPath(VsbResources
		.getString("context.realpath"));
	// The result ends with a separator, so relative paths cut from it come out without a leading
	// one.
	temp = temp + "_owners" + File.separator + m_ownerName
		+ File.separator + "_webprj" + File.separator;

	return temp;

    }

}
