/*
 * Represents one site as an App named "appName:siteID" and builds its personal and role authority
 * objects from database rows. The constructor resolves the site's database name through Firm and
 * only then calls init, so any of this class's queries reached from init see siteID and dbName
 * already set. Role and department lists come from one query over wbgroup joined to wbfirmgroup,
 * split by wbtype 1 and 0. Authority rows are loaded into maps keyed by node plus node type and
 * handed to PersonalAuthority or RoleAuthority, the classes that write them with type codes 2 and
 * 1.
 */
package calrilin.vsb.auth;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import calrilin.core.auth.App;
import calrilin.core.auth.Authority;
import calrilin.core.auth.DeptAuthority;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Node;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.vsb.DebugInit;
import calrilin.vsb.services.data.Firm;

public class Site extends App{
	private String siteID = "";
	private String siteAccount = "";
	String dbName="";

	public Site(String appName,String siteID,String siteAccount) throws RepeatObjectException{
		//调用父类的函数
		super(appName+":"+siteID);
		setCurrentDomain("domainvsb2006");
		setSiteID(siteID);
		setSiteAccount(siteAccount);
		//单位转化
		dbName = Firm.getInstance().getDbName(siteID);
		init();
	}


 	public DeptAuthority buildDeptAuthority(String domainName, String appName, String deptID) {
		return null;
	}

	public Node buildNode(String nodeID, String nodeType) {
		return null;
	}

