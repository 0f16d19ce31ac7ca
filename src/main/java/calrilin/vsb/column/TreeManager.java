/*
 * Manages one owner's tree of site columns (rows of wbtree). Column objects are built lazily per
 * tree id and cached in a map, and resetTree evicts them. Reads such as children, ancestors,
 * positions, and inherited pages or deptcodes walk that cache recursively. Writes (add, update,
 * cut, delete, copy) go through the Adapter or through raw SQL, then evict the touched ids so the
 * next read reloads them from the database. Copying a subtree first validates the target, then
 * inserts clones depth-first while filling three per-copy collections. After all nodes exist,
 * copyAllViewContents and refreshLinkPages read those collections to remap view contents and link
 * pages.
 */
package calrilin.vsb.column;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.application.exception.TypeNotFoundException;
import calrilin.vsb.application.siteApp.SiteAppTypeManager;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.application.type.ContentManager;
import calrilin.vsb.column.execption.ContentNotEmptyExecption;
import calrilin.vsb.column.execption.TreeFatherNotFoundException;
import calrilin.vsb.column.execption.TypeNotMatchException;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.dao.WbtreecontentDAO;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.entity.WbTreePage;
import calrilin.vsb.entity.WbTreeView;
import calrilin.vsb.entity.WbViewContent;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.publish.tree.TreeTempUrl;
import calrilin.vsb.util.Note;

public class TreeManager {
	/**
	 * Owner id. It is appended as-is to the owner= filter of each SQL statement here and is passed
	 * to Column and the page managers.
	 */
	private String owner;
	/**
	 * Adapter for the owner's database, created once in the constructor and used for all entity
	 * inserts, updates and deletes.
	 */
	private Adapter adapter;
	/**
	 * Default database name, replaced in the constructor with the one Firm reports for the owner.
	 */
	String dbName = "vsb";
	SiteAppTypeManager siteAppTypeManager = null;
	/**
	 * Cache of Column keyed by tree id string. An entry is added only when its wbtree row exists,
	 * removed by resetTree(String), and the whole map is replaced by init.
	 */
	HashMap columns = new HashMap();
	/**
	 * Maps a page URI to a Boolean protection flag. It is filled by getPageProtected and cleared
	 * only when init runs.
	 */
	HashMap pageProtectedCache = new HashMap();
	SiteContext siteContext = null;
	/**
	 * Id of the top-level 'index' column. -1 means it has not been found, and getIndexTreeId
	 * retries the lookup in that case.
	 */
	private int indexTreeId = -1;
	/**
	 * Request passed to Note.ColumnNote when copy and cut operations are logged. It stays null
	 * unless setRequest is called.
	 */
	HttpServletRequest request = null;
	/**
	 * Per-copy state, replaced at the start of each copyTreeNode call. It maps a source content id
	 * string to the Integer id of its inserted copy.
	 */
	HashMap treeContentMap = null;
	/**
	 * Per-copy list of TreeCopyData, one per inserted node, read afterwards to copy view contents
	 * and to map old tree ids to new ones.
	 */
	ArrayList treeCopyNodes = null;
	/**
	 * Per-copy list of new link-type column ids whose template page must be re-pointed at a copied
	 * column.
	 */
	ArrayList needModifiedTreeIds = null;
	/**
	 * Order matters here: owner must be set before Firm looks up the database name, and dbName
	 * must be set before init, because setIndexTreeId queries with both.
	 */
	public TreeManager(String owner) {
		this.setOwner(owner);
		this.setDbName(Firm.getInstance().getDbName(owner));
		siteContext = Firm.getInstance().getSiteContext(owner);
		adapter = AdapterFactory.createAdapter(getDbName(),true);
		init();
	}

	/**
	 * Starts both caches empty and reloads the index column id. resetTree() calls this too.
	 */
	void init() {
		this.columns = new HashMap();
		this.pageProtectedCache = new HashMap();
		setIndexTreeId();
	}

	/**
	 * Returns the ids of all descendants of rootTreeId in depth-first pre-order, without
	 * rootTreeId itself. Example: if 1 has children 2 and 3 and 2 has child 4, the result is [2,
	 * 4, 3].
	 */
	public Vector getAllSonId(String rootTreeId) {
		Vector allContent = new Vector();
		collectAllSonIds(allContent, rootTreeId);
		return allContent;
	}
	/**
	 * Adds each child before recursing into it, which gives the pre-order. Every id reached must
	 * resolve to a column, because getSon dereferences the getColumn result.
	 */
	private void collectAllSonIds(Vector allContent,String treeId){
		LinkedList sons = this.getSon(treeId);
		for (int i = 0; sons != null && i < sons.size(); i++) {
			String node = (String) sons.get(i);
			allContent.add(node);
			collectAllSonIds(allContent,node);
		}
	}

	/**
	 * Collects the content ids of one content type for treeId itself and then for each descendant,
	 * with a parent's ids before its children's.
	 */
	public Vector getAllSonContentid(String treeId,String appType) {
		Vector allContent = new Vector();
				collectAllSonContentIds(allContent, treeId,appType);
		return allContent;
	}

	/**
	 * Contents of the current column come first, read through getTreeContentNodesWithConType,
	 * followed by recursion into each child in son-list order.
	 */
	private void collectAllSonContentIds(Vector allContent, String treeId, String conType) {
		Column column = this.getColumn(treeId);
		Vector rs=column.getContents().getTreeContentNodesWithConType(conType);
		
		for(int i=0;i<rs.size();i++){
			WbTreeContent treeContent=(WbTreeContent)rs.get(i);
			allContent.add(String.valueOf(treeContent.getWbtreecontentid()));
		}
		LinkedList sons = this.getSon(treeId);
		for (int i = 0; sons != null && i < sons.size(); i++) {
			String node = (String) sons.get(i);
			collectAllSonContentIds(allContent, node,conType);
		}
	}

	/**
	 * Builds the SiteAppTypeManager on first use and reuses it afterwards.
	 */
	public SiteAppTypeManager getSiteAppTypeManager() {
		if(siteAppTypeManager==null){
			siteAppTypeManager = new SiteAppTypeManager(owner);
		}
		return siteAppTypeManager;
	}

	/**
	 * Expects an id with an existing wbtree row, since getColumn returns null for unknown ids and
	 * the result is dereferenced.
	 */
	public LinkedList getSon(String id) {
		return getColumn(id).getSonIds();
	}

	public boolean hasSon(String treeid) {
		if (getColumn(treeid).getSonIds().size() > 0) {
			return true;
		}
		return false;
	}

	public Column getColumn(int treeId) {
		return getColumn(String.valueOf(treeId));
	}

