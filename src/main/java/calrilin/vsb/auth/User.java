/*
 * Adapts a site user to the core auth User, keeping the auth fields in the superclass and
 * mirroring profile fields onto a wrapped core user record set through setUser. Setters update
 * both sides and print any failure from the wrapped record, while getValue, getObject, setValue
 * and saveToDb pass straight through. isInSite and getNodeRoles query the site database for admin
 * membership and role groups, after parsing the user and site IDs as numbers.
 */
package calrilin.vsb.auth;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;

/**
 * Forwards profile fields to the wrapped calrilin.core.user.User. Before setUser is called, the
 * setters of those fields print a NullPointerException and the getters throw it.
 */
public class User extends calrilin.core.auth.User{
	private calrilin.core.user.User user = null;
	public User(String userID,String account,String userName,String business,String pass){
		super(userID,account,userName,business,pass);
	}

	/**
	 * Package-private, so only code in this package attaches the wrapped record.
	 */
	void setUser(calrilin.core.user.User user){
		this.user = user;
	}

	public void update() { 
	}

	public void delete() {
	}

	public void add() { 
	}

	public void saveRelationWithDept(String domainName,String appName,String deptID){
	}
	public void delRelationWithDept(String domainName,String appName,String deptID){
	}
	public void saveRelationWithDomain(String domainName){
	}
	public void delRelationWithDomain(String domainName){
	}
	public void saveRelationWithRole(String domainName, String appName, String roleID){
	}
	public void delRelationWithRole(String domainName, String appName, String roleID){
	}

	/**
	 * The account is mirrored into the wrapped record's username, and the superclass value is kept
	 * even if that call fails.
	 */
	public void setAccount(String account){
		super.setAccount(account);
		try{
			user.setUsername(account);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void setPassword(String pass){
		super.setPassword(pass);
		try{
			user.setPassword(pass);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void setUserID(String userID){
		// the wrapped user's ID is its row key and has no setter, so it stays as it is
		super.setUserID(userID);
	}

	public void setUserName(String name){
		super.setUserName(name);
		try{
			user.setName(name);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void setEmail(String email){
		try{
			user.setEmail(email);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public String getEmail(){
		return user.getEmail();
	}

	public void setValue(String colname,Object colValue,boolean bSave) 
	throws Exception{
		user.setValue(colname,colValue,bSave);
	}

	public String getValue(String colname) 
	throws Exception{
		return user.getValue(colname);
	}

	public Value getObject(String colname) 
	throws Exception{
		return user.getObject(colname);
	}

	public void saveToDb() throws Exception{
		user.saveToDb();
	}

	public void setDetail(boolean state) {
		 user.setDetail(state);
	 }

	/**
	 * Returns false when either ID isn't numeric; otherwise it returns true exactly when a wbadmin
	 * row exists for this user and firm.
	 */
	public boolean isInSite(String owner,String dbName){
		boolean result = true;
		long firmID;
		long sysUserID;
		try{
			firmID = Long.parseLong(owner);
			sysUserID = Long.parseLong(getUserID());
		}catch(NumberFormatException ex){
			return false;
		}
		String sql = "select wbadminid from wbadmin where wbfirmid="+firmID+" and wbsysuserid = "+sysUserID;
		 Value value = BasePeer.getOneValue(sql,dbName);
		 if(value != null){
			result =  true;
		 }else{
			 result = false;
		 }
		return result;
	}

	 public Iterator getNodeRoles(String owner,String dbName){
		 Iterator roles = null;
		 HashMap map = new HashMap();
		 try{
			 // Selects group IDs from wbgroupuser with wbtype 1 for this user, limited to users
			 // linked to the firm in wbfirmuser.
			 String sql = "select wbgroupid from wbgroupuser "+
				""+
				" where wbgroupuser.wbuserid in (select wbuserid from wbfirmuser where wbuserid ="+Long.parseLong(getUserID())+" and wbfirmid="+Long.parseLong(owner)+") and  wbtype=1";
			 Vector vec = BasePeer.executeQuery(sql,dbName);
			 Record rec = null;
			 for(int i=0;i<vec.size();i++){
				rec = (Record)vec.get(i);
				// Using the IDs as map keys drops duplicates; the iterator's order is unspecified,
				// and null is returned if parsing or the query fails.
				map.put(rec.getValue("wbgroupid").asString(""),"");
			 }
			 roles = map.keySet().iterator();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 return roles;
	 }
}
