/*
 * Keeps the Authority objects granted to one role within a domain and application, in a map keyed
 * by node ID followed by node type. Each add, update and delete method changes the in-memory map
 * or Authority first and then calls an abstract hook, which a subclass implements to persist the
 * change. Lookups throw AuthorityNotFoundException for an absent key, and delete() drains the map
 * through delAuthority.
 */
package calrilin.core.auth;

import java.util.HashMap;
import java.util.Iterator;

import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.cache.CacheSizes;

abstract public class RoleAuthority  implements BaseAuthority{

	/**
	 * Returned by getID as this object's identifier and quoted in not-found messages.
	 */
	private String roleID;
	private String domainName;
	private String appName;
	/**
	 * Uses the same key scheme as the user side, nodeID then nodeType with no separator, e.g. "7"
	 * and "page" give "7page". getAuthoritys returns this map itself, not a copy.
	 */
	private HashMap authorities;

	public RoleAuthority(){
		authorities=new HashMap();
	}
	
	public RoleAuthority(String roleID,String domainName,String appName){
		authorities=new HashMap();
		this.setRoleID(roleID);
		this.setDomainName(domainName);
		this.setAppName(appName);
	}
	
	/**
	 * @return Returns the authorities.
	 */
	public HashMap getAuthoritys() {
		return authorities;
	}
	/**
	 * @param authority The authorities to set.
	 */
	public void setAuthoritys(HashMap authority) {
		this.authorities = authority;
	}
	
	public String getRoleID() {
		return roleID;
	}
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
	public void addAuthority(Authority auth){
		String  nodeID=auth.getNodeID();
		String nodeType=auth.getNodeType();
		// No ID is requested or set on the Authority here. It is stored first and addAuth only
		// sees it afterwards, and an existing entry for the same node and type is replaced.
		String name = new StringBuffer().append(nodeID).append(nodeType).toString();
		this.getAuthoritys().put(name,auth);
		
		this.addAuth(auth);
	}	

	abstract public void addAuth(Authority auth) ;


	public void delAuthority(Authority auth)throws AuthorityNotFoundException{
		
		String  nodeID=auth.getNodeID();
		String nodeType=auth.getNodeType();
		String name = new StringBuffer().append(nodeID).append(nodeType).toString();
		// Removal happens before deleteAuthority. A missing key throws without calling the hook.
		if(this.getAuthoritys().containsKey(name)){
			this.getAuthoritys().remove(name);
			this.deleteAuthority(auth);
		}else{
			throw new AuthorityNotFoundException("There is not an Authority named "+name+" in the RoleAuthority of "+this.getRoleID());
		}
	}

	public void updateForbiddenAuthority(String nodeID,String nodeType,int authList)throws AuthorityNotFoundException{
		Authority auth=this.getAuthority(nodeID, nodeType);
		// authList goes straight to delForbiddenAuthority and nothing is added afterwards. The
		// user-side update instead clears the old value and then adds authList.
		auth.delForbiddenAuthority(authList);
		this.updateForbiddenAuth(auth);
	}
	abstract public void updateForbiddenAuth(Authority auth);
 
	
	public void updatePermittedAuthority(String nodeID,String nodeType,int authList)throws AuthorityNotFoundException{
		Authority auth=this.getAuthority(nodeID, nodeType);
		auth.setPermittedAuthority(authList);
		this.updatePermittedAuth(auth);
	}
	abstract public void updatePermittedAuth(Authority auth);
 
	
	public Authority getAuthority(String nodeID,String nodeType)throws AuthorityNotFoundException{
		String name = new StringBuffer().append(nodeID).append(nodeType).toString();
		HashMap authorities=this.getAuthoritys();
		if(authorities.containsKey(name)){
			return (Authority)authorities.get(name);
		}else{
			throw new AuthorityNotFoundException("There is not an Authority named "+name+" in the RoleAuthority of "+this.getRoleID());
		}
	}

	public int getForbiddenAuthority(String nodeID,String nodeType)throws AuthorityNotFoundException{
		Authority auth=this.getAuthority(nodeID, nodeType);
		return auth.getForbiddenAuthority();
	}
	public int getPermittedAuthority(String nodeID,String nodeType)throws AuthorityNotFoundException{
		Authority auth=this.getAuthority(nodeID, nodeType);
		return auth.getPermittedAuthority();
	}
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
	abstract public void deleteAuthority(Authority auth);
	
	/* （非 Javadoc）
	 * @see calrilin.core.cache.Cacheable#getSize()
	 */
	
	public int getSize() {
		int size=0;
		// Sums the object header, the role ID and domain name strings, and each stored Authority's
		// getSize. With an empty map only the first three count.
		size+=CacheSizes.sizeOfObject();
		size+=CacheSizes.sizeOfString(this.getRoleID());
		size+=CacheSizes.sizeOfString(this.getDomainName());
		if(getAuthoritys().size()>0){
			Iterator ite=getAuthoritys().values().iterator();
			while(ite.hasNext()){
				Authority auth=(Authority)ite.next();
				size+=auth.getSize();
			}
		}
		return size;
	}
	/**
	 * @return Returns the appName.
	 */
	public String getAppName() {
		return appName;
	}
	/**
	 * @param appName The appName to set.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	
	public void delForbiddenAuthority(String nodeID,String nodeType)throws AuthorityNotFoundException{
		Authority auth=this.getAuthority(nodeID, nodeType);
		// The current forbidden value is read and passed back, so the amount removed comes from
		// the Authority itself, not from the caller.
		auth.delForbiddenAuthority(auth.getForbiddenAuthority());
		this.delForbiddenAuth(auth);
	}
	abstract public void delForbiddenAuth(Authority auth);
	public void delPermittedAuthority(String nodeID,String nodeType)throws AuthorityNotFoundException{
		Authority auth=this.getAuthority(nodeID, nodeType);
		auth.delPermittedAuthority(auth.getPermittedAuthority());
		this.delPermittenAuth(auth);
	}
	abstract public void delPermittenAuth(Authority auth);


	public void delete(){
		
		HashMap authorities=this.getAuthoritys();
		// iterate over a copy, delAuthority removes entries from the map
		Iterator keys=new HashMap(authorities).keySet().iterator();
		while(keys.hasNext()){
			try {
				// Entries come from the live map by keys of the copy. A failed delete is printed
				// and the loop goes on.
				this.delAuthority((Authority)authorities.get(keys.next()));
			} catch (AuthorityNotFoundException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	public String getID() {
		
		return roleID;
	}

}
