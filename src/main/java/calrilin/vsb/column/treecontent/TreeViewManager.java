/*
 * Caches, for one tree and owner, the links between views and content nodes (wbviewcontent) and
 * the tree's wbtreeview rows. init keeps only links whose content node has status 0 and whose view
 * belongs to the owner, then reloads the tree views. Creating or deleting a link writes through
 * the adapter and edits the cached list in place. deleteViewContentUseContentId deletes with SQL
 * and then rebuilds everything. The lookups scan the cached list.
 */
package calrilin.vsb.column.treecontent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.WbTreeView;
import calrilin.vsb.entity.WbViewContent;
import calrilin.vsb.services.data.Firm;

public class TreeViewManager {
	private String treeId;

	private String owner;

	/**
	 * WbViewContent rows from the join in init. It is null until init first succeeds.
	 */
	private List viewContents;

	/**
	 * WbTreeView rows of this tree. They are reloaded after every createTreeView.
	 */
	private List treeViews;

	private Adapter adapter;

	String dbName = "vsb";

	public TreeViewManager(String owner, String treeid) {
		setTreeid(treeid);
		setOwner(owner);
		setDbName(Firm.getInstance().getDbName(owner));
		adapter = AdapterFactory.createAdapter(getDbName(), true);
		init();
	}

	/**
	 * Errors are only logged. viewContents keeps its previous value, or stays null on the first
	 * failure, and treeViews is not reloaded, because loadTreeViews runs inside the try.
	 */
	public void init() {
		//首先查询栏目中的所有视图和数据源的关联信息,排除无效数据源
		String sql =
			"select wbviewcontent.wbviewcontentid, wbviewcontent.wbtreeid, wbviewcontent.wbviewid, wbviewcontent.wbtreecontentid, wbviewcontent.owner from wbviewcontent, wbview, wbtreecontent where wbtreecontent.wbstatus=0 and wbviewcontent.wbtreecontentid=wbtreecontent.wbtreecontentid and wbviewcontent.wbviewid=wbview.wbviewid and wbviewcontent.wbtreeid="
				+ Integer.parseInt(getTreeid())
				+ " and wbviewcontent.owner="
				+ Integer.parseInt(getOwner())
				+ " and wbview.owner="
				+ Integer.parseInt(getOwner());
		Vector rs = null;
		try{
          rs = BasePeer.executeQuery(sql, dbName);
          ArrayList tempContents = new ArrayList(0);
          for (int i = 0; i < rs.size(); i++) {
              Record rcrd = (Record) rs.elementAt(i);
              WbViewContent viewContent = new WbViewContent();
              viewContent.setOwner(rcrd.getValue("owner").asInt());			
			  viewContent.setWbtreecontentid(rcrd.getValue("wbtreecontentid").asInt());
              viewContent.setWbtreeid(rcrd.getValue("wbtreeid").asInt());
              viewContent.setWbviewcontentid(rcrd.getValue("wbviewcontentid").asInt());
              viewContent.setWbviewid(rcrd.getValue("wbviewid").asInt(-1));
              tempContents.add(viewContent);
          }
          // The list is assigned only after every row is converted, so a failed row keeps the old
          // list.
          viewContents = tempContents;
		  loadTreeViews();
        } catch (Exception ex) {
			ex.printStackTrace();
            Log.error(ex.toString());
        }
		
	}

	public void refresh() {
		init();
	}

	private void loadTreeViews() {		
		treeViews = adapter.find(WbTreeView.class,"select * from wbtreeview where wbtreeid="+Integer.parseInt(treeId)+" and owner="+Integer.parseInt(owner),null);
	}

	public List getTreeViewList() {						
		return treeViews;
	}

	/**
	 * 获取特定视图对应的TreeView
	 */
	public WbTreeView getTreeView(String viewId) {
		// viewId is parsed on every pass, so a non-numeric id throws. Returns null if no view
		// matches or if treeViews is null.
		for (int i = 0; treeViews != null && i < treeViews.size(); i++) {
			WbTreeView treeView = (WbTreeView) treeViews.get(i);
			if (treeView.getWbviewid() == Integer.parseInt(viewId)) {
				return treeView;
			}
		}
		return null;
	}

	/**
	 *  建立视图与数据源的关系
	 */
	public void createViewContent(HttpServletRequest request) {
		//首先创建treeview
		createTreeView(request);

		WbViewContent viewContent = new WbViewContent(request);
		//建立视图与数据源的关系
		createViewContent(viewContent);
	}