	public calrilin.core.auth.PersonalAuthority buildPersonalAuthority(String domainName, String appName, String userID) {
		calrilin.core.auth.PersonalAuthority pauth = new PersonalAuthority(userID,domainName,appName,getSiteID());
		Vector authoritys = null;
		HashMap auths = new HashMap();
		try{
			// Joins through wbadmin so that the system user ID and the site pick the admin rows
			// whose ID was stored as wbuserid; a non-numeric user or site ID throws here and the
			// returned object carries no authorities.
			String sql = "select wbauthority.wbauthorityid,wbauthority.wbnode,wbauthority.wbnodetype,wbauthority.wbpermittedauth,wbauthority.wbforbiddenauth from wbauthority,wbadmin where wbauthority.wbuserid = wbadmin.wbadminid  and wbadmin.wbsysuserid = "+Long.parseLong(userID)+" and wbfirmid="+Long.parseLong(getSiteID()) + "  and wbauthority.wbtype=2 ";
			authoritys = BasePeer.executeQuery(sql,dbName);
			if(authoritys != null){
				for(int i=0;i<authoritys.size();i++){
					Record value = (Record)authoritys.get(i);
					String authID = value.getValue(1).asString();
					String nodeName = value.getValue(2).asString();
					String nodeType = value.getValue(3).asString();
					int permittedAuth = value.getValue(4).asInt();
					int forbiddenAuth = value.getValue(5).asInt();
					Authority auth = new Authority(authID,nodeName,nodeType,permittedAuth,forbiddenAuth);
					// The key is node and type run together, e.g. node "a" with type "element"
					// gives "aelement"; a later row with the same pair replaces the earlier one.
					auths.put(nodeName+nodeType,auth);
				}
				// Set only when the query returned a vector, so a null result leaves the authority
				// without this map.
				pauth.setUserAuthority(auths);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return pauth;
	}

	public calrilin.core.auth.RoleAuthority buildRoleAuthority(String domainName, String appName, String roleID) {
		calrilin.core.auth.RoleAuthority rauth = new RoleAuthority(roleID,domainName,appName,getSiteID());
		HashMap auths = new HashMap();
		try{
			String sql = "select wbauthority.wbauthorityid,wbauthority.wbnode,wbauthority.wbnodetype,wbauthority.wbpermittedauth,wbauthority.wbforbiddenauth from wbauthority ,wbrole";
			// Role grants are matched by wbroleid with wbtype 1, the code RoleAuthority writes.
			sql+=" where wbauthority.wbuserid=wbrole.wbroleid and wbrole.wbroleid="+Long.parseLong(roleID)+" and wbauthority.wbtype=1 ";
			System.out.println("site中sql:"+sql);
			Vector authoritys = BasePeer.executeQuery(sql,dbName);
			if(authoritys != null){
				for(int i=0;i<authoritys.size();i++){
					Record value = (Record)authoritys.get(i);
					String authID = value.getValue(1).asString();
					String nodeName = value.getValue(2).asString();
					String nodeType = value.getValue(3).asString();
					int permittedAuth = value.getValue(4).asInt();
					int forbiddenAuth = value.getValue(5).asInt();
					Authority auth = new Authority(authID,nodeName,nodeType,permittedAuth,forbiddenAuth);
					auths.put(nodeName+nodeType,auth);
				}
				rauth.setAuthoritys(auths);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return rauth;
	}

	protected void initDepartments() {
		Vector vector = getGroups(0);
		Record record = null;
		HashMap depts = new HashMap();
		VsbDepartment dept = null;
		for(Enumeration enu=vector.elements();enu.hasMoreElements();){
			record = (Record)enu.nextElement();
			//不构造部门域,直接在应用域中构造部门
			try{
				// Keys take the form currentDomain:groupID, e.g. "domainvsb2006:12", each with an
				// empty string as its value; a row whose ID can't be read is printed and skipped.
				depts.put(getCurrentDomain()+":"+record.getValue(1).asString(),"");
			}catch(DataSetException ex){
				ex.printStackTrace();
			}
		}
		//为站点设置部门
		setDepartments(depts);
	}

	/**
	 * term picks wbtype, 0 for departments and 1 for roles, and only groups linked to this site in
	 * wbfirmgroup are returned; the result is null if the site ID isn't numeric or the query
	 * throws.
	 */
	private Vector getGroups(int term){
		Vector vector = null;
		try{
			String sql = "select wbgroup.wbgroupid ,wbgroup.wbgroupname,wbfirmgroup.wbfirmgroupid from wbgroup,wbfirmgroup where wbgroup.wbgroupid = wbfirmgroup.wbgroupid and wbfirmgroup.wbfirmid ="+Long.parseLong(getSiteID()) + " and wbgroup.wbtype ="+term;
			vector = BasePeer.executeQuery(sql,dbName);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return vector;
	}

	protected void initRoles() {
		Vector vector = getGroups(1);
		Record record = null;
		HashMap roles = new HashMap();
		Role role = null;
		for(Enumeration enu=vector.elements();enu.hasMoreElements();){
			record = (Record)enu.nextElement();
			//不构造部门域,直接在应用域中构造部门
			try{
				roles.put(getCurrentDomain()+":"+record.getValue(1).asString(),"");
			}catch(DataSetException ex){
				ex.printStackTrace();
			}
		}
		setRoles(roles);
	}

	protected void initRootNode() {
    }

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public void setSiteAccount(String siteAccount) {
		this.siteAccount = siteAccount;
	}

	public String getSiteID() {
		return siteID;
	}

	public String getSiteAccount() {
		return siteAccount;
	}

	//得到获得某个element的授权用户
	public HashMap getNodeUsers(String nodeID, String nodeType) {
		// Delegates to UserManager and passes this site's ID along with the node.
		HashMap users=UserManager.getInstance().getNodeUsers(nodeID,nodeType,getSiteID());
		return users;
	}

	/**
	 * Debug entry point that initialises through DebugInit, builds a sample site and prints the
	 * user keys found for one element node.
	 */
	public static void main(String[] args) {
		DebugInit.init();
		Site site = null;
		try {
			site = new Site("vsb2006","321882957","demosite");
		} catch (RepeatObjectException e) {
			e.printStackTrace();
		}
		HashMap map=site.getNodeUsers("demosite/305*FILE:index.jsp", "element");
		Iterator ii=map.keySet().iterator();
		while(ii.hasNext()){
			System.out.println(ii.next().toString());
		}

	}
}
