/*
 * Renders a selectable column tree for a JSP page. showTree looks up the tree manager for the
 * configured owner and hands off to the inherited show, which calls back addRootNode, setSon and
 * hasSon to build the nodes. Each node's text is an HTML input (checkbox by default, or whatever
 * setInputType gave) plus a label; the input is named wbtreeid and carries the column id as its
 * value. The input whose id equals defaulttreeid is pre-checked, and "0" selects the root. setSon
 * and hasSon read the treeManager field, so they only work after showTree has set it for the
 * current owner.
 */
package calrilin.vsb.column.treecontent;

import java.util.LinkedList;

import javax.servlet.jsp.PageContext;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.query.DataSetException;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.entity.WbTree;

public class ColumnSelect extends ActiveTree {
	private String owner;//栏目树标识

	/**
	 * Compared as a string against each node id; the initial "0" matches the root node built in
	 * addRootNode.
	 */
	public String defaulttreeid = "0";//选定id
	String menuStr = "";
	int nowid = 10;
	String inputType = "checkbox";

	TreeManager treeManager = null;
	AppTypeManager apptypeManager = AppTypeManager.getInstance();

	public void setOwner(String owner) {
		this.owner = owner;
	}

	//设置input type，例如：checkbox/radio
	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	//设置默认选定id
	public void setDefault(String defaultvalue) {
		this.defaulttreeid = defaultvalue;
	}

	public boolean showTree(PageContext pageContext, String fatherid,
			int layer1, int layer2) throws Exception, DataSetException {
		// Must run before show, because the callbacks setSon and hasSon use treeManager.
		treeManager = Manager.getInstance().getTreeManager(owner);
		return this.show(pageContext, fatherid, layer1, layer2);
	}

	//生成指定节点的子节点
	public void setSon(String fatherid) {
		try {
			// Any exception from the lookups is caught below and only logged, so nodes already
			// added for earlier children stay and the remaining children are dropped.
			LinkedList sons = treeManager.getSon(fatherid);
			for (int i = 0; sons != null && i < sons.size(); i++) {
				Column column = treeManager.getColumn((String) sons.get(i));
				WbTree node = column.getDbtree();
				String tempid = String.valueOf(node.getWbtreeid());

				StringBuffer selectStr = new StringBuffer("<input type=").append(inputType);
				if (tempid.equals(defaulttreeid)) {//如果是默认选定
					selectStr.append(" checked ");
				}

				String imgpath;
				// The icon comes from the column's application type; an unknown type falls back to
				// the generic column icon instead of dropping the node.
				try{
					imgpath = apptypeManager.getAppType(node.getWbapptype()).getWbsmallicon();
				}catch(TypeNotFoundException ex){
					imgpath = "/system/site/icons/column.gif";
				}
				selectStr.append(" name=wbtreeid id=\"wbtreeid")
					.append(tempid)
					.append("\" enamepath=\"")
					.append(StringUtil.escapeForValue(column.getPositionWithEname()))//英文路径
					.append("\" namepath=\"")
					.append(StringUtil.escapeForValue(column.getPositionWithName()))//中文路径
					.append("\" value=\"")
					.append(tempid)
					.append("\" title=\"")
					.append(StringUtil.escapeForValue(node.getWbname()))
					.append("\"><label for=\"wbtreeid")
					.append(tempid)
					.append("\">")
					.append(escapeHtml(node.getWbname()))
					.append("</label>");
				// Columns with a show status of 0 get grey text; any other status keeps the
				// default style.
				addNode(tempid, selectStr.toString(), "", "", imgpath, (node.getWbshowstatus()!=0)?"":"style=\"color:#888888\"");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error(e.toString());
		}
	}

	//根节点名称设为网站栏目
	public void addRootNode(Object rootid) {
		StringBuffer selectStr = new StringBuffer("<input type=").append(inputType);
		if ("0".equals(defaulttreeid)) {
			selectStr.append(" checked ");
		}
		selectStr.append(" enamepath='TREEROOT' + namepath='网站栏目' name=wbtreeid " +
				" id=\"wbtreeid0\" value=0 title='网站栏目'>");
		addNode("0", new StringBuffer().append(selectStr.toString()).append("<label for=\"wbtreeid0\">网站栏目</label>").toString(), "", "",
				"/system/site/icons/column.gif");
	}

	/**
	 * Null comes back as null; otherwise the five HTML-special characters become entities, e.g.
	 * Tom's <b> becomes Tom&#39;s &lt;b&gt;.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return s;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	//判断指定节点是否有子节点
	public boolean hasSon(String fatherid) {
		WbTree tree = treeManager.getTreeNode(fatherid);
		// A level count of 0 ends the descent without consulting the child list.
		if (tree.getWblevels() == 0) {//如果该节点已经是最后一级
			return false;
		}
		LinkedList sons = treeManager.getSon(fatherid);
		if (sons != null && sons.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
