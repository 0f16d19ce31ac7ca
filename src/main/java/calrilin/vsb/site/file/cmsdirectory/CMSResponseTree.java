/*
 * Builds the comment-management navigation tree for one owner: the root offers an all-comments
 * entry plus the top-level columns, each column expands into its sub-columns and its news content
 * items, and every item links to the comment page with its content and column ids. Node keys carry
 * the navigation state: SITE at the root, TREE:<column id>:<owner> for columns and CONTENT:<column
 * id>:<content id> for items, and setSon splits them on ':' to decide what to add. Content items
 * that no view of this owner references are greyed out and labelled as not adopted.
 */
package calrilin.vsb.site.file.cmsdirectory;

import java.util.HashSet;
import java.util.LinkedList;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.query.DataSetException;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.application.type.ConTypeManager;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.entity.Wbcontenttype;

public class CMSResponseTree extends calrilin.vsb.site.file.CMSTree {

	String dbName = null;

	String ownerName = null;

	String owner = null;

	TreeManager treeManager = null;

	public CMSResponseTree(String dbName, String ownerName, String owner) {
		super();
		this.dbName = dbName;
		this.ownerName = ownerName;
		this.owner = owner;
		// The tree manager is looked up once per owner here, and every column and content lookup
		// below goes through it.
		treeManager = Manager.getInstance().getTreeManager(owner);
	}

	public String getDbName() {
		return dbName;
	}

	public String getLinkURL() {
		return "";
	}

