/*
 * Caches the live content nodes (wbstatus 0) of one tree for one owner, loaded from the owner's
 * database into a map keyed by content id. create, modify and delete write through the adapter and
 * also change the cached map. recycle, copy, cut and restore work through WbtreecontentDAO and
 * then rebuild the map with init. The type lookups filter the cached map, not the database.
 * Creating, copying and moving each refuse a "news" node when the target tree already has one.
 */
package calrilin.vsb.column.treecontent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.type.ConTypeManager;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.execption.ContentNotEmptyExecption;
import calrilin.vsb.dao.WbtreecontentDAO;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.entity.Wbcontenttype;
import calrilin.vsb.services.data.Firm;

public class TreeContentManager {
	private String treeId;

	private String owner;

	/**
	 * Maps Integer content id to WbTreeContent. Because it is a TreeMap, values iterate in
	 * ascending id order, and every lookup below returns nodes in that order. init replaces the
	 * whole map.
	 */
	private SortedMap contentNodes;

	private Adapter adapter;

	/**
	 * The default "vsb" is overwritten in the constructor by the database name Firm gives for the
	 * owner.
	 */
	String dbName = "vsb";

	/**
	 * treeid and owner must be set first: init parses both with Integer.parseInt, so a non-numeric
	 * value throws NumberFormatException here.
	 */
	public TreeContentManager(String owner, String treeid) {
		setTreeid(treeid);
		setOwner(owner);
		setDbName(Firm.getInstance().getDbName(owner));
		adapter = AdapterFactory.createAdapter(getDbName(),true);		
		init();
	}

	public void init() {
		// Recycled nodes (wbstatus 1) are left out, so they vanish from the cache after the next
		// refresh. A null result gives an empty map.
		List nodes = adapter.find(WbTreeContent.class,"select * from wbtreecontent where wbtreeid="+Integer.parseInt(getTreeid())+" and wbstatus="+0+" and owner="+Integer.parseInt(getOwner()),null);
		SortedMap tempNode = new TreeMap();
		for (int i = 0; nodes != null && i < nodes.size(); i++) {
			WbTreeContent node = (WbTreeContent) nodes.get(i);
			tempNode.put(new Integer(node.getWbtreecontentid()), node);
		}
		// The new map is built aside and assigned in one step, replacing the old one.
		contentNodes = tempNode;
	}

	public WbTreeContent getTreeContentNode(int contentNodeID) {
		// Returns null when the id is not among the cached live nodes.
		return (WbTreeContent) contentNodes.get(new Integer(contentNodeID));
	}

	public void refresh() {
		init();
	}

	/**
	 * 根据请求参数创建一个数据源
	 */
	public int createTreeContentNode(HttpServletRequest request) throws Exception{
		WbTreeContent content = new WbTreeContent(request);
		return createTreeContentNode(content);
	}

	public int createTreeContentNode(WbTreeContent treeContentNode) throws Exception{
		int id=-1;
		// The check reads the cache, not the database. Only the exact type "news" is limited, so a
		// "govnews" node can still be added beside one.
		if(treeContentNode.getWbcontype().equals("news")){
			//一个栏目只能有一个文章数据源
			if(getTreeContentNodesWithConType("news").size()>0){
				throw new Exception("该栏目下已经有一个文章资料源了!");				
			}
		}
		// The id from insert is stored on the node and used as its cache key.
		id = adapter.insert(treeContentNode);
		treeContentNode.setWbtreecontentid(id);
		contentNodes.put(new Integer(treeContentNode.getWbtreecontentid()), treeContentNode);
		return id;
	}

	public void modifyTreeContentNode(HttpServletRequest request) throws Exception{
		WbTreeContent tc = new WbTreeContent(request);
		int contentid = tc.getWbtreecontentid();
		// The cache entry is replaced before the database update, so an exception from update
		// leaves the new values cached.
		contentNodes.remove(new Integer(contentid));
		contentNodes.put(new Integer(contentid), tc);
		adapter.update(tc);		
	}

	/**
	 * Exact, case-sensitive match on the content type. Returns an empty Vector when nothing
	 * matches.
	 */
	public Vector getTreeContentNodesWithConType(String contype) {
		Vector vec = new Vector();
		Iterator values = contentNodes.values().iterator();
		while (values.hasNext()) {
			WbTreeContent temp = (WbTreeContent) values.next();
			if (temp.getWbcontype().equals(contype)) {
				vec.add(temp);
			}
		}
		return vec;
	}

