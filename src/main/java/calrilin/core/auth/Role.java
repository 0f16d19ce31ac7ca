package calrilin.core.auth;

import java.util.HashMap;

import calrilin.core.auth.Exception.ApplicationNotFoundException;
import calrilin.core.auth.Exception.DomainNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Exception.RoleNotFoundException;
import calrilin.core.auth.Exception.UserNotFoundException;

/**
 * A role within one domain. The apps and users maps live in memory and are mirrored to storage by
 * the abstract hooks.
 */
abstract public class Role {

	private String roleID;
	private String roleName;
	private HashMap apps;
	private String domainName;
	private HashMap users;

	public Role(String roleID, String roleName, String domainName) {
		this.apps = new HashMap();
		this.users = new HashMap();
		this.setRoleID(roleID);
		this.setRoleName(roleName);
		this.setDomainName(domainName);
	}
	/**
	 * With this constructor roleID stays null.
	 */
	public Role(String roleName, String domainName){
		this.apps = new HashMap();
		this.users = new HashMap();
		this.roleName = roleName;
		this.domainName = domainName;
	}
	private void setRoleID(String roleID) {
		this.roleID = roleID;
	}
	/**
	 * @return Returns the roleID.
	 */
	public String getRoleID() {
		return roleID;
	}
	/**
	 * @param name The roleName to set.
	 */
	public void setRoleName(String name) {
		this.roleName = name;
	}
	/**
	 * @return Returns the roleName.
	 */
	public String getRoleName() {
		return roleName;
	}
	abstract public String add();
	abstract public void update();
	abstract public void delete();
	
	public HashMap getApps() {
		return apps;
	}
	
	/**
	 * Only the keys of apps matter; the stored value is always an empty string. Registering the
	 * same app again overwrites the entry and still calls the save hook.
	 */
	public void regApp(String appName)throws RepeatObjectException{
		HashMap apps=this.getApps();
		apps.put(appName,"");
		this.saveRelationWithApp(appName);
	}
	abstract public void saveRelationWithApp(String appName);
	
	public void unregApp(String appName) throws RoleNotFoundException{
		this.apps.remove(appName);
		this.delRelationWithApp(appName);
	}
	abstract public void delRelationWithApp(String appName);
	
	/**
	 * @return Returns the domainName.
	 */
	public String getDomainName() {
		return domainName;
	}
	/**
	 * @param domainName The domainName to set.
	 */
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	/**
	 * @return Returns the users.
	 */
	public HashMap getUsers() {
		return users;
	}
	/**
	 * @param users The users to set.
	 */
	public void setUsers(HashMap users) {
		this.users = users;
	}
	
	/**
	 * users maps each userID to one appName, so a later put for the same user replaces the earlier
	 * app. When the user side refuses for a missing domain or application, the exception is passed
	 * on and no entry is put here; a user that already holds the role is only printed, and the
	 * entry is put.
	 */
	public void regUser(User user,String appName)throws RepeatObjectException,DomainNotFoundException,ApplicationNotFoundException{
		String userID=user.getUserID();
		HashMap users=this.getUsers();
		if(users.containsKey(userID)&&(appName==null?users.get(userID)==null:appName.equals(users.get(userID)))){
			throw new RepeatObjectException("The user named "+userID+" of application "+appName+" has been registered in the Role "+this.getRoleID()+" "+this.getDomainName());
		}else{
			try {
				user.regToRole(this,appName);
			} catch (RepeatObjectException e) {
				e.printStackTrace();
			}
			users.put(userID, appName);
		}
	}
	/**
	 * The whole userID entry is removed whatever appName is; appName is only passed on to the user
	 * side.
	 */
	public void unregUser(User user, String appName)throws UserNotFoundException{
		String userID=user.getUserID();
		HashMap users=this.getUsers();
		if(!users.containsKey(userID)){
			throw new UserNotFoundException("The user named "+userID+" is not in the Department "+this.getRoleID()+" "+this.getDomainName());
		}else{
			users.remove(userID);
			try {
				user.unregRole(this,appName);
			} catch (RoleNotFoundException e) {
				
				e.printStackTrace();
			}
		}
	}
	/**
	 * roleName and domainName stay null with this constructor.
	 */
	public Role(String roleID) {
		super();
		this.apps = new HashMap();
		this.users = new HashMap();
		this.roleID = roleID;
	}
}
