/*
 * Adds a recruitment menu to the site tree of CMSTreeMenu: the root, whose id is basePath, expands
 * into one "ENGGE" folder, which in turn expands into four job-management pages. Admins get
 * javascript:go(...) links with no target frame, while other users get links to the authorisation
 * page in the right frame. hasSon answers from the id itself for element, .elements and ENGGE ids,
 * and otherwise from the file system.
 */
package calrilin.vsb.site.file.cmsdirectory;

import java.io.File;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.site.file.CMSTreeMenu;
import calrilin.vsb.sys.VsbSys;

public class CMSEnggeTree extends CMSTreeMenu {

    VsbSys my_sys = null;

    String useraccount = "";

    public CMSEnggeTree(VsbSys sys, String dbname) {
	super(sys, dbname);
	my_sys = sys;
    }

    public void setUserAccount(String UserAccount) {

	this.useraccount = UserAccount;
    }

    public void addRootNode(Object id) {
	String rootFolder = basePath;
	this.addNode(rootFolder, m_ownerName, "/system/content/content.jsp",
		"right", "/system/site/icons/site.gif", new StringBuffer()
			.append("en=\"").append(m_ownerName).append("\" chs=\"")
			.append("").append(
				"\" title=\"").append(
				StringUtil.escapeForValue(m_ownerName)).append(
				"\" onclick=\"hidemenu();\"").toString());
    }

    public void setSon(String paths) {

	// Only the first five characters are compared, so any id starting with ENGGE counts as the
	// recruitment folder.
	String type = paths.substring(0, 5);
	if (paths.equals(basePath)) {
	    String id = "ENGGE";
	    new StringBuffer().append("position=").append(id)
		    .toString();
	    // The admin flag is read from the VsbSys given to the constructor each time a level is
	    // expanded.
	    boolean isAdmin = this.my_sys.isAdmin();
	    if (isAdmin) {
		this.addNode(id, "人才招聘", "javascript:go('jobs','')", "",
			"/system/images/icons/elementfolder.gif",
			"title=\"请点击人才招聘\"");
	    } else {
		this
			.addNode(id, "人才招聘",
				"/system/auth/auth.htm", "right",
				"/system/images/icons/elementfolder.gif",
				"title=\"请点击人才招聘\"");
	    }
	}

	if (type.equals("ENGGE")) {
	    boolean isAdmin = this.my_sys.isAdmin();
	    if (isAdmin) {
		// Child ids are page paths, so a later hasSon on them goes to the file-system branch.
		this
			.addNode("/system/site/job/managerResume.jsp",
				"应聘管理",
				"javascript:go('managerResume','')", "",
				"/system/images/icons/elementfolder.gif",
				"title=\"请点击应聘管理\"");
		this
			.addNode("/system/site/job/managerEngage.jsp",
				"招聘管理",
				"javascript:go('managerEngage','')", "",
				"/system/images/icons/elementfolder.gif",
				"title=\"请点击招聘管理\"");
		this
			.addNode("/system/site/job/managerJob.jsp", "职位管理",
				"javascript:go('managerJob','')", "",
				"/system/images/icons/elementfolder.gif",
				"title=\"请点击职位管理\"");
		this
			.addNode("/system/site/job/totalEngage.jsp", "招聘统计",
				"javascript:go('totalEngage','')", "",
				"/system/images/icons/elementfolder.gif",
				"title=\"请点击招聘统计\"");
	    } else {
		this
			.addNode("/system/site/job/managerResume.jsp",
				"应聘管理", "/system/auth/auth.htm", "right",
				"/system/images/icons/elementfolder.gif",
				"title=\"请点击应聘管理\"");
		this
			.addNode("/system/site/job/managerEngage.jsp",
				"招聘管理", "/system/auth/auth.htm", "right",
				"/system/images/icons/elementfolder.gif",
				"title=\"请点击招聘管理\"");
		this.addNode("/system/site/job/managerJob.jsp", "职位管理",
			"/system/auth/auth.htm", "right",
			"/system/images/icons/elementfolder.gif",
			"title=\"请点击职位管理\"");
		this.addNode("/system/site/job/totalEngage.jsp", "招聘统计",
			"/system/auth/auth.htm", "right",
			"/system/images/icons/elementfolder.gif",
			"title=\"请点击招聘统计\"");
	    }
	}

    }

    public boolean hasSon(String folderName) {

	String type = folderName.substring(0, 5);
	if (folderName.equals("element")) {
	    return false;
	} else if (folderName.endsWith(".elements")) { // 内容组件文件夹
	    return true;
	} else if (type.equals("ENGGE")) {
	    return true;
	} else {
	    // For a plain file the answer comes from isExistElements of the parent class; a directory
	    // has children when it lists any entry.
	    File folder = CalrilinFileSystem.newFile(folderName);
	    if (!folder.exists()) {
		return false;
	    }
	    if (folder.isFile()) {
		return isExistElements(folder);
	    }
	    String[] fl = folder.list();
	    if (fl.length > 0)
		return true;
	    else
		return false;
	}
    }

}
