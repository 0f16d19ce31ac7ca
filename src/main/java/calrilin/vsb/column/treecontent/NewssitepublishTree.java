/*
 * Renders a lazily expanded selection tree that spans several sites: a fixed root, one node per
 * site returned for the owner, each site's column hierarchy, and leaves that are inputs of
 * inputType for content items of the configured type. The base tree drives expansion by calling
 * hasSon and setSon with string node ids. Site and column nodes use the form
 * "site<owner>&treeid<id>", so "site12&treeid0" is site 12's top level. The setters for owner,
 * content type, input type, defaults and excluded ids must run before showTree. The shared
 * treeManager field is reassigned to the current site's manager on every expansion.
 */
package calrilin.vsb.column.treecontent;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Vector;

import javax.servlet.jsp.PageContext;

import calrilin.core.StringUtil;
import calrilin.core.db.query.DataSetException;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.dao.NewssitepublishDao;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.services.data.Firm;

public class NewssitepublishTree extends ActiveTree {
	private String owner, dbName;
	/**
	 * Holds the content ids given to setDefault. Matching inputs are rendered checked and disabled
	 * and get no label event.
	 */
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
	 * Splits a comma-separated id list and adds each id to defaultvalue. Repeated calls
	 * accumulate, and duplicates collapse in the set.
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
	/**
	 * Binds treeManager to the owner's tree before rendering; hasSon and setSon later replace it
	 * for each site they touch.
	 */
	public boolean showTree(PageContext pageContext, String fatherid, int layer1, int layer2, String quary) throws Exception,
			DataSetException {
		this.treeManager = Manager.getInstance().getTreeManager(owner);
		return this.show(pageContext, fatherid, layer1, layer2, false,quary);
	}
	
	public void addRootNode(Object id) {
		addNode("0", "vsb2008站群", "", "", "/system/site/icons/site.gif");
	}
		
