/*
 * Decides which nodes of a site's column tree are shown under a given parent, using show-status
 * bit flags on each node and a depth limit. init must run first: it stores the site, database and
 * depth limit, picks the root id and fetches the TreeManager that every lookup goes through.
 * getSons collects the displayable nodes one level down, and hasSon tells whether that collection
 * would be non-empty by testing the same three cases in the same order. Subclasses walk the tree
 * with these two methods.
 */
package calrilin.wbst.com.nav;

import java.util.ArrayList;
import java.util.LinkedList;

import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.entity.WbTree;

/**
 * 页面栏目处理类，子类继承，用以获得能够显示出来的当前节点的树结构。
 * 
 */
public class Column {
	/**所属的站点*/
	protected String owner;
	/**所在的数据库*/
	protected String dbName;
	/**容器的levelNum*/
	protected int level = 0; 
	
	/**
	 * Where tree walks start; init sets it to the given id, or "-1" when none is given.
	 */
	public String rootid = "";

	/**
	 * Null until init runs, and every method below depends on it.
	 */
	TreeManager treeManager = null;
	
	/**当前节点显示*/
	public static final int CURRENT_NODE_SHOW = 0X0001;
	/**父节点显示*/
	public static final int FATHER_NODE_SHOW = 0X0002;
	/**子节点显示*/
	public static final int SON_NODE_SHOW = 0X0004;
	
	public void init(String owner, String dbName, String treefid, int level) {
		this.owner = owner;
		this.dbName = dbName;
		this.level = level;
		if (treefid!=null && !treefid.equals(""))
			rootid = treefid;
		else
			rootid = "-1";
		treeManager = Manager.getInstance().getTreeManager(owner);
	}
	
	/**
	 * 判断某节点下是否有应该显示的节点
	 * 
	 * @param treefid 节点id
	 * @param curLevel 当前层级
	 * @return 是否有可显示的节点
	 */
	public boolean hasSon(String treefid,int curLevel) {
		try{
			// The depth limit: with level 2, parents at curLevel 0 and 1 can have sons, at 2 none;
			// level 0 shows nothing.
			if(curLevel>=level){
				return false;
			}
			WbTree node = null;
			node = treeManager.getTreeNode(treefid);
			// The parent itself counts when its SON_NODE_SHOW bit is set.
			if(node!= null && ((node.getWbshowstatus()&SON_NODE_SHOW)!=0)){
				return true;
			}
			
			LinkedList sons = treeManager.getSon(treefid);
			int count = 0;
			for (;sons!=null && count < sons.size() ;count ++) {
				node = treeManager.getTreeNode((String)sons.get(count));
				// A direct child counts when its CURRENT_NODE_SHOW bit is set.
				if((node.getWbshowstatus()&CURRENT_NODE_SHOW)!=0){
					return true;
				}
				
				// Grandchildren with FATHER_NODE_SHOW are lifted one level, so they count as sons
				// of treefid as well.
				LinkedList uplist = treeManager.getSon(String.valueOf(node.getWbtreeid()));
				for(int i=0;uplist!=null && i<uplist.size();i++){
					WbTree sonNode = treeManager.getTreeNode((String)uplist.get(i));
					if((sonNode.getWbshowstatus()&FATHER_NODE_SHOW)!=0){
						return true;
					}
				}
			}
			return false;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 取得树节点
	 * @param treeid 树节点id
	 * @return 树节点
	 * @throws Exception
	 */
	public WbTree getWbtree(String treeid) throws Exception {
		return treeManager.getTreeNode(treeid);
	}

	/**
	 * 得到某节点应该显示的子节点
	 * 
	 * @param treefid
	 * @return ArrayList
	 */
	public ArrayList getSons(String treefid, int curLevel) {
		ArrayList list = new ArrayList();
		WbTree node = null;
		// Same depth limit as hasSon, returning an empty list.
		if(curLevel>=level){
			return list;
		}
		try {
			
			//当前节点设置显示
			node = treeManager.getTreeNode(treefid);
			// Order of the list: the parent first, then each shown child followed by its flagged
			// grandchildren; e.g. a flagged parent P, shown child A and A's FATHER-flagged child B
			// give [P, A, B].
			if(node!=null && ((node.getWbshowstatus()&SON_NODE_SHOW)!=0)){
				list.add(node);
			}
			
			LinkedList sons = treeManager.getSon(treefid);
			int count = 0;
			for (; sons!=null && count < sons.size(); count++) {
				WbTree curNode = treeManager.getTreeNode((String)sons.get(count));
				//本身设置显示
				if ((curNode.getWbshowstatus() & CURRENT_NODE_SHOW) != 0) {
					list.add(curNode);
				}
				
				//查询子节点
				LinkedList uplist = treeManager.getSon(String.valueOf(curNode.getWbtreeid()));
				for (int i = 0; uplist!=null && i < uplist.size(); i++) {
					WbTree sonNode = treeManager.getTreeNode((String)uplist.get(i));
					if ((sonNode.getWbshowstatus() & FATHER_NODE_SHOW) != 0) {
						list.add(sonNode);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}
