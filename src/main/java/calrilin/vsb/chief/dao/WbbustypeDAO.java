/*
 * Provides data access for the business types of one owner. Plain create, read, update and delete
 * go through an Adapter. Count and lookup queries run through BasePeer against the database name
 * that Firm resolves for the owner. Each instance is fixed to an owner and an adapter at
 * construction, and every query this class builds filters by that owner. It also maintains the
 * links from types to departments (wbbustypedept) and from views to a type (wbbustypeview).
 * bustypeBindView first counts existing bindings and then chooses between an update and an insert.
 */
package calrilin.vsb.chief.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.chief.entity.Wbbusdept;
import calrilin.vsb.chief.entity.Wbbustype;
import calrilin.vsb.chief.entity.Wbbustypedept;
import calrilin.vsb.chief.entity.Wbbustypeview;
import calrilin.vsb.services.data.Firm;

public class WbbustypeDAO {
	/**
	 * Set only by the two-argument constructor, so it stays null after the no-argument one.
	 */
	private Adapter adapter = null;
	/**
	 * Owner id held as text and parsed to a number in each query, so it must hold digits for rows
	 * to match.
	 */
	private String owner = "";

	public WbbustypeDAO() {
	}

	/**
	 * A null adapter is only logged here, so the problem surfaces at the first adapter call.
	 */
	public WbbustypeDAO(String owner, Adapter __adapter) {
		adapter = __adapter;
		this.owner = owner;
		if (null == adapter) {
			Log.debug(this, "adapter没有建立成功！");
		}
	}

