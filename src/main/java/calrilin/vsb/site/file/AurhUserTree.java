/*
 * Shows the firm's administrator accounts as a tree under a single root. When expanded, the root
 * "TREE:0" queries users that have a wbadmin row with wbtype 2 for the firm whose id is owner.
 * Each user becomes a leaf with id "TREE:<treeID>:<userID>". Because the base MakeTree splits
 * every id on ':', the user's id becomes segment 2. The user's checkboxes then show that user's
 * "cms" rights on node ownerName:treeID. The root shows no checkboxes.
 */
package calrilin.vsb.site.file;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.auth.App;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.auth.PersonalAuthority;
import calrilin.vsb.auth.Site;
import calrilin.vsb.auth.SiteNode;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.services.data.Firm;

public class AurhUserTree extends AuthTree
{
	private String ownerName ="";
	private String owner = "";
	private String[][] auths =null;
	private String userID;
	private TreeManager treeManager;
	private Site site=null;
	private String treeID="";
	public AurhUserTree(String ownerName, String owner,
		 				String[][] auths,Site site, String treeID)
	{
		this.ownerName = ownerName;
		this.owner = owner;
		// This must come after owner is assigned, because getOwner reads that field.
		treeManager = Manager.getInstance().getTreeManager(getOwner());
	
		this.auths = auths;
		this.site = site;
		this.treeID = treeID;
	}

	public TreeManager getTreeManager()
	{
		return treeManager;
	}

	public String getOwnerName()
	{
		return ownerName;
	}
	
	/**
	 * Only the root has children, so user nodes are always leaves and never reach the database.
	 */
	public boolean hasSon(String fatherid)
	{
		if(fatherid.equals("TREE:0"))
			return true;
		return false;
	}

	public void setSon(String fatherid){
		// Ids other than the root add no children.
		if(fatherid.equals("TREE:0")){
			String dbName = Firm.getInstance().getDbName(getOwner());
			try{
				// If owner is not a number, NumberFormatException goes to the catch below and the
				// root gets no children.
				long firmID = Long.parseLong(owner.trim());
				String sql = new StringBuffer().append(
				"select wbsysuser.wbsysuserid,wbsysuser.wbaccount from wbsysuser,wbadmin where wbadmin.wbsysuserid=wbsysuser.wbsysuserid and wbadmin.wbtype=2 and wbadmin.wbfirmid=").append(firmID).toString();
				Record rec = null;
				Vector vec = BasePeer.executeQuery(sql, dbName);
				String userID="";
				String userName="";
	
				for(int i=0;vec!=null&&i<vec.size();i++){
					rec = (Record)vec.get(i);
					// Record values are 1-based here: 1 is the user id and 2 is the account name
					// shown as the node label.
					userID = rec.getValue(1).asString();
					userName = rec.getValue(2).asString();
					
					String imgpath = "/system/images/icons/user.gif";
					addNode(new StringBuffer().append("TREE:").append(getTreeID()).append(":").append(userID).toString(),userName,"","right",imgpath,
					new StringBuffer().append("title=\""+StringUtil.escapeForValue(userName)+"\" sitepath=\""+"").append("\" ").toString());							
				}
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
	}


	public String getOwner()
	{
		return owner;
	}

	public String[][] getAuths(){
		return auths;
	}
	/**
	 * Reads the user's permission bits for the "cms" node named ownerName:treeid. If no authority
	 * is found, the result stays 0, so no checkbox is ticked.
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

	public String getTreeID()
	{
		return treeID;
	}
	public void setTreeID(String treeID)
	{
		this.treeID = treeID;
	}
	/**
	 * Returns false for segment "0", which is the root "TREE:0". Its id has no user segment, so
	 * MakeTree must not read values[2] for it.
	 */
	public boolean canShowAuthItem(String treeID){
		if(treeID.equals("0"))
			return false;
		else return true;
	}
	public void addRootNode(Object id)
	{
		// The root id has no user suffix, which matches the "TREE:0" checks in hasSon and setSon.
		addNode("TREE:0", "管理员列表","", "", "/system/site/icons/site.gif",
		new StringBuffer().append("en=\"" + getOwnerName() + "\" chs=\"" + "" + "\" title=\"" + StringUtil.escapeForValue(getOwnerName())+ "\" ").toString()); 
	}
}
