/*
 * Stores a role's per-node grants for a site through DBAuthority with type code 1, the wbtype that
 * Site.buildRoleAuthority reads back. Adds first resolve the role ID through getSiteRoleID, while
 * updates and deletes act on an existing Authority's ID.
 */
package calrilin.vsb.auth;

import calrilin.core.auth.Authority;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Value;

public class RoleAuthority extends calrilin.core.auth.RoleAuthority{
	String owner;

	public RoleAuthority() {
		super();
	}

	public RoleAuthority(String roleID, String domainName,
                    String appName, String owner) {
		super(roleID, domainName, appName);
		setOwner(owner);
	}

	public void addForbiddenAuth(String nodeID,String nodeType,int authList){
	}

	public void addPermittedAuth(String nodeID,String nodeType,int authList){
		DBAuthority.add(getSiteRoleID(getRoleID()),nodeID,nodeType,1,authList,0);
	}

	public void initAuthority(){			//权限初始化
	}

	/**
	 * Yields "" for a non-numeric role ID or when getOneValue returns null; otherwise it yields
	 * the value of the wbrole row matching that ID, as a string.
	 */
	private String getSiteRoleID(String roleID){
		String siteID = "";
		long id;
		try{
			id = Long.parseLong(roleID);
		}catch(NumberFormatException ex){
			return siteID;
		}
		String sql = "select * from wbrole where wbroleid ="+id;
		Value value = BasePeer.getOneValue(sql,"vsb");
		if(value != null){
			siteID = value.asString();
		}
		return siteID;
	}
	public void addAuth(Authority auth){
		DBAuthority.add(getSiteRoleID(super.getRoleID()),auth.getNodeID(),auth.getNodeType(),1,auth.getPermittedAuthority(),auth.getForbiddenAuthority());
	}

    public String getOwner(){
    	return owner;
    }

    public void setOwner(String owner){
    	this.owner = owner;
    }

	public void updateForbiddenAuth(Authority auth){
	}

	public void updatePermittedAuth(Authority auth){
		DBAuthority.update(auth.getAuthorityID(),auth.getPermittedAuthority(),0);
	}

	/**
	 * Has the same call shape as updatePermittedAuth with a zero value; only the third argument, 1
	 * here and 0 in delPermittenAuth, tells the two removals apart.
	 */
	public void delForbiddenAuth(Authority auth){
		DBAuthority.update(auth.getAuthorityID(),0,1);
	}

	public void delPermittenAuth(Authority auth){
		DBAuthority.update(auth.getAuthorityID(),0,0);
	}

	public void deleteAuthority(Authority auth){
		DBAuthority.delete(auth.getAuthorityID());
	}
	public void updateForbiddenAuth(String nodeID,String nodeType,int authList){
	}

	public void updatePermittedAuth(String nodeID,String nodeType,int authList){
	}

	protected void delForbiddenAuth(String nodeID,String nodeType){
	}


}
