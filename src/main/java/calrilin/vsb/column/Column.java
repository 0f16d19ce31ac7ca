/*
 * Wraps one node of an owner's column tree, a wbtree row picked by owner and tree id, along with
 * the settings stored beside it. The constructor resolves the owner's database through Firm. It
 * then loads the node row (or builds an in-memory root for id "0"), the roles bound to the node,
 * its key/value params and its department code, so later reads of these come from fields. Page,
 * content and view managers are created lazily. Setters for params, department code, roles, IP
 * rule and authority rule write to the database and keep the cached copies in step. Breadcrumb
 * strings and permission checks walk up the parent chain through TreeManager or Manager.getColumn.
 */
package calrilin.vsb.column;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.Util;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.auth.PersonalAuthority;
import calrilin.vsb.column.columnmark.ColumnMarkManager;
import calrilin.vsb.column.treecontent.TemplateView;
import calrilin.vsb.column.treecontent.TreeContentManager;
import calrilin.vsb.column.treecontent.TreeViewManager;
import calrilin.vsb.column.treecontent.View;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.entity.WbTreePage;
import calrilin.vsb.entity.WbViewContent;
import calrilin.vsb.entity.Wbapplicationtype;
import calrilin.vsb.entity.Wbtreedept;
import calrilin.vsb.entity.Wbtreeparam;
import calrilin.vsb.ip.IpLimit;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbSys;


public class Column {
    private String owner;
    private String ownerName;
    private String dbName;
    private String treeId;
    /**
     * Set by isRootNode() once the row reports wbisroot 0 and never cleared afterwards.
     */
    boolean isRootNode = false;
    /**
     * The loaded wbtree row, or null when the id was empty or the lookup failed; most getters
     * answer null, 0 or -1 in that case, but several setters and ipPermit use it unguarded.
     */
    WbTree dbtree = null;
    TreePageManager treePageManager = null;
    AppTypeManager appTypeManager = null;
    TreeContentManager treeContentManager = null;
    TreeViewManager treeViewManager = null;
    Manager manager = Manager.getInstance();
    /**
     * Cached breadcrumb, root first, one "id:name:ename" string per level; the three strings below
     * are derived from it and are rebuilt only by resetPosition.
     */
    LinkedList position = null;
    String enamePosition = null;
    String namePosition = null;
    String idPosition = null;
    Adapter adapter = null;
    /**
     * User or role ids granted on this node in wbauthority with node type 'column'; an empty set
     * means the node is unrestricted for checkUserRoles.
     */
    HashSet userRoles = new HashSet();
    /**
     * Child ids cached by getSonIds; stays null until a query succeeds.
     */
    LinkedList sonIds = null;
    /**
     * Params keyed by wbkey in sorted key order, each value a Wbtreeparam row so it can later be
     * updated or deleted by id.
     */
    SortedMap params = new TreeMap();
    ColumnMarkManager ccm = null;
    
    /**
     * Order matters: dbName must be resolved before the adapter is created, and the adapter must
     * exist before getTreeNode, loadParams and loadDeptcode query through it. owner and treeId
     * must both parse as integers, because loadUserRoles, loadParams and findDeptRecord convert
     * them and a NumberFormatException would end construction.
     */
    public Column(String owner, String treeId) {
        this.dbName = Firm.getInstance().getDbName(owner);
        this.ownerName = Firm.getInstance().getOwnerName(owner);
        this.appTypeManager = AppTypeManager.getInstance();
        this.owner = owner;
        this.adapter = AdapterFactory.createAdapter(this.dbName, true);
        this.treeId = treeId;
        // dbtree is still null here, so this call always goes to the database or builds the root.
        this.dbtree = getTreeNode();
        this.sonIds = null;
        this.loadUserRoles();
        this.loadParams();
        this.loadDeptcode();
        // Column marks are bound to the database, owner and id current at construction and are not
        // rebuilt by setOwner or setTreeId.
        this.ccm = new ColumnMarkManager(this.dbName, owner, treeId);
    }
    
    WbTree buildRoot() {
        WbTree tree = new WbTree();
        String apptype = "news";
        tree = new WbTree();
        tree.setOwner(Integer.parseInt(getOwner()));
        tree.setWbapptype(apptype);
        tree.setWbname("网站栏目");
        tree.setWbdesc("show");
        tree.setWblevels(-1);
        tree.setWbisroot(0);
        tree.setWbename("TREEROOT");
        return tree;
    }
    
    public ColumnMarkManager getColumnMarkManager() {
        return this.ccm;
    }
    
    
    /**
     * Child ids come from a direct query on wbtreefid and owner, ordered by wborder and then by
     * id. An empty list is cached when there are no children. If the query throws, nothing is
     * cached and null is returned, so the next call tries again.
     */
    public LinkedList getSonIds() {
        if (this.sonIds != null) {
            return this.sonIds;
        }
        Vector rs = null;
        LinkedList tempSonIds = new LinkedList();
        try {
            rs = BasePeer.executeQuery(new StringBuffer().append(
                    "select wbtreeid from wbtree where wbtreefid=").append(this.treeId)
                    .append(" and owner=").append(this.owner).append(" order by wborder, wbtreeid asc")
                    .toString(),
                    this.dbName);
            for (int i = 0; i < rs.size(); i++) {
                Record sonNode = (Record) rs.get(i);
                tempSonIds.addLast(sonNode.getValue("wbtreeid").asString());
            }
            this.sonIds = tempSonIds;
        } catch (Exception ex) {
        }
        return this.sonIds;
    }
    
