/*
 * Builds and edits site columns (tree nodes) and works out which page types a column's configured
 * pages require. getTreePages and getNeedPagetypes start from a column's fixed page types, follow
 * each type's configured page URL to the page types its views need, and repeat until no new type
 * appears; getTreePages also returns the configured types never reached. The create methods insert
 * a WbTree through the owner's TreeManager, register page URLs through a TreePageManager and pick
 * the main page. The update methods rename, reconfigure pages and, when no main page remains, fall
 * back to the first application page type. All SQL runs against the "vsb" data source, and
 * per-owner managers come from one shared Manager.
 */
package calrilin.vsb.column;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.WebContextFactory;

import calrilin.core.QuickSort;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.entity.WbAppPage;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.entity.WbTreePage;
import calrilin.vsb.util.Note;

public class ColumnUtil {
	/**
	 * Shared singleton; every method asks it for the owner's TreeManager or a node's
	 * TreePageManager rather than keeping its own state.
	 */
	Manager manager = Manager.getInstance();

	/**
	 * True when ename is free among the children of ftreeid; note the tree manager takes the
	 * arguments in (ename, ftreeid) order.
	 */
	public boolean nameCanUsed(String owner, String ftreeid, String ename) {
		return manager.getTreeManager(owner).nameCanUsed(ename, ftreeid);
	}

