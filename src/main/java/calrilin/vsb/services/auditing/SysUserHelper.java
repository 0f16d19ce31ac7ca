/*
 * Static lookups over wbsysuser, wbadmin and wbdetailauditflow for the audit pages. They list a
 * site's admin users, turn user ids into account names, test for site administrators, and decide
 * whether the audit button shows for a news item. Lists come back as flat Vectors that alternate
 * user id and account. They are null when nothing matches or the query fails, so callers must test
 * for null.
 */
package calrilin.vsb.services.auditing;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;

public class SysUserHelper {
	/**
	 * Returns the site's admin users who are not yet assigned to any level of the given flow,
	 * ordered by account.
	 */
	public static Vector getFlowAllowSelectUser(String flowid,String owner,String dbname)
	{
		
		String sql = "";
		sql +=  "select wbsysuser.wbsysuserid, wbsysuser.wbaccount ";
		sql += "from wbadmin,wbsysuser ";
		sql += "where  wbadmin.wbfirmid="+Integer.parseInt(owner);
		sql += "  and wbadmin.wbsysuserid=wbsysuser.wbsysuserid   ";
		
		
		sql += "  and wbsysuser.wbsysuserid not in( select wbuserid from  wbdetailauditflow  where  wbdetailauditflow.wbauditflowid="+Integer.parseInt(flowid)+")";
		sql += " order by  wbsysuser.wbaccount";
		Vector result;
		Vector ret=new Vector();
		try {
			result = BasePeer.executeQuery(sql,dbname);
			if(result.size()>0) {
				
				ret=new Vector();
				for(int i=0;i<result.size();i++) {
					ret.addElement(((Record)result.get(i)).getValue(1).asString());
					ret.addElement(((Record)result.get(i)).getValue(2).asString());
				}
			}else {
				ret=null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret=null;
		}
		return ret;
	}
	
	public static String getFlowAllowSelectUserHTML(String flowid,String owner,String dbname,int colnums)
	{
		StringBuffer s=new StringBuffer();
		Vector v=SysUserHelper.getFlowAllowSelectUser(flowid,owner,dbname);
		if(v!=null) {
			s.append("<table width=100%>");
			int col=0;
			// Steps two at a time over the id/account pairs. The checkbox id uses the pair's
			// index, so the ids run user0, user2, user4.
			for(int i=0;i<v.size();i+=2) {
				if(col==0)
					s.append("<tr>");
				s.append("<td><input type=checkbox name='user' id='user"+i+"' value='" + (String)v.get(i) + "'>");
				s.append("<label for='user"+i+"'>"+ StringUtil.escapeForValue((String)v.get(i+1)) + "</label>");
				s.append("</td>");
				col++;
				// A row closes after colnums cells; with 3 columns and 7 users, the rows hold 3, 3
				// and 1.
				if(col==colnums){
					s.append("</tr>");
					col=0;
				}
			}
			s.append("</table>");
		}else {
			// Shown whenever the list is null, which covers both having no users and a query
			// error.
			s.append("没有可供选择的用户，请先添加网站管理员！");
		}
		return s.toString();
	}

	/**
	 * 获取所有的用户信息 包括用户的名称与id号, 给出单位id号
	 */
	public static Vector getAllUser(int owner,String dbname) {
		Vector ret = null;
		String sql = " select wbsysuser.wbsysuserid, wbsysuser.wbaccount ";
		sql += " from wbadmin,wbsysuser where wbadmin.wbfirmid=" + owner;
		sql += " and wbadmin.wbsysuserid=wbsysuser.wbsysuserid order by  wbsysuser.wbaccount";

		try {
			Vector result = BasePeer.executeQuery(sql,dbname);
			if (result.size() > 0) {

				ret = new Vector();
				for (int i = 0; i < result.size(); i++) {
					ret.addElement(((Record) result.get(i)).getValue(1)
							.asString());
					ret
							.addElement(((Record) result.get(i)).getValue(2)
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
	 * 获取UID的用户信息,返回的是account
	 */
	public static String getUserAccount(int userid,String dbname) {
		String ret = "";
		String sql = " select  wbaccount  from wbsysuser";
		sql += " where wbsysuser.wbsysuserid=" + userid;

		try {
			Vector result = BasePeer.executeQuery(sql,dbname);
			if (result.size() > 0) {
				// Only the last row's account is kept. A missing user or an error gives an empty
				// string.
				for (int i = 0; i < result.size(); i++) {
					ret = (((Record) result.get(i)).getValue(1).asString(""));

				}
			} else {
				ret = "";
			}
		} catch (Exception e) {
			ret = "";
		}
		return ret;

	}

	/**
	 * 判断是否为网站管理员
	 * 
	 * @param userid
	 *            用户的id
	 * @param owner
	 *            网站id
	 * @return boolean , true if is manager
	 */
	public static boolean isAdministrator(int userid, String owner,String dbname) {
		String ret = "";
		String sql = "select wbtype from wbadmin where wbsysuserid="+userid+" and wbfirmid = "+Integer.parseInt(owner);
		try {
			Vector result = BasePeer.executeQuery(sql,dbname);
			if (result.size() > 0) {
			     // Only the first wbadmin row is read. wbtype 1 means administrator; any other
			     // value, no row, or an error means not.
			     if(((Record) result.get(0)).getValue(1).asInt()==1)
			     	return true;
			     else
			     	return false;
			} else {
				return false ;
			}
		} catch (Exception e) {

			return false;
		}
	}
	
	/**
	 * 判断是否显示审核按钮
	 */
	public static boolean isShowButton(String newsid,String dbName,String curuserid,String owner){
		// Defaults to showing the button. This default also holds when the news item is missing or
		// any exception occurs.
		boolean yeath=true;
		flow f=new flow();
		f.setOwner(Integer.parseInt(owner));
		
		String sql="";
		Vector v;
		try {
			sql="select wbsysuserid from wbnews where wbnewsid="+Integer.parseInt(newsid.trim());
			v = BasePeer.executeQuery(sql,dbName);
			if(v.size()>0){
				
				Record r=(Record)v.elementAt(0);
				
				// A null author id reads as "0".
				String userid=r.getValue(1).asString("0");
				// When getFlowId(1, author id) is positive, the button shows only if the current
				// user is the author; otherwise it shows for everyone.
				int ret=f.getFlowId(1,Integer.parseInt(userid));
				if(ret > 0){//有对应流程
					if(curuserid.trim().equals(userid.trim())){//同一个用户
						yeath=true;
					}else{
						yeath=false;
					}
				}else{//无对应流程
					yeath=true;
				}
					
				 
			}		
			

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return yeath;
	}
	
	
}