	/**
	 * Cache-then-load lookup. When no row exists, the new Column is dropped rather than cached, so
	 * each later call for that id queries again.
	 */
	public Column getColumn(String treeID) {
		if (treeID == null) {
			return null;
		}
		Column result = (Column) columns.get(treeID);
		if (result == null) {
			result = new Column(this.getOwner(), treeID);
			if (result.getDbtree() == null) {
				return null;
			}
			columns.put(treeID, result);
		}
		return result;
	}

	/**
	 * Returns "" for a null id or a null link URL, so callers never get null.
	 */
	public String getLinkUrl(String treeID)throws Exception{
		if (treeID == null) {
			return "";
		}
		Column col = getColumn(treeID);
		String result = col.getLinkUrl();
		if (result == null) {
			result = "";
		}
		return result;
	}
	
	/**
	 * Builds the row from request parameters and refuses an English name already used under the
	 * same parent. wbisroot marks whether the column starts its own tree. It is 0 for a top-level
	 * column, for news and link types, and when the parent's app type differs. It is -1 when the
	 * parent has the same app type, for example a 'music' column under a 'music' parent, which
	 * makes getRootNodeID climb past it.
	 */
	public int addTreeNode(HttpServletRequest request) throws Exception{
		int result = -1;
		WbTree tree = new WbTree(request);
		String fid=String.valueOf(tree.getWbtreefid());
		if(!this.nameCanUsed(tree.getWbename(),fid)){
			throw new Exception("栏目的英文名称在同级栏目中已被使用，请重新填写！");
		}
		if(fid.equals("0")){
			tree.setWbisroot(0);
		}else{
			WbTree temp=getTreeNode(fid);
			if(tree.getWbapptype().equals("news")||tree.getWbapptype().equals("link")){
				tree.setWbisroot(0);
			}else if(temp.getWbapptype().equals(tree.getWbapptype())){
				tree.setWbisroot(-1);
			}else{
				tree.setWbisroot(0);
			}
		}
		result = addTreeNode(tree);
		return result;
	}

	/**
	 * Does nothing when wbtreeid is missing. Otherwise it loads the stored row, overlays the
	 * request parameters, and saves.
	 */
	public void updateTreeNode(HttpServletRequest request) {
		int treeid = StringUtil.getParameterInt(request, "wbtreeid", -1);
		if(treeid!=-1){
			WbTree tree = getTreeNode(String.valueOf(treeid));
			tree.getParameters(request);
			updateTreeNode(tree);
		}
	}

	/**
	 * The insert returns the new id. Both the new id and the parent are evicted so the parent's
	 * son list is reloaded on the next read.
	 */
	public int addTreeNode(WbTree tree) {
		int result = -1;
		result = adapter.insert(tree);
		resetTree(String.valueOf(result));
		resetTree(String.valueOf(tree.getWbtreefid()));
		return result;
	}

	/**
	 * A column with children is refused first. A music column whose wblevels is 0 gets a message
	 * about contained singers instead of sub-columns. Next, if the app type names a ContentManager
	 * class, that class is instantiated by reflection and asked whether the column still holds
	 * content.
	 */
	public void delTreeNode(WbTree tree) throws ContentNotEmptyExecption,
			Exception {
		String id=String.valueOf(tree.getWbtreeid());
		if (getColumn(id).getSonIds().size() > 0) {
			if(tree.getWbapptype().equals("music")&&tree.getWblevels()==0)
				throw new ContentNotEmptyExecption("栏目\"" + tree.getWbname() + "("
						+ tree.getWbename() + ")\"包含歌手，不能被删除，请到管理内容里删除包含的歌手");			
			else 
			 throw new ContentNotEmptyExecption("栏目\"" + tree.getWbname() + "("
					+ tree.getWbename() + ")\"包含子栏目，不能被删除，请先删除子栏目");
		}
		Column col = this.getColumn(id);
		String className = col.getAppType().getWbclass();
		// Only app types with a non-blank class name get the content check. Others go straight to
		// deletion.
		if (className != null && (!className.trim().equals(""))) {
			try {
				ContentManager cm = (ContentManager) (Class.forName(className))
						.newInstance();
				cm.setTree(tree);
				if (cm.containContent()) {
					throw new ContentNotEmptyExecption(
							"Can not delete the treeNode " + tree.getWbname()
									+ ",it contains some contents.");
				}
			} catch (ClassNotFoundException e) {
				// When the class cannot be loaded or instantiated, the method returns here, before
				// anything has been deleted.
				e.printStackTrace();
				return;
			} catch (InstantiationException e) {
				e.printStackTrace();
				return;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return;
			}
		}		
		// The wbtree row goes first. The statements below then clear related rows keyed by the
		// same id.
		adapter.deleteById(tree);
		String deltreepagestr="delete from wbtreepage where wbtreeid ="+tree.getWbtreeid();
		// Tree contents are not deleted: they get wbstatus=1, which copyViewContents later treats
		// as recycled and skips.
		String recycleTreeContentStr="update wbtreecontent set wbstatus=1 where wbtreeid="+tree.getWbtreeid();
		String delViewContentStr="delete from wbviewcontent where wbtreeid="+tree.getWbtreeid();
		String delTreeParamStr="delete from wbtreeparam where wbtreeid="+tree.getWbtreeid();
		String delTreeMarkStr="delete from wbtreemark where wbtreeid="+tree.getWbtreeid();
		String delEworkTreeRelationStr="delete from Wbtreecat where wbtreeid="+tree.getWbtreeid();
		String delTreeSceneStr="delete from wbtreescene where wbtreeid="+tree.getWbtreeid();
		try{
			BasePeer.executeStatement(deltreepagestr, dbName);
			BasePeer.executeStatement(recycleTreeContentStr, dbName);
			BasePeer.executeStatement(delViewContentStr, dbName);
			BasePeer.executeStatement(delTreeParamStr, dbName);
			BasePeer.executeStatement(delTreeMarkStr, dbName);
			// Category links exist only for 'ework' columns and scene rows only for 'scenenav', so
			// those deletes are conditional.
			if("ework".equals(tree.getWbapptype()))	{
				BasePeer.executeStatement(delEworkTreeRelationStr, dbName);
			}
			if("scenenav".equals(tree.getWbapptype()))	{
				BasePeer.executeStatement(delTreeSceneStr, dbName);
			}
		}catch(Exception ex){
			Log.error(ex.toString());
			ex.printStackTrace();
		}
		resetTree(String.valueOf(tree.getWbtreeid()));
		resetTree(String.valueOf(tree.getWbtreefid()));
	}