	/**
	 * Fills retrunneedtype with the non-fixed types reachable from the node's fixed types and
	 * retrununusedtype with configured types never reached, each row String[5] {apptypeid,
	 * pagetype, pagename, pagedesc, pageurl}. Both vectors are cleared first, so an exception
	 * before the final copy leaves them empty.
	 */
	public void getTreePages(String owner, String treeid,
			Vector retrunneedtype, Vector retrununusedtype) {
		retrunneedtype.setSize(0);
		retrununusedtype.setSize(0);
		try {
			// A non-numeric owner or treeid throws here and is caught below, so only integers are
			// ever concatenated into the SQL.
			int ownerid = Integer.parseInt(owner);
			int treenodeid = Integer.parseInt(treeid);
			// //获得基础类型
			HashMap unusedtypes = new HashMap();
			StringBuffer sql = new StringBuffer();
			// Fixed types are every page type defined for this node's application type; they seed
			// the search below.
			sql
					.append(
							"select wbapppage.wbpagetype from wbapppage,wbtree where wbapppage.wbapptype=wbtree.wbapptype and wbtree.owner=")
					.append(ownerid).append(" and wbtree.wbtreeid=").append(
							treenodeid);
			Vector v = BasePeer.executeQuery(sql.toString(), "vsb");
			String[] fixedtypes = new String[v.size()];
			for (int i = 0; i < v.size(); i++) {
				Record r = (Record) v.elementAt(i);
				fixedtypes[i] = r.getValue(1).asString();
			}
			// // 获得所有类型
			sql.setLength(0);
			// Every page type configured on this node; each row starts out in unusedtypes keyed by
			// page type and is removed once the search reaches it.
			sql
					.append(
							"select wbapplicationtype.wbapptypeid, wbapppage.wbpagetype, wbapppage.wbpagename, wbapppage.wbpagedesc, wbtreepage.wbpageurl from wbapplicationtype,wbtreepage,wbapppage where wbtreepage.wbpagetype=wbapppage.wbpagetype and wbapplicationtype.wbapptype=wbapppage.wbapptype and wbtreepage.owner=")
					.append(ownerid).append(" and wbtreepage.wbtreeid=").append(
							treenodeid);
			v = BasePeer.executeQuery(sql.toString(), "vsb");
			String[][] pages = new String[v.size()][5];
			for (int i = 0; i < v.size(); i++) {
				Record r = (Record) v.elementAt(i);
				pages[i][0] = r.getValue(1).asString();
				pages[i][1] = r.getValue(2).asString();
				pages[i][2] = r.getValue(3).asString();
				pages[i][3] = r.getValue(4).asString();
				pages[i][4] = r.getValue(5).asString("");
				unusedtypes.put(pages[i][1], pages[i]);
			}
			// //获取可配置类型
			HashMap type2page = new HashMap();
			HashMap page2types = new HashMap();
			StringBuffer pagenamestrs = new StringBuffer();
			// Only types with a non-empty URL take part: the URLs form a quoted IN list, e.g. rows
			// with a.jsp and b.jsp give 'a.jsp','b.jsp', each URL gets an empty Vector in
			// page2types, and type2page maps type to URL.
			for (int i = 0; i < pages.length; i++) {
				if (!pages[i][4].equals("")) {
					if (pagenamestrs.length() != 0)
						pagenamestrs.append(",");
					pagenamestrs.append("'").append(escapeSqlString(pages[i][4])).append("'");
					page2types.put(pages[i][4], new Vector());
					type2page.put(pages[i][1], pages[i][4]);
				}
			}
			sql.setLength(0);
			sql
					.append(
							"select distinct(wbpageview.wbpagename), wbapplicationtype.wbapptypeid, wbapppage.wbpagetype, wbapppage.wbpagename, wbapppage.wbpagedesc from wbapplicationtype, wbapprelation, wbapppage, wbactionlayout, wbview, wbpageview where wbpageview.wbviewid=wbview.wbviewid and (wbview.wbactionclass=wbactionlayout.wbactionclass and wbview.wblayouturl=wbactionlayout.wblayouturl) and wbapprelation.wbapptype=wbactionlayout.wbapptype and wbapplicationtype.wbapptype=wbapprelation.wbrelation and wbapplicationtype.wbapptype=wbapppage.wbapptype and wbview.owner=")
					.append(ownerid).append(" and wbpageview.owner=").append(ownerid);
			// With no URLs the IN filter is dropped and every owner page view is read, but
			// page2types is then empty so all rows are ignored below.
			if (pagenamestrs.length() != 0) {
				sql.append(" and wbpageview.wbpagename in (").append(
						pagenamestrs).append(")");
			}
			sql
					.append(
							" order by wbpageview.wbpagename asc, wbapplicationtype.wbapptypeid  asc");
			v = BasePeer.executeQuery(sql.toString(), "vsb");
			// Groups view rows by page name (the URL); column 3 of each row is a page type that
			// page needs. Rows for names outside page2types are dropped.
			for (int i = 0; i < v.size(); i++) {
				Record r = (Record) v.elementAt(i);
				Vector ntv = (Vector) page2types.get(r.getValue(1).asString());
				if (ntv != null)
					ntv.add(r);
			}
			// Fixed types go into notypes so they seed the worklist but are never reported as
			// needed; their seed rows only carry the URL in slot 4.
			HashSet notypes = new HashSet();
			HashMap temptypes = new HashMap();
			for (int i = 0; i < fixedtypes.length; i++) {
				notypes.add(fixedtypes[i]);
				String[] strs = new String[5];
				strs[4] = StringUtil.fixString((String) type2page
						.get(fixedtypes[i]));
				temptypes.put(fixedtypes[i], strs);
			}
			// 从固定类型出发，逐层收集所配置页面所需的类型
			HashMap needtypes = new HashMap();
			// Worklist loop: take any queued type, drop it from unused, record it as needed unless
			// fixed, then queue the types its page requires. A type is queued only if not fixed,
			// needed or already queued, so each enters once and the loop ends. Example: fixed A
			// with page p.jsp needing B; B with q.jsp needing A and C; result is B and C.
			while (!temptypes.isEmpty()) {
				String type = (String) temptypes.keySet().iterator().next();
				String[] strs = (String[]) temptypes.remove(type);
				unusedtypes.remove(type);
				if (!notypes.contains(type))
					needtypes.put(type, strs);
				String page = strs[4];
				if (page == null || page.equals(""))
					continue;
				// A non-empty URL here came from type2page, whose every value was given a Vector
				// in page2types above.
				Vector ntv = (Vector) page2types.get(page);
				for (int i = 0; i < ntv.size(); i++) {
					Record r = (Record) ntv.elementAt(i);
					type = r.getValue(3).asString();
					if (notypes.contains(type) || needtypes.containsKey(type)
							|| temptypes.containsKey(type)) {
						continue;
					}
					strs = new String[5];
					strs[0] = r.getValue(2).asString();
					strs[1] = type;
					strs[2] = r.getValue(4).asString();
					strs[3] = r.getValue(5).asString();
					strs[4] = StringUtil.fixString((String) type2page.get(type));
					temptypes.put(type, strs);
				}
			}
			// Both lists sort on slot 0, the application type id, compared as strings, so "10"
			// sorts before "9".
			retrunneedtype.addAll(needtypes.values());
			QuickSort.sort(retrunneedtype, new calrilin.core.Comparable() {
				public int compare(Object o1, Object o2) {
					String[] strs1 = (String[]) o1;
					String[] strs2 = (String[]) o2;
					return strs1[0].compareTo(strs2[0]);
				}

			});
			retrununusedtype.addAll(unusedtypes.values());
			QuickSort.sort(retrununusedtype, new calrilin.core.Comparable() {
				public int compare(Object o1, Object o2) {
					String[] strs1 = (String[]) o1;
					String[] strs2 = (String[]) o2;
					return strs1[0].compareTo(strs2[0]);
				}

			});
		} catch (Exception ex) {
			// Failures are only printed; the caller cannot tell an error from an empty result.
			ex.printStackTrace();
		}
	}

