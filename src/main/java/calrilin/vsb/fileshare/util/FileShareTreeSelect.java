/*
 * Builds a radio-button tree for picking a file-share folder on top of ActiveTree, which calls
 * hasSon and setSon with node ids and addRootNode for the root. Every node id carries a "ds"
 * prefix. The callbacks strip that prefix before asking FileShareManage, built for the owner given
 * at construction, for children. Only entries of type 0 become nodes. The radio whose value equals
 * defaultvalue is rendered checked, so setDefaultvalue must be called before the tree is rendered.
 */
package calrilin.vsb.fileshare.util;

import calrilin.core.tree.ActiveTree;
import calrilin.vsb.fileshare.manage.FileShareManage;
import calrilin.vsb.fileshare.value.Wbfileshare;
import calrilin.vsb.services.data.Firm;

public class FileShareTreeSelect extends ActiveTree {
	private String owner = null;
	private String dbName = null;
	private String ownerName = null;
	private FileShareManage fileShareManage = null;
	
	public FileShareTreeSelect(String owner) {
		this.owner = owner;
		// dbName and ownerName are looked up from Firm once per instance, for the owner passed in.
		dbName = Firm.getInstance().getDbName(this.owner);
		ownerName = Firm.getInstance().getOwnerName(this.owner);
		fileShareManage = new FileShareManage(this.owner);
	}
	
	// 增加必需的方法回调
	public boolean hasSon(String fatherid) {
		// Ids without the "ds" prefix never get children.
		if (fatherid.startsWith("ds")) {
			String sortid = fatherid.substring(2);
			if (isValid(sortid)) {
				return fileShareManage.getHasSon(sortid, "0");
			}
		}
		return false;
	}
	
	public void setSon(String fatherid) {
		if (fatherid.startsWith("ds")) {
			String sortid = fatherid.substring(2);
			Wbfileshare[] node = fileShareManage.getSon(sortid, "0");; 
				
			for (int i = 0; node != null && i < node.length; i++) {
				String nodeid = String.valueOf(node[i].getWbfileshareid());
				
				// 文件夹
				if (node[i].getWbtype() == 0 && isValid(nodeid)) {
					// The escaped name is used twice: in the showname attribute and as the visible
					// label after the input.
					String wbname = escapeHtml(node[i].getWbname());
					addNode("ds" + nodeid, 
							"<input  "+getCheckedAttr(nodeid)+" type='radio' showname='"+wbname+"' value='"+escapeHtml(nodeid)+"' name='wbfileshareid' ></input>"+wbname, 
							"", "", "/system/images/icons/folder2.gif", "title=\"分类\"");
				} 
			}			
		}
	}
	
	public void addRootNode(Object id) {
		// The id argument is ignored. The node id comes from rootdocumentid, but the radio value
		// is always 0, so the root is checked only when defaultvalue is "0".
		addNode("ds"+rootdocumentid, 
				"<input  "+getCheckedAttr("0")+" type='radio' showname='文档共享区' value='"+0+"' name='wbfileshareid' ></input>文档共享区", 
				"", "", "/system/site/icons/site.gif", "title=\"文档分享\"  chinese=\"\" english=\"\" ");
		
	}
	
	/**
	 * Each of the five HTML-special characters becomes an entity, e.g. O'Neil <x> becomes
	 * O&#39;Neil &lt;x&gt;; null becomes an empty string.
	 */
	private static String escapeHtml(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private String getCheckedAttr(String nodeid) {
		String result = "";
		// defaultvalue must not be null or equals throws; with the default "" no node is checked.
		if (defaultvalue.equals(nodeid)) {
			result = "checked";
		}
		
		return result;
	}
	
	// 文档可显示权限验证
	private boolean isValid(String wbdocumentid) {
		// Returns true for every id, so the checks in hasSon and setSon let every node through.
		return true;
	}
	
	// 属性
	private boolean isAdmin = false;
	private String sysuserid = null;
	private String rootdocumentid = "0";
	/* 默认选中 */
	private String defaultvalue = "";

	public boolean isIsAdmin() {
		return isAdmin;
	}
	public String getSysuserid() {
		return sysuserid;
	}
	public String getRootdocumentid() {
		return rootdocumentid;
	}
	public String getDefaultvalue() {
		return defaultvalue;
	}
	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	public void setSysuserid(String sysuserid) {
		this.sysuserid = sysuserid;
	}
	public void setRootdocumentid(String rootdocumentid) {
		this.rootdocumentid = rootdocumentid;
	}
	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}
}
