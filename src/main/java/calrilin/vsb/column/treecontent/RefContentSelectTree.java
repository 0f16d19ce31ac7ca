/*
 * Renders a lazily expanded selection tree of one owner's columns, with their content items shown
 * as selectable inputs. Node ids are plain column ids, with "0" as the root, and content leaves
 * use "contentid-<id>". showTree must run first because it binds treeManager, which hasSon and
 * setSon use; before that, both fall into their exception handlers. Only columns that lead to
 * content of contentType are shown. Content matching noselectContentid and the column matching
 * noselectTreeid are left out.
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

public class RefContentSelectTree extends ActiveTree {
	private String owner, dbName;
	public HashSet defaultvalue = new HashSet();
	String menuStr = "";
	int nowid = 10;
	String contentType = "0";
	String inputType = "checkbox";
	TreeManager treeManager = null;
	AppTypeManager apptypeManager = AppTypeManager.getInstance();
	public void setDbName(String dbname) {
		this.dbName = dbname;
	}
	public void setOwner(String owner) {
		this.owner=owner;
	}
	public void setContentType(String contentType){
		this.contentType = contentType;
	}
	public void setInputType(String inputType){
		this.inputType = inputType;
	}
	/**
	 * Adds each comma-separated id to defaultvalue; repeated calls accumulate.
	 */
	public void setDefault(String defaultstr) {
		String[] values = StringUtil.stringToArray(defaultstr, ',');
		for (int i = 0; values != null && i < values.length; i++) {
			defaultvalue.add(values[i]);
		}
	}
	public boolean showTree(PageContext pageContext, String fatherid, int layer1, int layer2) throws Exception,DataSetException {
		return showTree(pageContext, fatherid,layer1, layer2, null);
	}
	public boolean showTree(PageContext pageContext, String fatherid, int layer1, int layer2, String quary) throws Exception,
			DataSetException {
		this.treeManager = Manager.getInstance().getTreeManager(owner);
		return this.show(pageContext, fatherid, layer1, layer2, false,quary);
	}
	/**
	 * Lists the child columns of fatherid first, then the content items held by fatherid itself.
	 */
	public void setSon(String fatherid) {
		try {
			LinkedList sons = treeManager.getSon(fatherid);
			for (int i=0; sons != null && i<sons.size(); i++) {
				WbTree node = treeManager.getTreeNode((String)sons.get(i));
				String tempid = String.valueOf(node.getWbtreeid());
				// A child column is shown only when hasSon finds content somewhere beneath it, so
				// branches without matching content never appear.
				if (hasSon(tempid)) {
					String imgpath = "/system/site/icons/contentfolder.gif";
					if (!Integer.toString(noselectTreeid).equals(tempid)) {
						this.addNode(tempid, node.getWbname(), "", "", imgpath, "");
					}
				}
			}
			// Content is looked up by owner and the expanded column id; for the root this is
			// column "0".
			TreeContentManager tcm = Manager.getInstance().getTreeContent(owner, fatherid);
			Vector contents = tcm.getTreeContentNodesWithConType(contentType);
			Manager manager = Manager.getInstance();
			for (int i=0; i<contents.size(); i++) {
				WbTreeContent content = (WbTreeContent)contents.elementAt(i);
				if (noselectContentid != content.getWbtreecontentid()) {
					// The input value here is only the numeric content id, with no owner or path
					// packed in.
					StringBuffer selectStr = new StringBuffer("<input type="+inputType+" name=wbtreecontentid  id='wbtreecontentid"+content.getWbtreecontentid()+"' value="+content.getWbtreecontentid()+" title=\""+StringUtil.escapeForValue(content.getWbcontentname())+"\" ");
					// Preselected entries are checked and disabled so they cannot be unticked, and
					// their labels get no event.
					if (defaultvalue.contains(String.valueOf(content.getWbtreecontentid()))) {
						selectStr.append(" checked disabled");
					}
					selectStr.append("><label for='wbtreecontentid").append(new StringBuffer().append(content.getWbtreecontentid()).append("'"));
					if (!defaultvalue.contains(String.valueOf(content.getWbtreecontentid()))) {
						if (!"".equals(this.labelEventFunc)) {
							selectStr.append(" ").append(labelEvent("wbtreecontentid"+content.getWbtreecontentid()));
						}
					}
					selectStr.append(">").append(StringUtil.escapeForValue(content.getWbcontentname())).append("</label>");
					String img = manager.getContentIcon(content.getWbcontype());
					this.addNode("contentid-" + content.getWbtreecontentid(), selectStr.toString(), "", "", img, "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error(e.toString());
		}
	}
	 
	public void addRootNode(Object rootid) {
		addNode("0", "资料库", "", "", "/system/site/icons/site.gif");
	}
	

	
	/**
	 * Returns true when the column holds content of contentType, or when any child column other
	 * than noselectTreeid does, searched depth-first. Content leaves never expand, and errors give
	 * false.
	 */
	public boolean hasSon(String fatherid) {
		if (fatherid.startsWith("contentid-")) return false;
		try {
			LinkedList sons = treeManager.getSon(fatherid);
			for (int i=0; sons != null && i<sons.size(); i++) {
				WbTree node = treeManager.getTreeNode((String)sons.get(i));
				// The search stops at the first match but may visit every column below in the
				// worst case.
				if (hasSon(String.valueOf(node.getWbtreeid())) && noselectTreeid != node.getWbtreeid()) {
          return true;
        }
			}
			TreeContentManager tcm = Manager.getInstance().getTreeContent(owner, fatherid);
			Vector contents = tcm.getTreeContentNodesWithConType(contentType);
			if (contents.size() > 0) {
				return true;
			}
			return false;
		} catch (Exception e) {
			Log.error(e.toString());
			return false;
		}
	}
	
	private String labelEventFunc = "";
	/**
	 * label列绑定上事件
	 */
	public void setLabel_Event_Func(String event) {
		// A non-empty value makes each selectable label call this function with its input id.
		labelEventFunc = event;
	}
	/**
	 * Produces "func('id') ", for example "pick('wbtreecontentid57') ".
	 */
	private String labelEvent(String id){
		StringBuffer Str = new StringBuffer();
		Str.append(labelEventFunc);
		Str.append("('");
		Str.append(id);
		Str.append("') ");
		return Str.toString();
	}
	
	/**
	 * Content id excluded from the leaves; 0 is the default.
	 */
	private int noselectContentid = 0;

	/**
	 * Column id excluded from the tree; it is compared as an int in hasSon and as a string in
	 * setSon.
	 */
	private int noselectTreeid = 0;
	public int getNoselectContentid() {
		return noselectContentid;
	}
	
	public void setNoselectContentid(int noselectContentid) {
		this.noselectContentid = noselectContentid;
	}
	
	public int getNoselectTreeid() {
		return noselectTreeid;
	}
	public void setNoselectTreeid(int noselectTreeid) {
		this.noselectTreeid = noselectTreeid;
	}
}