	/**
	 * 获取固定的页面类型
	 * 
	 * @return String[][] {type,name,desc}
	 */
	public String[][] getFixedPageTypes(String apptype) {
		// Rows are {type, name, desc} ordered by wborder; any failure gives a 0x0 array, never
		// null.
		StringBuffer sql = new StringBuffer();
		sql.append(
				"select wbpagetype,wbpagename,wbpagedesc from wbapppage where wbapptype='")
				.append(escapeSqlString(apptype)).append("' order by wborder asc");
		Vector v = null;
		try {
			v = BasePeer.executeQuery(sql.toString(), "vsb");
			String[][] fixedtypes = new String[v.size()][3];
			for (int i = 0; i < v.size(); i++) {
				Record r = (Record) v.elementAt(i);
				fixedtypes[i][0] = r.getValue(1).asString();
				fixedtypes[i][1] = r.getValue(2).asString();
				fixedtypes[i][2] = r.getValue(3).asString();
			}
			return fixedtypes;
		} catch (Exception ex) {
			return new String[0][0];
		}
	}

	/**
	 * Same query for the column's application type, plus a fourth slot holding the URL configured
	 * for that type, or "" when none; an unknown column gives an empty array.
	 */
	public String[][] getFixedPageTypes(String owner, String treeid) {
		Column column = manager.getColumn(owner, treeid);
		if (column == null) {
			return new String[0][0];
		}
		StringBuffer sql = new StringBuffer();
		sql.append(
				"select wbpagetype,wbpagename,wbpagedesc from wbapppage where wbapptype='")
				.append(escapeSqlString(column.getWbapptype())).append("' order by wborder asc");
		Vector v = null;
		try {
			v = BasePeer.executeQuery(sql.toString(), "vsb");
			String[][] fixedtypes = new String[v.size()][4];
			for (int i = 0; i < v.size(); i++) {
				Record r = (Record) v.elementAt(i);
				fixedtypes[i][0] = r.getValue(1).asString();
				fixedtypes[i][1] = r.getValue(2).asString();
				fixedtypes[i][2] = r.getValue(3).asString();
				fixedtypes[i][3] = column.getConfigPage(fixedtypes[i][0]);
				if (fixedtypes[i][3] == null)
					fixedtypes[i][3] = "";
			}
			return fixedtypes;
		} catch (Exception ex) {
			return new String[0][0];
		}
	}