	public Vector getTreeContentNodeIdsWithConType(String contype) {
		Vector vec = new Vector();
		Iterator values = contentNodes.values().iterator();
		while (values.hasNext()) {
			WbTreeContent temp = (WbTreeContent) values.next();
			if (temp.getWbcontype().equals(contype)) {
				vec.add(new Integer(temp.getWbtreecontentid()));
			}
		}
		return vec;
	}

	/**
	 * 返回指定类型的所有数据源
	 */
	public Object[] getTreeContentNodes(String contype) {
		// null, "" and "all" return every cached node. "allnews" returns both "news" and
		// "govnews". Any other value is an exact type match.
		if (contype == null || contype.equals("") || contype.equals("all")) {
			return contentNodes.values().toArray();
		}
		//获取所有新闻类型数据源
		if (contype.equals("allnews")) {
			Vector vec = new Vector();
			Iterator values = contentNodes.values().iterator();
			while (values.hasNext()) {
				WbTreeContent temp = (WbTreeContent) values.next();
				String tempcontype = temp.getWbcontype();
				if (tempcontype.equals("news") || tempcontype.equals("govnews")) {
					vec.add(temp);
				}
			}
			return vec.toArray();
		} else {
			//根据特定的栏目类型，返回该栏目下的所有数据源
			Vector vec = new Vector();
			Iterator values = contentNodes.values().iterator();
			while (values.hasNext()) {
				WbTreeContent temp = (WbTreeContent) values.next();
				if (temp.getWbcontype().equals(contype)) {
					vec.add(temp);
				}
			}
			return vec.toArray();
		}
	}

	public String getTreeid() {
		return treeId;
	}

