/*
 * Per-user article statistics for a site. getUserList finds the system user ids in the given
 * departments; getTotleNewsNum, getAuditNewsNum and getSysuserName query wbnews and wbsysuser for
 * one user. The fields hold one user's name and counts, and comparison orders two such holders by
 * total. Query methods swallow errors and return 0, an empty string or an empty list.
 */
package calrilin.vsb.site.statistic;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.services.data.Firm;

public class StatisticUserAddNews {

	/**
	 *	得到一个部门下面所有的用户
	 *	
	 */
	public List getUserList(String deptids,String owner){
		
		List userlist = new ArrayList();
		// No departments given means department id 1.
		if (deptids==null||deptids.equals("")){
			deptids = "1";
		}		
		String sql = "select wbadmin.wbsysuserid from wbadmin,wbdepartment where wbdepartment.owner="+StringUtil.parseInt(owner)+" and "
							    + "wbdepartment.wbdepartmentid in("+toIdList(deptids)+") and "
								+ "wbadmin.wbdepartmentid=wbdepartment.wbdepartmentid";
		try{
			Vector v = BasePeer.executeQuery(sql,Firm.getInstance().getDbName(owner));
			if (v != null && v.size()>0){
				for(int i=0;i<v.size();i++){
					Record r = (Record)v.get(i);					
					userlist.add(r.getValue(1).asString());
				}
			}
		}
		catch(Exception exe){
			exe.printStackTrace();
		}
		return userlist;	
	}
	
	/**
	 * Splits a comma list, trims each part and passes it through StringUtil.parseInt, so "3, 5"
	 * becomes "3,5" inside the IN clause.
	 */
	private static String toIdList(String ids){
		String[] parts = ids.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i=0;i<parts.length;i++){
			if (i>0) sb.append(",");
			sb.append(StringUtil.parseInt(parts[i].trim()));
		}
		return sb.toString();
	}
	
	
	/*
	 *总稿件数
	 */
	
	public int getTotleNewsNum(String owner,String sysuserid,String dbname){
		int num = 0;
		try{
			Vector v = BasePeer.executeQuery("select count(wbnewsid) from wbnews where owner="+StringUtil.parseInt(owner)+" and wbsysuserid="+StringUtil.parseInt(sysuserid), dbname);
			if (v != null && v.size()>0){
				// The count is read from column 1 of the first row; 0 stays when no row comes
				// back.
				num = ((Record)v.get(0)).getValue(1).asInt();
			}
		}
		catch(Exception exe){

		}
		return num;
	}
	
	
	/*
	 *获得已经审核稿件
	 */
	
	public int getAuditNewsNum(String owner,String sysuserid,String dbname){
		int num = 0;
		try{
			// Counts only this user's articles with wbauditing=1.
			Vector v = BasePeer.executeQuery("select count(wbnewsid) from wbnews where owner="+StringUtil.parseInt(owner)+" and wbsysuserid="+StringUtil.parseInt(sysuserid)+" and wbauditing=1 ",dbname);
			if (v != null && v.size()>0){
				num = ((Record)v.get(0)).getValue(1).asInt();
			}
		}
		catch(Exception exe){

		}
		return num;
	}
	
	
	/*
	 *     得到用户的名称
	 */
	
	
	public String getSysuserName(String sysuserid,String dbname){
		String name = "";
		try{
			Vector v = BasePeer.executeQuery("select wbname from wbsysuser where wbsysuserid="+StringUtil.parseInt(sysuserid), dbname);
			if (v != null && v.size()>0){
				name = ((Record)v.get(0)).getValue(1).asString();
			}
		}
		catch(Exception exe){

		}
		return name;
	}
	
	
	private String username = "";
	private int totalNum = 0;
	private int auditNum = 0;	
	
	public int getAuditnum() {
			return auditNum;
	}
	public void setAuditnum(int auditnum) {
			auditNum = auditnum;
	}
	public int getTotlenum() {
			return totalNum;
	}
	public void setTotlenum(int totlenum) {
			totalNum = totlenum;
	}
	public String getUsername() {
			return username;
	}
	public void setUsername(String username) {
			this.username = username;
	}	
	
	
	/*
	 *		按总数的多少从小到大的排列
	 */
	
	public boolean comparison(StatisticUserAddNews st1,StatisticUserAddNews st2){
		boolean b = false;
		if (st1.getTotlenum() < st2.getTotlenum())
			b = true;
		
		return b;
	}
}