	/**
	 * Same closure as getTreePages, but the configured pages come from the caller as {type, url}
	 * rows instead of the database, and only the needed rows are returned, sorted by application
	 * type id.
	 */
	public String[][] getNeedPagetypes(String owner, String[][] pages,
			String[] fixedtypes) {
		try {
			int ownerid = Integer.parseInt(owner);
			// //获取可配置类型
			HashMap type2page = new HashMap();
			HashMap page2types = new HashMap();
			StringBuffer pagenamestrs = new StringBuffer();
			// Here the URL sits in slot 1 and the type in slot 0, unlike the five-slot rows in
			// getTreePages.
			for (int i = 0; i < pages.length; i++) {
				if (!pages[i][1].equals("")) {
					if (pagenamestrs.length() != 0)
						pagenamestrs.append(",");
					pagenamestrs.append("'").append(escapeSqlString(pages[i][1])).append("'");
					page2types.put(pages[i][1], new Vector());
					type2page.put(pages[i][0], pages[i][1]);
				}
			}
			StringBuffer sql = new StringBuffer();
			sql
					.append(
							"select distinct(wbpageview.wbpagename), wbapplicationtype.wbapptypeid, wbapppage.wbpagetype, wbapppage.wbpagename, wbapppage.wbpagedesc from wbapplicationtype, wbapprelation, wbapppage, wbactionlayout, wbview, wbpageview where wbpageview.wbviewid=wbview.wbviewid and (wbview.wbactionclass=wbactionlayout.wbactionclass and wbview.wblayouturl=wbactionlayout.wblayouturl) and wbapprelation.wbapptype=wbactionlayout.wbapptype and wbapplicationtype.wbapptype=wbapprelation.wbrelation and wbapplicationtype.wbapptype=wbapppage.wbapptype and wbview.owner=")
					.append(ownerid).append(" and wbpageview.owner=").append(ownerid);
			if (pagenamestrs.length() != 0) {
				sql.append(" and wbpageview.wbpagename in (").append(
						pagenamestrs).append(")");
			}
			sql
					.append(
							" order by wbpageview.wbpagename asc, wbapplicationtype.wbapptypeid  asc");
			Vector v = BasePeer.executeQuery(sql.toString(), "vsb");
			for (int i = 0; i < v.size(); i++) {
				Record r = (Record) v.elementAt(i);
				Vector ntv = (Vector) page2types.get(r.getValue(1).asString());
				if (ntv != null)
					ntv.add(r);
			}
			HashSet notypes = new HashSet();
			HashMap temptypes = new HashMap();
			for (int i = 0; i < fixedtypes.length; i++) {
				notypes.add(fixedtypes[i]);
				String[] strs = new String[5];
				strs[4] = StringUtil.fixString((String) type2page
						.get(fixedtypes[i]));
				temptypes.put(fixedtypes[i], strs);
			}
			// 从固定类型出发，逐层收集所配置页面所需的类型
			HashMap needtypes = new HashMap();
			// Same worklist as in getTreePages, without tracking unused types.
			while (!temptypes.isEmpty()) {
				String type = (String) temptypes.keySet().iterator().next();
				String[] strs = (String[]) temptypes.remove(type);
				if (!notypes.contains(type))
					needtypes.put(type, strs);
				String page = strs[4];
				if (page == null || page.equals(""))
					continue;
				Vector ntv = (Vector) page2types.get(page);
				for (int i = 0; i < ntv.size(); i++) {
					Record r = (Record) ntv.elementAt(i);
					type = r.getValue(3).asString();
					if (notypes.contains(type) || needtypes.containsKey(type)
							|| temptypes.containsKey(type)) {
						continue;
					}
					strs = new String[5];
					strs[0] = r.getValue(2).asString();
					strs[1] = type;
					strs[2] = r.getValue(4).asString();
					strs[3] = r.getValue(5).asString();
					strs[4] = StringUtil.fixString((String) type2page.get(type));
					temptypes.put(type, strs);
				}
			}
			// Needed rows are all String[5], so they fit the String[][] array.
			String[][] value = (String[][]) needtypes.values().toArray(
					new String[0][0]);
			QuickSort.sort(value, new calrilin.core.Comparable() {
				public int compare(Object o1, Object o2) {
					String[] strs1 = (String[]) o1;
					String[] strs2 = (String[]) o2;
					return strs1[0].compareTo(strs2[0]);
				}

			});
			return value;
		} catch (Exception ex) {
			ex.printStackTrace();
			// An empty array, not null, on any failure including a bad owner number.
			return new String[0][0];
		}
	}


