/*
 * Maps audit flow type codes to display names and builds a comma-separated text of what an audit
 * flow is assigned to. Type 0 flows give the account names of users on node 0 of the flow. Type 1
 * flows give bracketed names of the columns linked to the flow, plus their descendant columns,
 * which collectTreeNames walks recursively. A Hashtable of visited tree ids is shared between
 * getFlowObject and collectTreeNames so that each column is expanded at most once. A second table
 * then drops repeated names.
 */
package calrilin.vsb.services.auditing;

import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.BaseTable;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.security.Crypt;

public class Util {
	public static int FLOW_TYPE_USER=0;

	public static int FLOW_TYPE_COLUMN=1;

	private static String[] flowTypeNames = { "用户", "栏目" };

	/**
	 * 获取流程类型名称
	 * @param flowType 流程类型
	 * @return 流程类型名称
	 */
	public static String getFlowTypeName(int flowType) {
		// Codes outside 0..1 (e.g. 2 or -1) get the "&nbsp;" placeholder, which keeps the index
		// within flowTypeNames.
		if (flowType < 0 || flowType > 1)
			return "&nbsp;";
		return flowTypeNames[flowType];
	}

	/**
	 * 获取流程类型名称
	 * @param flowType 流程类型
	 * @return 流程类型名称
	 */
	public static String getFlowTypeName(String flowType) {
		// Null or non-numeric input gets the same "&nbsp;" placeholder as an out-of-range number.
		if (flowType == null)
			return "&nbsp;";
		int intFlowType;
		try {
			intFlowType = Integer.parseInt(flowType);
		} catch (NumberFormatException ex) {
			return "&nbsp;";
		}
		return getFlowTypeName(intFlowType);
	}

	public static boolean isColumnType(String flowType) {
		if (flowType == null)
			return false;
		int intFlowType;
		try {
			intFlowType = Integer.parseInt(flowType);
		} catch (NumberFormatException ex) {
			return false;
		}

		// Any parsed integer other than 0 counts as a column type, so "5" returns true; null or
		// non-numeric input returns false.
		if (intFlowType==0)
			return false;
		return true;
	}

	/**
	 * 获取流程的指派对象列表：用户流程返回用户账号，栏目流程返回栏目名称
	 */
	public static String getFlowObject(String flowid, String dbname, String owner) {
		Hashtable h = new Hashtable();
		// flowid must parse as an int, because this parse runs before the try and a
		// NumberFormatException here reaches the caller.
		String sql = "select wbtype from wbauditflow where wbauditflowid="
				+ Integer.parseInt(flowid);
		try {
			Value v = BasePeer.getOneValue(sql, dbname);

			int type = v.asInt();
			if (type == 1) {

				final String sqlu = "select  wbtree.wbname,wbtree.wbtreeid " +
						" from wbcolumnflow,wbtree where wbcolumnflow.wbtreeid=wbtree.wbtreeid  " +
						" and wbcolumnflow.wbauditflowid="
						+ Integer.parseInt(flowid);
				Vector vt = BasePeer.executeQuery(sqlu, dbname);
				String usersAccountAll = "";
				for (int i = 0; i < vt.size(); i++) {
					String usersAccount = "";
					Record r = (Record) vt.elementAt(i);
					usersAccount = usersAccount + "【"
							+ r.getValue(1).asString() + "】";

					usersAccount = appendComma(usersAccount);

					// The visited table is shared with collectTreeNames, so a linked column
					// already reached as a descendant of an earlier row is skipped here.
					if (!h.containsKey(r.getValue(2).asString())) {
						h.put(r.getValue(2).asString(), r.getValue(2)
								.asString());
						usersAccount += collectTreeNames("", r.getValue(2)
								.asString(), dbname, h, Integer
								.parseInt(flowid), owner);

						if (i < vt.size() - 1) {
							usersAccount = appendComma(usersAccount);
						}

						usersAccountAll += usersAccount;
						usersAccountAll = appendComma(usersAccountAll);

					}

				}

				// The trailing comma is stripped before splitting, so the split yields no empty
				// last element.
				if (usersAccountAll.endsWith(",")) {
					usersAccountAll = usersAccountAll.substring(0,
							usersAccountAll.length() - 1);
				}
				String[] temp = StringUtil.stringToArray(usersAccountAll, ',');

				if (temp == null || temp.length == 0)
					return "";
				// 去除重复的栏目名称
				h = new BaseTable();
				String finalColumnName = "";
				for (int i = 0; i < temp.length; i++) {
					if (!h.containsKey(temp[i])) {
						h.put(temp[i], temp[i]);
						finalColumnName += temp[i] + ",";
					}
				}
				if (finalColumnName.endsWith(",")) {
					finalColumnName = finalColumnName.substring(0,
							finalColumnName.length() - 1);
				}
				return finalColumnName;
			} else if (type == 0) {
				// Only users on node 0 of the flow are listed, joined by commas without brackets.
				final String sqlu = "select  wbsysuser.wbaccount "
						+ " from wbdetailauditflow,wbsysuser where wbdetailauditflow.wbuserid=wbsysuser.wbsysuserid "
						+ " and wbdetailauditflow.wbnode=0 and wbdetailauditflow.wbauditflowid="
						+ Integer.parseInt(flowid);
				Vector vt = BasePeer.executeQuery(sqlu, dbname);
				String usersAccount = "";
				for (int i = 0; i < vt.size(); i++) {
					Record r = (Record) vt.elementAt(i);
					usersAccount = usersAccount + r.getValue(1).asString();
					if (i < vt.size() - 1) {
						usersAccount = appendComma(usersAccount);
					}
				}

				return usersAccount;
			}else{
				return "";
			}
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Adds a comma only when one isn't already last, so repeated calls never produce ",,".
	 */
	private static String appendComma(String str) {
		if (str.endsWith(",")) {
			return str;
		} else {
			return str + ",";
		}
	}

	// 递归收集子栏目名称，只包含未指定流程或指定为当前流程的栏目
	private static String collectTreeNames(String usersAccount, String treeid,
			String dbname, Hashtable h, int flowid, String owner) {
		final String sqlu = "select  wbtreeid,wbname " + " from wbtree "
				+ " where wbtreefid=" + treeid;
		try {
			Vector vt = BasePeer.executeQuery(sqlu, dbname);

			if (vt.size() < 1)
				return "";
			for (int i = 0; i < vt.size(); i++) {
				Record r = (Record) vt.elementAt(i);
				// A new ColumnManage is built for each child row in order to look up that child's
				// assigned flow.
				ColumnManage c=new ColumnManage(owner,dbname);
				int tree_columnid=c.findColumnFlowid(r.getValue(1).asInt());
				// A child assigned to another flow is skipped together with its whole subtree,
				// since the recursion happens only inside this branch.
				if (tree_columnid == -1 || tree_columnid == flowid ) {
					if (!h.containsKey(r.getValue(1).asString())) {
						h.put(r.getValue(1).asString(), r.getValue(1)
								.asString());

						usersAccount += "【" + r.getValue(2).asString() + "】";

						usersAccount = appendComma(usersAccount);
						// The recursive result starts with the text collected so far, so earlier
						// names appear again in the output.
						usersAccount += collectTreeNames(usersAccount, r
								.getValue(1).asString(), dbname, h, flowid,
								owner);
						if (i < vt.size() - 1) {
							usersAccount = appendComma(usersAccount);
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		// If a query fails, the exception is swallowed and whatever text was collected up to that
		// point is returned.
		return usersAccount;
	}

	public static void main(String[] args) {
		System.out.println(Crypt.decode("7765626265723209010046545353"));
	}

}
