/*
 * Holds a user's account fields and the user's memberships in domains, departments and roles as
 * in-memory maps, with abstract hooks that a subclass implements to persist each relation.
 * Department and role memberships are keyed by a "domain:app:id" string. Registration builds that
 * key, checks the domains map and the relevant application list, stores the key and then calls the
 * save hook. Unregistration removes the key before calling the delete hook. The bulk unregister
 * methods walk a copy of a map, split each key with getString, fetch the department or role
 * through the DomainManager from AuthManager.getInstance(), and reuse the single-item unregister.
 */
package calrilin.core.auth;

import java.util.HashMap;
import java.util.Iterator;

import calrilin.core.auth.Exception.ApplicationNotFoundException;
import calrilin.core.auth.Exception.DepartmentNotFoundException;
import calrilin.core.auth.Exception.DomainNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Exception.RoleNotFoundException;
import calrilin.core.auth.Exception.UserNotFoundException;
import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;

abstract public class User implements Cacheable{
	String userID;
	String account;
	String userName;
	String business;
	/**
	 * Keyed by domain name with an empty string as value; only the keys are checked.
	 */
	HashMap domains;
	/**
	 * Keyed by "domain:app:deptID" with the department ID as value, e.g. "d1:crm:42" maps to "42".
	 */
	HashMap departments;
	/**
	 * Keyed by "domain:app:roleID" with the role ID as value, the same layout as departments.
	 */
	HashMap Roles;
	String userPassword;
	
	public User(String userID,String account,String userName,String business,String pass){
		departments=new HashMap();
		Roles=new HashMap();
		domains=new HashMap();
		this.account=account;
		this.userID=userID;
		this.userName=userName;
		this.business=business;
		this.userPassword=pass;
	}
	
	
	
	
	/**
	 * Returns the part of a "domain:app:id" key at the given position.
	 */
	protected String getString(String source,int location){
		String result=source;
		int pos=0;
		// Each pass drops everything up to and including the next colon. For "d1:crm:42", location
		// 0 skips the loop, location 1 leaves "crm:42" and location 2 leaves "42".
		for(int i=0;i<location;i++){
			pos=result.indexOf(":");
			result=result.substring(pos+1);
		}
		// Positions 0 and 1 still carry the rest of the key, so they are cut at the next colon:
		// "d1:crm:42" gives "d1" and "crm:42" gives "crm". With no colon left, indexOf returns -1
		// and substring throws StringIndexOutOfBoundsException. A colon inside a domain or app
		// name shifts every later part.
		if(location<2){
			pos=result.indexOf(":");
			result=result.substring(0,pos);
		}
		return result;
	}
	public HashMap getDepartments() {
		return departments;
	}
	public void setDepartments(HashMap departments) {
		this.departments = departments;
	}
	public HashMap getRoles() {
		return Roles;
	}
	public void setRoles(HashMap roles) {
		Roles = roles;
	}
	public void setDomains(HashMap domains) {
		this.domains = domains;
	}
	
	abstract public void update();
	
	abstract public void delete();
	
	abstract public void add();
	
	/**
	 * The checks run in order: the user is in the domain, appName is registered to the domain, and
	 * the user is not already in the department. The storage hook runs only after the map is
	 * updated.
	 */
	public void regToDept(Department dept, String appName)throws DomainNotFoundException,DepartmentNotFoundException,RepeatObjectException,ApplicationNotFoundException{
		String domainName=dept.getDomainName();
		String deptID=dept.getDeptID();
		// Membership is per domain, application and department, so registering the same department
		// under a second appName adds a second key.
		String name=new StringBuffer().append(domainName).append(":").append(appName).append(":").append(deptID).toString();
		if(!this.getDomains().containsKey(domainName)){
			throw new DomainNotFoundException("The user named "+this.getUserID()+" is not in the domain named "+domainName);
		}else if(!AuthManager.getInstance().getDManager().getDomain(domainName).getAppNames().containsKey(appName)){
			throw new ApplicationNotFoundException("The application "+appName+" is not in the domain "+domainName);
		}else if(this.getDepartments().containsKey(name)){
			throw new RepeatObjectException("The user named "+this.getUserID()+" has been in the department namend "+deptID);
		}else{
			this.getDepartments().put(name, deptID);
			this.saveRelationWithDept(domainName,appName,deptID);
		}
	}
	abstract public void saveRelationWithDept(String domainName,String appName,String deptID);