	/**
	 * 
	 * @param owner
	 *            String
	 * @param ftreeid
	 *            String
	 * @param wbname
	 *            String
	 * @param wbename
	 *            String
	 * @param wbkeyword
	 *            String
	 * @param wbapptype
	 *            String
	 * @param mainpagetype
	 *            String
	 * @param pages
	 *            String[][] {type,url}
	 */
	public int createColumn(String owner, String ftreeid, String wbname,
			String wbename, String wbkeyword, String wbapptype,
			String mainpagetype, int wborder, int wbisroot, int wblevels,
			String[][] pages) {
		// Returns -2 when wbename is already used under the parent, -1 when the node insert fails,
		// otherwise the new tree id.
		TreeManager tm = manager.getTreeManager(owner);
		if (!nameCanUsed(owner, ftreeid, wbename)) {
			return -2;
		}
		// Fixed defaults for a new node; the tree page id stays -1 until a main page is chosen
		// below.
		WbTree tree = new WbTree();
		tree.setOwner(Integer.parseInt(owner));
		tree.setWbapptype(wbapptype);
		tree.setWbdesc("show");
		tree.setWbfpicurl("");
		tree.setWblinkurl("");
		tree.setWbname(wbname);
		tree.setWbpicurl("");
		tree.setWbsiteid(0);
		tree.setWbsiteroot("");
		tree.setWbtreefid(Integer.parseInt(ftreeid));
		tree.setWborder(wborder);
		tree.setWbisroot(wbisroot);
		tree.setWbshowstatus(1);
		tree.setWblevels(wblevels);
		tree.setWbtreepageid(-1);
		tree.setWbspellfirst("");
		tree.setWbename(wbename);
		tree.setWbipruleid(0);
		tree.setWbkeyword(wbkeyword);
		int treeid = tm.addTreeNode(tree);
		if (treeid == -1) {
			return treeid;
		}
		Column column = tm.getColumn(treeid);
		TreePageManager tpm = manager.getTreePageManager(owner, Integer
				.toString(treeid));
		// Rows with an empty URL are skipped. The row whose type equals mainpagetype becomes the
		// main page and the node is saved at once, so if that type has no URL the main page stays
		// -1 unless the root branch sets it.
		for (int i = 0; i < pages.length; i++) {
			if (pages[i][1].equals(""))
				continue;
			int tpid = tpm.configTreePageURL(pages[i][1], pages[i][0]);
			if (pages[i][0].equals(mainpagetype)) {
				column.setTreePageID(tpid);
				tm.updateTreeNode(column.getDbtree());
			}
		}
		// Root columns take their main page from the root node's tree page for mainpagetype,
		// overriding any choice made in the loop.
		if (wbisroot != 0) {
			int tpid = column.getRootNode().getTreePageManager().getTreePage(
					mainpagetype).getWbtreepageid();
			column.setTreePageID(tpid);
			tm.updateTreeNode(column.getDbtree());
		}
		
		// The log entry needs the current request, so this method must run inside a DWR call.
		Note.ColumnNote(wbapptype, "新增栏目", wbname+",编号:"+treeid, getReq());
		return treeid;
	}
	
	
	
	
	/**
	 * Same steps and return codes as createColumn, except extendName is stored on the node before
	 * it is inserted.
	 */
	public int createExtendColumn(String owner, String ftreeid, String wbname,
			String wbename, String wbkeyword, String wbapptype,
			String mainpagetype, int wborder, int wbisroot, int wblevels,
			String[][] pages, String extendName) {
		TreeManager tm = manager.getTreeManager(owner);
		if (!nameCanUsed(owner, ftreeid, wbename)) {
			return -2;
		}
		WbTree tree = new WbTree();
		tree.setOwner(Integer.parseInt(owner));
		tree.setWbapptype(wbapptype);
		tree.setWbdesc("show");
		tree.setWbfpicurl("");
		tree.setWblinkurl("");
		tree.setWbname(wbname);
		tree.setWbpicurl("");
		tree.setWbsiteid(0);
		tree.setWbsiteroot("");
		tree.setWbtreefid(Integer.parseInt(ftreeid));
		tree.setWborder(wborder);
		tree.setWbisroot(wbisroot);
		tree.setWbshowstatus(1);
		tree.setWblevels(wblevels);
		tree.setWbtreepageid(-1);
		tree.setWbspellfirst("");
		tree.setWbename(wbename);
		tree.setWbipruleid(0);
		tree.setWbkeyword(wbkeyword);
		tree.setWbextendname(extendName);
		System.out.println("extendName="+extendName);

		int treeid = tm.addTreeNode(tree);
		if (treeid == -1) {
			return treeid;
		}
		Column column = tm.getColumn(treeid);
		TreePageManager tpm = manager.getTreePageManager(owner, Integer
				.toString(treeid));
		for (int i = 0; i < pages.length; i++) {
			if (pages[i][1].equals(""))
				continue;
			int tpid = tpm.configTreePageURL(pages[i][1], pages[i][0]);
			if (pages[i][0].equals(mainpagetype)) {
				column.setTreePageID(tpid);
				tm.updateTreeNode(column.getDbtree());
			}
		}
		if (wbisroot != 0) {
			int tpid = column.getRootNode().getTreePageManager().getTreePage(
					mainpagetype).getWbtreepageid();
			column.setTreePageID(tpid);
			tm.updateTreeNode(column.getDbtree());
		}
		
		Note.ColumnNote(wbapptype, "新增栏目", wbname+",编号:"+treeid, getReq());
		return treeid;
	}
	