	public String getOwner() {
		return owner;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public TreeManager getTreeManager() {
		return treeManager;
	}

	public String getTypeName() {
		return "";
	}

	/**
	 * 如果树为叶子节点是否显示内容
	 *
	 * @return
	 */
	public boolean isShowContent() {
		// Always true here, so setSon always lists content items under a column and hasContent
		// always queries the column.
		return true;
	}

	/**
	 *
	 * @param treeID
	 * @return
	 */
	boolean hasContent(String treeID) {
		boolean result = false;
		Column column = null;
		if (isShowContent()) {
			// A column id that cannot be resolved counts as having no content rather than failing
			// the caller.
			try {
				column = this.getTreeManager().getColumn(treeID);
			} catch (Exception ex) {
				return false;
			}
			result = column.getTreeContentManager().getTreeContentNodesWithConType(
					"news").size() != 0;
		}
		return result;
	}

	public void setSon(String fatherid) {
		String[] values = fatherid.split(":");
		LinkedList list = null;
		TreeManager manager = this.getTreeManager();
		if (values[0].equals("SITE")) {
			this.addNode("ALLR:", "所有评论", "/system/site/element/content/newsresponsecontent.jsp"
					, "right", "/system/site/icons/pinglun.gif" ,
					" title='所有评论' onclick=\"hidemenu();\" sitepath=\"" + "\" en=\""
							+ "\" chs=\"\" ");
			// "0" is passed as the parent id to get the columns shown directly under the site
			// node.
			list = manager.getSon("0");
			this.setTreeSons(list, manager);
		} else if (values[0].equals("TREE")) {
			Column col = null;
			try {
				col = manager.getColumn(values[1]);
				// Sub-columns are listed only when the column's wblevels value is nonzero; any
				// lookup failure is ignored so the content items are still added below.
				if (col.getDbtree().getWblevels() != 0) {
					// 获取子栏目
					list = manager.getSon(values[1]);// 提出但前主栏目的子栏目
					this.setTreeSons(list, manager);
				}
			} catch (Exception ex) {
			}
			if (isShowContent()) {
				this.setContentSons(values[1]);
			}
		}
	}

	/**
	 *
	 * @param treeID
	 */
	void setContentSons(String treeID) {
		AppTypeManager.getInstance();
		Manager manager = Manager.getInstance();
		Column column = null;
		try {
			column = this.getTreeManager().getColumn(treeID);
		} catch (Exception ex) {
			return;
		}
		column.getContents();
		Object[] contents = column.getTreeContentManager().getTreeContentNodesWithConType(
				"news").toArray();
		WbTreeContent content = null;
		String key = "CONTENT:" + treeID + ":";
		// 将频道采用的内容标识
		HashSet usedcontent = new HashSet();

		if (contents != null && contents.length > 0) {
			try {
				StringBuffer sql = new StringBuffer();
				sql
						.append(
								"select distinct(wbviewcontent.wbtreecontentid) from wbviewcontent,wbtree where "
										+ "wbviewcontent.wbtreeid=wbtree.wbtreeid and wbviewcontent.owner=wbtree.owner and wbviewcontent.owner=").append(
								this.getOwner()).append(" and wbviewcontent.wbtreecontentid in (");

				// Builds the IN list from the content ids, with a comma before every id except the
				// first, e.g. ids 5, 9, 12 give "in (5,9,12)".
				for (int i = 0; i < contents.length; i++) {
					content = (WbTreeContent) contents[i];
					if (i != 0)
						sql.append(',');
					sql.append(content.getWbtreecontentid());
				}
				sql.append(")");

				BaseList baselist = new BaseList();
				baselist.executeQuery(sql.toString(), this.getDbName(), -1);
				for (int i = 0; i < baselist.Nums; i++) {
					usedcontent.add(baselist.getValue(i, 0));
				}
			} catch (DataSetException ex1) {
			}
		}

		Wbcontenttype contype = null;
		String conTypename = null;
		ConTypeManager ctm = ConTypeManager.getInstance();
		for (int i = 0; contents != null && i < contents.length; i++) {
			content = (WbTreeContent) contents[i];
			conTypename = content.getWbcontype();
			// The id is looked up in its decimal string form.
			boolean usedInd = usedcontent.contains(Integer.toString(content.getWbtreecontentid()));
			key = "CONTENT:" + treeID + ":" + content.getWbtreecontentid();
			try {
				contype = ctm.getConType(conTypename);
			} catch (TypeNotFoundException ex2) {
				// Items whose content type ConTypeManager does not know are left out of the tree.
				continue;
			}
			String cnName = contype.getWbcnname();
			String title = StringUtil.escapeForValue(cnName) + (usedInd ? "" : "-内容未被采用");
			String linkUrl = "/system/site/element/content/newsresponsecontent.jsp";
			String imgpath = manager.getContentIcon(content.getWbcontype());
			// Items not in usedcontent are drawn in grey, and their tooltip gets the not-adopted
			// suffix.
			this
					.addNode(
							key,
							content.getWbcontentname(),
							linkUrl + "?contentid=" + content.getWbtreecontentid()+"&treeid="+treeID,
							"right",
							imgpath,
							((usedInd == true) ? ""
									: "style='color:#888888'")
									+ " title='"
									+ title
									+ "' onclick=\"hidemenu();\" sitepath=\""
									+ "\" en=\"" + "\" chs=\"\" ");
			content = null;

		}
	}

	/**
	 *
	 * @param list
	 * @param tm
	 */
	protected void setTreeSons(LinkedList list, TreeManager tm) {
		AppTypeManager.getInstance();
		String temp = "";
		String key = "";
		WbTree tree = null;
		String link = "";

		for (int i = 0; list != null && i < list.size(); i++) {
			key = (String) list.get(i);
			try {
				tree = tm.getTreeNode(key);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (tree != null) {
				// Column keys take the form TREE:<column id>:<owner>, which setSon later splits to
				// read the id at index 1.
				temp = "TREE:" + key + ":" + this.getOwner();
				link = "position=" + temp;
				String imgpath = null;

				imgpath = "/system/site/icons/contentfolder.gif";
				this
						.addNode(
								temp,
								tree.getWbname(),
								"",
								"right",
								imgpath,
								"title=\""
										+ tree.getWbname()
										+ "\" onclick=\"hidemenu();\" sitepath=\""
										+ "\" en=\"" + "\" chs=\"\" ");
				// Resetting tree matters: if the next lookup throws, tree stays null and that id
				// is skipped instead of the previous column being added again.
				tree = null;
			}
		}
	}

	public static void main(String[] args) {
	}

	public boolean checkColumnAuth(String treeid) {
		return true;
	}

	public boolean checkContentAuth(String treeid) {
		return true;
	}

}
