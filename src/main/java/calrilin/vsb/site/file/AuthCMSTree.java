/*
 * Shows one user's permissions over the owner's column tree. Node ids carry the user id, and each
 * checkbox reflects that user's rights under the "cms" node type for ownerName:treeid. It uses the
 * base class for walking and drawing the tree, and shows checkboxes on every node, including the
 * root.
 */
package calrilin.vsb.site.file;

import calrilin.core.auth.App;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.vsb.auth.PersonalAuthority;
import calrilin.vsb.auth.Site;
import calrilin.vsb.auth.SiteNode;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;

public class AuthCMSTree extends AuthTree
{
	private String ownerName ="";
	private String owner = "";
	private String[][] auths =null;
	private String userID = "";
	private TreeManager treeManager;
	private Site site=null;
	public AuthCMSTree(String ownerName, String owner , String userID, 
					String[][] auths,Site site)
	{
		this.ownerName = ownerName;
		this.owner = owner;
		// This must follow the owner assignment, because getOwner reads that field.
		treeManager = Manager.getInstance().getTreeManager(getOwner());
	
		this.auths = auths;
		this.userID = userID;
		this.site = site;
	}

	public TreeManager getTreeManager()
	{
		return treeManager;
	}

	public String getOwnerName()
	{
		return ownerName;
	}

	public String getOwner()
	{
		return owner;
	}

	public String[][] getAuths(){
		return auths;
	}
	/**
	 * Builds node ownerName:treeid with type "cms". If AuthorityNotFoundException is thrown, 0 is
	 * returned, which leaves every checkbox unticked.
	 */
	public int getUserAuth(String treeid, String userID, App site){
		if(debug)
			System.out.println("查找权限，treeid:"+treeid+",userID:"+userID);
		int userauth=0;
		SiteNode node = new SiteNode(getOwnerName()+":"+treeid,"cms");
		PersonalAuthority auth = (PersonalAuthority)site.getPersonalAuthority(userID);
		try{
			userauth = auth.getPermittedAuthority(node.getNodeID(),node.getNodeType());			
		}catch(AuthorityNotFoundException ae){
		}		
		if(debug)
			System.out.println("查找权限，treeid:"+treeid+"的权限为："+userauth);
		return userauth;
	}
	public App getApp(){
		return site;
	}
	public String getUserID(){
		return userID;
	}
	
	/**
	 * Always true. The root id "TREE:0:<userID>" has a user segment, so reading values[2] is safe
	 * here.
	 */
	public  boolean canShowAuthItem(String treeID){
		return true;
	}
}