	/**
	 * Returns the request of the DWR call being handled on this thread.
	 */
	public HttpServletRequest getReq() {
		return WebContextFactory.get().getHttpServletRequest();
	}

	/**
	 * Doubles single quotes so O'Neil becomes O''Neil inside a quoted SQL literal; null is
	 * returned as is and StringBuffer appends it as the text null.
	 */
	private static String escapeSqlString(String s) {
		return s == null ? s : s.replace("'", "''");
	}

	/**
	 * 
	 * @param owner
	 *            String
	 * @param treeid
	 *            String
	 * @param wbename
	 *            String
	 * @param pages
	 *            String[][] {{type,url},...}
	 * @param unusedpagetypes
	 *            String[]
	 */
	public int updateColumn(String owner, String treeid, String wbname,
			String wbename, String wbkeyword, String[][] pages,
			String[] unusedpagetypes) {
		// Returns -2 when a changed wbename is already used under the parent node, otherwise 0;
		// the name check is skipped when the English name is unchanged.
		TreeManager tm = manager.getTreeManager(owner);
		Column column = tm.getColumn(treeid);
		if (!column.getEname().equals(wbename)
				&& !nameCanUsed(owner, Integer
						.toString(column.getFatherNodeID()), wbename)) {
			return -2;
		}
		column.setName(wbname);
		column.setEname(wbename);
		column.getDbtree().setWbkeyword(wbkeyword);
		// 设置使用过的
		TreePageManager tpm = manager.getTreePageManager(owner, treeid);
		// Pages are configured before unused types are removed, so a type listed in both ends up
		// removed.
		for (int i = 0; i < pages.length; i++) {
			if (pages[i][1].equals(""))
				continue;
			tpm.configTreePageURL(pages[i][1], pages[i][0]);
		}
		// 取消不使用的
		for (int i = 0; i < unusedpagetypes.length; i++) {
			tpm.removeTreePageURL(unusedpagetypes[i]);
		}
		// Saves name, English name and keyword before the main page check, which may save the node
		// a second time.
		tm.updateTreeNode(column.getDbtree());
		// Fallback main page: the application's page type with the lowest wbapppageid, used only
		// if this node has a tree page for it.
		if (tpm.getMainpage() == null) {
			//没有主页面时，取第一个页面类型对应的页面作为主页面
			Adapter adapter = AdapterFactory.createAdapter("vsb",true);
			List apppages = adapter.find(WbAppPage.class,"select * from wbapppage where wbapptype='"+escapeSqlString(column.getWbapptype())+"' order by wbapppage.wbapppageid asc",null);
			if(apppages.size()>0){
				WbAppPage wbapppage = (WbAppPage)apppages.get(0);
				String pagetype = wbapppage.getWbpagetype();
				WbTreePage wbtreepage = tpm.getTreePage(pagetype);
				if(wbtreepage != null){
					column.setTreePageID(wbtreepage.getWbtreepageid());
					tm.updateTreeNode(column.getDbtree());
				}
			}
		}
		return 0;
	}
	
	
	
	
	
