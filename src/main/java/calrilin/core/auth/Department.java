/*
 * Abstract department in one domain that tracks which applications it is registered with and which
 * users belong to it in each application. Database storage is left to subclasses through add,
 * update, delete, saveRelationWithApp and delRelationWithApp. regApplication checks the
 * application against the domain obtained from the shared AuthManager's DomainManager before
 * recording it. regUser and unregUser update both this department's map and the User, through
 * regToDept and unregDept.
 */
package calrilin.core.auth;

import java.util.HashMap;

import calrilin.core.auth.Exception.ApplicationNotFoundException;
import calrilin.core.auth.Exception.DepartmentNotFoundException;
import calrilin.core.auth.Exception.DomainNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Exception.UserNotFoundException;

public abstract class Department {
	private String deptID;
	private String domainName;
	private String deptName;
	
	//這是一個對應表，key是Application名稱
	private HashMap apps = new HashMap();
	
	//這是一個對應表，users包含了使用者，和這個使用者在哪個application註冊這個部門的相資訊。
	//key是domainName+":"+appName+":"+userID，value是userName。
	private HashMap users = new HashMap();
	
	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public HashMap getApps() {
		return apps;
	}

	/**
	 * @param id String
	 * @param name String
	 * @param domainName String
	 */
	public Department(String id, String name, String domainName) {
		this.setDeptID(id);
		this.setName(name);
		this.setDomainName(domainName);
	}

	/**
	 * Private, so the ID is set only through the constructor.
	 */
	private void setDeptID(String deptID) {
		this.deptID = deptID;
	}

	public String getDeptID() {
		return deptID;
	}

	public void setName(String name) {
		this.deptName = name;
	}

	public String getName() {
		return null;
	}
	
	/**
	 * 新增部門在ＤＢ裏面
	 */
	public abstract void add();
	
	/**
	 * 更新部門在ＤＢ裏面
	 */
	public abstract void update();
	
	/**
	 * 刪除部門在ＤＢ裏面
	 */
	public abstract void delete();
	
	/**
	 * 向某個Application註冊
	 * @param appName String 用application的名稱註冊而不是deptID
	 * @throws RepeatObjectException
	 * @throws ApplicationNotFoundException
	 */
	public void regApplication(String appName) throws
	RepeatObjectException, ApplicationNotFoundException {
		//應用程式的名稱是不重複的所以用應用程式名稱就好。
		
		Domain domain = AuthManager.getInstance().getDManager().getDomain(this.getDomainName());
		// The application must be listed in the domain's app names; getDManager throws
		// NullPointerException if no DomainManager was set.
		if(!domain.getAppNames().containsKey(appName)){
			throw new ApplicationNotFoundException("There is not an application named " +
			appName + " in the project.");
		}
		HashMap apps = this.getApps();
		if (!apps.containsKey(appName)) {
			// Recorded in memory with an empty-string value before saveRelationWithApp writes the
			// database relation.
			apps.put(appName, "");
			saveRelationWithApp(appName);
		}
		else {
			throw new RepeatObjectException(
					"The Department " + this.getDeptID() +
					" has been in used in the Application " + appName);
		}		
	}
	/**
	 * 註冊時，要紀錄一下在DB上的註冊關係
	 * @param appName
	 */
	public abstract void saveRelationWithApp(String appName);

	/**
	 * 取消向某個app的註冊
	 * @param appName String
	 * @throws DepartmentNotFoundException
	 */
	public void unregApplication(String appName) throws
	DepartmentNotFoundException {
		HashMap apps = this.getApps();
		if (apps.containsKey(appName)) {
			// The in-memory entry is removed first, then the database relation is deleted.
			apps.remove(appName);
			delRelationWithApp(appName);
		}
		else {
			throw new DepartmentNotFoundException(
					"The Department " + this.getDeptID() +
					" has not been registed to the Application " + appName);
		}
	}
	
	/**
	 * 要刪除DB上的關係
	 * @param appName
	 */
	public abstract void delRelationWithApp(String appName);

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	
	
	public HashMap getUsers() {
		return users;
	}

	public void setUsers(HashMap users) {
		this.users = users;
	}	

	/**
	 * 把使用者註冊到這個部門，並呼叫user端去更改註冊資訊。
	 * @param user User
	 * @param appName String
	 * @throws RepeatObjectException
	 * @throws ApplicationNotFoundException
	 */
	public void regUser(User user, String appName) throws
			RepeatObjectException, ApplicationNotFoundException, DomainNotFoundException {
		String userID = user.getUserID();
		HashMap users = this.getUsers();
		// There is one entry per domain, application and user, e.g. "hq:crm:u01"; the same user in
		// another application is a separate entry.
		String name = this.getDomainName() + ":" + appName + ":" + userID;
		if (users.containsKey(name)) {
			throw new RepeatObjectException("The user named " + userID +
											" has been registered in the Department " +
											this.getDeptID() + " " +
											this.getDomainName());
		}
		// The user side registers first: when it refuses, the exception is passed on and no entry
		// is put here.
		try {
			// A DepartmentNotFoundException from the user side is only printed, and the entry
			// below is still put.
			user.regToDept(this, appName);
		} 
		catch (DepartmentNotFoundException e) {
			e.printStackTrace();
		}
		//還要註冊，這個使用者的應用程式。
		users.put(name, user.getUserName());
		
	}

	/**
	 * 把使用者從這個部門移除，並呼叫user端取消註冊。
	 * @param user User
	 * @param appName String
	 * @throws UserNotFoundException
	 */
	public void unregUser(User user, String appName) throws UserNotFoundException {
		String userID = user.getUserID();
		HashMap users = this.getUsers();
		String name = this.getDomainName() + ":" + appName + ":" + userID;
		if (!users.containsKey(name)) {
			throw new UserNotFoundException("The user named " + userID +
											" is not in the Department " +
											this.getDeptID() + " " +
											this.getDomainName());
		}
		// Removed here before the user side is told; a DepartmentNotFoundException from unregDept
		// is printed and the removal stands.
		users.remove(name);
		try {			
			user.unregDept(this, appName);
		} 
		catch (DepartmentNotFoundException e) {
			e.printStackTrace();
		}
	}

}
