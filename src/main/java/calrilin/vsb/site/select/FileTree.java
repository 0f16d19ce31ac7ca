/*
 * Builds a selection tree that expands one node at a time, so a user can pick a site file folder,
 * a column or article, or a PPS media folder; child nodes are added through the inherited addNode.
 * Each node id says what kind of node it is. "root", "file" and project-relative paths map onto
 * the owner's _webprj directory, "TREE:<id>" ids go to the column tree and content managers, and
 * "PPS:" ids go to the PPS video store. setSon fills in a node's children and hasSon reports
 * whether it has any, using the same id rules. initial must run first so the owner name, firm name
 * and folder-description owner are set, and setType and setM_owner then decide which root entries
 * and column contents appear.
 */
package calrilin.vsb.site.select;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.treecontent.TreeContentManager;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.entity.Wbapplicationtype;
import calrilin.vsb.site.file.SiteFileDesc;
import calrilin.vsb.site.file.cmsdirectory.CMSTree;
import calrilin.vsb.site.file.pps.PpsFileUtil;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;

public class FileTree extends CMSTree {
	public static boolean debug = false;
	
	/**
	 * Supplies the display label for each project folder node; initial gives it the owner name, so
	 * its lookups are done per owner.
	 */
	protected SiteFileDesc filedesc = new SiteFileDesc();
	
	String m_ownerName;

	String m_firmName;

	/**
	 * Chooses the extra root entries in setSon: "url" adds the column link node, "jsp" changes the
	 * label of the file node, and "media" or "movie" can add the PPS node. It is empty by default,
	 * so only the plain file node appears.
	 */
	String m_type = "";
	
	/**
	 * Owner key handed to the column content manager in setColumnSon and hasColumnSon; it is set
	 * only through setM_owner and is separate from m_ownerName.
	 */
	String m_owner;

	HttpServletRequest request;

	HttpSession session;

	HttpServletResponse response;
	
	
	/**
	 * Ignores id; the root is labelled with the firm name, so initial must already have run.
	 */
	public void addRootNode(Object id) {
		addNode("root", m_firmName, "", "", "/system/site/icons/site.gif");
	}

	/**
	 * Adds one node for each listed subdirectory of a project-relative path, where "file" stands
	 * for the project folder itself. Each child id is its absolute path with '/' separators, minus
	 * the project path prefix. For example, project /web/_owners/a/_webprj and child
	 * /web/_owners/a/_webprj/css give id "/css", which later comes back here as fatherPath.
	 */
	void setDirectorySon(String fatherPath){
		String truePath = "";
		if (fatherPath.equals("file")) {
			truePath = getProjectPath();
		} else {
			truePath = getProjectPath() + File.separator + fatherPath;
		}
		File f = new File(truePath);
		if (!f.exists()){
			return;
		}
		// A canonical containment check, so ids holding ".." or links cannot list folders outside
		// the owner's project directory.
		if (!isInside(new File(getProjectPath()), f)) {
			return;
		}
		// Skips hidden entries, plain files and the CVS, _attach, basecomponent and _thumb
		// folders, ignoring case; hasSon uses the same filter, so the expand marker agrees with
		// what is listed here.
		File fs[] = f.listFiles(new FileFilter() {

			public boolean accept(File f) {
				if (f.isHidden())
					return false;
				if (f.isDirectory()
						&& !f.getName().equalsIgnoreCase("CVS")
						&& !f.getName().equalsIgnoreCase("_attach")
						&& !f.getName().equalsIgnoreCase("basecomponent")
						&&!f.getName().equalsIgnoreCase("_thumb")
				) {
					return true;
				} else
					return false;
			}

		});

		for (int i = 0; fs != null && i < fs.length; i++) {
			File temp = fs[i];
			String rPath = temp.getAbsolutePath().replace(File.separatorChar,
					'/');
			// Only the prefix length is used, so the cut still lines up after the separators were
			// changed to '/'.
			rPath = rPath.substring(getProjectPath().length());
			String id = rPath;
			if (debug) {
				System.out.println("rPath:"+rPath);
			}

			String chs = filedesc.getFileDesc(temp);
			addNode(id, chs, "javascript:go('" + id + "')", "",
					"/system/site/icons/folder.gif");
		}
	}

	/**
	 * Handles "TREE:<id>" ids, where values[1] is the text after the first colon, so "TREE:12"
	 * gives "12"; the id must contain a colon. Child columns are added first through setTreeSons,
	 * then the column's "news" content items, whose ids are "contentid-" plus the content id and
	 * whose link calls newsgo with the column id and content id.
	 */
	void setColumnSon(String fatherid) {
		if(debug){
			System.out.println("fatherid:"+fatherid);
		}
		String values[] = fatherid.split(":");
		LinkedList list = null;
		TreeManager manager = getTreeManager();
		list = manager.getSon(values[1]);
		setTreeSons(list, manager);

		TreeContentManager tcm= Manager.getInstance().getTreeContent(m_owner,values[1]);
		Vector contents = tcm.getTreeContentNodesWithConType("news");
		
		calrilin.vsb.column.Manager columnManager = calrilin.vsb.column.Manager.getInstance();
		
		for(int j=0;j<contents.size();j++) {
			WbTreeContent content = (WbTreeContent) contents.elementAt(j);
			String img = columnManager.getContentIcon(content.getWbcontype());
			// The content name is escaped before use as a label, and the icon is chosen by the
			// column manager from the content type.
			addNode("contentid-"+(content.getWbtreecontentid()), 
					   StringUtil.escapeForValue(content.getWbcontentname()),
					   "javascript:newsgo('"+values[1]+"','"+content.getWbtreecontentid()+"')",
						"",img,"");
		}
	}

