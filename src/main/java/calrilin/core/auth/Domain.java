/*
 * Models one domain holding four maps: registered application names, departments by ID, roles by
 * ID, and users mapped from ID to user name. Construction sets the name and runs the four abstract
 * init hooks in that order to fill them. Registration methods check the project-wide registry in
 * AuthManager and this domain's maps before changing state, then call into App, Department, Role
 * or User objects, whose own add, update, delete or register calls do the rest. Removing an
 * application, department or role walks the links held on the other side and unhooks each one,
 * printing any failure and continuing.
 */
package calrilin.core.auth;

import java.util.HashMap;
import java.util.Iterator;

import calrilin.core.auth.Exception.ApplicationNotFoundException;
import calrilin.core.auth.Exception.DepartmentNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Exception.RoleNotFoundException;
import calrilin.core.auth.Exception.UserNotFoundException;

public abstract class Domain {
	/**
	 * Used as a set: keys are application names and every value is an empty string.
	 */
	HashMap appNames = new HashMap();
	String  domainName;
	HashMap departments = new HashMap();
	HashMap roles  = new HashMap();
	/**
	 * Values are user names, not User objects; getUser fetches the object from UserManager.
	 */
	HashMap users = new HashMap();
	
	public Domain(String domain){
		this.setDomainName(domain);
		// init runs inside the constructor, after this class's map fields are created but before
		// any subclass field initializers run.
		this.init();
	}
	
	public void init(){
		
		this.initAppNames();
		this.initDepartments();
		this.initRoles();
		this.initUsers();
		
	}
	
	public HashMap getAppNames() {
		return appNames;
	}
	public abstract void initAppNames();

	public void regApplication(String appName) throws ApplicationNotFoundException, RepeatObjectException {
		
		// The app must first exist in the project-wide map held by AuthManager; only then is the
		// domain's own list checked for a repeat.
		if(!AuthManager.getInstance().getapplication().containsKey(appName))
			throw new ApplicationNotFoundException(new StringBuffer().append("There is not an application named ").append(appName).append(" in the project").toString()); 
		
		if(!this.appNames.containsKey(appName)){
			this.appNames.put(appName,"");
			// The hook receives this domain's name, and runs only when the app name was newly
			// added.
			this.saveRelationWithApp(this.getDomainName());
		}else
			throw new RepeatObjectException(new StringBuffer().append("The application named ").append(appName).append(" has been reistered into the domain named ").append(this.getDomainName()).toString());
		
	}
	public abstract void saveRelationWithApp(String domainName);

	/**
	 * The app drops this domain, its departments and roles are walked, and then its name leaves
	 * appNames. A failure on one department or role is printed and the loop goes on.
	 */
	public void unregApplication(String appName) throws ApplicationNotFoundException  {
		if (!this.getAppNames().containsKey(appName)) {
			throw new ApplicationNotFoundException(new StringBuffer().append("There is not Application named ").append(appName).append(" in the Domain ").append(this.getDomainName()).toString());
		}else{
			App app = AuthManager.getInstance().getApplication(appName);
			// The app drops the domain before its department and role links are walked; the walk
			// uses the app's own per-domain maps.
			app.unregisterFromDomain(this.getDomainName());
			Iterator deptIDs = app.getDepartments(this.getDomainName()).keySet().iterator();
			Department dept = null;
			while(deptIDs.hasNext()){
				try {
					dept = this.getDepartment((String)deptIDs.next());
					this.unregDeptToApp(appName,dept);
				} catch (DepartmentNotFoundException e) {
					e.printStackTrace();
				} catch (ApplicationNotFoundException e) {
					e.printStackTrace();	
				}	
			}
			
			Iterator roleIDs = app.getRoles(this.getDomainName()).keySet().iterator();
			Role role = null;
			while(roleIDs.hasNext()){
				try {
					// A role ID the app lists but this domain lacks throws RoleNotFoundException,
					// which is printed and skipped.
					role = this.getRole((String)roleIDs.next());
					this.unregRoleFromApp(appName,role);
				} catch (RoleNotFoundException e) {
					e.printStackTrace();
				} catch (ApplicationNotFoundException e) {
					e.printStackTrace();	
				}	
			}
			// Removal comes after both loops because unregDeptToApp and unregRoleFromApp throw
			// ApplicationNotFoundException once appName is gone from appNames.
			this.appNames.remove(appName);
			this.delRelationWithApp(getDomainName());
		}
	}
	
	public abstract void delRelationWithApp(String domainName);
	
	public App getApplication(String appName) throws ApplicationNotFoundException {
		HashMap apps = this.getAppNames();
		if(!apps.containsKey(appName))
			throw new ApplicationNotFoundException(new StringBuffer().append("There is not Application named ").append(appName).append(" in the Domain ").append(this.getDomainName()).toString());
		// Membership is checked in this domain, but the App object itself comes from AuthManager.
		return AuthManager.getInstance().getApplication(appName);

	}

