/*
 * Builds a radio-button picker tree of document library folders on top of ActiveTree. Every node
 * id is the database id prefixed with "dl", and hasSon and setSon strip that prefix before asking
 * DocumentLibraryManage for children, so children are only found below "dl" ids. The radio whose
 * value equals defaultValue gets the checked attribute when its node is added, so setDefaultvalue
 * has to be called before any nodes are added.
 */
package calrilin.vsb.documentlibrary.util;

import calrilin.core.StringUtil;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.documentlibrary.manage.DocumentLibraryManage;
import calrilin.vsb.documentlibrary.value.Wbdocumentlibrary;
import calrilin.vsb.services.data.Firm;

/**
 * @Description 文档库树选择用的工具类
 */
public class DocumentLibraryTreeSelect extends ActiveTree {

	/**
	 * 树根ID
	 */
	private String rootId = "0";
	/**
	 * 选中的id
	 */
	private String defaultValue = "";
	/**
	 * 业务类
	 */
	private DocumentLibraryManage manage = null;
	/**
	 * 站点ID
	 */
	private String owner = null;
	private String dbName = null;
	private String ownerName = null;
	private Wbdocumentlibrary node = null;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 *            站点ID
	 */
	public DocumentLibraryTreeSelect(String owner) {
		super();
		this.owner = owner;
		this.dbName = Firm.getInstance().getDbName(owner);
		this.ownerName = Firm.getInstance().getOwnerName(owner);
		// The manage object is bound to the owner given here and serves every later hasSon and
		// setSon call.
		this.manage = new DocumentLibraryManage(this.owner);
	}

	public boolean hasSon(String fatherid) {
		// Ids without the "dl" prefix never report children; for "dl12" the lookup uses "12".
		if (fatherid.startsWith("dl")) {
			String sortid = fatherid.substring(2);
			return manage.hasSons(sortid, "0");
		} else {
			return false;
		}
	}

	public void setSon(String fatherid) {
		if (fatherid.startsWith("dl")) {
			String sortid = fatherid.substring(2);
			Wbdocumentlibrary[] node = manage.getSons(sortid, "0");
			for (int i = 0; node != null && i < node.length; i++) {
				String nodeid = String.valueOf(node[i].getWbdocumentlibraryid());
				// Only entries with wbtype 0 become nodes. Entries with wbtype 1, which SearchUtil
				// treats as documents, are skipped, so the picker lists folders only.
				if(node[i].getWbtype()==0){
				this.addNode("dl" + nodeid,
						"<input  " + this.checkedFlag(nodeid) + " type='radio' showname='" + StringUtil.escapeForValue(node[i].getWbname())
								+ "' value='" + nodeid + "' name='wbdocumentlibraryid' ></input>"
								+ StringUtil.escapeForValue(node[i].getWbname()), "", "",
						"/system/images/icons/folder2.gif", "title=\"分类\"");
				}
			}
		}
	}

	/**
	 * 系统名称节点是根节点 此节点不在数据库存在
	 */
	public void addRootNode(Object id) {
		// The root exists only in the tree. Its node id is "dl0" and its radio value is "0", so it
		// is checked when defaultValue is "0", and its children are looked up under sort id "0".
		this.addNode("dl" + rootId, "<input  " + this.checkedFlag("0") + " type='radio' showname='" + "文档库"
				+ "' value='" + 0 + "' name='wbdocumentlibraryid' ></input>" + "文档库", "", "",
				"/system/site/icons/site.gif",
				"title=\"文档库\" " + " chinese=\"" + "" + "\" english=\"" + "" + "\" " + "");
	}

	/**
	 * 判断默认选中的元素id
	 * 
	 * @param nodeid
	 *            节点ID
	 * @return 如果nodeid等于默认选中的ID 返回 checked属性
	 */
	private String checkedFlag(String nodeid) {
		String result = "";
		// This is an exact string comparison, so the initial defaultValue of "" matches no node
		// and nothing is checked.
		if (this.defaultValue.equals(nodeid)) {
			result = "checked";
		}
		return result;
	}

	public String getDefaultvalue() {
		return defaultValue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultValue = defaultvalue;
	}
}