	/**
	 * 查找指定树节点的根节点
	 */
	public String getRootNodeID(String id) {
		if(id==null) return "-1";
		if (id.equals("0")) {
			return id;
		}
		WbTree temp = getTreeNode(id);
		if(temp==null) return "-1";
		if (temp.getWbisroot() == 0 || (id.equals("0"))) {
			return String.valueOf(temp.getWbtreeid());
		} else {
			return getRootNodeID(String.valueOf(temp.getWbtreefid()));
		}
	}
	
/**
 * 得到父节点下的不重复的英文名称
 */
	String getUniqueEname(String ename,String fatherID){
		String result=ename;
		String sql = "select count(*) from wbtree where wbtreefid="+Integer.parseInt(fatherID)+" and owner="+getOwner()+" and wbename like '"+StringUtil.replace(ename,"'","''")+"%'";
		Value value=BasePeer.getOneValue(sql,getDbName());
		try{
			if(value.asInt()>0){
				result=result+value.asString();
			}
		}catch(DataSetException e){
			e.printStackTrace();
		}	
		return result;
	}
	
/**
 * 得到父节点下的不重复的名称
 */
	String getUniqueName(String name,String fatherID){
		String result="";
		String sql="select count(*) from wbtree where wbtreefid="+Integer.parseInt(fatherID)+" and owner="+getOwner()+" and wbname like '%"+StringUtil.replace(name,"'","''")+"'";
		Value value=BasePeer.getOneValue(sql,getDbName());
		try{
			if(value.asInt()>0){
				result="复件"+value.asString();
			}else{
				result="复件_";
			}
		}catch(DataSetException e){
			e.printStackTrace();
		}
		result=result+name;
		return result;
	}
	
	/**
	 * Returns lastNum plus the number of edges on the longest downward path from treeID. Example
	 * with lastNum 0 and chain 1→2→3: node 1 passes 1 to node 2, node 2 passes 2 to leaf 3, and
	 * the leaf returns 2.
	 */
	public int getLeavels(String treeID, int lastNum) {
		int result = 1;
		List list = this.getColumn(treeID).getSonIds();
		if (list != null && list.size() > 0) {
			lastNum++;
			result = lastNum;
			int temp = 1;
			for (int i = 0; i < list.size(); i++) {
				String id = (String) list.get(i);
				temp = getLeavels(id, lastNum);
				if (result < temp) {
					result = temp;
				}
			}
			return result;
		} else {
			return lastNum;
		}
	}
	/**
	 * True when rootId is nodeId or one of its ancestors. It climbs parent ids and stops with
	 * false at a missing column or at parent 0. Copy and cut use it to refuse a target inside the
	 * source's own subtree.
	 */
	private boolean isInSubtree(int rootId,int nodeId){
		while(true){
			if(rootId==nodeId)return true;
			Column c=getColumn(nodeId);
			if(c==null)return false;
			nodeId=c.getFatherNodeID();
			if(nodeId==0)return false;
		}
	}
	
	/**
	 * Target rules: under a news, link or index column, only a column with wbisroot 0 may be
	 * placed. Mismatched app types are always refused. With the same app type, the source must be
	 * a sub-column (wbisroot not 0) and its wblevels plus 1 must equal the target's. Example: a
	 * music sub-column with levels 1 fits only under a music column with levels 2.
	 */
	public void copyTreeNode(WbTree tree, String fatherID)throws Exception {
		WbTree ftree = getTreeNode(fatherID);
		int treeid=tree.getWbtreeid();
		if(isInSubtree(treeid,Integer.parseInt(fatherID)))
			throw new Exception("源栏目和目的栏目相同，不能复制");	
		if(ftree.getWbapptype().equals("news")||ftree.getWbapptype().equals("link")||ftree.getWbapptype().equals("index")){
			if(tree.getWbisroot()!=0) throw new Exception("栏目\"" + tree.getWbname() + "("+tree.getWbename()+")\"复制失败：不能复制应用的子栏目到首页、基本和链接栏目中");
		}else if(!ftree.getWbapptype().equals(tree.getWbapptype())){
			if(tree.getWbapptype().equals("news")||tree.getWbapptype().equals("link")||tree.getWbapptype().equals("index"))
				throw new Exception("栏目\"" + tree.getWbname() + "("+tree.getWbename()+")\"复制失败：不能复制首页、基本和链接栏目到应用栏目下");
			else
				throw new Exception("栏目\"" + tree.getWbname() + "("+tree.getWbename()+")\"复制失败：不能复制到不同应用类型的栏目下");
		}else{//eg同类型应用，同层数
			if(tree.getWbisroot()==0) throw new Exception("栏目\"" + tree.getWbname() + "("+tree.getWbename()+")\"复制失败：应用的子栏目只能复制到同类型、同级、同层数设置的栏目下");
			if((tree.getWblevels()+1)!=ftree.getWblevels()) throw new Exception("栏目\"" + tree.getWbname() + "("+tree.getWbename()+")\"复制失败：应用的子栏目只能复制到同类型、同级、同层数设置的栏目下");
		}
		
		String apptype = ftree.getWbapptype();
		String ename = tree.getWbename();
		// All edits below go to the clone, and the clone is what gets inserted.
		WbTree copy = (WbTree) tree.clone();
		boolean copyLinkUrl = true;
		boolean modifyLeavel=true;
		// With differing app types (only possible when the target is news, link or index), page
		// links are kept only if the target type's wbcontainothertype is 1. Otherwise the copy
		// takes the target's type and loses its link URL and tree page.
		if(!apptype.equals(tree.getWbapptype())){
			AppTypeManager app = AppTypeManager.getInstance();
			try {
				if (app.getAppType(apptype).getWbcontainothertype() != 1){
					copyLinkUrl = false;
				}
			} catch (TypeNotFoundException e) {
				copyLinkUrl = false;
			}
		}
		copy.setWbename(getUniqueEname(ename,fatherID));
		if (!copyLinkUrl) {
			copy.setWblinkurl("");
			copy.setWbapptype(apptype);
			copy.setWbtreepageid(-1);
		} 
		// Copying under the same parent keeps the levels and gives the copy a "复件" name prefix.
		// Under a new parent, the levels become the target's levels minus 1.
		if(String.valueOf(copy.getWbtreefid()).equals(fatherID)){
			modifyLeavel=false;
			copy.setWbname(this.getUniqueName(copy.getWbname(),fatherID));
		}else{
			copy.setWblevels(ftree.getWblevels()-1);
		}
		copy.setWbtreefid(Integer.parseInt(fatherID));
		// The three per-copy collections must be fresh before the first insert, because
		// insertCopiedNode and copyTreeContent write into them.
		treeContentMap = new HashMap();
		treeCopyNodes = new ArrayList();
		needModifiedTreeIds = new ArrayList();
		insertCopiedNode(tree.getWbtreeid(), copy, copyLinkUrl, treeid);
		
		// Children are copied only when the source's wblevels is not 0. A source with levels 0 is
		// copied alone.
		if (tree.getWblevels() != 0) {
			copySubTreeNode(tree.getWbtreeid(), String.valueOf(tree.getWbtreeid()), copy, copyLinkUrl,modifyLeavel);
		}
		// View contents and link pages are remapped only after every node exists, so that content
		// and columns anywhere in the copied subtree already have new ids.
		copyAllViewContents();
		refreshLinkPages();
		resetTree(fatherID);
		
	}

