/*
 * Persists a role as a wbgroup row with wbtype 1 and links it to sites through wbfirmgroup. add
 * and update first count rows with the same name and write only when that count is zero, so a name
 * already used by any wbgroup row is not written again; add returns the new ID, or "" when it
 * skips or fails. The site links take the app name in the "name:siteID" form that Site builds and
 * keep the part after the colon. Parsing and database errors are printed and swallowed, so callers
 * get no exception.
 */
package calrilin.vsb.auth;

import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;

public class Role extends calrilin.core.auth.Role{
	private String dbName = "vsb";
	private String tableName = "wbgroup";
	private String description  = "";

	public Role(String roleID,String roleName,String desc,String domainName) {
		super(roleID,roleName,domainName);
		setDescription(desc);
	}

	public Role(String roleName,String desc,String domainName){
		super(roleName,domainName);
		setDescription(desc);
	}

	public Role(String roleID){
		super(roleID);
	}

	public String add(){
		String id = "";
		//判断角色名称是否已经有重名存在
		String rolename = getRoleName();
		// Single quotes in the name are doubled so it fits the quoted literal, e.g. it's becomes
		// it''s.
		String sql = "select count(wbgroupid) from wbgroup where wbgroupname='"+(rolename == null ? null : rolename.replace("'", "''"))+"'";
		try{
			int num = 0;
			Vector v = BasePeer.executeQuery(sql,dbName);
			if(v != null && v.size()>0){
				Record r = (Record)v.get(0);
				num = r.getValue(1).asInt();
			}
			if(num == 0){
				Criteria criteria = new Criteria(dbName);
			    criteria.add(tableName+".wbgroupname",getRoleName());
			    criteria.add(tableName+".wbdescription",getDescription());  //描述
		// Type 1 marks a role; Site.getGroups reads wbtype 1 as roles and 0 as departments.
		criteria.add(tableName+".wbtype",1);
			    id = BasePeer.doInsert(criteria).toString();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return id;
	}

	public void update(){
		//判断角色重命名是否已经有重名存在
		String rolename = getRoleName();
		try{
			// Excludes the role's own row so that saving it under its current name doesn't count
			// as a clash; a non-numeric role ID throws here and nothing is updated.
			String sql = "select count(wbgroupid) from wbgroup where wbgroupname='"+(rolename == null ? null : rolename.replace("'", "''"))+"' and wbgroupid!="+Long.parseLong(getRoleID());
			int num = 0;
			Vector v = BasePeer.executeQuery(sql,dbName);
			if(v != null && v.size()>0){
				Record r = (Record)v.get(0);
				num = r.getValue(1).asInt();
			}
			if(num == 0){
				Criteria criteria = new Criteria(dbName);
			    criteria.add(tableName+".wbgroupname",rolename);
			    criteria.add(tableName+".wbdescription",getDescription());  //描述
			    criteria.add(tableName+".wbgroupid",Integer.parseInt(getRoleID()),"=");
			    BasePeer.doUpdate(criteria);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	public void delete(){
		try{
			String sql = "delete from wbgroup where wbgroupid ="+Long.parseLong(getRoleID());
		    BasePeer.executeStatement(sql,dbName);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public void saveRelationWithApp(String appName){
		int num = 0;
		// For "vsb2006:321882957" the index is 7 and siteID is "321882957"; with no colon, indexOf
		// gives -1 and the whole string is used.
		num = appName.indexOf(":");
		String siteID = appName.substring(num+1);
		//保存角色与站点的关系
		try{
			String sql = "insert into wbfirmgroup(wbgroupid,wbfirmid,wbtype) values("+Long.parseLong(getRoleID())+","+Long.parseLong(siteID)+",1)";
		    BasePeer.executeQuery(sql,dbName);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public void delRelationWithApp(String appName){
		int num = 0;
		num = appName.indexOf(":");
		String siteID = appName.substring(num+1);
		//删除角色与站点的关系
		try{
			String sql = "delete from wbfirmgroup where wbgroupid="+Long.parseLong(getRoleID())+" and wbfirmid="+Long.parseLong(siteID);
		    BasePeer.executeStatement(sql,dbName);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void initApps(){
	}

	public void initUsers(){
	}

public void setDescription(String description) {
	this.description = description;
}

public String getDescription() {
	return description;
}
}