    /**
     * Four cases: a cached row is returned as is; a null or empty id gives null without caching;
     * "0" gives the synthetic root; any other id is queried by id and owner. A non-numeric id
     * makes parseInt throw inside the try, so it is logged like a missing row. When the row is not
     * found, dbtree stays null and the next call queries again.
     */
    public WbTree getTreeNode() {
        if (this.dbtree == null) {
            if (this.treeId == null || this.treeId.equals("")) {
                return null;
            } else if (this.treeId.equals("0")) {
                this.dbtree = buildRoot();
                return this.dbtree;
            }
            
            
            try {
                List spidertasks = this.adapter.find(WbTree.class,
                        new StringBuffer().append(
                        "select * from wbtree where wbtreeid=").append(
                        Integer.parseInt(this.treeId)).append(
                        " and owner=").append(this.getOwner())
                        .toString(), null);
                if (spidertasks != null && spidertasks.size() > 0) {
                    this.dbtree = (WbTree) spidertasks.get(0);
                }
            } catch (Exception ex) {
                Log.error(new StringBuffer().append("栏目：").append(this.treeId).
                        append("初始化失败,请检查指定的栏目ID是否存在。").toString());
                ex.printStackTrace();
            }
        }
        return this.dbtree;
    }
    
    /**
     * Built once with the owner and tree id current at first use; later setOwner or setTreeId
     * calls do not replace it. The same holds for the content and page managers.
     */
    public TreeViewManager getTreeViewManager() {
        if (this.treeViewManager == null) {
            this.treeViewManager = new TreeViewManager(this.owner, this.treeId);
        }
        return this.treeViewManager;
    }
    
    public TreeContentManager getTreeContentManager() {
        if (this.treeContentManager == null) {
            this.treeContentManager = new TreeContentManager(this.owner, this.treeId);
        }
        return this.treeContentManager;
    }
    
    /**
     * Looks up the page registered under the given type, such as "content" or "subtreetemp",
     * through TreePageManager and returns its URL. The result is null when the node is missing or
     * has no page of that type.
     */
    public String getConfigPage(String type, String appTypeName) {
        if (this.dbtree == null) {
            return null;
        }
        String result = null;
        WbTreePage tp = this.getTreePageManager().getTreePage(type);
        if (tp != null) {
            result = tp.getWbpageurl();
        }
        
        return result;
    }
    
    /**
     * Passes the node's own application type to the two-argument form.
     */
    public String getConfigPage(String type) {
        if (this.dbtree == null) {
            return null;
        }
        return this.getConfigPage(type, this.dbtree.getWbapptype());
    }
    
    
    /**
     * Unlike getConfigPage, this does not check dbtree first; it asks TreePageManager for the main
     * page directly.
     */
    public String getTreePage() {
        String result = null;
        WbTreePage tp = this.getTreePageManager().getMainpage();
        if (tp != null) {
            result = tp.getWbpageurl();
        }
        return result;
    }
    
    
    public String getSubTreePage() {
        return this.getConfigPage("subtreetemp");
    }
    
    /**
     * Both URLs come from the application type record looked up by the node's wbapptype; null when
     * there is no node or no such type.
     */
    public String getMContentURL() {
        Wbapplicationtype appType = this.getAppType();
        if (appType == null) {
            return null;
        }
        return appType.getWbcontenturl();
    }
    
    public String getConfigURL() {
        Wbapplicationtype appType = this.getAppType();
        if (appType == null) {
            return null;
        }
        return appType.getWbconfigurl();
    }
    
    public String getContentPage() {
        return this.getConfigPage("content");
    }
    
    public String getOwner() {
        return this.owner;
    }
    
    /**
     * Requires a loaded node; there is no null check.
     */
    public String getWbapptype() {
        return this.getDbtree().getWbapptype();
    }
    
    /**
     * True when the node's application type is in the set Manager keeps for this site owner.
     */
    public boolean isValidAppType(){
        return this.manager.getSiteAppTypeManager(this.owner).contains(this.getDbtree().getWbapptype());        
    }
    
    /**
     * ownerName is refreshed because the authority checks build their node key from it; dbName and
     * the adapter keep the values resolved in the constructor.
     */
    public void setOwner(String owner) {
        this.owner = owner;
        this.ownerName = Firm.getInstance().getOwnerName(owner);
    }
    