	/**
	 * Exceptions are printed and logged and turned into false. The same pattern is used by del and
	 * update.
	 */
	public boolean insert(Wbbustype value) {
		try {
			adapter.insert(value);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "增加记录出错！");
			return false;
		}
	}

	/**
	 * 判断业务名称是否有重复的
	 * 
	 * @param wbtypename
	 *            String 业务名称
	 * @param id
	 *            int 编号
	 * @return boolean true 有重复 false 没有重复
	 */

	public boolean hasRepeatName(String wbtypename, int id) {
		// Counts rows of this owner with the same name, and any count above zero means a
		// duplicate. When id is positive that row is excluded, so an edit can keep its own name;
		// for example, id 7 appends "and wbbustypeid<>7". Query errors are printed and give false.
		boolean b = false;
		// escape single quotes so the name cannot break out of the literal
		String name = wbtypename == null ? null : wbtypename.replace("'", "''");
		String sql = "select count(wbbustypeid) from wbbustype where owner="
				+ StringUtil.parseInt(owner) + " and wbtypename='" + name + "'";
		if (id > 0) {
			sql = sql + " and wbbustypeid<>" + id;
		}
		try {

			// Reads column 1 of the first row, which is the count. An empty result leaves false.
			Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(owner));
			if (v != null && v.size() > 0) {
				Record r = (Record) v.get(0);
				int num = r.getValue(1).asInt();
				if (num > 0) {
					b = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public boolean del(int id) {
		try {
			// Builds an object that carries only the id for deleteById.
			Wbbustype wbbustype = new Wbbustype();
			wbbustype.setWbbustypeid(id);
			adapter.deleteById(wbbustype);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "删除一条记录出错！");
			return false;
		}
	}

	public boolean del(Wbbustype wbbustype) {
		try {
			adapter.deleteById(wbbustype);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据value对象删除记录出错！");
			return false;
		}
	}

	public boolean update(Wbbustype wbbustype) {
		try {
			adapter.update(wbbustype);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "修改一条记录出错！");
			return false;
		}
	}

	public Wbbustype find(int id) {
		try {
			// On exception an empty Wbbustype is returned instead of null, so callers always get
			// an object.
			Wbbustype wbbustype = (Wbbustype) adapter.getById(Wbbustype.class, id);
			return wbbustype;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "根据编号" + id + "查找记录出错！");
			return new Wbbustype();
		}
	}

	public List find() {
		List list = new ArrayList();
		try {
			String sql = "select wbbustypeid,owner,wbtypename,wbremark,wborder  from  Wbbustype where owner=? order by wborder asc";
			// new Integer(owner) throws NumberFormatException for non-numeric text. The catch
			// below then returns the empty list.
			Object obj[] = { new Integer(owner) };
			list = adapter.find(Wbbustype.class, sql, obj);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
			return list;
		}
	}

	public List find(String bustypeid) {
		List list = new ArrayList();
		try {
			// rebuild the comma separated id list from numbers only
			StringBuffer ids = new StringBuffer();
			// Each comma-separated piece is trimmed and parsed on its own, so input "3, 5" becomes
			// "3,5" inside the IN clause.
			String[] parts = String.valueOf(bustypeid).split(",");
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					ids.append(",");
				}
				ids.append(StringUtil.parseInt(parts[i].trim()));
			}
			String sql = "select wbbustypeid,owner,wbtypename,wbremark,wborder  from  Wbbustype where owner=? and wbbustypeid in("
					+ ids + ") order by wborder asc";
			Object obj[] = { new Integer(owner) };
			list = adapter.find(Wbbustype.class, sql, obj);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.debug(this, "查找所有记录出错！");
			return list;
		}
	}

	// 设置业务-获得业务对应的部门
	public List getBustypedeptList(int bustypeid) {
		List list = new ArrayList();
		// There is no try block here, so adapter errors reach the caller, including
		// getBustypeNoneDeptList.
		String sql = "select wbbustypedeptid,owner,wbbusdeptid,wbbustypeid from wbbustypedept where owner=? and wbbustypeid=?";
		Object obj[] = { new Integer(StringUtil.parseInt(owner)), new Integer(bustypeid) };
		list = adapter.find(Wbbustypedept.class, sql, obj);
		return list;
	}

	// 设置业务-获得业务所属所属的部门
	public List getBusdeptList(int bustypeid) {
		List list = new ArrayList();
		// Joins the three tables to get the departments linked to the type. Only wbbusdept columns
		// are selected, so rows map to Wbbusdept.
		String sql = "select wbbusdept.wbbusdeptid,wbbusdept.owner,wbbusdept.wbdepname  from wbbusdept,wbbustypedept,wbbustype where wbbusdept.owner=? and wbbustypedept.wbbustypeid=? and wbbusdept.wbbusdeptid=wbbustypedept.wbbusdeptid  and wbbustype.wbbustypeid=wbbustypedept.wbbustypeid";
		Object obj[] = { new Integer(StringUtil.parseInt(owner)), new Integer(bustypeid) };
		list = adapter.find(Wbbusdept.class, sql, obj);
		return list;
	}

	// 设置业务-获得业务下不属所属的部门
	public List getBustypeNoneDeptList(int bustypeid) {
		// Returns all departments of the owner minus those linked to bustypeid. A matching
		// department and its link are both removed from their lists. For example, departments
		// [1,2,3] with links [2] give [1,3].
		List deptlist = ChiefDAOFactory.getWbbusdeptDAO(owner).find();
		List bustypedeptlist = getBustypedeptList(bustypeid);
		// The scan stops early once the link list is empty, because nothing more can match. After
		// a removal, i is set to -1 so that the next i++ restarts at 0, since remove shifts later
		// elements left.
		for (int i = 0; i < deptlist.size() && bustypedeptlist.size() > 0; i++) {
			boolean b = false;
			Wbbusdept busdept = (Wbbusdept) deptlist.get(i);
			int deptid = busdept.getWbbusdeptid();
			for (int j = 0; j < bustypedeptlist.size(); j++) {
				Wbbustypedept bustypedept = (Wbbustypedept) bustypedeptlist.get(j);
				if (deptid == bustypedept.getWbbusdeptid()) {
					deptlist.remove(busdept);
					bustypedeptlist.remove(bustypedept);
					b = true;
					break;
				}
			}
			// a department was removed, restart the scan from the beginning
			if (b)
				 i = -1;

		}

		return deptlist;
	}

	/**
	 * 判断指定视图是否绑定一个业务类型
	 * 
	 * @param viewid
	 *            String
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkViewBindBustype(String viewid) throws Exception {
		// True when any wbbustypeview row of this owner references viewid, whatever the type. The
		// overload below narrows the count to one type.
		boolean b = false;
		// Query errors reach the caller.
		String sql = "select count(wbbustypeviewid) from wbbustypeview where owner="
				+ StringUtil.parseInt(owner) + " and  wbviewid=" + StringUtil.parseInt(viewid);
		Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(owner));
		if (v != null && v.size() > 0) {
			Record r = (Record) v.get(0);
			int num = r.getValue(1).asInt();
			if (num > 0) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * 判断指定视图是否绑定一个指定业务类型
	 * 
	 * @param viewid
	 *            String
	 * @param bustypeid
	 *            int
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkViewBindBustype(String viewid, int bustypeid) throws Exception {
		boolean b = false;
		String sql = "select count(wbbustypeviewid) from wbbustypeview where owner="
				+ StringUtil.parseInt(owner) + " and  wbviewid=" + StringUtil.parseInt(viewid) + " and wbbustypeid=" + bustypeid;
		Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(owner));
		if (v != null && v.size() > 0) {
			Record r = (Record) v.get(0);
			int num = r.getValue(1).asInt();
			if (num > 0) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * 视图绑定业务类型 所有的视图只能绑定一个业务类型
	 * 
	 * @param viewid
	 *            String 视图编号
	 * @param bustypeid
	 *            int 业务类型编号
	 */

	public void bustypeBindView(String viewid, int bustypeid) throws Exception {
		// Keeps one type per view. An existing binding is overwritten by the update, and otherwise
		// a new row is inserted.
		if (checkViewBindBustype(viewid)) {
			System.out.println("绑定已经存在开始更新");
			updateBustypeBindView(viewid, bustypeid);
		} else {
			System.out.println("绑定不已经存在开始添加");
			bindBustypeView(viewid, bustypeid);
		}
	}

	public void updateBustypeBindView(String viewid, int bustypeid) {
		String sql = "update wbbustypeview set wbbustypeid=? where owner=? and wbviewid=?";
		// new Integer throws NumberFormatException for non-numeric owner or viewid. Nothing
		// catches it here, so it reaches the caller.
		Object obj[] = { new Integer(bustypeid), new Integer(owner), new Integer(viewid) };
		adapter.executeStatement(sql, obj);
	}

	public void bindBustypeView(String viewid, int bustypeid) {
		Wbbustypeview typeview = new Wbbustypeview();
		typeview.setOwner(StringUtil.parseInt(owner));
		typeview.setWbbustypeid(bustypeid);
		typeview.setWbviewid(StringUtil.parseInt(viewid));
		// New bindings start with wbshowsearchcode 0, the same value getShowSearchCodeState
		// returns when no row exists.
		typeview.setWbshowsearchcode(0);
		adapter.insert(typeview);
	}

	/**
	 * 获得视图绑定的业务类型
	 * 
	 * @param viewid
	 *            String 视图编号
	 * @return int 业务类型编号
	 * @throws Exception
	 */

	public int getViewBindBustypeid(String viewid) throws Exception {
		// Returns the type of the first matching row, or 0 when the view has no binding.
		int typeid = 0;
		String sql = "select wbbustypeid from wbbustypeview where owner="
				+ StringUtil.parseInt(owner) + " and wbviewid=" + StringUtil.parseInt(viewid);
		Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(owner));
		if (v != null && v.size() > 0) {
			Record r = (Record) v.get(0);
			typeid = r.getValue(1).asInt();
		}
		return typeid;
	}

	/**
	 * 判断业务类型是否已经和部门绑定
	 * 
	 * @param deptid
	 *            int 部门编号
	 * @param typeid
	 *            int 业务类型编号
	 * @return boolean true 已经绑定 false 没有绑定
	 */
	public boolean checkTypeBindDept(int deptid, int typeid) {
		// Query errors are printed and give false, the same result as "not bound".
		boolean b = false;

		String sql = "select count(wbbustypedeptid) from wbbustypedept where owner="
				+ StringUtil.parseInt(owner) + " and wbbusdeptid=" + deptid + " and wbbustypeid=" + typeid;
		try {
			Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(owner));
			if (v != null && v.size() > 0) {
				Record r = (Record) v.get(0);
				int num = r.getValue(1).asInt();
				if (num > 0) {
					b = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public int getShowSearchCodeState(int wbbustypeid, int wbviewid) {
		int state = 0;
		// Values are inlined into the SQL, so the adapter receives null as its parameter array.
		// The result is 0 when no row matches.
		String sql = "select wbshowsearchcode from wbbustypeview where owner="
				+ StringUtil.parseInt(owner) + " and wbviewid=" + wbviewid + " and wbbustypeid=" + wbbustypeid;
		List list = adapter.find(Wbbustypeview.class, sql, null);
		if (list != null && list.size() > 0) {
			state = ((Wbbustypeview) list.get(0)).getWbshowsearchcode();
		}
		return state;
	}

	/**
	 * 判断指定部门下时候有未处理的业务信息
	 * 
	 * @param typeid
	 *            指定的 业务类型编号
	 * @param deptid
	 *            指定的 部门编号
	 * @return true 有信息 false 没有
	 */

	public boolean checkHasNewInfo(int typeid, int deptid) {
		// Query errors are printed and give false, the same result as having no unprocessed info.
		boolean b = false;
		// 只是查询未处理的信息wbstate=0
		String sql = "select count(wbbusinfoid) from wbbusinfo where wbstate=0 and owner="
				+ StringUtil.parseInt(owner) + " and wbbustypeid=" + typeid + " and wbbusdeptid=" + deptid;
		try {
			Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(owner));
			if (v != null && v.size() > 0) {
				Record r = (Record) v.get(0);
				int num = r.getValue(1).asInt();
				if (num > 0) {
					b = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Sets the database and form name before InitList builds the paged list from the request and
	 * count. Exceptions are printed and the partly set list is still returned.
	 */
	public BaseList getBaseList(HttpServletRequest request, String sql, String formname, int count, String dbname) {
		BaseList baselist = new BaseList();
		try {
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			baselist.InitList(request, sql, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

	public BaseList getBaseList(HttpServletRequest request, String formname, int count, String dbname) {
		BaseList baselist = new BaseList();
		try {
			// This query has no ordering, unlike the overload taking display
			// columns.
			String sql = "select  wbbustypeid,owner,wbtypename,wbremark,wborder  from  wbbustype where owner="
					+ StringUtil.parseInt(owner);
			baselist = getBaseList(request, sql, formname, count, dbname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

	/**
	 * Same as the first overload, but display names and dispwith are passed to InitList as well.
	 */
	public BaseList getBaseList(HttpServletRequest request, String formname, String sql, String dispname[], String dispwith[], int count, String dbname) {
		BaseList baselist = new BaseList();
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(dbname);
		try {
			baselist.InitList(request, sql, dispname, dispwith, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baselist;
	}

	/**
	 * Lists this owner's types ordered by wborder through the display-column overload.
	 */
	public BaseList getBaseList(HttpServletRequest request, String formname, String dispname[], String dispwith[], int count, String dbname) {
		BaseList baselist = new BaseList();
		String sql = "select wbbustypeid,owner,wbtypename,wbremark,wborder  from  wbbustype where owner="
				+ StringUtil.parseInt(owner) + " order by wborder asc";
		baselist = getBaseList(request, formname, sql, dispname, dispwith, count, dbname);
		return baselist;
	}

}