	/**
	 * Copies each child of oldFatherid under newTree, whose id insertCopiedNode has already set,
	 * then recurses with that child's copy as the new parent. Example: source 10 copied as 50, so
	 * child 11 gets parent 50 and is inserted as 51, and 11's children get parent 51. With
	 * modifyLeavel set, each child's levels are its new parent's minus 1.
	 */
	void copySubTreeNode(int rootTreeId, String oldFatherid, WbTree newTree,
			boolean copyLinkUrl,boolean modifyLeavel) throws Exception{
		String tkey = oldFatherid;
		List sons = this.getColumn(tkey).getSonIds();
		for (int i = 0; sons != null && i < sons.size(); i++) {
			WbTree sourceNode = getColumn((String) sons.get(i)).getDbtree();
			int otreeid=sourceNode.getWbtreeid();
			WbTree copy = (WbTree) sourceNode.clone();
			if (!copyLinkUrl) {
				copy.setWbtreepageid(-1);
				copy.setWblinkurl("");
				copy.setWbapptype(newTree.getWbapptype());
			}
			copy.setWbtreefid(newTree.getWbtreeid());
			if(modifyLeavel){
				copy.setWblevels(newTree.getWblevels()-1);
			}
			insertCopiedNode(rootTreeId, copy, copyLinkUrl, otreeid);			
			copySubTreeNode(rootTreeId, String.valueOf(otreeid), copy, copyLinkUrl,modifyLeavel);
		}
	}

	/**
	 * Inserts one cloned node. When links are kept, it copies the old column's templates and
	 * re-points the copy's tree page at the page of the same type under the copy's root column. It
	 * then copies contents, views and params, logs the copy, and evicts the new id.
	 */
	private void insertCopiedNode(int rootTreeId, WbTree copy,
			boolean copyLinkUrl, int otreeid) {
		int newid = adapter.insert(copy);
		// Callers depend on this: after the call, copy carries its new database id, and
		// copySubTreeNode reads it as the parent id for the next level.
		copy.setWbtreeid(newid);
		if (copyLinkUrl){
			Column newcolumn = getColumn(String.valueOf(newid));
			TreePageManager oldtm = Manager.getInstance().getTreePageManager(
					getOwner(), String.valueOf(otreeid));
			TreePageManager tm = newcolumn.getTreePageManager();
			tm.copyTemplate(oldtm);
			WbTreePage oldmainpage=oldtm.getMainpage();
			// Only a source with a main page gets its wbtreepageid and time tag replaced.
			// Otherwise the cloned values stay.
			if(oldmainpage!=null){
				Column rootcolumn=newcolumn.getRootNode();
				WbTreePage treepage=rootcolumn.getTreePageManager().getTreePage(oldmainpage.getWbpagetype());
				if(treepage!=null){
					int treepageid=treepage.getWbtreepageid();
					copy.setWbtreepageid(treepageid);
					copy.setWbtimetag(treepage.getWbtimetag());
					this.updateTreeNode(copy);				
					// For link columns, the page URL's column position is resolved to a current
					// tree id. Only links whose target lies inside the copied source subtree are
					// queued, because only those will have a copy to point at.
					if(copy.getWbapptype().equals("link")){
						String position = getPositionFromUrl(treepage.getWbpageurl());
						if (position != null) {
							String strPId = getTreeId(position);
							if (strPId != null&&isInSubtree(rootTreeId,Integer.parseInt(strPId))) {
								needModifiedTreeIds.add(String.valueOf(newid));
							}
						}
					}
				}
			}
		}
		// copyTreeContent also records the TreeCopyData entry that the view-content and link-page
		// passes rely on.
		copyTreeContent(rootTreeId, otreeid, newid);
		copyTreeParam(otreeid,newid);
		Note.ColumnNote(copy.getWbapptype(), "复制栏目","原栏目编号:"+otreeid+",复制栏目编号:"+newid, request);
		resetTree(String.valueOf(newid));
	}

	/**
	 * Retries the database lookup whenever the cached value is -1, so an index column created
	 * later is still found.
	 */
	public int getIndexTreeId(){
		if(indexTreeId==-1)	setIndexTreeId();
		return indexTreeId;
	}
	
	/**
	 * Looks for the top-level column with English name 'index' that has a joined tree page, taking
	 * the first row and -1 when there is none. If the query throws, the error is logged and the
	 * previous indexTreeId is kept.
	 */
	public void setIndexTreeId() {
		int treeId = -1;
		try {
			String sql = new StringBuilder(
					"select wbtree.wbtreeid from wbtreepage, wbtree where wbtree.wbtreepageid=wbtreepage.wbtreepageid and wbtree.wbename='index' and wbtree.wbtreefid=0")
					.append(" and wbtree.owner=").append(owner).toString();
			Vector rs = BasePeer.executeQuery(sql, dbName);
			if (rs.size() > 0) {
				Record rcrd = (Record) rs.elementAt(0);
				treeId = rcrd.getValue(1).asInt(-1);
			}
			indexTreeId = treeId;
		} catch (Exception ex) {
			Log.error(new StringBuilder("获取首页栏目失败 owner:").append(owner)
					.toString(), ex);
		}
	}
	/**
	 * Finds the column whose page URL equals viewInRelativePath and which has view content for
	 * viewId. It returns -1 when nothing matches, when viewId is not numeric, or when the query
	 * fails.
	 */
	public int getTreeIdFromViewId(String viewInRelativePath,String viewId){
		int treeId=-1;
		try {
			StringBuilder sql = new StringBuilder(
			"select wbtreepage.wbtreeid from wbtreepage, wbviewcontent where wbtreepage.wbtreeid=wbviewcontent.wbtreeid and wbtreepage.wbpageurl='")
			.append(StringUtil.replace(viewInRelativePath,"'","''")).append("' and wbviewid=").append(Integer.parseInt(viewId.trim()));
			Vector rs = BasePeer.executeQuery(sql.toString(), this.getDbName());
			if (rs.size() > 0) {
				Record rcrd = (Record) rs.elementAt(0);
				treeId = rcrd.getValue("wbtreeid").asInt(-1);
			}
		}catch(Exception ex){}
		return treeId;
	}
	