	/**
	 * Adds a "TREE:<key>" node linking to treego(key) for each column key in list. A key whose
	 * lookup throws is printed and skipped because tree stays null. Resetting tree after each node
	 * stops a failed lookup from reusing the previous column.
	 */
	protected void setTreeSons(LinkedList list, TreeManager tm) {
		String temp = "";

		Column tree = null;
		String picurl = "";
		for (int i = 0; list != null && i < list.size(); i++) {
			String key = (String) list.get(i);
			try {
				tree = tm.getColumn(key);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (tree != null) {
				if (debug) {

					System.out.println("treeid:" + key + ":" + "picurl:"
							+ picurl);
				}
				Wbapplicationtype apptype = tree.getAppType();

				if (apptype != null) {
					picurl = apptype.getWbsmallicon();
				} else {
					picurl = null;
				}

				// Falls back to the generic folder icon when the column has no application type or
				// its small icon is empty.
				if (picurl == null || picurl.equals("")) {
					picurl = "/system/site/icons/folder.gif";
				}
				temp = "TREE:" + key;

				addNode(temp, tree.getName(), "javascript:treego('" + key
						+ "')", "", picurl);
				tree = null;
			}
		}
	}
	
	/**
	 * For "root", first adds the fixed top entries chosen by m_type. Every id that does not start
	 * with "TREE:", root included, then goes through setDirectorySon, and "PPS:" ids also get the
	 * PPS listing after that.
	 */
	public void setSon(String fatherPath) {
		if (fatherPath.equals("root")) {
			
			if(m_type.equals("url")) {
				addNode("TREE:0", "栏目链接|文章链接", 
						"", "", "/system/site/icons/column.gif");
			}

			if (m_type.equals("jsp")) {

				addNode("file", "模板", "javascript:go('')", "",
						"/system/site/icons/folder.gif");

			} else {

				addNode("file", "文件", "javascript:go('')", "",
						"/system/site/icons/folder.gif");

			}
			// The PPS node appears only when the PPS switch is on and the type is media or movie.
			// With shared PPS storage the id is just "PPS:"; otherwise it is "PPS:<owner>", which
			// setPPSDirectorySon maps to the owner's video folder.
			if(PpsFileUtil.getPPSSwitch() && 
					(m_type.equals("media") || m_type.equals("movie") )) {
				String temp_ownername="";
			
				if(!(PpsFileUtil.getShare())){
					temp_ownername = m_ownerName;
				}
				addNode("PPS:"+temp_ownername, "PPS流媒体", 
						"javascript:go('PPS:')", "", "/system/site/icons/folder.gif");
			}

		}
		
		if(fatherPath.startsWith("TREE:")){
			setColumnSon(fatherPath);
		} else{
			setDirectorySon(fatherPath);
		}
		
		if(fatherPath.startsWith("PPS:"))
			setPPSDirectorySon(fatherPath);
	}
	
	/**
	 * Lists subfolders for a PPS id. "PPS:<owner>" resolves through getVideoPath. Any other id has
	 * everything after the first colon appended to the PPS root and is dropped if its canonical
	 * path leaves that root. Child ids add "/name" to the parent id, so "PPS:" with folder x gives
	 * "PPS:/x", and expanding that appends "/x" under the root.
	 */
	void setPPSDirectorySon(String fatherid){
		String filedir="",tfatherid="";
		
		if(fatherid.equals("PPS:"+m_ownerName)){
			filedir = PpsFileUtil.getVideoPath(m_ownerName,"");
		} else {
			tfatherid = fatherid.substring(
					fatherid.indexOf(":")+1, fatherid.length());
			filedir = PpsFileUtil.getPpsRootPath()+"/"+tfatherid;
			if (!isInside(new File(PpsFileUtil.getPpsRootPath()), new File(filedir))) {
				return;
			}
		}
		
		File file = new File(filedir);
		File filelist[] = file.listFiles();
		
		for(int i=0; filelist != null &&  i<filelist.length; i++){

			if(filelist[i].isDirectory()){
				String dirname = filelist[i].getName();
				if(dirname.indexOf(".") == -1){		//不显示带.的目录
					if(!dirname.equals("Cache")){	//不显示Cache文件夹
						String id = fatherid+"/"+dirname;
						addNode(id,dirname,"javascript:go('"+id+"')",
								"", "/system/site/icons/vediocolumn.gif");
					}
				}
			}	
		}
		
	}

	/**
	 * Must be called before the tree is built: stores the request, takes the owner and firm names
	 * from sys, and points filedesc at the owner.
	 */
	public void initial(HttpServletRequest request, VsbSys sys) {

		this.request = request;
		this.m_ownerName = sys.getOwnerName();

		m_firmName = sys.getFirmName();

		filedesc.setOwnerName(m_ownerName);
		 
	}
	
	/**
	 * Same setup as the other initial, with the owner and firm names passed in directly.
	 */
	public void initial(HttpServletRequest request,String ownerName,String firmName) {

		this.request = request;
		this.m_ownerName = ownerName;

		m_firmName = firmName;

		filedesc.setOwnerName(m_ownerName);
		 
	}

	/**
	 * Builds <context.realpath>_owners/<owner>/_webprj. No separator is added after the fixPath
	 * result, so that result is expected to end in one. The path is rebuilt on every call.
	 */
	private String getProjectPath() {
		String temp = StringUtil.fixPath(VsbResources.getString("context.realpath"));
		
		temp = temp + "_owners" + File.separator + m_ownerName + File.separator
				+ "_webprj";
		return temp;
	}

	/**
	 * True when f's canonical path equals base's or starts with base plus a separator; the
	 * trailing separator stops "/data/prj2" from counting as inside "/data/prj". Any IOException
	 * counts as outside.
	 */
	private static boolean isInside(File base, File f) {
		try {
			String b = base.getCanonicalPath();
			String p = f.getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return p.equals(b) || p.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * True when the column has child columns or at least one "news" content item. If the content
	 * lookup fails, the error is logged and the child-column answer is returned.
	 */
	boolean hasColumnSon(String fatherPath) {
		boolean result = false;
		TreeManager manager = getTreeManager();
		String[] values = fatherPath.split(":");
		
		result = manager.hasSon(values[1]);
		
		if( fatherPath.startsWith("contentid-") )
			return false;


		try {
			TreeContentManager tcm= Manager.getInstance().getTreeContent(m_owner,values[1]);
			Vector contents = tcm.getTreeContentNodesWithConType("news");
			if(contents.size()>0)
				return true;
			else
				return result;
		} catch(Exception e){
			Log.error(e.toString());
			return result;
		}
	}

	/**
	 * Follows the same id routing as setSon, so the expand marker matches what setSon would list.
	 * Root is always expandable, TREE ids are checked against column data, PPS ids by looking for
	 * subdirectories under the PPS root, and all other ids by the filtered project listing.
	 */
	public boolean hasSon(String fatherPath) {
		if(fatherPath.equals("root"))
			return true;
		
		if(fatherPath.startsWith("TREE:"))
			return hasColumnSon(fatherPath);
		
		if(fatherPath.startsWith("PPS:")){
			String filedir = PpsFileUtil.getPpsRootPath();
			
			String fatherid = fatherPath.substring(
					fatherPath.indexOf(":")+1, fatherPath.length());
			// An empty or "/" remainder means the PPS root itself.
			if(!fatherid.equals("") && !fatherid.equals("/"))
				filedir = filedir + "/"+fatherid;
			
			if (!isInside(new File(PpsFileUtil.getPpsRootPath()), new File(filedir)))
				return false;
			
			return PpsFileUtil.checkHasChildDir(filedir);
		}
			
		
		String truePath = "";
		if (fatherPath.equals("file")) {
			truePath = getProjectPath();
		} else {
			truePath = getProjectPath() + File.separator + fatherPath;
		}
		File f = new File(truePath);
		// A missing path or a plain file has no children.
		if (!f.exists() || f.isFile()) {
			return false;
		}
		if (!isInside(new File(getProjectPath()), f)) {
			return false;
		}
		File fs[] = f.listFiles(new FileFilter() {
			public boolean accept(File f) {
				if (f.isHidden())
					return false;
				if (f.isDirectory()
						&& !f.getName().equalsIgnoreCase("CVS")
						&& !f.getName().equalsIgnoreCase("_attach")
						&& !f.getName().equalsIgnoreCase("basecomponent")
						&&!f.getName().equalsIgnoreCase("_thumb")
						) {
					return true;
				} else
					return false;
			}
		});
		if (fs == null || fs.length == 0) {
			return false;

		} else
			return true;

	}
	
	public void setType(String m_type) {
		this.m_type = m_type;

	}
	
	/**
	 * Passes the manager to the inherited setTreeManager. getTreeManager in the column methods
	 * reads what is set here, so this must be called before TREE nodes are expanded.
	 */
	public void setTreeMananger(TreeManager manager){
		super.setTreeManager(manager);
	}
	
	/**
	 * Prints the JVM system properties; it does not touch the tree.
	 */
	public static void main(String[] args) {
		Properties temp = System.getProperties();
		temp.list(System.out);
	}
	public String getM_owner() {
		return m_owner;
	}
	public void setM_owner(String m_owner) {
		this.m_owner = m_owner;
	}
}
