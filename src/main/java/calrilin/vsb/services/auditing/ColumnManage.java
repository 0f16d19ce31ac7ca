/*
 * Manages which site columns (tree nodes) are bound to which audit flow, working through the
 * owner's Wbcolumnflow DAO and one database. save and changeColumnFlow delete old bindings before
 * they insert new ones with status 0. getFlowDetailHtml lists a flow's reviewers level by level
 * and marks those who may not audit a given column. owner must be a numeric string, because it is
 * parsed into each row's owner id.
 */
package calrilin.vsb.services.auditing;

import java.util.HashMap;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.vsb.column.Column;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.entity.Wbcolumnflow;
import calrilin.vsb.util.HashMapUtil;

public class ColumnManage {
	private String owner = "";

	private String dbName = "vsb";

	public ColumnManage(String owner, String db) {
		this.owner = owner;
		this.dbName = db;
	}

	/**
	 * 取消一个审核流程的全部栏目设置
	 * @param flowid
	 * @return
	 */
	public boolean clearFlowColumn(String flowid) {
		return DAOFactory.getWbcolumnflowDAO(owner).delByFlowid(flowid, dbName);
	}

	/**
	 * 保存一个栏目到流程的关联信息
	 * 
	 * @param hm
	 * @return
	 */
	public String save(HashMap hm) {
		String msg = "";
		String columnid = HashMapUtil.getParameterString(hm, "columnid", "") ;
		String flowid = HashMapUtil.getParameterString(hm, "flowid", "");
		String delids = HashMapUtil.getParameterString(hm, "delids", "");
		
		// Because !"".equals("") is false, removal runs for every delids value except "" and ";".
		// For example, "3;7" unbinds columns 3 and 7 from the flow before anything is inserted.
		if (!";".endsWith(delids) || !"".equals(""))
		{		
			String did[] = StringUtil.stringToArray(delids, ';');		
			boolean ok = DAOFactory.getWbcolumnflowDAO(owner)
					.delByTreeid(flowid, did, dbName);
			if (!ok)
				return "取消栏目出错！";
		}
		
		// Drops a trailing separator, so "12;15;" becomes "12;15" and yields bindings for columns
		// 12 and 15.
		if (columnid.endsWith(";")) {
			columnid = columnid.substring(0, columnid.length() - 1);
		}
		// True only when columnid is empty, meaning there is nothing to bind.
		if ("".endsWith(columnid))
			return "参数错误！";
	
		String[] id = StringUtil.stringToArray(columnid, ';');
		// Insert results are not checked, and an empty message is returned as success. A
		// non-numeric flowid, owner or column id throws NumberFormatException.
		for (int i = 0; i < id.length; i++) {
			Wbcolumnflow f = new Wbcolumnflow();
			f.setWbauditflowid(Integer.parseInt(flowid));
			f.setWbtreeid(Integer.parseInt(id[i]));
			f.setOwner(Integer.parseInt(owner));
			f.setWbstatus(0);
			DAOFactory.getWbcolumnflowDAO(owner).insert(f);
		}
		return msg;
	}

	/**
	 * 获取某个栏目的审核流程id如果没有则返回-1
	 * 
	 * @param treeid
	 * @return
	 */
	public int findColumnFlowid(int treeid) {
		return DAOFactory.getWbcolumnflowDAO(owner).findColumnFlowid(treeid,
				dbName);
	}

	/**
	 * 改变一个栏目所对应的流程信息
	 * 
	 * @param treeid
	 * @param newflowid
	 * @return
	 */
	public boolean changeColumnFlow(String treeid, String newflowid) {
		// findColumnFlowid returns -1 when the column has no flow, so in that case the delete
		// targets flow "-1".
		int oldf = findColumnFlowid(Integer.parseInt(treeid));
		DAOFactory.getWbcolumnflowDAO(owner).delByTreeid(oldf + "", treeid + "",
				dbName);

		// "-2" means unbind only: the old link is removed and nothing new is inserted.
		if (!"-2".equals(newflowid)) {
			Wbcolumnflow f = new Wbcolumnflow();
			f.setWbauditflowid(Integer.parseInt(newflowid));
			f.setWbtreeid(Integer.parseInt(treeid));
			f.setOwner(Integer.parseInt(owner));
			f.setWbstatus(0);
			return DAOFactory.getWbcolumnflowDAO(owner).insert(f);
		} else {
			return true;
		}
	}

	public String getFlowDetailHtml(int flowid, String treeid) {
		// A negative id, such as the -1 that findColumnFlowid returns for an unbound column,
		// yields empty HTML.
		if(flowid < 0) return "";
		StringBuffer sb = new StringBuffer();
		detailflow d = new detailflow();
		d.setDbname(dbName);
		d.setOwner(Integer.parseInt(owner));
		d.setAuditFlowId(flowid);
		int nodenum = d.getMaxNodeNumber();
		sb
				.append("<table width=100% cellspacing=0 cellpadding=1>");
		int count = 0; 
		Column column = new Column(owner, treeid);
		// Levels run from 0 through getMaxNodeNumber inclusive and are labelled 1-based, so level
		// 0 appears as the first reviewer level.
		for (int i = 0; i <= nodenum; i++) {
			sb.append("<tr><td>第" + (i + 1) + "级审核人</td></tr>");
			Vector v = d.getAuditUsers(i);
			for (int j = 0; v != null && j < v.size(); j++) {
				int userid = ((Integer) v.get(j)).intValue();
				String account = SysUserHelper.getUserAccount(userid, dbName);
				// A user who is neither a site administrator nor holds permission 4 on this column
				// gets an italic note after the account name.
				String hasauth = "";
				// 4: 栏目审核权限
				if(SysUserHelper.isAdministrator(userid, owner, dbName) || column.checkCmsAuth(userid + "", 4))
				{
					hasauth = "";
				}else{
					hasauth = "(<i>此用户暂无本栏目的审核权限</i>)";
				}
				sb.append("<tr><td  class=listCaption )>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ account + hasauth+ "</td></tr>");
				count++;
			}
		}
		
		sb.append("</table>");
		return sb.toString();
	}

	public static void main(String[] args) {

	}
	

}