	/**
	 * Both columns must already exist, since neither getColumn result is checked.
	 */
	void copyTreeParam(int oldTreeId,int newTreeId){
		Column oldcolumn=getColumn(oldTreeId);
		Column newcolumn=getColumn(newTreeId);
		newcolumn.copyParam(oldcolumn.getParams());
	}
	
	/**
	 * Inserts a copy of every content node of the old column under the new id and records old id
	 * to new id in treeContentMap. It then records the node pair and copies the tree views. Any
	 * exception is printed and swallowed, so the surrounding copy carries on.
	 */
	void copyTreeContent(int rootTreeId, int oldTreeId, int newTreeId) {
		try {
			Object[] treeContentNodes=getColumn(String.valueOf(oldTreeId)).getTreeContentManager().getTreeContentNodes();
			for (int i = 0; treeContentNodes != null && i < treeContentNodes.length; i++) {
				WbTreeContent treeContent = (WbTreeContent) treeContentNodes[i];
				WbTreeContent wc = treeContent.copy();
				wc.setWbtreeid(newTreeId);
				// The key is read before the insert, and the value is the id that the insert
				// returns.
				String oldContentid = String.valueOf(wc.getWbtreecontentid());
				int newContentId = adapter.insert(wc);
				treeContentMap.put(oldContentid, new Integer(newContentId));
			}
			treeCopyNodes.add(new TreeCopyData(rootTreeId, oldTreeId, newTreeId));
			copyTreeViews(oldTreeId,newTreeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each tree view row of the old column to the new column id, with no remapping.
	 */
	private void copyTreeViews(int oldTreeId, int newTreeId) {
		List treeViews = getColumn(String.valueOf(oldTreeId)).getTreeViewManager().getTreeViewList();
		for(int i = 0; treeViews != null && i < treeViews.size(); i++){
			WbTreeView treeView = (WbTreeView) treeViews.get(i);
			WbTreeView tempTreeView = treeView.copy();
			tempTreeView.setWbtreeid(newTreeId);
			adapter.insert(tempTreeView);
		}
	}

	/**
	 * True when contentTreeId is rootTreeId or a descendant of it, checked by climbing parents
	 * until an id of 0 or below.
	 */
	private boolean isContentInTree(int rootTreeId, int contentTreeId) {
		if (rootTreeId == contentTreeId)
			return true;
		if (contentTreeId <= 0)
			return false;
		Column c = this.getColumn(String.valueOf(contentTreeId));
		return isContentInTree(rootTreeId, c.getDbtree().getWbtreefid());
	}
	
	private WbTreeContent getTreeContentById(int contentId) {
		WbTreeContent treeContent = (WbTreeContent) adapter.getById(WbTreeContent.class, contentId);
		return treeContent;
	}

	/**
	 * Runs copyViewContents once per recorded node, in insertion order.
	 */
	private void copyAllViewContents() {
		for (int i = 0; treeCopyNodes != null && i < treeCopyNodes.size(); i++) {
			TreeCopyData cvc = (TreeCopyData) treeCopyNodes.get(i);
			copyViewContents(cvc.rootId, cvc.oldTreeId, cvc.newTreeId);
		}
	}
	
	/**
	 * For each queued link column, the position in its template page URL is turned back into the
	 * source target id. That id is mapped to its copy's id, and the copy's 'treetemp' page is
	 * rewritten to that id and URL. Example: a link to source column 12, which was copied as 57,
	 * ends up targeting 57. Columns whose target cannot be resolved or was not copied are skipped.
	 */
	private void refreshLinkPages(){
		for(int i=0;i<needModifiedTreeIds.size();i++){
			String treeId=(String)needModifiedTreeIds.get(i);
			Column newTree=getColumn(String.valueOf(treeId));
			String oldTreeId=getTreeId(getPositionFromUrl(newTree.getTemplatePage()));
			if(oldTreeId==null) continue;
			TreePageManager tm=newTree.getTreePageManager();
			WbTreePage treepage = tm.getTreePage("treetemp");
			int newTreeId=findNewTreeId(Integer.parseInt(oldTreeId));
			if(newTreeId==-1) continue;
			treepage.setWbtreeid(newTreeId);
			treepage.setWbpageurl(TreeTempUrl.getLinkUrlWithPosition(owner, newTreeId));
			adapter.update(treepage);
			tm.refresh();
		}
	}
	
	/**
	 * Linear search over the recorded pairs that returns the first new id for oldTreeId, or -1.
	 */
	private int findNewTreeId(int oldTreeId){
		for(int i=0;i<treeCopyNodes.size();i++){
			TreeCopyData tcd=(TreeCopyData)treeCopyNodes.get(i);
			if(tcd.oldTreeId==oldTreeId)
				return tcd.newTreeId;
		}
		return -1;
	}
	
	/**
	 * Copies each view content of the old column to the new one. Recycled content (wbstatus 1) is
	 * skipped. Content that lives inside the copied source subtree is re-pointed at its copy via
	 * treeContentMap, and content from outside keeps its original content id.
	 */
	private void copyViewContents(int rootTreeId, int oldTreeId, int newTreeId) {
		List viewContents=getColumn(String.valueOf(oldTreeId)).getTreeViewManager().getViewContents();
		for (int i = 0; viewContents != null && i < viewContents.size(); i++) {
			WbViewContent viewContent = (WbViewContent) viewContents.get(i);
			WbViewContent wvc=viewContent.copy();
			WbTreeContent contentTree = getTreeContentById(wvc.getWbtreecontentid());
			if (contentTree.getWbstatus()==1)
				continue;
			if (isContentInTree(rootTreeId, contentTree.getWbtreeid())) {
				String oldContentId = String.valueOf(wvc.getWbtreecontentid());
				Integer newTreeContentId = (Integer) treeContentMap.get(oldContentId);
				if (newTreeContentId != null && newTreeContentId.intValue() >= 0)
					wvc.setWbtreecontentid(newTreeContentId);
			}
			wvc.setWbtreeid(newTreeId);
			adapter.insert(wvc);
		}
	}

	/**
	 * Applies the same target rules as copyTreeNode, then moves the column by changing only its
	 * parent id. The English name is made unique only when the parent actually changes. Levels,
	 * app type and pages are left as they are, and the moved column plus both parents are evicted
	 * from the cache.
	 */
	public void cutTreeNode(WbTree tree, String fatherID)
			throws TypeNotMatchException, Exception {
		WbTree ftree = getTreeNode(fatherID);
		String sourcefatherID = Integer.toString(tree.getWbtreefid());
		if(isInSubtree(tree.getWbtreeid(),Integer.parseInt(fatherID)))
			throw new Exception("源栏目和目的栏目相同，不能剪切");		
		if(ftree.getWbapptype().equals("news")||ftree.getWbapptype().equals("link")||ftree.getWbapptype().equals("index")){
			if(tree.getWbisroot()!=0) throw new Exception("栏目\"" + tree.getWbname() + "("+tree.getWbename()+")\"剪切失败：不能剪切应用的子栏目到首页、基本和链接栏目中");
		}else if(!ftree.getWbapptype().equals(tree.getWbapptype())){
			if(tree.getWbapptype().equals("news")||tree.getWbapptype().equals("link")||tree.getWbapptype().equals("index"))
				throw new Exception("栏目\"" + tree.getWbname() + "("+tree.getWbename()+")\"剪切失败：不能剪切首页、基本和链接栏目到应用栏目下");
			else
				throw new Exception("栏目\"" + tree.getWbname() + "("+tree.getWbename()+")\"剪切失败：不能剪切到不同应用类型的栏目下");
		}else{//eg同类型应用，同层数
			if(tree.getWbisroot()==0) throw new Exception("栏目\"" + tree.getWbname() + "("+tree.getWbename()+")\"剪切失败：应用的子栏目只能剪切到同类型、同级、同层数设置的栏目下");
			if((tree.getWblevels()+1)!=ftree.getWblevels()) throw new Exception("栏目\"" + tree.getWbname() + "("+tree.getWbename()+")\"剪切失败：应用的子栏目只能剪切到同类型、同级、同层数设置的栏目下");
		}
			
		String tempfid = String.valueOf(tree.getWbtreefid());
		if (!tempfid.equals(fatherID))
			tree.setWbename(getUniqueEname(tree.getWbename(),fatherID));
		tree.setWbtreefid(Integer.parseInt(fatherID));
		this.updateTreeNode(tree);
		resetTree(fatherID);
		resetTree(sourcefatherID);
		Note.ColumnNote(tree.getWbapptype(), "剪贴栏目","栏目:"+tree.getWbtreeid()+"原栏目编号:"+tempfid+",剪贴栏目编号:"+fatherID, request);
	}

	/**
	 * True when another sibling under treefid (excluding treeid itself) already uses ename.
	 * Non-numeric ids throw NumberFormatException.
	 */
	public boolean checkSameEname(String treeid, String treefid, String ename){
		List list = adapter.find("select wbtreeid from wbtree where owner="+this.owner+" and wbtreefid="+Integer.parseInt(treefid.trim())
				+" and wbtreeid<> "+Integer.parseInt(treeid.trim())+" and wbename='"+StringUtil.replace(ename,"'","''")+"'",null);
		if(list.size()>0){
			return true;
		}
		return false;
	}
	
	/**
	 * Saves the row and evicts its cached Column, so later reads see the change.
	 */
	public void updateTreeNode(WbTree tree) {
		adapter.update(tree);
		resetTree(String.valueOf(tree.getWbtreeid()));
	}

	/**
	 * Returns null for a null id or an id without a row.
	 */
	public WbTree getTreeNode(String id) {
		if(id==null) return null;
		Column tree = getColumn(id);
		if (tree == null) {
			return null;
		}
		return tree.getTreeNode();
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * Must be set before copy or cut for their log notes to carry the request.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * The single-id wrappers below look the row up by id and pass it on. An unknown id yields a
	 * null WbTree.
	 */
	public void copyTree(String id,String fatherid)throws Exception{
		WbTree tree=this.getTreeNode(id);
		copyTreeNode(tree,fatherid);
	}
	
	public void cutTree(String treeid,String fatherid)throws TypeNotMatchException,Exception{
		WbTree tree=this.getTreeNode(treeid);
		cutTreeNode(tree,fatherid);
	}
	
	public void delTree(String treeid)throws ContentNotEmptyExecption,Exception{
		WbTree tree=this.getTreeNode(treeid);
		delTreeNode(tree);
	}
	/**
	 * Drops every cached Column and page flag, and re-reads the index id.
	 */
	public void resetTree(){
		init();
	}
	
	/**
	 * Returns top-level (wbisroot 0) column ids of one app type, ordered by wborder and then id.
	 * When there are no rows or the query fails, the result is null rather than an empty list.
	 */
	public LinkedList getRootNodes(String typeName) {
		LinkedList list = null;
		try {
			String sql = "select wbtreeid from wbtree where wbapptype='"
					+ StringUtil.replace(typeName,"'","''") + "' and wbisroot=0 and owner="+getOwner()+" order by wborder, wbtreeid";
			Vector vec = BasePeer.executeQuery(sql,this.getDbName());
			if (vec != null && vec.size()>0) {
				list = new LinkedList();
				Record rec = null;
				String treeId = null;
				for (int i = 0; i < vec.size(); i++) {
					rec = (Record) vec.get(i);
					treeId = rec.getValue("wbtreeid").asString();
					list.add(treeId);
				}
			}
		} catch (TypeNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 是否包含其它类型节点
	 * @throws Exception 
	 */
	public boolean canContaionContents(String treeID) throws Exception{
		boolean result = false;
		Column tree = this.getColumn(treeID);
		if(isBottomNode(treeID)){
			result = true;
		}else if(tree.getAppType().getWbcontainothertype() == 0){
			result = true;
		}
		return result;
	}
	
	/**
	 * 是否最底层节点
	 */
	public boolean isBottomNode(String treeID) throws Exception{
		boolean result = false;
		Column tree = this.getColumn(treeID);
		if(tree.isRootNode()){
			result = false;
		}else if(tree.getDbtree().getWblevels() == 0){
			result = true;
		}
		return result;
	}
	
	/**
	 * Writes the tag directly through the adapter and evicts the column, so the next read reloads
	 * it.
	 */
	public void updateTimeTag(String tag,String treeid){
		WbTree tree=this.getTreeNode(treeid);
		tree.setWbtimetag(tag);
		adapter.update(tree);
		this.resetTree(treeid);
	}
	
	/**
	 * Unknown ids give an empty list instead of null.
	 */
	public LinkedList getPosition(String treeID)throws Exception{
		Column col = getColumn(treeID);
		if (col == null)
			return new LinkedList();
		return col.getPosition();
	}
	
	/**
	 * Unknown ids give "".
	 */
	public String getPositionWithName(String treeID){
		Column col = getColumn(treeID);
		if(col==null) return "";
		return col.getPositionWithName();
	}
	
	/**
	 * Reads the "column" parameter from a linkcolumn.jsp or go.jsp URL, decoding "&amp;" first so
	 * HTML-escaped URLs parse. Example: ".../system/linkcolumn.jsp?column=about/team" gives
	 * "about/team". Returns null when there is no marker, no parameters, or an empty value.
	 */
	public static String getPositionFromUrl(String url){
		String position=null;
		if(url!=null){
			String param = null;
			int pos = url.indexOf("/system/linkcolumn.jsp?");
			if(pos>=0)
				param = url.substring(pos+"/system/linkcolumn.jsp?".length());
			else{
				pos = url.indexOf("/system/resource/code/go.jsp?");
				if (pos== -1) return null;
				param = url.substring(pos+"/system/resource/code/go.jsp?".length());
			}
			param = StringUtil.replace(param, "&amp;", "&");
			Hashtable params = StringUtil.stringToHashtable(param, "&", "=");
			if (params == null || params.size() == 0){
				return null;
			}
			position = (String) params.get("column");
			if (position == null || position.equals(""))
				position = null;
		}
		return position;
	}
	/**
	 * Expects an existing id, since the column is used without a null check.
	 */
	public String getPositionWithId(String treeID){
		Column col = getColumn(treeID);
		return col.getPositionWithId();
	}
	
	/**
	 * Besides evicting the entry, it re-reads the index id when this column is the index column or
	 * when none is known yet. A newly added or changed 'index' column is picked up this way.
	 */
	public void resetTree(String treeID){
		columns.remove(treeID);
		if(treeID.equals(Integer.toString(this.getIndexTreeId()))||this.getIndexTreeId()==-1){
			setIndexTreeId();
		}
	}
	
	/**
	 * True when no sibling under fatherid uses name as its English name. If the count cannot be
	 * read, the result stays true.
	 */
	public boolean nameCanUsed(String name,String fatherid){
		boolean result=true;
		String sql = "select count(*) from wbtree where wbtreefid="+Integer.parseInt(fatherid.trim())+" and owner="+this.getOwner()+" and wbename= '"+StringUtil.replace(name,"'","''")+"'";
		Value value=BasePeer.getOneValue(sql,this.getDbName());
		try{
			if(value.asInt()>0) result=false;
		}catch(DataSetException e){			
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads the son list before resetting this column, then recurses into each child, so the whole
	 * subtree is refreshed top-down.
	 */
	public void resetPosition(String treeID)throws Exception{
		Column column=this.getColumn(treeID);
		List sons = column.getSonIds();
		column.resetPosition();
		for(int i=0;sons!=null&&i<sons.size();i++){
			String id=(String)sons.get(i);
			resetPosition(id);
		}
	}
	
	/**
	 * Follows a slash-separated English-name path from the top level. Example: "about/team" finds
	 * child "about" of 0 (say 3), then child "team" of 3 (say 8), and returns "8". A missing
	 * segment makes the next getColumn(null) return null. A missing last segment leaves treeID
	 * null, so the result is null either way.
	 */
	public String getTreeId(String position){
		String[] enames = position.split("/");
		String treeID = "0";
		for(int i=0; enames!=null && i < enames.length; i++){
			Column tree = this.getColumn(treeID);
			if (tree==null){
				return null;
			} 
			treeID = getTreeId(enames[i], getColumn(treeID).getSonIds());
		}
		return treeID;
	}
	
	/**
	 * Returns the first id in list whose English name equals ename, or null.
	 */
	String getTreeId(String ename, LinkedList list){
		String result = null;
		for(int i=0; i<list.size(); i++){
			String treeId = (String)list.get(i);
			Column c = getColumn(treeId);
			if(ename.equals(c.getDbtree().getWbename())){
				result = treeId;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Stops at the first failure and returns only its message. Earlier copies stay in place, and
	 * "" means all succeeded.
	 */
	public String copyTree(String[] treeids,String fatherid){
		String result="";
		try{
			for (int i = 0; i < treeids.length; i++) {
				copyTree(treeids[i],fatherid);
			}
		}catch (Exception ex) {
				result=ex.getMessage();
		}
		return result;
	}
	
	/**
	 * Unlike the batch copy and delete, it keeps going after a failure and concatenates one
	 * message per failed id.
	 */
	public String cutTree(String[] treeids,String fatherid){
		String result="";
		for (int i = 0; i < treeids.length; i++) {
			try{
				cutTree(treeids[i],fatherid);
			}catch(NumberFormatException e){
				result=result+"栏目节点ID："+treeids[i]+"不为数字；";
			}catch(TypeNotMatchException e){
				result=result+"栏目节点"+treeids[i]+"和栏目节点；"+fatherid+"的类型不匹配，不能移动";
			}catch(Exception ex){
				result=result+ex.getMessage();
			}				
		}
		return result;
	}
	
	/**
	 * Stops at the first failure and returns its message, leaving earlier deletions in place.
	 */
	public String delTree(String[] treeids){
		String result="";
		try{
			for (int i = 0; i < treeids.length; i++) {
				delTree(treeids[i]);
			}
		}catch(ContentNotEmptyExecption e){
			result=result+e.getMessage();
		}catch(Exception ex){
			result=result+ex.getMessage();
		}
		return result;
	}
	
	
	/**
	 * 获取公共的配置页面
	 */
	public String getInheritPage(String treeId, String type) {
		Column c = null;
		String treefId = treeId;
		if (treeId == null || treeId.equals("") || treeId.equals("0")) {
			int indexTreeId = this.getIndexTreeId();
			if (indexTreeId == -1)
		    	return null;
			else
				treeId=String.valueOf(indexTreeId);
		}

		if (c == null) {
			c = this.getColumn(treeId);
			if (c == null) {
		    	return null;
		    }
		}
		String inheritPage = c.getConfigPage(type);

		if ((inheritPage == null || inheritPage.equals(""))
				&& !"0".equals(treefId)) {
			inheritPage = this.getInheritPage(String.valueOf(c.getFatherNodeID()), type);
		}
		return inheritPage;

	}
	/**
	 * Climbs parents while the dept code is empty. An unknown id, including a top-level column's
	 * parent 0 when that has no row, yields "".
	 */
	public String getInheritDeptcode(String treeId) {
		Column c = this.getColumn(treeId);
		if (c == null)
			return "";
		String depecode = c.getDeptcode();
		if (depecode.length() == 0 && !treeId.equals("0")) {
			depecode = this.getInheritDeptcode(String.valueOf(c.getFatherNodeID()));
		}
		return depecode;
	}
	/**
	 * 返回栏目祖先链中从顶层栏目算起的第level个栏目id，需调用前拦截id不存在的异常
	 * @param wbtreeid 当前栏目id
	 * @param level 第0个为顶层栏目
	 * @return 祖先栏目id
	 * @throws Exception 
	 * @throws TreeFatherNotFoundException 
	 */
	public String getTreeFatherLevelId(String wbtreeid, int level) throws TreeFatherNotFoundException, Exception{
		ArrayList treeFatherList = this.getTreeFatherList(wbtreeid, false);
		if(level>treeFatherList.size()-1)	throw new TreeFatherNotFoundException("找不到当前栏目"+wbtreeid+"的第"+(level+2)+"层父ID");
		return String.valueOf(treeFatherList.get(level));
	}
	/**
	 * 返回栏目的第level层祖先栏目
	 * @param wbtreeid 当前栏目id
	 * @param level 当前栏目第0层为自己，第level层为祖先栏目
	 * @return 祖先栏目，找不到时返回null
	 */
	public Column getTreeLevelFather(String wbtreeid, int level){
		if(wbtreeid==null||wbtreeid.equals("")) return null;
		String curTreeId=wbtreeid;
		for(int i=0;i<=level;i++){
			Column c=getColumn(curTreeId);
			if(c==null)	return null;
			if(i==level) return c;
			curTreeId=String.valueOf(c.getFatherNodeID());
			if(curTreeId.equals("0"))return null;
		}
		return null;
	}
	/**
	 * 返回栏目的所有祖先栏目ID集合（包括自己），从顶层栏目开始排列
	 * @param wbtreeid 当前栏目id
	 * @param fromIndexPage 为true时以首页栏目作为顶层
	 * @return 所有祖先栏目ID集合
	 * @throws Exception 
	 */
	public ArrayList getTreeFatherList(String wbtreeid, boolean fromIndexPage) throws Exception{
		ArrayList treeFatherList=new ArrayList();
		if(wbtreeid==null||wbtreeid.equals("")) throw new Exception("栏目id为空");
		String curTreeId=wbtreeid;
		do{
			treeFatherList.add(0, curTreeId);
			Column c = getColumn(curTreeId);
			if(c==null)	throw new Exception("无效的栏目id："+curTreeId);
			if(fromIndexPage&&Integer.parseInt(curTreeId)==getIndexTreeId()) return treeFatherList;
			curTreeId=String.valueOf(c.getFatherNodeID());
		}while(!curTreeId.equals("0"));
		if(fromIndexPage) treeFatherList.add(0, String.valueOf(this.getIndexTreeId()));
		return treeFatherList;
	}
	/**
	 * Starts at size-2, so wbtreeid itself is excluded and its nearest ancestor comes first,
	 * ending with list entry 0, which is the index column whenever it is not wbtreeid itself. It
	 * returns the first non-empty view content id list for wbviewid. For 'news' it also falls back
	 * to a column's news content ids. Otherwise it returns whatever rs last held, which may be
	 * empty or null.
	 */
	public Vector getTreeFatherContentIds(String wbtreeid, String wbviewid, String contype) {
		Vector rs=null;
		try{
			ArrayList treeFatherList = getTreeFatherList(wbtreeid,true);
			for(int i=treeFatherList.size()-2;i>=0;i--){
				String treefId=(String)treeFatherList.get(i);
				Column column=this.getColumn(treefId);
				rs = column.getTreeViewManager().getAllViewContentId(Integer
						.parseInt(wbviewid));
				if (rs != null && rs.size() > 0)
					return rs;
				if (contype.equals("news")) {
					rs = column.getContents().getTreeContentNodeIdsWithConType("news");
					if (rs != null && rs.size() > 0)
						return rs;
				}
			}
			return rs;
		}catch(Exception ex){
			Log.error(ex.toString());
		}
		return rs;
	}
	
	/**
	 * 获取栏目兄弟节点的最大排序
	 * @param treefid 栏目父ID
	 * @return 栏目兄弟节点的最大排序，如果出现异常返回1。
	 */
	public int getMaxOrder(String treefid){
		try{
			return BasePeer.getOneValue("select wborder from wbtree where wbtreefid="+Integer.parseInt(treefid.trim())+" and owner="+owner+" order by wborder desc", dbName).asInt(1);
		}catch(Exception ex){
			return 1;
		}
	}
	/**
	 * Memoizes the result per URI until init clears the cache.
	 */
	public boolean getPageProtected(String uri){
		Boolean pageProtected = (Boolean)this.pageProtectedCache.get(uri);
		if(pageProtected == null){
			pageProtected = new Boolean(false);
			if(isPageProtected(uri)){
				pageProtected = new Boolean(true);
			}
			this.pageProtectedCache.put(uri, pageProtected);
		}
		return pageProtected;
	}
	/**
	 * True when any column that uses this page URL needs protection.
	 */
	private boolean isPageProtected(String pageurl){
		Vector trees = TreePageManager.getTreeids(this.owner, pageurl);
		for(int i=0; i<trees.size(); i++){
			Column c = this.getColumn(trees.elementAt(i).toString());
			if(c.needProtected()){
				return true;
			}
		}
		return false;
	}
	// batch delete contents by content ids

		public void deleteTreeContents(String[] treeContents){
			for (int i = 0; treeContents != null && i < treeContents.length; i++){
				WbTreeContent tc = WbtreecontentDAO.getContentNodeById(Integer.parseInt(treeContents[i]), dbName);
				if (tc.getWbcontype().equals("govnews")) {
					String sql = "delete from wbgovpubnewsex where wbnewsid in( select wbnews.wbnewsid from wbnews, wbgovpubnewsex where wbnews.wbnewsid=wbgovpubnewsex.wbnewsid and wbnews.wbcontentid="
							+ tc.getWbtreecontentid() + ")";
					adapter.executeStatement(sql);
					sql = "delete from wbnews where wbcontentid="
							+ tc.getWbtreecontentid();
					adapter.executeStatement(sql);
				} else {
					String sql = "delete from wb" + tc.getWbcontype()
							+ " where wbcontentid=" + tc.getWbtreecontentid();
					adapter.executeStatement(sql);
				}
				WbtreecontentDAO.deleteContentNode(tc.getWbtreecontentid(),
						dbName);
			}
		}
		
	/**
	 * Stand-alone entry point that initializes configuration from a local directory and copies
	 * column 1 to the top level.
	 */
	public static void main(String[] argus) throws Exception {
		String path = "d:/VSB2006/web2008/webberconf";
		try {
			ConfigService.get().init(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TreeManager manager = new TreeManager("408269878");
		manager.copyTree("1", "0");
	}

	/**
	 * One record per inserted copy, added in copyTreeContent. rootId is the source subtree root
	 * used by isContentInTree, and oldTreeId/newTreeId feed findNewTreeId.
	 */
	class TreeCopyData {
		public int rootId = 0;
		public int oldTreeId = 0;
		public int newTreeId = 0;

		TreeCopyData(int rootId, int oldTreeId, int newTreeId) {
			this.rootId = rootId;
			this.oldTreeId = oldTreeId;
			this.newTreeId = newTreeId;
		}
	}

}
