/*
 * Builds the HTML option list for a keyword-search dropdown of site tree nodes. getResultlist
 * reads the root tree id for viewId from wbviewnav in the "vsb" database, so setViewId should be
 * called first. It then emits a root option, then one option per node returned by getSons, and
 * recurses through appendSonOptions until nodeLevels is reached. Which nodes getSons returns is
 * decided by bit flags in each node's wbshowstatus, and option labels are shortened by
 * subTreename.
 */
package calrilin.wbst.com.media.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.entity.WbTree;

/**
 * 关健字检索树状结构,根节点根据视图编号查找
 */
public class SearchHelp {
	private String owner = null;
	private int substringSize = 5;
	private int nodeLevels = 2;
	private int rootId = 0;
	private int viewId = 0;
	private String rootName = "";
	/**
	 * Bit flags tested against wbshowstatus; a status of 5 has both the current and son bits set.
	 */
	static final int CURRENT_NODE_SHOW = 1;
	static final int FATHER_NODE_SHOW = 2;
	static final int SON_NODE_SHOW = 4;

	TreeManager manager = null;

	public SearchHelp(String owner) {
		this.owner = owner;
		manager = new TreeManager(owner);
	}

	/**
	 * Overwrites rootId, replacing any value from setRootId. On an exception it returns 0 but
	 * leaves the field as it was, and getResultlist reads only the field.
	 */
	public int getRootTreeId() {
		String sql = "select wbtreeid from wbviewnav where wbviewid=" + viewId;
		try {
			Vector rs = BasePeer.executeQuery(sql, "vsb");
			if (rs.size() > 0) {
				rootId = BasePeer.getValue(rs, 0, 0).asInt(0);
			}
			else {
				rootId = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return rootId;
	}

	/**
	 * Builds a tree-drawing prefix that gets longer with depth: levels 1 gives "┝━" and levels 3
	 * gives "┝━━━".
	 */
	private String levelPrefix(int levels) {
		StringBuffer nbsp = new StringBuffer("┝━");
		for (int i = 1; i < levels; i++) {
			nbsp.append("━");
		}
		return nbsp.toString();
	}

	/**
	 * Collects three kinds of node in order. First comes the given node itself, if its son bit is
	 * set. Then comes each direct child with its current bit set, followed by that child's own
	 * children that have the father bit set. An exception ends the walk and returns what was
	 * collected so far.
	 */
	public ArrayList getSons(String treefid) {
		ArrayList list = new ArrayList();
		try {
			WbTree node = manager.getTreeNode(treefid);
			if(node!=null && (node.getWbshowstatus() & SON_NODE_SHOW) != 0){
				list.add(node);
			}
			// 第二层节点
			LinkedList sons = manager.getSon(treefid);
			for (int i = 0; sons != null && i < sons.size(); i++) {
				//第二层节点本身的节点
				WbTree curNode = manager.getTreeNode((String)sons.get(i));
				if ((curNode.getWbshowstatus() & CURRENT_NODE_SHOW) != 0) {
					list.add(curNode);
				}
				//处理第三层节点
				LinkedList uplist = manager.getSon(String.valueOf(curNode.getWbtreeid()));
				for (int j = 0; uplist != null && j < uplist.size(); j++) {
					WbTree sonNode = manager.getTreeNode((String) uplist.get(j));
					if((sonNode.getWbshowstatus() & FATHER_NODE_SHOW) != 0)
						list.add(sonNode);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private void appendSonOptions(String treeid, StringBuffer sb, int levels) {

		// Stops once depth reaches nodeLevels. With the default of 2, the call from getResultlist
		// at depth 2 returns at once, so only first-level options appear.
		if (nodeLevels <= levels)
			return;
		try {
			ArrayList list = getSons(treeid);
			for (int i = 0; list != null && i < list.size(); i++) {
				WbTree treeNode = (WbTree) list.get(i);
				if (treeNode != null) {
					int treesonid = treeNode.getWbtreeid();
					String treename = treeNode.getWbname();
					sb
							.append("<option value='")
							.append(treesonid)
							.append("'>")
							.append(levelPrefix(levels))
							.append(subTreename(treename))
							.append(
									"</option>");
					appendSonOptions(String.valueOf(treesonid), sb, levels + 1);
				}
			}
		} catch (Exception ex) {
			Log.error("SearchHelp.getTreeSon:" + ex.getMessage());
		}
	}
	/*
	 *获取索引相关所有节点
	 */
	public String getResultlist() {
		// A level setting of 1 yields no options at all, not even the root.
		if (this.nodeLevels == 1)return "";
		StringBuffer sb =  new StringBuffer();
		getRootTreeId();
		ArrayList list = getSons(String.valueOf(rootId));
		Column c= manager.getColumn(rootId);
		try {
			// Uses the column's own id and name when it is a root node; otherwise it emits a
			// placeholder option with value -1 labelled with rootName.
			if(c!=null && c.isRootNode())
				sb.append("<option value='").append(c.getTreeId()).append("'>")
						.append(subTreename(c.getName()))
						.append("</option>");
			else
				sb.append("<option value='").append("-1").append("'>")
						.append(subTreename(this.rootName))
						.append("</option>");

			for (int i = 0; list != null && i < list.size(); i++) {
				WbTree treeNode = (WbTree) list.get(i);
				if (treeNode != null) {
					int treeid = treeNode.getWbtreeid();
					String treename = treeNode.getWbname();
					sb
							.append("<option value='")
							.append(treeid)
							.append("'>")
							.append("┝━"+subTreename(treename))
							.append(
									"</option>");
					appendSonOptions(String.valueOf(treeid), sb, 2);
				}
			}
		} catch (Exception ex) {
			Log.error("SearchHelp.getResultlist:" + ex.getMessage());
		}

		return sb.toString();
	}

	public String subTreename(String treename) {
		// Passes fixStrLen a length of twice substringSize, so the default of 5 gives 10.
		return StringUtil.fixStrLen(treename, substringSize * 2);
	}

	public int getSubstringsize() {
		return substringSize;
	}
	public int getNodeleLevels() {
		return nodeLevels;
	}
	public void setSubstringsize(int substringSize) {
		// Values of 5 or less are ignored, so the setting never drops below the default of 5.
		if (substringSize > 5)
			this.substringSize = substringSize;
	}
	/**
	 * No range check is made: 2 or less shows only first-level nodes, and 1 empties the result.
	 */
	public void setNodeleLevels(int nodeLevels) {
		this.nodeLevels = nodeLevels;
	}
	public int getRootId() {
		return rootId;
	}
	public void setRootId(int rootId) {
		this.rootId = rootId;
	}
	public int getViewId() {
		return viewId;
	}
	public void setViewId(int viewId) {
		this.viewId = viewId;
	}
	public String getRootName() {
		return rootName;
	}
	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

}