    public String getTreeId() {
        return this.treeId;
    }
    
    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }
    /**
     * An empty string means no wbtreedept row exists for this node; setDeptcode relies on this to
     * choose between insert, update and delete.
     */
    String deptcode = "";
    
    /**
     * null is treated as "", and an unchanged value returns before any database access. The field
     * is assigned before the write, and the row is then updated, deleted or inserted depending on
     * whether a row exists and whether the new code is empty. For example, with no row and a new
     * code "A01", a row is inserted; with a row and a new code "", the row is deleted.
     */
    public synchronized void setDeptcode(String deptcode) {
        if (deptcode == null) {
            deptcode = "";
        }
        if (this.deptcode.equals(deptcode)) {
            return;
        }
        this.deptcode = deptcode;
        Wbtreedept wbtreedept = this.findDeptRecord();
        if (wbtreedept != null && deptcode.length() != 0) {
            wbtreedept.setWbdeptcode(deptcode);
            this.adapter.update(wbtreedept);
        } else if (wbtreedept != null && deptcode.length() == 0) {
            this.adapter.deleteById(wbtreedept);
        } else if (wbtreedept == null && deptcode.length() != 0) {
            wbtreedept = new Wbtreedept();
            wbtreedept.setOwner(Integer.parseInt(this.owner));
            wbtreedept.setWbtreeid(Integer.parseInt(this.treeId));
            wbtreedept.setWbdeptcode(deptcode);
            this.adapter.insert(wbtreedept);
        }
    }
    
    /**
     * Called from the constructor so that getDeptcode and the no-change check in setDeptcode start
     * from the stored value.
     */
    private void loadDeptcode() {
        Wbtreedept wbtreedept = this.findDeptRecord();
        if (wbtreedept != null) {
            this.deptcode = wbtreedept.getWbdeptcode();
        } else {
            this.deptcode = "";
        }
    }
    
    /**
     * Uses bound parameters for owner and tree id; when several rows match, only the first is
     * used.
     */
    private Wbtreedept findDeptRecord() {
        List list = this.adapter.find(Wbtreedept.class,
                new StringBuffer().append(
                "select * from wbtreedept where owner=? and wbtreeid=?")
                .toString(),
                new Object[]{new Integer(this.owner), new Integer(this.treeId)});
        if (list.size() > 0) {
            return (Wbtreedept) list.get(0);
        } else {
            return null;
        }
    }
    
    
    /**
     * A missing row counts as a root, which is what stops the climb in getRootNode. wbisroot 0
     * latches the field to true. Any other value returns the field as it stands, which is false
     * unless an earlier call latched it.
     */
    public boolean isRootNode() {
        if (this.dbtree == null) {
            return true;
        }
        int root = this.dbtree.getWbisroot();
        if (root == 0) {
            this.isRootNode = true;
        }
        return this.isRootNode;
    }
    
    /**
     * 0 when there is no row, which is the id getTreeNode turns into the synthetic root.
     */
    public int getFatherNodeID() {
        if (this.dbtree == null) {
            return 0;
        }
        return this.dbtree.getWbtreefid();
    }
    
    
    public String getName() {
        if (this.dbtree == null) {
            return null;
        }
        return this.dbtree.getWbname();
    }
    
    /**
     * This setter and the ename, spell-first and tree-page setters below change only the cached
     * row; nothing here writes them to the database.
     */
    public void setName(String name) {
        this.dbtree.setWbname(name);
    }
    
    public int getWbauthorityrule() {
        if (this.dbtree == null) {
            return -1;
        }
        return dbtree.getWbauthorityrule();
    }
    
    /**
     * The database update runs first and its result is returned. The cached row takes the new rule
     * whichever way the update went.
     */
    public boolean setWbauthorityrule(int wbauthorityrule) {
        boolean isupdate = true;
        
        isupdate = updateAuthorityRuleInDb(wbauthorityrule);
        dbtree.setWbauthorityrule(wbauthorityrule);
        
        return isupdate;
        
    }
    
    public void setWbspellfirst(String spellfirst) {
        this.dbtree.setWbspellfirst(spellfirst);
    }
    
    public String getDesc() {
        if (this.dbtree == null) {
            return null;
        }
        return this.dbtree.getWbdesc();
    }
    
    public String getpicurl() {
        if (this.dbtree == null) {
            return null;
        }
        return this.dbtree.getWbpicurl();
    }
    
    public String getfpicurl() {
        if (this.dbtree == null) {
            return null;
        }
        return this.dbtree.getWbfpicurl();
    }
    
    public WbTree getDbtree() {
        return this.dbtree;
    }
    
    /**
     * Resolves the page by the node's own wbtreepageid, not by page type as getConfigPage does.
     */
    public String getLinkUrl() {
        if (this. dbtree == null) {
            return null;
        }
        String result = null;
        int treepageid = dbtree.getWbtreepageid();
        WbTreePage treePage = this.getTreePageManager().getWbtreePage(treepageid);
        if (treePage != null) {
            result = treePage.getWbpageurl();
        }
        return result;
    }
    
    public TreeContentManager getContents() {
        return this.getTreeContentManager();
    }
    
    public void setContents(TreeContentManager treeContentManager) {
        this.treeContentManager = treeContentManager;
    }
    
    /**
     * Lookup failures are printed and turned into a null result.
     */
    public Wbapplicationtype getAppType() {
        Wbapplicationtype appType = null;
        try {
            if (this.dbtree != null) {
                appType = this.appTypeManager.getAppType(this.dbtree.
                        getWbapptype());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appType;
    }
    
    public TreePageManager getTreePageManager() {
        if (this.treePageManager == null) {
            this.treePageManager = new TreePageManager(owner, treeId);
        }
        return this.treePageManager;
    }
    
    /**
     * Both forms compare the node's wbtimetag against the pages through TreePageManager, and both
     * give false when there is no node.
     */
    public boolean isOldContent() {
        if (this.dbtree == null) {
            return false;
        }
        String tag = this.dbtree.getWbtimetag();
        return this.getTreePageManager().timeTagHasModified(tag);
    }
    
    public boolean isOldContent(String pageurl) {
        if (this.dbtree == null) {
            return false;
        }
        String tag = this.dbtree.getWbtimetag();
        return this.getTreePageManager().timeTagHasModified(pageurl, tag);
    }
    
    public String getTemplatePage() {
        return this.getLinkUrl();
    }
    
    /**
     * contentid must be numeric; otherwise the NumberFormatException is printed and null is
     * returned.
     */
    public String getContentType(String contentid) {
        String result = null;
        try {
            WbTreeContent content = this.getContents().getTreeContentNode(Integer.parseInt(contentid));
            if (content != null) {
                result = content.getWbcontype();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public String getEname() {
        return this.dbtree.getWbename();
    }
    
    public void setEname(String ename) {
        this.dbtree.setWbename(ename);
    }
    
    /**
     * The stored wbisroot value decides the result: "0" or "-1" mean this node is itself the root,
     * so its own id is returned; any other value is returned as is, as the root's id. For example,
     * node 12 with wbisroot 0 gives "12", and node 30 with wbisroot 12 gives "12".
     */
    public String getRootNodeID() {
        String result = null;
        if (this.dbtree == null) {
            return result;
        }
        result = String.valueOf(this.dbtree.getWbisroot());
        if (result.equals("0") || result.equals("-1")) {
            result = this.treeId;
        }
        return result;
    }
    
    /**
     * Climbs parent by parent through TreeManager until a column answers isRootNode(); a column
     * with no row also stops the loop. Each getColumn call must return a column for the climb to
     * go on.
     */
    public Column getRootNode() {
        Column temp = this;
        int fid = 0;
        TreeManager treemanager = this.manager.getTreeManager(this.
                owner);
        while (!temp.isRootNode()) {
            fid = temp.getFatherNodeID();
            temp = treemanager.getColumn(fid);
        }
        return temp;
    }
    
    /**
     * Matches a direct child by ename, passed as a bound parameter. Returns the first match's id,
     * or -1 when nothing matches.
     */
    public int getTreeSonIdByEname(String ename) {
        List list = this.adapter.find(WbTree.class,
                new StringBuffer().append(
                "select wbtreeid from wbtree where wbtreefid=").append(this.treeId)
                .append(" and wbename=?").toString(), new Object[]{ename});
        if (list != null && list.size() > 0) {
            WbTree tree = (WbTree) list.get(0);
            return tree.getWbtreeid();
        }
        return -1;
    }
    
    /**
     * Each visited node is added at the front, so the list runs from the root down to this node.
     * For example, node 15 with parent 7, whose parent is 1, and node 1 being its own parent,
     * gives "1:…", "7:…", "15:…". A missing node ends the walk early, and the partial list is
     * cached too.
     */
    public LinkedList getPosition() {
        if (this.position != null) {
            return this.position;
        }
        LinkedList result = new LinkedList();
        WbTree tree = null;
        int fid = Integer.parseInt(this.treeId);
        TreeManager tm = this.manager.getTreeManager(getOwner());
        // walk up to the root; the root node is its own parent
        do {
            tree = tm.getTreeNode(String.valueOf(fid));
            if (tree == null) {
                break;
            }
            fid = tree.getWbtreefid();
            result.addFirst(new StringBuffer().append(tree.getWbtreeid()).append(
                    ":").append(tree.getWbname()).append(":").append(tree.getWbename()).
                    toString());
        } while (tree.getWbtreeid() != fid);
        this.position = result;
        return result;
    }
    
    /**
     * Skips the first entry, the root, and joins field 1 (the name) of the rest with "/"; for the
     * example above this gives "name7/name15". getPosition() must hold at least one entry for the
     * array size to be valid.
     */
    public String getPositionWithName() {
        if (this.namePosition != null) {
            return this.namePosition;
        }
        LinkedList location = this.getPosition();
        String[] result = new String[location.size() - 1];
        String temp = "";
        String[] temps = null;
        for (int i = 1; i < location.size(); i++) {
            temp = (String) location.get(i);
            temps = temp.split(":");
            result[i - 1] = temps[1];
        }
        this.namePosition = StringUtil.arrayToString(result, "/");
        return this.namePosition;
    }
    
    /**
     * Same walk over field 0, joined with ","; the example above gives "7,15".
     */
    public String getPositionWithId() {
        if (this.idPosition != null) {
            return this.idPosition;
        }
        LinkedList location = this.getPosition();
        String[] result = new String[location.size() - 1];
        String temp = "";
        String[] temps = null;
        for (int i = 1; i < location.size(); i++) {
            temp = (String) location.get(i);
            temps = temp.split(":");
            result[i - 1] = temps[0];
        }
        this.idPosition = StringUtil.arrayToString(result, ",");
        return this.idPosition;
    }
    
    /**
     * Same walk over field 2, the ename, joined with "/".
     */
    public String getPositionWithEname() {
        if (this.enamePosition != null) {
            return this.enamePosition;
        }
        LinkedList location = this.getPosition();
        String[] result = new String[location.size() - 1];
        String temp = "";
        String[] temps = null;
        for (int i = 1; i < location.size(); i++) {
            temp = (String) location.get(i);
            temps = temp.split(":");
            result[i - 1] = temps[2];
        }
        this.enamePosition = StringUtil.arrayToString(result, "/");
        return this.enamePosition;
    }
    
    /**
     * position must be cleared and rebuilt first, because the three derived strings read it; each
     * derived cache is then cleared and recomputed right away.
     */
    public void resetPosition() {
        this.position = null;
        this.getPosition();
        this.namePosition = null;
        this.getPositionWithName();
        this.enamePosition = null;
        this.getPositionWithEname();
        this.idPosition = null;
        this.getPositionWithId();
    }
    
    public void setTreePageID(int treePageID) {
        this.dbtree.setWbtreepageid(treePageID);
    }
    
    /**
     * The cached rule changes only after the statement succeeds. If it throws, the exception is
     * dropped and both the database and the cached value keep the old rule.
     */
    public void updateWbipruleid(int wbipruleid) {
        String sql = new StringBuffer().append(
                "update wbtree set wbipruleid=").append(
                wbipruleid).append(" where wbtreeid=").append(this.treeId)
                .toString();
        try {
            BasePeer.executeStatement(sql, this.dbName);
            this.dbtree.setWbipruleid(wbipruleid);
        } catch (Exception ex) {
        }
    }
    
    /**
     * Returns false instead of throwing, so setWbauthorityrule can report the outcome.
     */
    private boolean updateAuthorityRuleInDb(int wbauthorityrule) {
        String sql = new StringBuffer().append("update wbtree set wbauthorityrule=").append(
                wbauthorityrule).append(" where wbtreeid=").append(this.treeId).
                toString();
        try {
            BasePeer.executeStatement(sql, this.dbName);
            this.dbtree.setWbauthorityrule(wbauthorityrule);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Makes sure each default view of the node has bound content. Existing view-content rows whose
     * content has the view's type are kept as they are. Otherwise, content rows already named
     * after the view with that type are bound. Failing both, a new content row is created and
     * bound. Every kept or new view-content id is collected, and the node's other view-content
     * rows are deleted afterwards. The delete sits inside the try, so an exception part way skips
     * it; the two manager refreshes still run.
     */
    public void matchTreeContent() {
        
        Vector views = TemplateView.getDefaultViews(this.treeId, this.owner, dbName);
        if (views != null) {
            StringBuffer usedViewContentIds = null;
            Vector viewContents = null;
            Vector contents = null;
            View view = null;
            Record rcrd = null;
            
            try {
                usedViewContentIds = new StringBuffer();
                for (int i = 0; i < views.size(); i++) {
                    view = (View) views.get(i);
                    
                    viewContents = this.findViewContents(view);
                    if (viewContents.size() > 0) {
                        for (int j = 0; j < viewContents.size(); j++) {
                            rcrd = (Record) viewContents.elementAt(j);
                            // Ids build up as "a,b," with a trailing comma, which
                            // deleteUnusedViewContents closes off.
                            usedViewContentIds.append(rcrd.getValue("wbviewcontentid")).
                                    append(",");
                        }
                    } else {
                        // One view can end up bound to several content rows when more than one
                        // content row carries the view's name and type.
                        contents = this.findTreeContents(view);
                        if (contents != null && contents.size() > 0) {
                            for (int j = 0; j < contents.size(); j++) {
                                rcrd = (Record) contents.elementAt(j);
                                this.bindViewContent(rcrd.getValue("wbtreecontentid").
                                        asInt(), view, usedViewContentIds);
                            }
                        } else {
                            this.createTreeContentForView(view, usedViewContentIds);
                        }
                    }
                }
                this.deleteUnusedViewContents(usedViewContentIds);
            } catch (Exception e) {
                e.printStackTrace();
                Log.error(e.toString());
            }
            this.getTreeViewManager().refresh();
            this.getTreeContentManager().refresh();
        }
    }
    
    /**
     * The id added to the list is read from the object after createViewContent, so that call must
     * fill it in; otherwise the new row would not count as used and would be deleted by
     * deleteUnusedViewContents.
     */
    private void bindViewContent(int treeContentId, View view,
            StringBuffer usedViewContentIds) {
        WbViewContent viewContent = new WbViewContent();
        viewContent.setWbtreecontentid(treeContentId);
        viewContent.setWbtreeid(Integer.parseInt(this.treeId));
        viewContent.setOwner(Integer.parseInt(owner));
        viewContent.setWbviewid(view.getViewid());
        this.getTreeViewManager().createViewContent(viewContent);
        usedViewContentIds.append(viewContent.getWbviewcontentid()).append(",");
    }
    
    /**
     * The new content takes the view's name and content type, and it is bound through the id
     * returned by createTreeContentNode.
     */
    private void createTreeContentForView(View view, StringBuffer usedViewContentIds) throws
            Exception {
        WbTreeContent content = new WbTreeContent();
        
        content.setOwner(Integer.parseInt(owner));
        content.setWbtreeid(Integer.parseInt(this.treeId));
        content.setWbcontentname(view.getViewname());
        content.setWbcontype(view.getContype());
        
        int id = this.getTreeContentManager().createTreeContentNode(content);
        this.bindViewContent(id, view, usedViewContentIds);
    }
    
    /**
     * The join restricts matches to view-content rows of this node, owner and view whose content
     * row has the view's content type.
     */
    private Vector findViewContents(View view) throws Exception {
        StringBuffer sql = new StringBuffer();
        
        sql.append(
                "select wbviewcontentid from wbviewcontent, wbtreecontent where wbviewcontent.wbtreecontentid=wbtreecontent.wbtreecontentid"
                ).append(" and wbviewcontent.wbtreeid=").append(this.treeId).
                
                append(" and wbviewcontent.owner=").append(owner).
                append(" and wbviewcontent.wbviewid=").append(view.getViewid()).
                
                append(" and wbtreecontent.wbcontype='").append(view.getContype()).
                append("'");
        return BasePeer.executeQuery(sql.toString(), this.dbName);
    }
    
    /**
     * Finds content rows of this node whose name equals the view name, escaped through StringUtil,
     * and whose type equals the view's type.
     */
    private Vector findTreeContents(View view) throws Exception {
        StringBuffer sql = new StringBuffer();
        
        sql.append(
                "select wbtreecontentid from wbtreecontent where wbtreeid=").append(this.treeId).
                
                append(" and owner=").append(owner).
                append(" and wbcontentname='").append(StringUtil.escape(view.
                getViewname())).append("'").
                
                append(" and wbcontype='").append(view.getContype()).append("'");
        return BasePeer.executeQuery(sql.toString(), this.dbName);
    }
    
    /**
     * Appends to the caller's buffer. With nothing collected, the condition becomes NOT IN(-1),
     * which removes every view-content row of this node for the owner.
     */
    private void deleteUnusedViewContents(StringBuffer usedViewContentIds) throws
            Exception {
        StringBuffer sql = new StringBuffer();
        
        // "-1" closes the trailing comma of the id list
        sql.append("DELETE FROM wbviewcontent WHERE wbtreeid=").append(this.treeId).
                append(" AND wbviewcontentid").append(" NOT IN(").
                append(usedViewContentIds.append("-1")).append(")").
                append(" AND owner=").append(owner);
        BasePeer.executeStatement(sql.toString(), this.dbName);
    }
    
    /**
     * Reads from the "vsb" database, not the owner's dbName. The node key is owner plus the tree
     * id parsed as an integer, so "007" becomes "7". A failure is rethrown unchecked, which ends
     * the constructor when it happens there.
     */
    private void loadUserRoles() {
        this.userRoles.clear();
        
        String nodename = new StringBuffer().append(this.owner).append(":").append(
                Integer.parseInt(this.treeId)).toString();
        String sql = new StringBuffer().append(
                "select wbuserid from wbauthority where wbnodetype='column' and wbnode='").
                append(nodename).append("'").
                toString();
        try {
            Vector v = BasePeer.executeQuery(sql, "vsb");
            Record r = null;
            for (int i = 0; i < v.size(); i++) {
                r = (Record) v.elementAt(i);
                this.userRoles.add(r.getValue(1).asString());
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * When two rows share a key, the later one in the result replaces the earlier one in the map.
     */
    private void loadParams() {
        List treeparamlist = this.adapter.find(Wbtreeparam.class,
                new StringBuffer()
                .append("select * from wbtreeparam where owner=").append(Integer.
                parseInt(owner))
                .append(" and wbtreeid=").append(Integer.parseInt(treeId))
                .toString(),
                null);
        this.params.clear();
        for (int i = 0; i < treeparamlist.size(); i++) {
            Wbtreeparam treeparam = (Wbtreeparam) treeparamlist.get(i);
            this.params.put(treeparam.getWbkey(), treeparam);
        }
    }
    
    public String getParamValue(String key) {
        return this.getParamValue(key, "");
    }
    
    /**
     * Returns defaultvalue only when the key is absent; a present key gives the stored value.
     */
    public String getParamValue(String key, String defaultvalue) {
        Wbtreeparam treeparam = (Wbtreeparam) this.params.get(key);
        if (treeparam == null) {
            return defaultvalue;
        }
        return treeparam.getWbvalue();
    }
    
    public Wbtreeparam getParam(String key) {
        return (Wbtreeparam) this.params.get(key);
    }
    
    /**
     * Returns the live map; changes made through it skip the database.
     */
    public SortedMap getParams() {
        return this.params;
    }
    
    public String getDeptcode() {
        return this.deptcode;
    }
    
    /**
     * Each entry goes through setParam, so matching keys are updated and new ones inserted; keys
     * in this column but not in newparams are left alone.
     */
    public void copyParam(SortedMap newparams) {
        Wbtreeparam treeparam = null;
        Iterator iterator = newparams.values().iterator();
        while (iterator.hasNext()) {
            treeparam = (Wbtreeparam) iterator.next();
            this.setParam(treeparam.getWbkey(), treeparam.getWbvalue(),
                    treeparam.getWbdesc());
        }
    }
    
    /**
     * A new param gets the id returned by insert, so that later update and deleteById calls can
     * address the row. An existing param is changed in place, which updates the map entry too.
     */
    public void setParam(String key, String value, String desc) {
        Wbtreeparam treeparam = (Wbtreeparam) this.params.get(key);
        if (treeparam == null) {
            treeparam = new Wbtreeparam();
            treeparam.setWbkey(key);
            treeparam.setWbvalue(value);
            treeparam.setWbdesc(desc);
            treeparam.setOwner(Integer.parseInt(this.owner));
            treeparam.setWbtreeid(Integer.parseInt(this.treeId));
            treeparam.setWbtreeparamid(this.adapter.insert(treeparam));
            
            this.params.put(treeparam.getWbkey(), treeparam);
        } else {
            treeparam.setWbvalue(value);
            treeparam.setWbdesc(desc);
            this.adapter.update(treeparam);
        }
    }
    
    /**
     * Removed from the map first; a key that is absent causes no database access.
     */
    public void removeParam(String key) {
        Wbtreeparam treeparam = (Wbtreeparam) this.params.remove(key);
        if (treeparam != null) {
            this.adapter.deleteById(treeparam);
        }
    }
    
    /**
     * A rule id of 0 means no IP restriction; otherwise the owner's IpLimit checks the address
     * against that rule. Requires a loaded node.
     */
    public boolean ipPermit(String ip) {
        if (this.dbtree.getWbipruleid() == 0) {
            return true;
        }
        return IpLimit.getInstance(this.owner).checkIp(ip, this.dbtree.getWbipruleid());
    }
    
    /**
     * Protected when an IP rule is set or any role is bound; isProtect below looks only at roles.
     */
    public boolean needProtected() {
        if (this.dbtree.getWbipruleid() > 0) {
            return true;
        }
        return !this.userRoles.isEmpty();
    }
    
    public boolean isProtect() {
        return !this.userRoles.isEmpty();
    }
    
    public boolean checkUserRole(String roleid) {
        return this.userRoles.contains(roleid);
    }
    
    /**
     * An empty role set allows any caller, even with null roleids; otherwise one shared id is
     * enough, and a null array gives false.
     */
    public boolean checkUserRoles(String[] roleids) {
        if (this.userRoles.size() == 0) {
            return true;
        }
        for (int i = 0; roleids != null && i < roleids.length; i++) {
            if (this.userRoles.contains(roleids[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Applies the new list as a difference against the loaded set. For example, current {a,b} and
     * new [b,c] inserts c, then deletes a. A failed insert is ignored and the loop moves on.
     */
    public void setUserRoles(String[] roleids) {
        String nodename = new StringBuffer().append(this.owner).append(":").append(
                this.treeId).
                toString();
        
        // roles left in tempRoles afterwards are no longer wanted
        HashSet tempRoles = new HashSet(this.userRoles);
        for (int i = 0; roleids != null && i < roleids.length; i++) {
            if (tempRoles.contains(roleids[i])) {
                tempRoles.remove(roleids[i]);
            } else {
                try {
                    Criteria criteria = new Criteria("vsb");
                    criteria.add("wbauthority.wbuserid", roleids[i]);
                    criteria.add("wbauthority.wbnode", nodename);
                    criteria.add("wbauthority.wbnodetype", "column");
                    criteria.add("wbauthority.wbtype", 1);
                    criteria.add("wbauthority.wbauthority", 0);
                    BasePeer.doInsert(criteria);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        
        if (!tempRoles.isEmpty()) {
            String ids = StringUtil.arrayToString(
                    (String[]) tempRoles.toArray(new String[0]));
            String sql = new StringBuffer().append(
                    "delete from wbauthority where wbnodetype='column' and wbnode='").
                    append(nodename).append("'").
                    append(" and wbuserid in(").append(ids).append(")").toString();
            try {
                BasePeer.executeStatement(sql, "vsb");
            } catch (Exception ex) {
                // The set is reloaded before rethrowing, so it matches the database after a
                // partial update.
                this.loadUserRoles();
                throw new RuntimeException(ex);
            }
        }
        
        // Reloading from the table makes userRoles match what was actually stored, including any
        // inserts that failed.
        this.loadUserRoles();
    }
    
    public String[] getUserRoles() {
        return (String[]) this.userRoles.toArray(new String[0]);
    }
    
    /**
     * Counts the distinct views with a non-empty content type on this node's pages, then the
     * distinct ones among them that have view-content bound to content with status 0. True when
     * the first count is larger; for example, 3 against 2 means one view has no live content. Any
     * query error gives false.
     */
    public boolean checkUnusedView() {
        String sqlall = new StringBuffer().append(
                "select count(distinct(wbview.wbviewid)) from wbtreepage, wbpageview,wbview").
                append(
                " where wbtreepage.wbpageurl=wbpageview.wbpagename and wbpageview.wbviewid=wbview.wbviewid and ").
                
                append(Util.notEmptyString(this.dbName, "wbview.wbcontype")).
                append(" and wbtreepage.wbtreeid=").append(this.treeId).
                
                append(" and wbtreepage.owner=").append(owner).
                append(" and wbpageview.owner=").append(owner).
                append(" and wbview.owner=").append(owner).toString();
        
        String sqlhas = new StringBuffer().append(
                "select count(distinct(wbpageview.wbviewid)) from wbtreepage, wbpageview,").
                append(
                " wbviewcontent, wbtreecontent where wbtreepage.wbpageurl=wbpageview.wbpagename and wbpageview.wbviewid=wbviewcontent.wbviewid").
                append(
                " and wbviewcontent.wbtreecontentid=wbtreecontent.wbtreecontentid and wbtreecontent.wbstatus=0 and wbtreepage.wbtreeid=").
                append(this.treeId).
                
                append(" and wbviewcontent.wbtreeid=").append(this.treeId).
                append(" and wbtreepage.owner=").append(owner).
                append(" and wbpageview.owner=").append(owner).
                append(" and wbviewcontent.owner=").append(owner).
                append(" and wbtreecontent.owner=").append(owner).toString();
        
        try {
            int all = BasePeer.getOneValue(sqlall, this.dbName).asInt(0);
            int has = BasePeer.getOneValue(sqlhas, this.dbName).asInt(0);
            return all > has;
        } catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Same comparison, limited to the views of a single page name, which is escaped through
     * StringUtil.
     */
    public boolean checkUnusedView(String pageurl) {
        String sqlall = new StringBuffer().append(
                "select count(distinct(wbview.wbviewid)) from wbpageview,wbview where wbpageview.wbviewid=wbview.wbviewid and ").
                append(Util.notEmptyString(this.dbName, "wbview.wbcontype")).
                append(" and wbpageview.wbpagename='").append(StringUtil.escape(pageurl)).
                append("' and wbpageview.owner=").append(owner).
                append(" and wbview.owner=").append(owner).toString();
        
        String sqlhas = new StringBuffer().append(
                "select count(distinct(wbpageview.wbviewid)) from wbpageview, wbviewcontent, wbtreecontent").
                
                append(
                " where wbpageview.wbviewid=wbviewcontent.wbviewid and wbviewcontent.wbtreecontentid=wbtreecontent.wbtreecontentid and wbtreecontent.wbstatus=0 and wbviewcontent.wbtreeid=").
                
                append(this.treeId).
                
                append(" and wbpageview.wbpagename='").append(StringUtil.escape(pageurl)).
                append("' and wbpageview.owner=").append(owner).
                append(" and wbviewcontent.owner=").append(owner).
                append(" and wbtreecontent.owner=").append(owner).toString();
        
        try {
            int all = BasePeer.getOneValue(sqlall, this.dbName).asInt(0);
            int has = BasePeer.getOneValue(sqlhas, this.dbName).asInt(0);
            return all > has;
        } catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Admins pass at once. needauth is a bit mask, and every one of its bits must be granted
     * somewhere on the path from this node to the root.
     */
    public boolean hasUserAuth(String userid, boolean bAdmin, int needauth) {
        if (bAdmin) {
            return true;
        }
        PersonalAuthority auth = (PersonalAuthority) VsbSys.getApp().
                getPersonalAuthority(userid, this.owner);
        return this.hasUserAuthInTree(auth, 0, needauth);
    }
    
    // collects the user's column rights from this node up through its ancestors
    private boolean hasUserAuthInTree(PersonalAuthority auth, int nowauth, int needauth) {
        try {
            int userauth = auth.getPermittedAuthority(new StringBuffer().append(
                    this.ownerName).append(":").append(this.treeId)
                    .toString(),
                    "column");
            nowauth |= userauth;
        } catch (AuthorityNotFoundException ex) {
        }
        if ((nowauth & needauth) == needauth) {
            return true;
        }
        if (this.treeId == null || this.treeId.equals("") ||
                this.treeId.equals("0")) {
            return false;
        } else {
            Column column = this.manager.getColumn(this.owner,
                    Integer.toString(this.getDbtree().getWbtreefid()));
            return column.hasUserAuthInTree(auth, nowauth, needauth);
        }
    }
    
    /**
     * Admins get -1, which has every bit set. Others get the OR of the "cms" rights collected up
     * the chain, stopping as soon as all needed bits are present.
     */
    public int getCmsUserAuth(String userid, boolean bAdmin, int needauth) {
        if (bAdmin) {
            return -1;
        }
        PersonalAuthority auth = (PersonalAuthority) VsbSys.getApp().
                getPersonalAuthority(userid, this.owner);
        return this.getCmsUserAuthInTree(auth, 0, needauth);
    }
    
    /**
     * At id "0" the bits gathered so far are returned, so a result may lack some of the needed
     * bits and callers must test it themselves.
     */
    private int getCmsUserAuthInTree(PersonalAuthority auth, int nowauth, int needauth) {
        try {
            int userauth = auth.getPermittedAuthority(new StringBuffer().append(
                    this.ownerName).append(":").append(this.treeId)
                    .toString(),
                    "cms");
            nowauth |= userauth;
        } catch (AuthorityNotFoundException ex) {
        }
        if ((nowauth & needauth) == needauth) {
            return nowauth;
        }
        if (this.treeId == null || this.treeId.equals("") ||
                this.treeId.equals("0")) {
            return nowauth;
        } else {
            Column column = this.manager.getColumn(this.owner,
                    Integer.toString(this.getDbtree().getWbtreefid()));
            return column.getCmsUserAuthInTree(auth, nowauth, needauth);
        }
    }
    
    /**
     * Has no admin shortcut, and compares the rights as a number with >= rather than as a bit
     * mask.
     */
    public boolean checkCmsAuth(String userid, int needauth) {
        PersonalAuthority auth = (PersonalAuthority) VsbSys.getApp().
                getPersonalAuthority(userid, this.owner);
        return this.checkCmsAuthInTree(auth, needauth);
    }
    
    /**
     * Only this node is tested against needauth; from the parent up, each ancestor is tested
     * against a threshold of 2 whatever needauth was. The climb ends with false at id "0".
     */
    private boolean checkCmsAuthInTree(PersonalAuthority auth, int needauth) {
        try {
            int userauth = auth.getPermittedAuthority(new StringBuffer().append(
                    this.ownerName).append(":").append(this.treeId)
                    .toString(),
                    "cms");
            if (userauth >= needauth) {
                return true;
            }
        } catch (AuthorityNotFoundException ex) {
        }
        if (this.treeId == null || this.treeId.equals("") ||
                this.treeId.equals("0")) {
            return false;
        } else {
            Column column = this.manager.getColumn(this.owner,
                    Integer.toString(this.getDbtree().getWbtreefid()));
            return column.checkCmsAuthInTree(auth, 2);
        }
    }
    
}
