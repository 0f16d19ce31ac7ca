/*
 * Abstract cacheable tree node identified by ID and type, with optional parent and child links and
 * an authority table of string rows. parseAuth looks up the first row whose first column shares a
 * bit with a requested value and merges that row's third column into it. Adding, deleting and
 * editing authorities is left to subclasses; delAuth on a string array parses each entry and hands
 * it to the single-value delete.
 */
package calrilin.core.auth;

import java.util.HashMap;

import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;

public abstract class Node implements Cacheable{
	private String nodeName;
	private String nodeID;
	private String nodeType;
	private String parentID;
	private String parentType;
	private boolean hasChildren = true;
	private HashMap childrenNodes;
	/**
	 * Each row needs at least three numeric-string columns for parseAuth; the default empty table
	 * makes every lookup fail.
	 */
	private String[][] authorityList = new String[0][0]; 
	
	public void setAuthorityList(String[][] list){
		this.authorityList = list;
	}
	
	public String[][] getAuthorityList(){
		return this.authorityList;
	}
	
	public String getNodeType() {
		return nodeType;
	}
	
	public String getNodeID() {
		return nodeID;
	}
	
	public abstract void init(String Value);
	
	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	
	public void setNodeID(String nodeID) {
		this.nodeID= nodeID;
	}
	
	public abstract void init();
	
	public Node(String nodeID,String nodeType){
		this.setNodeID(nodeID);
		this.setNodeType(nodeType);
		
		// init runs inside the constructor after ID and type are set, before any subclass field
		// initializers run.
		this.init();
	}
	
	/**
	 * @param auth
	 * @return int
	 * @throws AuthorityNotFoundException
	 */
	public int parseAuth(int auth) throws AuthorityNotFoundException {
		int result = auth;		
		int location = this.findAuthorityIndex(auth);
		String[][] auths = this.getAuthorityList();
		if (location>=0) {
			// Example: rows with first columns 4 and 8 and third columns 1 and 3, auth 8: row 0
			// gives 4&8=0, row 1 gives 8, so the result is 8|3=11.
			result = auth | Integer.parseInt(auths[location][2]);
		} else {
			throw new AuthorityNotFoundException(new StringBuffer().append("There is not Authority ").append(auth).append(" in the node ").append(this.getNodeName()).toString());
		}
		return result;
	}
	/**
	 * @param auth
	 * @return int
	 */
	private int findAuthorityIndex(int auth) {
		int result = -1;
		int premiseAuth;
		String[][] auths = this.getAuthorityList();
		int authLen = auths.length;
		for (int i = 0; i < authLen; i++) {
			premiseAuth = Integer.parseInt(auths[i][0]);
			// Only the first matching row counts; a mask that shares no bit with auth, such as 4
			// against 2, is skipped.
			if ((premiseAuth & auth) >0) {
				result = i;
				break;
			}		
		}
		return result;
	}
	/**
	 * @param premiseAuth
	 * @param authValue
	 */
	public abstract void updatepremiseAuth(int premiseAuth, int authValue) throws AuthorityNotFoundException ;
	/**
	 * @param authList
	 */
	public abstract void addAuth(String [] authList) throws RepeatObjectException ;
	/**
	 * @param auth
	 */
	public abstract void delAuth(int auth) throws AuthorityNotFoundException;
	/**
	 * @param authList
	 */
	public void delAuth(String [] authList) throws AuthorityNotFoundException {
		// Entries are deleted in order; the first failure stops the loop and leaves earlier
		// deletions in place.
		for (int i = 0; i < authList.length; i++) {
			this.delAuth(Integer.parseInt(authList[i]));
		}
	}


	/**
	 * @param auth
	 * @param note
	 */
	public abstract void updateAuthNote(int auth, String note) throws AuthorityNotFoundException;
	/**
	 * @return HashMap
	 */
	public HashMap getChildrenNodes() {
		return childrenNodes;
	}

	/**
	 * @param childrenNodes
	 */
	public void setChildrenNodes(HashMap childrenNodes) {
		this.childrenNodes = childrenNodes;
	}

	/**
	 * @return boolean
	 */
	public boolean isHasChildren() {
		return hasChildren;
	}

	/**
	 * @param hasChildren
	 */
	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	/**
	 * @return String
	 */
	public String getParentID() {
		return parentID;
	}

	/**
	 * @param parentID
	 */
	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	/**
	 * @return String
	 */
	public String getParentType() {
		return parentType;
	}

	/**
	 * @param parentType
	 */
	public void setParentType(String parentType) {
		this.parentType = parentType;
	}
	public int getSize(){
		int size = 0;
		size +=CacheSizes.sizeOfObject();
		size +=CacheSizes.sizeOfString(getNodeID());
		size +=CacheSizes.sizeOfString(getNodeName());
		size +=CacheSizes.sizeOfString(getNodeType());
		size +=CacheSizes.sizeOfString(getParentID());
		// Adds a flat 30 for the remaining fields; the children map is counted only when set.
		size +=30;//the length of other field
	
		if(getChildrenNodes()!=null)
			size +=CacheSizes.sizeOfMap(getChildrenNodes());
		return size;	
	}
	
}
