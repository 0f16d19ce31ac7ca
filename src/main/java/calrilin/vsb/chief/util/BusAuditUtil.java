/*
 * Creates or finds the approval flow for a department and business-type pair, and supports
 * choosing users for a flow. Each flow is a wbauditflow row with resource id 10, found by an
 * explanation text built from the department name and the business type name. createAuditFlow
 * first checks for that text. If the text exists, it reuses the flow's id. Otherwise it inserts a
 * new flow plus a Wbdepttypeflow row linking the flow to the department and type ids. The user
 * queries list admins of the owner who are bound to the department and type, have wbpretrial 0,
 * and are not yet in the flow's detail rows. The HTML variant renders these users as checkboxes.
 */
package calrilin.vsb.chief.util;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.chief.dao.ChiefDAOFactory;
import calrilin.vsb.chief.entity.Wbdepttypeflow;
import calrilin.vsb.chief.service.WbbusdeptService;
import calrilin.vsb.entity.Wbauditflow;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

public class BusAuditUtil {

	public static int createAuditFlow(String owner, String busdeptid,
			String bustypeid) throws Exception {
		int flowid = 0;
		int deptid = StringUtil.parseInt(busdeptid);
		int typeid = StringUtil.parseInt(bustypeid);
		// Only when both ids parse to zero does it return 0 without touching the database; if just
		// one is zero, the lookups still run with that zero id.
		if (deptid == 0 && typeid == 0)
			return flowid;
		// The names, not the ids, form the explanation text used as the flow's lookup key, so two
		// pairs whose names concatenate to the same text share one flow.
		String deptname = ChiefDAOFactory.getWbbusdeptDAO(owner).find(deptid)
				.getWbdepname();
		String bustypename = ChiefDAOFactory.getWbbustypeDAO(owner).find(typeid)
				.getWbtypename();
		// New-flow branch: inserts the flow first so its id can be stored in the department/type
		// link row inserted next.
		if (!checkAuditFlowIsCreate(owner, deptname, bustypename)) {
			Wbauditflow auditflow = new Wbauditflow();
			auditflow.setOwner(StringUtil.parseInt(owner));// 设置租凭号
			// Resource id 10 must match the wbauditresourceid=10 filter in checkAuditFlowIsCreate
			// and getAuditFlowID, or this flow would not be found again.
			auditflow.setWbauditresourceid(10);
			auditflow.setWbexplain("部门" + deptname + "应用" + bustypename);
			auditflow.setWbaudittype(0);
			auditflow.setWbtype(1);
			flowid = createAuditFlow(auditflow, owner);
			Wbdepttypeflow depttypeflow = new Wbdepttypeflow();
			depttypeflow.setOwner(StringUtil.parseInt(owner));
			depttypeflow.setWbauditflowid(flowid);
			depttypeflow.setWbbusdeptid(StringUtil.parseInt(busdeptid));
			depttypeflow.setWbbustypeid(StringUtil.parseInt(bustypeid));
			depttypeflow.setWbstatus(1);
			AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner))
					.insert(depttypeflow);
		} else {
			// Existing-flow branch: no link row is inserted, so only the first creation links the
			// pair.
			flowid = getAuditFlowID(owner, deptname, bustypename);
		}
		return flowid;
	}

	/**
	 * 判断审批流程是否存在
	 */
	public static boolean checkAuditFlowIsCreate(String owner, String deptname,
			String bustypename) throws Exception {
		boolean b = false;
		String wbexplain = "部门" + deptname + "应用" + bustypename;
		// Single quotes in the names are doubled so the text stays inside the SQL string literal;
		// for example, a department named O'K becomes O''K.
		String sql = "select count(wbauditflowid) from wbauditflow where wbexplain='"
				+ wbexplain.replace("'", "''") + "' and wbauditresourceid=10";
		Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(
				owner));
		// A missing or empty result leaves the answer false.
		if (v != null && v.size() > 0) {
			Record r = (Record) v.get(0);
			int num = r.getValue(1).asInt();
			if (num > 0)
				b = true;
		}
		return b;
	}

	/**
	 * Unlike the three-argument form, this one first requires a department/type link to exist; a
	 * link id of 0 returns false before the explanation text is counted.
	 */
	public static boolean checkAuditFlowIsCreate(String owner, String deptname,
			String bustypename, String busdeptid, String bustypeid)
			throws Exception {
		boolean b = false;
		String wbexplain = "部门" + deptname + "应用" + bustypename;
		int auditflowid = WbbusdeptService.getDeptTypeAduitFlowid(StringUtil
				.parseInt(busdeptid), StringUtil.parseInt(bustypeid), owner);
		if (auditflowid == 0)
			return b;
		else {
			String sql = "select count(wbauditflowid) from wbauditflow where wbexplain='"
					+ wbexplain.replace("'", "''") + "' and wbauditresourceid=10";
			Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(
					owner));
			if (v != null && v.size() > 0) {
				Record r = (Record) v.get(0);
				int num = r.getValue(1).asInt();
				if (num > 0)
					b = true;
			}
		}
		return b;
	}

	/**
	 * Returns whatever id the entity holds after the adapter's insert, so callers get a usable id
	 * only if the insert fills it in.
	 */
	public static int createAuditFlow(Wbauditflow auditflow, String owner) {
		AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner))
				.insert(auditflow);
		return auditflow.getWbauditflowid();
	}

	public static int getAuditFlowID(String owner, String deptname,
			String bustypename) throws Exception {
		// Returns 0 when no flow matches; if several match, the first row returned wins.
		int num = 0;
		String wbexplain = "部门" + deptname + "应用" + bustypename;
		String sql = "select wbauditflowid from wbauditflow where wbexplain='"
				+ wbexplain.replace("'", "''") + "' and wbauditresourceid=10";
		Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(
				owner));
		if (v != null && v.size() > 0) {
			Record r = (Record) v.get(0);
			num = r.getValue(1).asInt();
		}
		return num;
	}



	/**
	 * 获取流程中允许选择的用户
	 */
	public static Vector getFlowAllowSelectUser(String flowid, String owner,
			String dbname,int busdeptid,int bustypeid) {
		// The result is a flat vector of pairs, so even indexes hold user ids and odd indexes hold
		// account names.
		String sql = "";
		sql += "select wbsysuser.wbsysuserid, wbsysuser.wbaccount ";
		sql += "from wbadmin,wbsysuser ,wbcodeuser ";
		// Integer.parseInt on owner here, and on flowid below, runs outside the try block, so
		// non-numeric input throws NumberFormatException to the caller instead of returning null.
		sql += "where  wbadmin.wbfirmid=" + Integer.parseInt(owner);
		sql += "  and wbadmin.wbsysuserid=wbsysuser.wbsysuserid   ";
		sql += " and wbsysuser.wbaccount=wbcodeuser.wbaccount";
		sql +=" and wbcodeuser.wbbusdeptid=" + busdeptid;
		sql +=" and wbcodeuser.wbbustypeid="+bustypeid;
		sql +=" and wbcodeuser.wbpretrial=0";
		// Leaves out users already present in the flow's detail rows, so a user can be picked only
		// once per flow.
		sql += "  and wbsysuser.wbsysuserid not in(";
		sql += " select wbuserid from  wbdetailauditflow  where  wbdetailauditflow.wbauditflowid="
				+ Integer.parseInt(flowid) + ")";
		sql += " order by  wbsysuser.wbaccount";
		Vector ret = new Vector();
		try {
			Vector result = BasePeer.executeQuery(sql, dbname);
			// An empty result yields null rather than an empty vector; a null result throws on
			// size() and, like any query failure, is caught and also yields null.
			if (result.size() > 0) {
				ret = new Vector();
				for (int i = 0; i < result.size(); i++) {
					ret.addElement(((Record) result.get(i)).getValue(1)
							.asString());
					ret.addElement(((Record) result.get(i)).getValue(2)
							.asString());
				}
			} else {
				ret = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * 获得用户列表默认为复选框
	 * 
	 * @param colnums
	 *            指定列数
	 */
	public static String getFlowAllowSelectUserHTML(String flowid,
			String owner, String dbname, int colnums,int busdeptid,int bustypeid) {
		StringBuffer s = new StringBuffer();
		Vector v = getFlowAllowSelectUser(flowid, owner, dbname,busdeptid,bustypeid);
		if (v != null) {
			s.append("<table width=100%>");
			int col = 0;
			// Steps by two over the id/account pairs; the checkbox id uses the even index, giving
			// user0, user2, user4 and so on.
			for (int i = 0; i < v.size(); i += 2) {
				if (col == 0) {
					s.append("<tr>");
				}
				s
						.append("<td><input type=checkbox name='user' id='user"
								+ i + "' value='" + (String) v.get(i)
								+ "'><label for='user" + i + "'>"
								+ StringUtil.escapeForValue((String) v.get(i + 1)) + "</label></td>");
				col++;
				// After colnums cells the row is closed. For example, colnums 3 with five users
				// gives one full row of three and a second row of two.
				if (col == colnums) {
					s.append("</tr>");
					col = 0;
				}
			}
			s.append("</table>");
		} else {
			// A null list, meaning no users or a failed query, shows a message asking to add site
			// administrators first.
			s.append("没有可供选择的用户，请先添加网站管理员！");
		}
		return s.toString();
	}

	/**
	 * 获取所有可以选择的用户 flowid 为明细审批流程的明细审批表flowid
	 */
	public static Vector getAllUser(int owner, String dbname, String flowid,int busdeptid,int bustypeid) {
		// Same query as getFlowAllowSelectUser but with a numeric owner; failures are swallowed
		// without logging and also yield null.
		Vector ret = null;
		String sql = "";
		sql += "select wbsysuser.wbsysuserid, wbsysuser.wbaccount ";
		sql += "from wbadmin,wbsysuser ,wbcodeuser ";
		sql += "where  wbadmin.wbfirmid=" + owner;
		sql += "  and wbadmin.wbsysuserid=wbsysuser.wbsysuserid   ";
		sql += " and wbsysuser.wbaccount=wbcodeuser.wbaccount";
		sql +=" and wbcodeuser.wbbusdeptid=" + busdeptid;
		sql +=" and wbcodeuser.wbbustypeid="+bustypeid;
		sql +=" and wbcodeuser.wbpretrial=0";
		sql += "  and wbsysuser.wbsysuserid not in(";
		sql += " select wbuserid from  wbdetailauditflow  where  wbdetailauditflow.wbauditflowid="
				+ Integer.parseInt(flowid) + ")";
		sql += " order by  wbsysuser.wbaccount";
		try {
			Vector result = BasePeer.executeQuery(sql, dbname);
			if (result != null && result.size() > 0) {
				ret = new Vector();
				for (int i = 0; i < result.size(); i++) {
					ret.addElement(((Record) result.get(i)).getValue(1)
							.asString());
					ret.addElement(((Record) result.get(i)).getValue(2)
							.asString());
				}
			} else {
				ret = null;
			}
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

	/**
	 * 获得信件标题
	 * 
	 * @param sourceid
	 *            信件类型
	 * @param keyvalue
	 *            主键值 信件ID
	 */
	public static String getTitle(int sourceid, int keyvalue, String owner) {
		String dbname = Firm.getInstance().getDbName(owner);
		String tablename = "";
		String wbmainkey = "";
		String title = "";
		// wbauditresource maps a source type to the table holding its letters (wbtype) and that
		// table's key column (wbmainkey).
		String sql = "select wbtype,wbmainkey from wbauditresource where wbauditresourceid="
				+ sourceid;
		try {
			Vector v = BasePeer.executeQuery(sql, dbname);
			if (v != null && v.size() > 0) {
				Record r = (Record) v.get(0);
				tablename = r.getValue(1).asString();
				wbmainkey = r.getValue(2).asString();
			}
			// The table and column names come from the resource row, and the title is always read
			// from that table's wbext7 column. Any failure is printed, and the empty title is
			// returned.
			String titleSql = "select wbext7 from " + tablename + " where "
					+ wbmainkey + "=" + keyvalue;
			Vector titleRows = BasePeer.executeQuery(titleSql, dbname);
			if (titleRows != null && titleRows.size() > 0) {
				Record r = (Record) titleRows.get(0);
				title = r.getValue(1).asString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return title;
	}
	
	/**
	 * 判断函件是否可以打印
	 * @return flag，是否允许打印
	 */
	public static boolean isOpenPrint() {
		// The letter-print switch is read from configuration and defaults to false when unset.
		return VsbResources.getBoolean("egov.leadermail.print.open", false);
	}
}