	public void setDomainName(String name) {
       this.domainName = name;
	}
	public String getDomainName( ) {
		return this.domainName;
	}

	public HashMap getDepartments( ) {
		return departments;
	}
	public abstract void initDepartments();

	public void addDepartment( Department dept) throws RepeatObjectException {
     
       String name = dept.getDeptID();
       if(!departments.containsKey(name)){
			departments.put(name,dept);
			// The department is put in the map before dept.add() runs; a repeated ID throws and
			// changes nothing.
			dept.add();
       }else
       		throw new RepeatObjectException(new StringBuffer().append("The department  is in used").toString());
		
	}

	public Department getDepartment(String deptID) throws DepartmentNotFoundException{
		if(departments.containsKey(deptID))
			return (Department)departments.get(deptID);
		else
		  throw new DepartmentNotFoundException(new StringBuffer().append("Department ").append(deptID).append(" is not been found!").toString());  

	}

	public void updateDepartment( Department newDept) {
		HashMap departments = this.getDepartments();
		String name = newDept.getDeptID();
		if(departments.containsKey(name))
			departments.remove(name);
		// Any entry under the same ID is replaced, and an unknown ID is simply added, so this
		// never fails for a missing department.
		departments.put(name,newDept);
		newDept.update();
		
	}

	public void deleteDepartment( Department dept) throws DepartmentNotFoundException {
		// iterate over a copy, unregDeptarment removes entries from the map
		Iterator apps = new HashMap(dept.getApps()).keySet().iterator();
		App app = null;
		AuthManager aManager = AuthManager.getInstance();
		// The department leaves this domain before its app links are walked; an app that cannot be
		// fetched is printed and skipped, and dept.delete() still runs.
		this.getDepartments().remove(dept.getDeptID());
		while(apps.hasNext()){
			try {
				app = aManager.getApplication((String)apps.next());
				app.unregDeptarment(dept);
			} catch (ApplicationNotFoundException e) {
				e.printStackTrace();
			}
			
		}
		dept.delete();
	}

	public HashMap getRoles() {
		return roles;
	}
	public abstract  void initRoles();

	public String addRole(Role role) throws RepeatObjectException {
		HashMap roles = this.getRoles();
		String name = role.getRoleID();
    	// A role without an ID gets one from role.add() and is stored under it with no repeat
    	// check; for example, a new role whose add returns r7 is stored and returned as r7.
    	if(name==null){
    		name = role.add();
    		roles.put(name,role);
    		return name;
   		}
		// A role that already has an ID is stored before role.add() is called, and its ID is
		// returned unchanged.
		if(!roles.containsKey(name)){
			roles.put(name,role);
			role.add();
       }else
       		throw new RepeatObjectException(new StringBuffer().append("Role ").append(name).append(" is in used").toString());
		return name;
	}

	public Role getRole(String roleID) throws RoleNotFoundException{
   		HashMap roles = getRoles();
   		if(!roles.containsKey(roleID)) throw new RoleNotFoundException(new StringBuffer().append("Role ").append(roleID).append(" is not been found").toString());
		return (Role)roles.get(roleID);
	}

	public void updateRole( Role newRole) {
		HashMap roles = this.getRoles();
		String name = newRole.getRoleID();
		if(roles.containsKey(name))
			roles.remove(name);
		roles.put(name,newRole);
		newRole.update();
	}

	public void deleteRole( Role role)  throws RoleNotFoundException  {
		// iterate over a copy, unregRole removes entries from the map
		Iterator apps = new HashMap(role.getApps()).keySet().iterator();
		App app = null;
		AuthManager aManager = AuthManager.getInstance();
		// Same order as deleteDepartment: the map entry goes first, then each app link, then
		// role.delete().
		this.getRoles().remove(role.getRoleID());
		while(apps.hasNext()){
			try {
				app = aManager.getApplication((String)apps.next());
				app.unregRole(role);
			} catch (ApplicationNotFoundException e) {
				e.printStackTrace();
			}
		}
		role.delete();
	}

	protected abstract void initUsers();
	
	public HashMap getUsers() {
		return users;
	}

	public void setUsers(HashMap users) {
		this.users = users;
	}

	public void setRoles(HashMap roles) {
		this.roles = roles;
	}

	public void setDepartments(HashMap departments) {
		this.departments = departments;
	}
	

	public void setAppNames(HashMap appNames) {
		this.appNames = appNames;
	}

	public void regUser(User user) throws RepeatObjectException {
     String name = user.getUserID();
       HashMap users = this.getUsers();
    // A user already in the map is silently ignored, so regToDomain runs only on the first
    // registration.
    if(!users.containsKey(name)){
		users.put(name,user.getUserName());
		user.regToDomain(this.getDomainName());
    }
	}

