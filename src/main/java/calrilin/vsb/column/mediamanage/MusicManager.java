/*
 * Manages one music-type column through a shared TreeManager, which looks up and stores tree
 * nodes. addTreeNode optionally creates the node and logs it, then, for root columns only, binds
 * seven request parameters to eight page keys, the singer value serving twice. updateTreeNode
 * renames the column and reruns that binding without creating anything. The getters refetch the
 * column on each call and turn failures or null values into display strings. treeid links all
 * calls and is replaced when a node is created.
 */
package calrilin.vsb.column.mediamanage;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.util.Note;

public class MusicManager {
	private String treeid = null;
	private String owner = null;
	private String dbName = "vsb";
	private TreeManager treeManager = null;
	private String singer = null;
	private String special = null;
	private String specialparticular = null;
	private String content = null;
	private String search = null;	
	/**
	 * Member page settings, read with the others by getRequestValue and bound only for root
	 * columns.
	 */
	private String member = null;
	private String membermusic = null;
	
	public MusicManager(TreeManager treeManager, String treeid) {
		this.setOwner(treeManager.getOwner());
		this.setDbName(treeManager.getDbName());
		this.treeManager = treeManager;
		this.treeid = treeid;
	}
	
	public void addTreeNode(HttpServletRequest request,boolean modify) throws Exception {
		if(modify) {
			// With modify true a new node is created and treeid switches to it before anything
			// else runs.
			this.treeid = String.valueOf(treeManager.addTreeNode(request));
		}
		Column column = null;
		try {
			column = treeManager.getColumn(treeid);
			if(modify) {
				Note.ColumnNote("music", "新增栏目", column.getName() 
						+ ",编号:" + treeid, request);
			}
		} catch(Exception ex) {
			// A column that cannot be loaded ends the call silently, with no log and no page
			// binding.
			return ;
		}
		TreePageManager tpm = column.getTreePageManager();
		// Child columns get no page bindings; only the root carries them.
		if(column.isRootNode()) {
			getRequestValue(request);
			tpm.configTreePageURL(singer, "singer");
			// 栏目模板页同样取歌手页的设置
			int id = tpm.configTreePageURL(singer, "treetemp");
			// The template id returned for the singer setting becomes the column's page id and is
			// saved before the remaining six pages are bound.
			column.setTreePageID(id);
			treeManager.updateTreeNode(column.getDbtree());
			tpm.configTreePageURL(special, "special");
			tpm.configTreePageURL(specialparticular, "specialparticular");
			tpm.configTreePageURL(content, "content");
			tpm.configTreePageURL(search, "search");
			tpm.configTreePageURL(member, "member");
			tpm.configTreePageURL(membermusic, "membermusic");
		}
	}
	
	public void updateTreeNode(HttpServletRequest request) throws Exception {
		String wbename = StringUtil.getParameter(
				request, "wbename");
		String name = StringUtil.getParameter(request, "wbname");
		Column column = null;
		try {
			column = treeManager.getColumn(treeid);
		} catch(Exception ex) {
			return ;
		}
		WbTree tree = column.getDbtree();
		String fid = String.valueOf(tree.getWbtreefid());
		// The English name is checked only when it differs from the stored one, and only among
		// siblings under father id fid.
		if(!wbename.equals(tree.getWbename()) && !treeManager.nameCanUsed(wbename, fid)) {
			throw new Exception("栏目的英文名称在同级栏目中已被使用，请重新填写！");
		}
		// Captured before setName so the log shows the old and new names.
		String oldname = column.getName();
		column.setEname(wbename);
		column.setName(name);
		Note.ColumnNote("music", "修改栏目", "(" + oldname + ")修改为(" + name
				+ "),编号:" + column.getTreeId(), request);
		treeManager.updateTreeNode(column.getDbtree());
		getRequestValue(request);
		// Reapplies page settings; modify false means no node is created and no creation log is
		// written.
		addTreeNode(request, false);
	}
	