	/**
	 * Same as updateColumn, but also stores extendName, with null stored as "".
	 */
	public int updateExtendColumn(String owner, String treeid, String wbname,
			String wbename, String wbkeyword, String[][] pages,
			String[] unusedpagetypes, String extendName) {
		TreeManager tm = manager.getTreeManager(owner);
		Column column = tm.getColumn(treeid);
		if (!column.getEname().equals(wbename)
				&& !nameCanUsed(owner, Integer
						.toString(column.getFatherNodeID()), wbename)) {
			return -2;
		}
		column.setName(wbname);
		column.setEname(wbename);
		column.getDbtree().setWbkeyword(wbkeyword);
		
		if (extendName == null) extendName = "";
		column.getDbtree().setWbextendname(extendName);
	
		// 设置使用过的
		TreePageManager tpm = manager.getTreePageManager(owner, treeid);
		for (int i = 0; i < pages.length; i++) {
			if (pages[i][1].equals(""))
				continue;
			tpm.configTreePageURL(pages[i][1], pages[i][0]);
		}
		// 取消不使用的
		for (int i = 0; i < unusedpagetypes.length; i++) {
			tpm.removeTreePageURL(unusedpagetypes[i]);
		}
		tm.updateTreeNode(column.getDbtree());
		if (tpm.getMainpage() == null) {
			//没有主页面时，取第一个页面类型对应的页面作为主页面
			Adapter adapter = AdapterFactory.createAdapter("vsb",true);
			List apppages = adapter.find(WbAppPage.class,"select * from wbapppage where wbapptype='"+escapeSqlString(column.getWbapptype())+"' order by wbapppage.wbapppageid asc",null);
			if(apppages.size()>0){
				WbAppPage wbapppage = (WbAppPage)apppages.get(0);
				String pagetype = wbapppage.getWbpagetype();
				WbTreePage wbtreepage = tpm.getTreePage(pagetype);
				if(wbtreepage != null){
					column.setTreePageID(wbtreepage.getWbtreepageid());
					tm.updateTreeNode(column.getDbtree());
				}
			}
		}
		return 0;
	}
	

	/**
	 * Lists page types of level-2 application types, excluding the types in slot 1 of
	 * needpagetypes; rows are String[5] with an empty URL slot, ordered by application type id
	 * then wborder. An empty input excludes nothing; any failure returns null.
	 */
	public String[][] getOtherPageTypes(String[][] needpagetypes) {
		try {
			StringBuffer pagenamestrs = new StringBuffer();
			for (int i = 0; i < needpagetypes.length; i++) {
				if (pagenamestrs.length() != 0)
					pagenamestrs.append(",");
				pagenamestrs.append("'").append(escapeSqlString(needpagetypes[i][1])).append(
						"'");
			}
			StringBuffer sql = new StringBuffer();
			sql
					.append(
							"select wbapplicationtype.wbapptypeid, wbapppage.wbpagetype, wbapppage.wbpagename, wbapppage.wbpagedesc from wbapppage, wbapplicationtype where wbapplicationtype.wbapptype=wbapppage.wbapptype and wbapplicationtype.wbapplevel=2");
			if (pagenamestrs.length() != 0) {
				sql.append(" and wbapppage.wbpagetype not in(").append(
						pagenamestrs).append(")");
			}
			sql.append(
					" order by wbapplicationtype.wbapptypeid asc, wbapppage.wborder asc");
			Vector v = BasePeer.executeQuery(sql.toString(), "vsb");
			for (int i = 0; i < v.size(); i++) {
				Record r = (Record) v.elementAt(i);
				String[] strs = new String[5];
				strs[0] = r.getValue(1).asString();
				strs[1] = r.getValue(2).asString();
				strs[2] = r.getValue(3).asString();
				strs[3] = r.getValue(4).asString();
				strs[4] = "";
				// Each Record is replaced in place by its String[], so toArray can build a
				// String[][] from the same vector.
				v.set(i, strs);
			}
			return (String[][]) v.toArray(new String[0][0]);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Only constructs an instance, which fetches the Manager singleton through the field
	 * initializer.
	 */
	public static void main(String[] args) {
		new ColumnUtil();
	}

}
