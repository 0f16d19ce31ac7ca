/*
 * Static helpers that build SQL strings and run them through BasePeer to query and delete audit
 * flows bound to a department and a business type. The owner string is turned into a number by
 * StringUtil.parseInt before it is appended. delAudtiFlowByDeptidAndTypeid reads the flow id from
 * the link table first and removes the link row last, because deleting the link first would lose
 * the flow id.
 */
package calrilin.vsb.chief.service;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbauditflow;
import calrilin.vsb.services.data.Firm;

public class WbbusauditService {

	/**
	 * Counts wbdepttypeflow rows for this owner and type and reads the count from column 1. It
	 * returns true only when that count is above zero; a null or empty result leaves the answer
	 * false.
	 */
	public static boolean checkTypeHasAuditFlow(int bustypeid,String owner)throws Exception{
		boolean b = false;
		
		StringBuffer sql = new StringBuffer();
		sql.append("select count(wbdepttypeflowid) from wbdepttypeflow where owner=")
		.append(StringUtil.parseInt(owner)).append(" and wbbustypeid=").append(bustypeid);
		
		Vector v = BasePeer.executeQuery(sql.toString());
		if(v!=null&&v.size()>0){
			Record r = (Record)v.get(0);
			int num = r.getValue(1).asInt();
			if(num>0){
				b = true;
			}
		}
		
		return b;
	}
	
	/**
	 * Runs the same count as checkTypeHasAuditFlow, but filters on the department id instead of
	 * the type.
	 */
	public static boolean checkDeptHasAuditFlow(int deptid,String owner)throws Exception{
		boolean b = false;
		
		StringBuffer sql = new StringBuffer();
		sql.append("select count(wbdepttypeflowid) from wbdepttypeflow where owner=")
		.append(StringUtil.parseInt(owner)).append(" and wbbusdeptid=").append(deptid);
		
		Vector v = BasePeer.executeQuery(sql.toString());
		if(v!=null&&v.size()>0){
			Record r = (Record)v.get(0);
			int num = r.getValue(1).asInt();
			if(num>0){
				b = true;
			}
		}
		
		return b;
	}
	
	//根据业务类型、部门删除相关审核流程
	public static void delAudtiFlowByDeptidAndTypeid(int deptid,int typeid,String owner)throws Exception{
		//wbauditflow表中删除
		int flowid = getAuditFlowIdByDeptidAndTypeid(deptid,typeid,owner);
		delAuditFlow(flowid,owner);
		
		//wbdepttypeflow表中删除
		StringBuffer sql = new StringBuffer();
		sql.append("delete from wbdepttypeflow where wbbusdeptid=").append(deptid)
		.append(" and wbbustypeid=").append(typeid).append(" and owner=")
		.append(StringUtil.parseInt(owner));
		BasePeer.executeStatement(sql.toString());
	}
	/**
	 * Takes wbauditflowid from the first row only. If no link row matches, it returns 0, and the
	 * caller passes that value on to delAuditFlow unchanged.
	 */
	public static int getAuditFlowIdByDeptidAndTypeid(int deptid,int typeid,String owner)throws Exception{
		int flowid = 0;
		StringBuffer sql = new StringBuffer();
		sql.append("select wbauditflowid from wbdepttypeflow where wbbusdeptid=")
		.append(deptid)
		.append(" and wbbustypeid=").append(typeid)
		.append(" and owner=").append(StringUtil.parseInt(owner));
		Vector v = BasePeer.executeQuery(sql.toString());
		if(v!=null&&v.size()>0){
			Record r = (Record)v.get(0);
			flowid = r.getValue(1).asInt();
		}
		return flowid;
	}
	public static void delAuditFlow(int auditid,String owner)throws Exception{
		//删除审核流程
		StringBuffer sql = new StringBuffer();
		// The row must match both the flow id and wbauditresourceid 10, so rows with other
		// resource ids are left in place.
		sql.append("delete from wbauditflow where wbauditflowid=").append(auditid)
		.append(" and wbauditresourceid=10");
		BasePeer.executeStatement(sql.toString());
	}
	public static void delAuditFlow1(int auditflowid,String owner){
		// Deletes by id through the adapter for the database name that Firm returns for owner,
		// instead of running a SQL string.
		Adapter adapter = AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner));
		Wbauditflow auditflow = new Wbauditflow();
		auditflow.setWbauditflowid(auditflowid);
		adapter.deleteById(auditflow);
	}
	public static void delDetailAuditflow(int auditflowid,String owner)throws Exception{
		StringBuffer sql = new StringBuffer();
		sql.append("delete from wbdetailauditflow where owner=")
		.append(StringUtil.parseInt(owner)).append(" and wbauditflowid=")
		.append(auditflowid);
		BasePeer.executeStatement(sql.toString());
	}
	public static void delAuditNote(int auditflowid,String owner)throws Exception{
		StringBuffer sql = new StringBuffer();
		sql.append("delete from wbauditnote where owner=")
		.append(StringUtil.parseInt(owner)).append(" and wbauditflowid=")
		.append(auditflowid).append(" and wbauditresourceid=10");
		BasePeer.executeStatement(sql.toString());
	}
	/**
	 * Unlike the other methods, this runs against the named database dbname. It sets wbstate to 2
	 * on the given business info row.
	 */
	public static void endAudit(int businfoid,String dbname)throws Exception{
		String sql = "update wbbusinfo set wbstate=2 where wbbusinfoid="+businfoid;
		BasePeer.executeStatement(sql, dbname);
	}
}