	public void unregDept(Department dept, String appName)throws DepartmentNotFoundException{
		String domainName=dept.getDomainName();
		String deptID=dept.getDeptID();
		String name=new StringBuffer().append(domainName).append(":").append(appName).append(":").append(deptID).toString();
		// Only the key built from the department's domain, appName and ID is checked.
		if(!this.getDepartments().containsKey(name)){
			throw new DepartmentNotFoundException("The user named "+this.getUserID()+" is not in the department named "+name);
		}else{
			this.getDepartments().remove(name);
			this.delRelationWithDept(domainName,appName,deptID);
		}
	}
	abstract public void delRelationWithDept(String domainName,String appName, String deptID);
	
	public void unregDept(){
		DomainManager dManager=AuthManager.getInstance().getDManager();
		Department dept=null;
		Domain domain=null;
		// iterate over a copy, unregDept removes entries from the map
		Iterator names=new HashMap(this.getDepartments()).keySet().iterator();
		String domainName=null;
		String appName=null;
		String deptID=null;
		String name=null;
		while(names.hasNext()){
			// Each key is split back into domain, application and department ID. The Department is
			// then fetched from its domain so that the single-item unregDept rebuilds the same
			// key.
			name=(String)names.next();
			appName=this.getString(name, 1);
			domainName=this.getString(name, 0);
			deptID=this.getString(name, 2);
			domain=dManager.getDomain(domainName);
			try {
				dept=domain.getDepartment(deptID);
				this.unregDept(dept,appName);
			} catch (DepartmentNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	public void unregDept(String domainName){
		DomainManager dManager=AuthManager.getInstance().getDManager();
		Department dept=null;
		Domain domain=dManager.getDomain(domainName);
		// iterate over a copy, unregDept removes entries from the map
		Iterator names=new HashMap(this.getDepartments()).keySet().iterator();
		String deptID=null;
		String appName=null;
		String name=null;
		while(names.hasNext()){
			name=(String)names.next();
			// Keys are picked by their text starting with domainName, and each department is then
			// looked up in that one domain.
			if(name.startsWith(domainName)){
				appName=this.getString(name, 1);
				deptID=this.getString(name, 2);
				try {
					dept=domain.getDepartment(deptID);
					this.unregDept(dept,appName);
				} catch (DepartmentNotFoundException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	public void regToDomain(String domainName)throws RepeatObjectException{
		HashMap domains=this.getDomains();
		// A repeat registration throws and touches neither the map nor the hook. Otherwise the
		// name is stored with an empty value before the save hook runs.
		if(domains.containsKey(domainName)){
			throw new RepeatObjectException("The role "+this.getUserID()+" has been in used in the Application "+domainName);
		}else{
			domains.put(domainName, "");
			this.saveRelationWithDomain(domainName);
		}
	}
	abstract public void saveRelationWithDomain(String domainName);
	
	public void unregFromDomain(String domainName)throws UserNotFoundException{
		HashMap domains=this.getDomains();
		// Only the domains map changes here; department and role keys under this domain stay in
		// their own maps.
		if(domains.containsKey(domainName)){
			domains.remove(domainName);
			this.delRelationWithDomain(domainName);
		}else{
			throw new UserNotFoundException("User "+this.getUserID()+" is not in the domain "+domainName);
		}
	}
	
	public void unregDoamin(){
		// iterate over a copy, unregFromDomain removes entries from the map
		Iterator domains=new HashMap(this.getDomains()).keySet().iterator();
		while(domains.hasNext()){
			try {
				// Each domain goes through unregFromDomain, so the delete hook runs once per
				// domain. A failure is printed and the loop continues.
				this.unregFromDomain((String)domains.next());
			} catch (UserNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	abstract public void delRelationWithDomain(String domainName);
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserName(String name) {
		this.userName = name;
	}
	public String getUserName() {
		return userName;
	}
	public void setPassword(String pass)
	{
		this.userPassword=pass;
	}
	public String getPassword()
	{
		return this.userPassword;
	}
	
	public HashMap getDomains(){
		return this.domains;
	}
	/**
	 * @param newPass
	 */
	public void updatePassword(String newPass) {
		this.userPassword=newPass;
	}
	
	/**
	 * The user must be in the role's domain, and the role must have appName in its own apps map.
	 * The domain's applications are not consulted here, unlike regToDept.
	 */
	public void regToRole(Role role, String appName)throws DomainNotFoundException,RepeatObjectException,ApplicationNotFoundException{
		String domainName=role.getDomainName();
		String roleID=role.getRoleID();
		// The key follows the department key layout, so getString can split it again in
		// unregRole().
		String name=new StringBuffer().append(domainName).append(":").append(appName).append(":").append(roleID).toString();
		if(!this.getDomains().containsKey(domainName)){
			throw new DomainNotFoundException("The user named "+this.getUserID()+" is not in the domain named "+domainName);
		}else if(!role.getApps().containsKey(appName)){
			throw new ApplicationNotFoundException("The role "+role.getRoleID()+" is not in the application "+appName);
		}else if(this.getRoles().containsKey(name)){
			// Role.regUser catches this RepeatObjectException, prints it and records the user on
			// the role side anyway.
			throw new RepeatObjectException("The user named "+this.getUserID()+" has been in the department namend "+roleID);
		}else{
			this.getRoles().put(name, roleID);
			this.saveRelationWithRole(domainName,appName,roleID);
		}
	}
	abstract public void saveRelationWithRole(String domainName,String appName,String roleID);
	
	
	public void unregRole(Role role,String appName)throws RoleNotFoundException{
		String domainName=role.getDomainName();
		String roleID=role.getRoleID();
		String name=new StringBuffer().append(domainName).append(":").append(appName).append(":").append(roleID).toString();
		// A missing key throws RoleNotFoundException without calling the hook. Role.unregUser
		// prints it after it has already removed the user from the role.
		if(!this.getRoles().containsKey(name)){
			throw new RoleNotFoundException("The user named "+this.getUserID()+" is not in the department named "+name);
		}else{
			this.getRoles().remove(name);
			this.delRelationWithRole(domainName,appName,roleID);
		}
	}
	
	public void unregRole(){
		DomainManager dManager=AuthManager.getInstance().getDManager();
		Role role=null;
		Domain domain=null;
		// iterate over a copy, unregRole removes entries from the map
		Iterator names=new HashMap(this.getRoles()).keySet().iterator();
		String domainName=null;
		String appName=null;
		String roleID=null;
		String name=null;
		while(names.hasNext()){
			name=(String)names.next();
			// Uses the same split as unregDept(): domain, application and role ID come from the
			// key, and the Role is fetched from its domain. A role that cannot be found is printed
			// and its key kept.
			domainName=this.getString(name, 0);
			appName=this.getString(name, 1);
			roleID=this.getString(name, 2);
			domain=dManager.getDomain(domainName);
			try {
				role=domain.getRole(roleID);
				this.unregRole(role,appName);
			} catch (RoleNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void unregRole(String domainName){
		DomainManager dManager=AuthManager.getInstance().getDManager();
		Role role=null;
		Domain domain=dManager.getDomain(domainName);
		// iterate over a copy, unregRole removes entries from the map
		Iterator names=new HashMap(this.getRoles()).keySet().iterator();
		String roleID=null;
		String dName=null;
		String appName=null;
		String name=null;
		while(names.hasNext()){
			name=(String)names.next();
			// The domain part is parsed and compared exactly, so a key is picked only when its
			// first segment equals domainName.
			dName=this.getString(name, 0);
			if(dName.equals(domainName)){
				appName=this.getString(name, 1);
				roleID=this.getString(name, 2);
				try {
					role=domain.getRole(roleID);
					this.unregRole(role,appName);
				} catch (RoleNotFoundException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	abstract public void delRelationWithRole(String domainName,String appName,String roleID);
	/**
	 * @return Returns the business.
	 */
	public String getBusiness() {
		return business;
	}
	/**
	 * @return Returns the account.
	 */
	public String getAccount() {
		return account;
	}
	/**
	 * @param business The business to set.
	 */
	public void setBusiness(String business) {
		this.business = business;
	}
	/**
	 * @param account The account to set.
	 */
	public void setAccount(String account) {
		this.account = account;
	}
	/* （非 Javadoc）
	 * @see calrilin.core.cache.Cacheable#getSize()
	 */
	public int getSize() {
		// Adds CacheSizes estimates for the object, the five string fields including the password,
		// and the relation maps.
		int size=0;
		size+=CacheSizes.sizeOfObject();
		size+=CacheSizes.sizeOfString(this.getAccount());
		size+=CacheSizes.sizeOfString(this.getBusiness());
		size+=CacheSizes.sizeOfString(this.getPassword());
		size+=CacheSizes.sizeOfString(this.getUserID());
		size+=CacheSizes.sizeOfString(this.getUserName());
		size+=CacheSizes.sizeOfMap(this.getDepartments());
		size+=CacheSizes.sizeOfMap(this.getDepartments());
		size+=CacheSizes.sizeOfMap(this.getDomains());
		size+=CacheSizes.sizeOfMap(this.getRoles());
		return size;
	}
}
