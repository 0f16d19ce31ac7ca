/*
 * Renders a tree of columns and the content items filed under them, letting a JSP page pick
 * content items with checkboxes or radios. showTree binds the tree manager for owner, and then the
 * inherited show calls back addRootNode, setSon and hasSon. A column appears only if some column
 * in its subtree holds content of the chosen contentType. Content items become leaf nodes whose
 * ids carry a contentid- prefix, so hasSon can tell them from columns. Items listed through
 * setDefault are shown checked and disabled.
 */
package calrilin.vsb.column.treecontent;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Vector;

import javax.servlet.jsp.PageContext;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.query.DataSetException;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreeContent;

public class ContentSelectTree extends ActiveTree {
	private String owner;//栏目树标识
	private String dbName;
	/**
	 * Holds content ids as strings, matched against String.valueOf of each item's id.
	 */
	public HashSet defaultvalue = new HashSet();//选定内容id
	String menuStr = "";
	int nowid = 10;
	
	String contentType = "0";
	
	String inputType = "checkbox";
	
	TreeManager treeManager = null;
	AppTypeManager apptypeManager = AppTypeManager.getInstance();
	private String labelEventFunc = "";
	
	public void setDbName(String dbname) {
		this.dbName = dbname;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	//设置内容类型
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	//设置input type，例如：checkbox/radio
	public void setInputType(String inputType) {
		this.inputType = inputType;
	}
	
	//设置默认选定id，多个id以逗号分隔
	public void setDefault(String defaultstr) {
		// Calls accumulate into the set and duplicates collapse, e.g. "3,5,3" leaves 3 and 5.
		String[] values =  StringUtil.stringToArray(defaultstr, ',');
		for (int i = 0; values != null && i < values.length; i ++) {
			defaultvalue.add(values[i]);
		}
	}
	
	public boolean showTree(PageContext pageContext, String fatherid, int layer1, int layer2) throws Exception, DataSetException {
		return this.showTree(pageContext, fatherid, layer1, layer2, null);
	}
	
	public boolean showTree(PageContext pageContext, String fatherid, int layer1, int layer2, String quary) throws Exception, DataSetException {
		// Must run before show, because setSon and hasSon use treeManager.
		treeManager = Manager.getInstance().getTreeManager(owner);
		return this.show(pageContext, fatherid, layer1, layer2, false, quary);
	}
	
	//生成指定节点的子节点：含内容的子栏目及本栏目下的内容
	public void setSon(String fatherid) {
		try {
			LinkedList sons = treeManager.getSon(fatherid);
			for (int i = 0; sons != null && i < sons.size(); i ++) {
				WbTree node = treeManager.getTreeNode((String)sons.get(i));
				String tempid = "" + node.getWbtreeid();
				// hasSon walks the whole subtree of this child, so columns with no matching
				// content anywhere below are left out.
				if (hasSon(tempid) == true) {
					String imgpath = "/system/site/icons/contentfolder.gif";
					super.addNode(tempid, escapeHtml(node.getWbname()), "", "", imgpath, "");	
				}
			}
			
			TreeContentManager tcm = Manager.getInstance().getTreeContent(owner, fatherid);
			// Items are filtered by contentType, which defaults to "0".
			Vector contents = tcm.getTreeContentNodesWithConType(contentType);
			
			String imgpath;
			Manager manager = Manager.getInstance();			
			for (int i = 0; i < contents.size(); i ++) {
				WbTreeContent content =  (WbTreeContent)contents.elementAt(i);
				StringBuffer selectStr = new StringBuffer("<input type=").append(inputType)
					.append(" name=wbtreecontentid ")
					.append(" id='wbtreecontentid").append(content.getWbtreecontentid()).append("' ") 					
					.append("value=").append(content.getWbtreecontentid())
					.append(new StringBuffer().append(" title=\"")
					.append(StringUtil.escapeForValue(content.getWbcontentname()))
					.append("\" ")
					.toString());

				// A preselected item is checked and disabled, so it cannot be unticked, and the
				// next step gives it no label event.
				if (defaultvalue.contains(String.valueOf(content.getWbtreecontentid()))) {
					selectStr.append(" checked disabled");
				}
				selectStr.append("><label for='wbtreecontentid").append(new StringBuffer().append(content.getWbtreecontentid()).append("'").toString());
				// The label event is added only for items that are not preselected, and only when
				// setLabel_Event_Func supplied a non-empty function name; the text goes inside the
				// label's opening tag after its for attribute.
				if(!defaultvalue.contains(String.valueOf(content.getWbtreecontentid())) && !"".equals(labelEventFunc)) 
					selectStr.append(new StringBuffer().append(" ").append(buildLabelEvent(new StringBuffer().append("wbtreecontentid").append(content.getWbtreecontentid()).toString())).toString());
					
				selectStr.append(">")
					.append(escapeHtml(content.getWbcontentname()))
					.append("</label>");
				imgpath = manager.getContentIcon(content.getWbcontype());

				// The contentid- prefix keeps item ids apart from column ids, which are plain
				// numbers.
				super.addNode(new StringBuffer().append("contentid-").append(content.getWbtreecontentid()).toString(),
						selectStr.toString(), 
						"", 
						"", imgpath, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error(e.toString());
		}
	}
	
	//根节点名称设为资料库
	public void addRootNode(Object rootid) {
		super.addNode("0", "资料库", "", "", "/system/site/icons/site.gif");
	}
	
	//判断指定节点是否有子节点
	public boolean hasSon(String fatherid) {
		// Content leaves never have children.
		if (fatherid.startsWith("contentid-")) {
			return false;
		}
		// Depth-first: returns true at the first descendant column holding matching content,
		// otherwise checks this column's own items; any exception is logged and reported as no
		// children.
		try {
			LinkedList sons = treeManager.getSon(fatherid);
			for (int i = 0; sons != null && i < sons.size(); i ++) {
				WbTree node = treeManager.getTreeNode((String)sons.get(i));
				if (hasSon(""+node.getWbtreeid()) == true) {
					return true;
				}
			}
			
			TreeContentManager tcm = Manager.getInstance().getTreeContent(owner, fatherid);
			Vector contents = tcm.getTreeContentNodesWithConType(contentType);
			if(contents.size() > 0) {
				return true;
			}
		} catch (Exception e) {
			Log.error(e.toString());
		}
		return false;
	}
	
	public void setLabel_Event_Func(String argLabelEventFunc) {
		this.labelEventFunc = argLabelEventFunc;
	}
	
	/**
	 * Null stays null; otherwise & < > " and ' become entities, e.g. A&B becomes A&amp;B.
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
	
	//生成label上调用的脚本，如：func('wbtreecontentid1') 
	private String buildLabelEvent(String elementId) {
		// With labelEventFunc pick and element id wbtreecontentid7 the result is
		// pick('wbtreecontentid7') followed by a trailing space.
		return new StringBuffer().append(this.labelEventFunc).append("('")
								 .append(elementId).append("') ")
								 .toString();		
	}
}