	/**
	 * The root can expand when the owner has any site. A site or column node can expand if some
	 * child column other than noselectTreeid recursively has children, or if the column itself
	 * holds content of contentType. Any failure is printed and yields false.
	 */
	public boolean hasSon(String fatherid) {
		if (fatherid.equals("0")) {
			Vector v = NewssitepublishDao.getSites(owner);
			if (v != null && v.size() > 0) {
				return true;
			}
		} else if (fatherid.startsWith("site")) {
			if (fatherid.startsWith("contentid-")) return false;
			try {
				// For example, "site12&treeid34" splits into "site12" and "treeid34"; stripping
				// the 4-character and 6-character prefixes gives owner "12" and column "34".
				String [] ts = StringUtil.stringToArray(fatherid, "&");
				String sowner = ts[0].substring(4);
				String streeid = ts[1].substring(6);
				treeManager = Manager.getInstance().getTreeManager(sowner);
				LinkedList sons = treeManager.getSon(streeid);
				for (int i=0; sons != null && i<sons.size(); i++) {
					WbTree node = treeManager.getTreeNode((String)sons.get(i));
					// The recursion can walk the whole subtree below this column before it finds a
					// match, so cost grows with the size of the site's column tree.
					if (hasSon("site" + sowner + "&treeid" + node.getWbtreeid()) && noselectTreeid != node.getWbtreeid()) {
            return true;
          }
				}
				TreeContentManager tcm = Manager.getInstance().getTreeContent(sowner, streeid);
				Vector contents = tcm.getTreeContentNodesWithConType(contentType);
				if (contents.size() > 0) {
					return true;
				}
				return false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Adds the children of an expanded node: site nodes under the root, and under a site or column
	 * its child columns followed by its own content items.
	 */
	public void setSon(String fatherid) {
		if (fatherid.equals("0")) {
			Vector v = NewssitepublishDao.getSites(owner);
			for (int i=0; v != null && i<v.size(); i++) {
				String [] strs = (String[])v.get(i);
				// Each site row is read as an array whose first element is the site owner and
				// whose second is the display name; treeid0 starts at the site's top column level.
				this.addNode("site" + strs[0] + "&treeid0", strs[1], "", "", "/system/site/icons/site.gif");
			}
		} else if (fatherid.startsWith("site")) {
			try {
				String [] ts = StringUtil.stringToArray(fatherid, "&");
				String sowner = ts[0].substring(4);
				String streeid = ts[1].substring(6);
				treeManager = Manager.getInstance().getTreeManager(sowner);
				LinkedList sons = treeManager.getSon(streeid);
				String imgpath = "/system/site/icons/contentfolder.gif";
				for (int i=0; sons != null && i<sons.size(); i++) {
					WbTree node = treeManager.getTreeNode((String)sons.get(i));
					String tempid = String.valueOf(node.getWbtreeid());
					if (hasSon("site"+sowner+"&treeid"+tempid)) {
					}
					// Every child column is added except the one whose id equals noselectTreeid.
					if (!Integer.toString(noselectTreeid).equals(tempid)) {
						this.addNode("site" + sowner + "&treeid" + tempid, node.getWbname(), "", "", imgpath, "");
					}
				}
				TreeContentManager tcm = Manager.getInstance().getTreeContent(sowner, streeid);
				Vector contents = tcm.getTreeContentNodesWithConType(contentType);
				Manager manager = Manager.getInstance();
				for (int i=0; i<contents.size(); i++) {
					WbTreeContent content = (WbTreeContent)contents.elementAt(i);
					if (noselectContentid != content.getWbtreecontentid()) {
						// The firm name and the column's position path are escaped because they go
						// inside the double-quoted value attribute.
						String firmname = Firm.getInstance().getName(sowner);
						firmname = StringUtil.escapeForValue(firmname);
						String contentname = treeManager.getPositionWithName(String.valueOf(content.getWbtreeid()));
						contentname = StringUtil.escapeForValue(contentname);
						// The input value packs "owner^firmname#contentid^columnpath". For
						// example, owner 12 and content 57 give "12^<firm>#57^<path>".
						StringBuffer selectStr = new StringBuffer("<input type="+inputType+" name=wbtreecontentid  id='wbtreecontentid"+content.getWbtreecontentid()+"' value=\""+new StringBuffer().append(sowner).append("^").append(firmname).append("#").append(content.getWbtreecontentid()).append("^").append(contentname)+"\" title=\""+StringUtil.escapeForValue(content.getWbcontentname())+"\" ");
						if (defaultvalue.contains(String.valueOf(content.getWbtreecontentid()))) {
							selectStr.append(" checked disabled");
						}
						// The label's for attribute repeats the input id, so clicking the name
						// acts on the input.
						selectStr.append("><label for='wbtreecontentid").append(new StringBuffer().append(content.getWbtreecontentid()).append("'"));
						if (!defaultvalue.contains(String.valueOf(content.getWbtreecontentid()))) {
							if (!"".equals(this.labelEventFunc)) {
								selectStr.append(" ").append(labelEvent("wbtreecontentid"+content.getWbtreecontentid()));
							}
						}
						selectStr.append(">").append(StringUtil.escapeForValue(content.getWbcontentname())).append("</label>");
						String img = manager.getContentIcon(content.getWbcontype());
						// Content node ids use the "contentid-" prefix, which keeps them apart
						// from site and column ids.
						this.addNode("contentid-" + content.getWbtreecontentid(), selectStr.toString(), "", "", img, "");
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Names a page script function. When it is non-empty, labelEvent wraps it as a call that takes
	 * the input id.
	 */
	private String labelEventFunc = "";
	/**
	 * Content id and tree id to leave out of the tree; 0 is the default.
	 */
	private int noselectContentid = 0;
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
	/**
	 * Builds "func('id') ": for example, "pick" and "wbtreecontentid57" give
	 * "pick('wbtreecontentid57') ".
	 */
	private String labelEvent(String id){
		StringBuffer Str = new StringBuffer();
		Str.append(this.labelEventFunc);
		Str.append("('");
		Str.append(id);
		Str.append("') ");
		return Str.toString();
	}

}
