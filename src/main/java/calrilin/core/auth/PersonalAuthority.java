/*
 * Keeps one user's Authority objects for a domain and application in a map keyed by node ID
 * followed by node type, and passes each change to abstract hooks that a subclass implements to
 * persist it. Apart from addAuthority, which asks the addAuth hook for an ID before storing, the
 * add, update and delete methods change the in-memory map or Authority first and then call their
 * hook, so the hook sees the new state. Node lookups throw AuthorityNotFoundException when the key
 * is absent. delete() drains the map through delAuthority, and getSize gives the cache a size
 * estimate.
 */
package calrilin.core.auth;

import java.util.HashMap;
import java.util.Iterator;

import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.cache.CacheSizes;

abstract public class PersonalAuthority implements BaseAuthority{

	/**
	 * Also returned by getID, so the user ID serves as this object's BaseAuthority identifier.
	 */
	private String userID;
	private String domainName;
	private String appName;
	/**
	 * Keys are nodeID and nodeType joined with no separator, e.g. node "12" and type "menu" give
	 * "12menu", and values are Authority objects. getUserAuthority hands out this map itself, so a
	 * caller that changes it changes this object.
	 */
	private HashMap userAuthority;
	
	public PersonalAuthority(){
		userAuthority=new HashMap();
	}
	protected PersonalAuthority(String userID,String domainName,String appName){
		userAuthority=new HashMap();
		this.setUserID(userID);
		this.setDomainName(domainName);
		this.setAppName(appName);
	}
	
	
	/**
	 * @return Returns the userAuthority.
	 */
	public HashMap getUserAuthority() {
		return userAuthority;
	}
	/**
	 * @param userAuthority The userAuthority to set.
	 */
	public void setUserAuthority(HashMap userAuthority) {
		this.userAuthority = userAuthority;
	}
	/**
	 * @return Returns the userID.
	 */
	public String getUserID() {
		return userID;
	}
	/**
	 * @param userID The userID to set.
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public void addAuthority(Authority auth){
		// The hook runs before the map is touched, and its return value becomes the Authority's
		// ID. A second Authority for the same node and type replaces the first in the map.
		String authorityID=this.addAuth(auth);
		auth.setAuthorityID(authorityID);
		String  nodeID=auth.getNodeID();
		String nodeType=auth.getNodeType();
		String name = new StringBuffer().append(nodeID).append(nodeType).toString();
		this.getUserAuthority().put(name,auth);
	}
	abstract public String addAuth(Authority auth);
 
	
	public void addForbiddenAuthority(String nodeID,String nodeType,int authList)throws AuthorityNotFoundException{
		Authority auth=this.getAuthority(nodeID, nodeType);
		auth.addForbiddenAuthority(authList);
		this.addForbiddenAuth(nodeID, nodeType, authList);
	}
	abstract public void addForbiddenAuth(String nodeID,String nodeType,int authList);
	
	public void addPermittedAuthority(String nodeID,String nodeType,int authList)throws AuthorityNotFoundException{
		Authority auth=this.getAuthority(nodeID, nodeType);
		auth.addPermittedAuthority(authList);
		// The hook gets the combined permitted value read back from the Authority after the add,
		// whereas addForbiddenAuthority passes the caller's authList on unchanged.
		this.addPermittedAuth(nodeID, nodeType, auth.getPermittedAuthority());
	}
	abstract public void addPermittedAuth(String nodeID,String nodeType,int authList);
	
	public void delAuthority(Authority auth)throws AuthorityNotFoundException{
		
		String  nodeID=auth.getNodeID();
		String nodeType=auth.getNodeType();
		String name = new StringBuffer().append(nodeID).append(nodeType).toString();
		// The entry leaves the map before the deleteAuthority hook runs. A missing key calls no
		// hook and throws with the built key and the user ID.
		if(this.getUserAuthority().containsKey(name)){
			this.getUserAuthority().remove(name);
			this.deleteAuthority(auth);
		}else{
			throw new AuthorityNotFoundException("There is not an Authority named "+name+" in the UserAuthority of "+this.getUserID());
		}
	}
	abstract public void deleteAuthority(Authority auth);
	public void updateForbiddenAuthority(String nodeID,String nodeType,int authList)throws AuthorityNotFoundException{
		Authority auth=this.getAuthority(nodeID, nodeType);
		// The current forbidden value is passed back to delForbiddenAuthority and authList is then
		// added, so the update acts as a replacement before the hook sees the Authority.
		auth.delForbiddenAuthority(auth.getForbiddenAuthority());
		auth.addForbiddenAuthority(authList);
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
		HashMap authorities=this.getUserAuthority();
		if(authorities.containsKey(name)){
			return (Authority)authorities.get(name);
		}else{
			throw new AuthorityNotFoundException("There is not an Authority named "+name+" in the UserAuthority of "+this.getUserID());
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
	public void delete(){
		
		HashMap authorities=this.getUserAuthority();
		// iterate over a copy, delAuthority removes entries from the map
		Iterator keys=new HashMap(authorities).keySet().iterator();
		while(keys.hasNext()){
			try {
				// Each Authority is fetched from the live map by a key of the copy. A failure is
				// only printed, so the loop goes on with the remaining keys.
				this.delAuthority((Authority)authorities.get(keys.next()));
			} catch (AuthorityNotFoundException e) {
				
				e.printStackTrace();
			}
		}
	}
	/* （非 Javadoc）
	 * @see calrilin.core.cache.Cacheable#getSize()
	 */
	public int getSize() {
		int size=0;
		// The estimate covers the object header, the user ID and domain name strings, and each
		// stored Authority's own getSize. An empty map adds nothing.
		size+=CacheSizes.sizeOfObject();
		size+=CacheSizes.sizeOfString(this.getUserID());
		size+=CacheSizes.sizeOfString(this.getDomainName());
		if(getUserAuthority().size()>0){
			Iterator ite=getUserAuthority().values().iterator();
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
		// The amount removed is the Authority's own current forbidden value, not a caller-given
		// one, and the hook then gets the changed Authority.
		auth.delForbiddenAuthority(auth.getForbiddenAuthority());
		this.delForbiddenAuth(auth);
	}
	abstract protected void delForbiddenAuth(Authority auth);
	public void delPermittedAuthority(String nodeID,String nodeType)throws AuthorityNotFoundException{
		Authority auth=this.getAuthority(nodeID, nodeType);
		auth.delPermittedAuthority(auth.getPermittedAuthority());
		this.delPermittenAuth(auth);
	}
	abstract protected void delPermittenAuth(Authority auth);

	/* （非 Javadoc）
	 * @see calrilin.core.auth.BaseAuthority#getID()
	 */
	public String getID() {
		return userID;
	}

}
