/*
 * Builds the contribution-audit menu: a root "SITE:" node named after the owner that expands into
 * three fixed links to the contribution page. The user account, id and admin flag are read in this
 * class only by the accessors; node building does not use them.
 */
package calrilin.vsb.site.file.cmsdirectory;

import calrilin.core.StringUtil;
import calrilin.core.tree.SimpleTree;

public class CMSContributeTree extends SimpleTree {

    private String userAccount;

    private String ownerName;

    private String userID;

    private boolean isAdmin;

    /**
     * Leaves all fields null or false until the setters are called.
     */
    public CMSContributeTree() {

    }

    public CMSContributeTree(String ownername, String userAccount,
	    String userID, boolean isAdmin) {

	this.userAccount = userAccount;
	this.ownerName = ownername;

	this.setUserID(userID);
	this.setIsAdmin(isAdmin);
    }

    public void addRootNode(Object id) {

	this.addNode("SITE:", this.ownerName, "/system/content/content.jsp",
		"right", "/system/site/icons/site.gif", new StringBuffer()
			.append("en=\"").append(this.ownerName).append(
				"\" chs=\"").append("")
			.append("\" title=\"").append(
				StringUtil.escapeForValue(this.ownerName))
			.append("\" onclick=\"hidemenu();\"").toString());

    }

    public boolean hasSon(String fatherid) {

	boolean result = false;
	// Only ids whose text before the first colon is SITE expand. The three children all share the
	// id "shenhe", which never does.
	String[] values = fatherid.split(":");
	if (values[0].equals("SITE")) {
	    return true;
	}

	return false;
    }

    public void setSon(String fatherid) {

	boolean result = false;
	String[] values = fatherid.split(":");
	if (values[0].equals("SITE")) {

	    // contributeaudit selects the view: 1 lists unaudited contributions, 2 audited ones, and
	    // -1 the setting of which columns accept contributions.
	    this.addNode("shenhe", "未审核",
		    "/system/site/content/contribute/cmscontribute.jsp?contributeaudit="+1,
		    "right", "/system/images/icons/shenhe.gif",
		    " title='未审核的投稿'");
	    this.addNode("shenhe", "已审核",
		    "/system/site/content/contribute/cmscontribute.jsp?contributeaudit="+2,
		    "right", "/system/images/icons/share.gif",
		    "title=\"已审核的投稿\"");
	    this.addNode("shenhe", "设定投稿栏目",
		    "/system/site/content/contribute/cmscontribute.jsp?contributeaudit="+(-1),
		    "right", "/system/images/icons/share.gif",
		    "title=\"设定可以投稿的栏目\" onclick=\"hidemenu();\"");

	}
    }

    public boolean isIsAdmin() {
	return isAdmin;
    }

    public String getUserAccount() {
	return userAccount;
    }

    public String getUserID() {
	return userID;
    }

    public void setIsAdmin(boolean isAdmin) {
	this.isAdmin = isAdmin;
    }

    public void setUserAccount(String userAccount) {
	this.userAccount = userAccount;
    }

    public void setUserID(String userID) {
	this.userID = userID;
    }

}