	/**
	 * Fills all seven page fields; addTreeNode calls it again for root columns, so both calls read
	 * the same request.
	 */
	public void getRequestValue(HttpServletRequest request) {
		this.singer = StringUtil.getParameter(request, "singer");
		this.special = StringUtil.getParameter(
				request, "special");
		this.specialparticular = StringUtil.getParameter(
				request, "specialparticular");
		this.content = StringUtil.getParameter(request, "content");
		this.search = StringUtil.getParameter(request, "search");
		this.membermusic = StringUtil.getParameter(request, "membermusic");
		this.member = StringUtil.getParameter(request, "member");
	}
	
	public Column getColumn() throws Exception {
		Column column = treeManager.getColumn(treeid);
		return column;
	}

	public String getlevels() {
		String levels = null;
		try {
			levels = String.valueOf(getColumn().getDbtree().getWblevels());
		} catch(Exception ex) {
			// A failed lookup gives "-1" rather than an empty string.
			return "-1";
		}
		return levels;
	}
	
	public String getFatherId() {
		// Starts at "-1" and the catch is empty, so a failed lookup returns "-1"; checkEmpty
		// leaves it unchanged because it only clears null and "null".
		String fatherid = "-1";
		try {
			fatherid = String.valueOf(getColumn().getFatherNodeID());
		} catch(Exception ex) {			
		}
		return checkEmpty(fatherid);
	}
	
	public String getName() {
		String name = null;
		try {
			name = getColumn().getName();
		} catch(Exception ex) {
			return "";
		}
		return checkEmpty(name);
	}
	
	public String getEname() {
		String ename = null;
		try {
			ename = getColumn().getEname();
		} catch(Exception ex) {
			return "";
		}
		return checkEmpty(ename);
	}
	
	public String getcnName() {
		String cnName = null;
		try {
			cnName = getColumn().getAppType().getWbcnname();
		} catch(Exception ex) {
			return "";
		}
		return checkEmpty(cnName);
	}
	
	public String getSinger() {
		String singer = null;
		try {
			singer = getColumn().getConfigPage("singer");
		} catch(Exception ex) {
			return "";
		}
		return checkEmpty(singer);
	}
	
	public String getSpecial() {
		String special = null;
		try {
			special = getColumn().getConfigPage("special");
		} catch(Exception ex) {
			return "";
		}
		return checkEmpty(special);
	}
	
	public String getSpecialparticular() {
		String specialparticular = null;
		try {
			specialparticular = getColumn().getConfigPage("specialparticular");
		} catch(Exception ex) {
			return "";
		}
		return checkEmpty(specialparticular);
	}
	
	public String getMusicplay() {
		String musicplay = null;
		try {
			// Reads the page bound under key "content", which addTreeNode fills from the content
			// parameter.
			musicplay = getColumn().getConfigPage("content");
		} catch(Exception ex) {
			return "";
		}
		return checkEmpty(musicplay);
	}
	
	public String getMembermusic() {
		String membermusic = null;
		try {
			membermusic = getColumn().getConfigPage("membermusic");
		} catch(Exception ex) {
			return "";
		}
		return checkEmpty(membermusic);
	}
	
	public String getMember() {
		String member = null;
		try {
			member = getColumn().getConfigPage("member");
		} catch(Exception ex) {
			return "";
		}
		return checkEmpty(member);
	}
	
	public String getSearch() {
		String search = null;
		try {
			search = getColumn().getConfigPage("search");
		} catch(Exception ex) {
			return "";
		}
		return checkEmpty(search);
	}
	
	/**
	 * Uses the treeid argument, not the field; when the lookup throws, treepageid stays null and
	 * "0" is returned.
	 */
	public String getWbtreepageid(String treeid) {
		String treepageid = null;
		try {
			treepageid = String.valueOf(treeManager.getColumn(treeid)
							.getDbtree().getWbtreepageid());
		} catch(Exception ex) {	
		}
		if(treepageid == null || treepageid.equals("")) {
			treepageid = "0";
		}
		return treepageid;
	}
	
	/**
	 * String.valueOf of a null reference yields "null", so both that text and a real null become
	 * ""; checkEmpty("null") returns "".
	 */
	public String checkEmpty(String str) {
		if(str == null || str.equals("null")) {
			return "";
		} else {
			return str;
		}
	}
	
	public String getDbName() {
		return this.dbName;
	}

	public String getOwner() {
		return this.owner;
	}

	public String getTreeid() {
		return this.treeid;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setTreeid(String treeid) {
		this.treeid = treeid;
	}
}