	public User getUser(String userID) throws UserNotFoundException {

		UserManager uManager = AuthManager.getInstance().getUManager();
		
		
	        HashMap users = getUsers();
		if(!users.containsKey(userID))
			throw new UserNotFoundException(new StringBuffer().append("User ").append(userID).append(" is not been found in the Domain of ").append(domainName).toString());
	   
		// Throws only on this domain's map; what UserManager returns for a known ID is not checked
		// here.
		return uManager.getUser(userID);
	}

	public void updateUser(User user) throws UserNotFoundException {
		
		
		String name = user.getUserID();
		
	        HashMap users = getUsers();
	        
	    if (users.containsKey(name)) {
			users.remove(name);
			// The stored user name is refreshed from the given User before user.update() runs.
			users.put(name,user.getUserName());
	        user.update();
	    } else {
		 	throw new UserNotFoundException(new StringBuffer().append("User ").append(name).append(" is not been found in the Domain of ").append(domainName).toString());
	    	
	    }

	}

	public void unregUser(User user) throws  UserNotFoundException {
		
		
		String domainName = this.getDomainName();
		HashMap users = this.getUsers();
		
		// Runs even if the user is not in the map; the user's department and role links in this
		// domain are dropped before it leaves the domain itself.
		users.remove(user.getUserID());
		user.unregDept(domainName);
		user.unregRole(domainName);
		user.unregFromDomain(this.getDomainName());
		
	}

	public void regRoleToApp(String appName,Role role) throws ApplicationNotFoundException,RoleNotFoundException,RepeatObjectException  {
	    App app = AuthManager.getInstance().getApplication(appName);
	    if(!this.getAppNames().containsKey(appName)){
	    	throw new ApplicationNotFoundException(new StringBuffer().append("There is not Application named ").append(appName).append(" in the Domain ").append(this.getDomainName()).toString());
	    }
	    // The role must be known here by its ID key, while unregRoleFromApp matches the Role
	    // object itself through containsValue.
	    if(!this.getRoles().containsKey(role.getRoleID()))
	    	throw new RoleNotFoundException(new StringBuffer().append("There is not Role named ").append(role.getRoleName()).append(" in the Domain ").append(this.getDomainName()).toString());
	    	
	    app.regRole(role);
		
	}

	public void unregRoleFromApp( String appName,Role role) throws ApplicationNotFoundException,RoleNotFoundException {
	    App app = AuthManager.getInstance().getApplication(appName);
	    if(!this.getAppNames().containsKey(appName)){
	    	throw new ApplicationNotFoundException(new StringBuffer().append("There is not Application named ").append(appName).append(" in the Domain ").append(this.getDomainName()).toString());
	    }
	    // containsValue compares with Role.equals, so a different Role object with the same ID
	    // passes only if equals says so.
	    if(!this.getRoles().containsValue(role))
	    	throw new RoleNotFoundException(new StringBuffer().append("There is not Role named ").append(role.getRoleName()).append(" in the Domain ").append(this.getDomainName()).toString());
	    	
	    app.unregRole(role);
	}

	public void regDeptToApp(String appName,Department dept) throws ApplicationNotFoundException,DepartmentNotFoundException,RepeatObjectException  {
	    App app = AuthManager.getInstance().getApplication(appName);
	    String deptID = dept.getDeptID();
	    if(!this.getAppNames().containsKey(appName)){
	    	throw new ApplicationNotFoundException(new StringBuffer().append("There is not Application named ").append(appName).append(" in the Domain ").append(this.getDomainName()).toString());
	    }
	    // Departments are matched by object through containsValue, not by the deptID read above,
	    // which only feeds the message.
	    if(!this.getDepartments().containsValue(dept))
	    	throw new DepartmentNotFoundException(new StringBuffer().append("The department ").append(deptID).append(" is not found in the Domain ").append(this.getDomainName()).toString());
		app.regDeptarment(dept);
	}


	public void unregDeptToApp(String appName,Department dept) throws ApplicationNotFoundException,DepartmentNotFoundException {
	    App app = AuthManager.getInstance().getApplication(appName);
	    String deptID = dept.getDeptID();
	    if(!this.getAppNames().containsKey(appName)){
	    	throw new ApplicationNotFoundException(new StringBuffer().append("There is not Application named ").append(appName).append(" in the Domain ").append(this.getDomainName()).toString());
	    }
	    if(!this.getDepartments().containsValue(dept))
	    	throw new DepartmentNotFoundException(new StringBuffer().append("The department ").append(deptID).append(" is not found in the Domain ").append(this.getDomainName()).toString());
	    // Called from unregApplication for each department ID the app lists, with a Department
	    // looked up in this domain.
	    app.unregDeptarment(dept);
	}

	public abstract void add();
	
	public abstract void update();
	
	public abstract void delete();

}