	/**
	 * 创建treeview
	 */
	public WbTreeView createTreeView(int treeid, int viewid) {
		// An existing row for this tree, view and owner is reused. Otherwise a row with an empty
		// config is inserted. Either way treeViews is reloaded.
		List treeViewList =
			adapter.find(
				WbTreeView.class,
				"select * from wbtreeview where wbtreeid=" + treeid + " and wbviewid=" + viewid + " and owner=" + Integer.parseInt(owner),
				null);

		WbTreeView treeView = null;
		if (treeViewList.size() > 0) {
			treeView = (WbTreeView) treeViewList.get(0);
		} else {
			treeView = new WbTreeView();
			treeView.setOwner(Integer.parseInt(owner));
			treeView.setWbtreeid(treeid);
			treeView.setWbviewid(viewid);
			treeView.setWbconfig("");

			int id = adapter.insert(treeView);
			treeView.setWbtreeviewid(id);
		}
		//再次加载treeViews		
		loadTreeViews();

		return treeView;
	}

	public WbTreeView createTreeView(HttpServletRequest request) {
		// Missing or unreadable parameters default to 0.
		int treeid = StringUtil.getParameterInt(request, "wbtreeid", 0);
		int viewid = StringUtil.getParameterInt(request, "wbviewid", 0);
		return createTreeView(treeid, viewid);
	}

	/**
	 * 建立和数据源的关系
	 * @param viewContent
	 */
	public void createViewContent(WbViewContent viewContent) {
		// The new link is appended to the cache without a reload, so it appears even if its
		// content node is inactive.
		int id = adapter.insert(viewContent);
		viewContent.setWbviewcontentid(id);
		viewContents.add(viewContent);
	}

	public void deleteViewContent(WbViewContent viewContent) {
		adapter.deleteById(viewContent);
		removeViewContent(viewContent);
	}

	public void deleteViewContentById(int viewContentId) {
		WbViewContent viewContent = findViewContent(viewContentId);
		// An id that is not cached deletes nothing, in the database or in the cache.
		if (viewContent != null) {
			adapter.deleteById(viewContent);
			removeViewContent(viewContent);
		}
	}

	private void removeViewContent(WbViewContent viewContent) {
		// Removes every cached entry with the same link id, not only the first one.
		for (Iterator iterator = viewContents.iterator(); iterator.hasNext();) {
			WbViewContent vc = (WbViewContent) iterator.next();
			if (vc.getWbviewcontentid() == viewContent.getWbviewcontentid()) {
				iterator.remove();
			}
		}
	}

	private WbViewContent findViewContent(int viewContentId) {
		for (Iterator iterator = viewContents.iterator(); iterator.hasNext();) {
			WbViewContent vc = (WbViewContent) iterator.next();
			if (vc.getWbviewcontentid() == viewContentId) {
				return vc;
			}
		}
		return null;
	}

	public ArrayList getViewContentByContentId(int contentid) {
		ArrayList ret = new ArrayList();
		for (Iterator iterator = viewContents.iterator(); iterator.hasNext();) {
			WbViewContent viewContent = (WbViewContent) iterator.next();
			if (viewContent.getWbtreecontentid() == contentid) {
				ret.add(viewContent);
			}
		}
		return ret;

	}

	public ArrayList getViewContentByViewId(int viewId) {
		ArrayList ret = new ArrayList();
		for (Iterator iterator = viewContents.iterator(); iterator.hasNext();) {
			WbViewContent viewContent = (WbViewContent) iterator.next();
			if (viewContent.getWbviewid() == viewId) {
				ret.add(viewContent);
			}
		}
		return ret;
	}

	/**
	 * 返回视图中的所有数据源id
	 * @param viewId
	 * @return
	 */
	public Vector getAllViewContentId(int viewId) {
		Vector ret = new Vector();
		for (Iterator iterator = viewContents.iterator(); iterator.hasNext();) {
			WbViewContent viewContent = (WbViewContent) iterator.next();
			if (viewContent.getWbviewid() == viewId) {
				ret.add(new Integer(viewContent.getWbtreecontentid()));
			}
		}
		return ret;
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

	public List getViewContents() {
		return viewContents;
	}

	public void deleteViewContentUseContentId(int treeContentId) {
		StringBuffer sql = new StringBuffer();
		try {
			sql.append("delete from wbviewcontent where wbtreeid=").append(Integer.parseInt(treeId)).append(
				" and wbtreecontentid=").append(
				treeContentId).append(
				" and owner=").append(Integer.parseInt(owner));
			// The SQL delete bypasses the cache, so refresh rebuilds both lists. Failures are
			// logged, and the cache is then left unchanged.
			BasePeer.executeStatement(sql.toString(), dbName);
			refresh();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.error(ex.toString());
		}

	}
}
