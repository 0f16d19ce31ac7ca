/*
 * Keeps one department's Authority objects in a map keyed by node ID followed by node type, and
 * mirrors each add, delete and permission change into abstract hooks that subclasses implement.
 * Every public change first updates the map or the fetched Authority, then calls the matching hook
 * with the result. Lookups that miss throw AuthorityNotFoundException naming the key and the
 * department ID. getSize sums cache estimates for the department strings and each held Authority,
 * and delete removes every entry through the same path as a single delete.
 */
package calrilin.core.auth;

import java.util.HashMap;
import java.util.Iterator;

import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.cache.CacheSizes;

public abstract class DeptAuthority implements BaseAuthority{
	/**
	 * Raw map from the concatenated key to its Authority; getAuthoritys hands out this live map,
	 * so changes made through it skip the add and delete hooks.
	 */
	private HashMap authorities = new HashMap();
	private String deptID;
	private String domainName;
	
	private String appName;
	
	
	
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public DeptAuthority() {
	}
	public DeptAuthority(String deptID,String name, String appName) {
	  setDeptID(deptID);
	  this.setDomainName(name);
	  this.setAppName(appName);
   }
	
	public void addAuthority( Authority auth) {
		String nodeID = auth.getNodeID();
		String nodeType = auth.getNodeType();
		// The key is nodeID then nodeType with no separator, e.g. node 12 of type menu gives
		// 12menu; an existing entry under that key is replaced without error before addAuth runs.
		String name = new StringBuffer().append(nodeID).append(nodeType).toString();
	  	this.getAuthoritys().put(name, auth);
	  	this.addAuth(auth);
	}
	public abstract void addAuth( Authority auth);

	public void delAuthority( Authority auth) throws AuthorityNotFoundException{
		String nodeID = auth.getNodeID();
		String nodeType = auth.getNodeType();
		String name = new StringBuffer().append(nodeID).append(nodeType).toString();
		// The key is rebuilt from the Authority's current node ID and type, so it must match the
		// key the entry was stored under.
		if (this.getAuthoritys().containsKey(name)) {
			this.getAuthoritys().remove(name);
			this.deleteAuthority(auth);
		} else {
			throw new AuthorityNotFoundException(new StringBuffer().append("There is not an Authority named ").append(name).append(" in the DeptAuthority of ").append(this.getDeptID()).toString());	
		}
	}



	public void updateForbiddenAuthority(String nodeID,String nodeType, int authList) throws AuthorityNotFoundException{
	   Authority auth = getAuthority(nodeID, nodeType);
	   // The stored Authority is changed in place first, and the hook then receives its resulting
	   // forbidden value, not the authList argument.
	   auth.delForbiddenAuthority( authList);
	   this.updateForbiddenAuth(nodeID, nodeType, auth.getForbiddenAuthority());
	}
	protected abstract void updateForbiddenAuth(String nodeID,String nodeType, int authList);

	public void updatePermittedAuthority(String nodeID,String nodeType, int authList) throws AuthorityNotFoundException{
	   Authority auth = getAuthority(nodeID, nodeType);
	   auth.delPermittedAuthority(authList);
	   this.updatePermittedAuth(nodeID, nodeType, auth.getPermittedAuthority());
	}
	protected abstract void updatePermittedAuth(String nodeID,String nodeType, int authList);

	public Authority getAuthority( String nodeID,String nodeType) throws AuthorityNotFoundException {
		String name = new StringBuffer().append(nodeID).append(nodeType).toString();
		HashMap authorities = this.getAuthoritys();
		if (authorities.containsKey(name)) {
			return (Authority) authorities.get(name);
		} else {
			throw new AuthorityNotFoundException(new StringBuffer().append("There is not an Authority named ").append(name).append(" in the DeptAuthority of ").append(this.getDeptID()).toString());
		}
	}

	public HashMap getAuthoritys( ) {
		return authorities;
	}

	public String getDeptID( ) {
		return deptID;
	}

	public int getForbiddenAuthority( String nodeID, String nodeType) throws AuthorityNotFoundException{
	    Authority auth = getAuthority(nodeID, nodeType);
		return auth.getForbiddenAuthority();
	}

	public int getPermittedAuthority( String nodeID, String nodeType) throws AuthorityNotFoundException{
		Authority auth = getAuthority(nodeID, nodeType);
		return auth.getPermittedAuthority();
	}

	public void setAuthoritys( HashMap authority) {
		authorities = authority;
	}

	public void setDeptID( String deptID) {
   	this.deptID = deptID;
	}
	public abstract void deleteAuthority(Authority auth);

	public int getSize() {
		int size = 0;
		size += CacheSizes.sizeOfObject();
		size +=CacheSizes.sizeOfString(getDeptID());
		size +=CacheSizes.sizeOfString(getDomainName());
		
		// An empty map adds nothing beyond the object and the two strings.
		if(getAuthoritys().size()>0){		
			Iterator ite = getAuthoritys().values().iterator();
			while(ite.hasNext()){
				Authority auth = (Authority)ite.next();
				size +=auth.getSize();
			}
		}
		return size;
	}
	public void delete(){
		HashMap authorities  = this.getAuthoritys();
		// iterate over a copy, delAuthority removes entries from the map
		Iterator keys = new HashMap(authorities).keySet().iterator();
		while(keys.hasNext()){
			try {
				// A failure on one entry is printed and the loop moves on, so delete never throws.
				delAuthority((Authority)authorities.get(keys.next()));
			} catch (AuthorityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public String getID() {
		return this.deptID;
	}

}