	public void setTreeid(String treeid) {
		this.treeId = treeid;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void deleteTreeContent(int contentid) throws ContentNotEmptyExecption {
		// An id that is not cached yields null, and deleteTreeContentNode then does nothing.
		WbTreeContent content = getTreeContentNode(contentid);
		deleteTreeContentNode(content);
	}

	/**
	 * 删除对应的数据源
	 */
	public void deleteTreeContentNode(WbTreeContent contentNode) throws ContentNotEmptyExecption {
		if (contentNode == null) {
			return;
		}
		adapter.deleteById(contentNode);
		contentNodes.remove(new Integer(contentNode.getWbtreecontentid()));
		// The refresh reloads from the database after the local removal, so the cache matches the
		// stored rows.
		refresh();
	}

	/**
	 * Each id is loaded from the database, set to status 1 and saved. The tree views linked to
	 * those ids are then refreshed before this cache is reloaded. A non-numeric id throws
	 * NumberFormatException part way through.
	 */
	public void recycleContentNode(String[] contentNodeIds) {

		for (int i = 0; contentNodeIds != null && i < contentNodeIds.length; i++) {
			WbTreeContent contentNode = WbtreecontentDAO.getContentNodeById(Integer.parseInt(contentNodeIds[i]), dbName);
			contentNode.setWbstatus(1);
			WbtreecontentDAO.updateContentNode(contentNode, dbName);
		}

		refreshContentNodeTreeView(contentNodeIds);

		refresh();

	}

	public void refreshContentNodeTreeView(String[] contentNodeIds) {
		try {

			// Looks up the trees related to the given content ids and refreshes the
			// TreeViewManager of each one. Any exception is only logged, so recycling still
			// completes.
			Vector rs = WbtreecontentDAO.getRelativeTreeIdOfContentIds(contentNodeIds, dbName);
			for (int i = 0; i < rs.size(); i++) {
				Record rcrd = (Record) rs.elementAt(i);
				TreeViewManager treeViewManager = Manager.getInstance().getTreeViewManager(owner, rcrd.getValue("wbtreeid").asString(""));
				treeViewManager.refresh();
				System.out.println("refredh treeview:" + rcrd.getValue("wbtreeid"));
			}
		} catch (Exception ex) {
			Log.error("TreeContentManager:" + ex.toString());
		}
	}

	public Object[] getTreeContentNodes() {
		return contentNodes.values().toArray();
	}

	/**
	 * Returns defaultIcon when the type is unknown or its icon is null or empty.
	 */
	public String getTypeIcon(String typeName, String defaultIcon) {
		String result = defaultIcon;
		ConTypeManager ctm = ConTypeManager.getInstance();
		try {
			Wbcontenttype contype = ctm.getConType(typeName);
			result = contype.getWbcontenticon();
			if (result == null || result.equals("")) {
				result = defaultIcon;
			}
		} catch (TypeNotFoundException e) {
		}

		return result;
	}

	public int getContentIdByContentName(String contentName) {
		// Returns the id of the first node with an exact, case-sensitive name match, in ascending
		// id order, or -1 if there is none.
		Iterator values = contentNodes.values().iterator();
		while (values.hasNext()) {
			WbTreeContent temp = (WbTreeContent) values.next();
			if (temp.getWbcontentname().equals(contentName)) {
				return temp.getWbtreecontentid();
			}
		}
		return -1;
	}

	/**
	 * 生成一个唯一的名称
	 */
	private String generateUniqueName(String name, int treeid) {
		ArrayList existing = WbtreecontentDAO.getContentNodeByTreeId(treeid, dbName);
		String tempName = name;
		int i = 1;
		while (containsContentName(existing, name)) {
			name = tempName + "复件" + i;
			i++;
		}
		return name;
	}

	private boolean containsContentName(ArrayList contentNodes, String name) {
		for (int i = 0; contentNodes != null && i < contentNodes.size(); i++) {
			WbTreeContent contentNode = (WbTreeContent) contentNodes.get(i);
			if (contentNode.getWbcontentname().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Nodes are read from the database, so recycled ones can be copied too. A "news" or "govnews"
	 * node is skipped when the target tree already has news, and the method then returns false;
	 * the other nodes are still copied.
	 */
	public boolean copyContentNode(String[] contentNodeIds, int treeid) {
		int newsContentSize = WbtreecontentDAO.getNewsContentNodesSize(treeid, dbName);
		boolean ret = true;
		for (int i = 0; contentNodeIds != null && i < contentNodeIds.length; i++) {
			WbTreeContent contentNode = WbtreecontentDAO.getContentNodeById(Integer.parseInt(contentNodeIds[i]), dbName);
			if (newsContentSize > 0 && (contentNode.getWbcontype().equals("news") || contentNode.getWbcontype().equals("govnews"))) {
				//一个栏目下只能唯一的新闻数据源				
				ret = false;
			} else {
				contentNode.setWbtreeid(treeid);
				contentNode.setWbcontentname(generateUniqueName(contentNode.getWbcontentname(), treeid));
				WbtreecontentDAO.addContentNode(contentNode, dbName);
			}
		}
		refresh();
		return ret;
	}

	/**
	 * 移动数据源到另一个栏目中
	 */
	public boolean cutContentNode(String[] contentNodeIds, int treeid) {
		int newsContentSize = WbtreecontentDAO.getNewsContentNodesSize(treeid, dbName);
		boolean ret = true;
		int oldTreeId = -1;
		for (int i = 0; contentNodeIds != null && i < contentNodeIds.length; i++) {
			WbTreeContent contentNode = WbtreecontentDAO.getContentNodeById(Integer.parseInt(contentNodeIds[i]), dbName);
			// Nodes already in the target tree are left untouched.
			if (contentNode.getWbtreeid() != treeid) { //判断是否是老栏目的移动
				if (newsContentSize > 0 && contentNode.getWbcontype().equals("news")) {
					//一个栏目下只能唯一的新闻数据源
					ret = false;
				} else {
					// Only the last moved node's source tree is kept, so only that tree's content
					// manager is refreshed below.
					oldTreeId = contentNode.getWbtreeid();
					contentNode.setWbtreeid(treeid);
					contentNode.setWbcontentname(generateUniqueName(contentNode.getWbcontentname(), treeid));
					WbtreecontentDAO.updateContentNode(contentNode, dbName);
				}
			}
		}

		//更新老的栏目
		if (oldTreeId != -1) {
			Manager.getInstance().getTreeContent(owner, String.valueOf(oldTreeId)).refresh();
		}
		refresh();
		return ret;
	}

	/**
	 * A restored "news" node, when this tree already has a news node, passes its id together with
	 * the existing node's id to modifyNewsContentId and is then deleted. Otherwise it is moved
	 * into this tree with status 0.
	 */
	public void restoreTreeContent(int oldTreeContentId, String contype) {
		boolean cutNews = false;
		//处理唯一的新闻汇总问题
		if (contype.equals("news")) {
			Vector contents = getTreeContentNodesWithConType("news");
			if (contents != null && contents.size() > 0) {
				WbTreeContent content = (WbTreeContent) contents.elementAt(0);
				WbtreecontentDAO.modifyNewsContentId(content.getWbtreecontentid(), oldTreeContentId, dbName);
				WbtreecontentDAO.deleteContentNode(oldTreeContentId, dbName);
				cutNews = true;
			}
		}
		if (!cutNews) {
			WbTreeContent content = WbtreecontentDAO.getContentNodeById(oldTreeContentId, dbName);
			content.setWbtreeid(Integer.parseInt(treeId));
			content.setWbstatus(0);
			WbtreecontentDAO.updateContentNode(content, dbName);
		}
		refresh();
	}

	/**
	 * 判断是否为空
	 */
	public boolean isEmpty() {
		return contentNodes.isEmpty();
	}
	
}
