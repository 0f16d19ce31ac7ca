/*
 * Stores one administrator's per-node grants for a site through DBAuthority, after turning the
 * user ID and the site owner into a wbadmin row ID. Every add goes through getAdminID and writes
 * type code 2, the same wbtype that Site.buildPersonalAuthority reads back. Updates and deletes
 * act on an existing Authority's ID and skip that lookup.
 */
package calrilin.vsb.auth;

import calrilin.core.auth.Authority;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Value;

public class PersonalAuthority extends calrilin.core.auth.PersonalAuthority{

	/**
	 * Defaults to "-1", which still parses as a number, so getAdminID then queries with firm ID -1
	 * instead of returning early.
	 */
	String owner = "-1";//站点 
	public PersonalAuthority() {
		super();
	}

	public PersonalAuthority(String userID, String name,
                    String appName, String owner) {
		super(userID, name, appName);
		setOwner(owner);
	}

	private void setOwner(String owner){
		this.owner = owner;
	}

	/**
	 * Puts authList in the forbidden slot and zero as permitted; addAuth shows that the fifth
	 * argument is permitted and the sixth is forbidden.
	 */
	public void addForbiddenAuth(String nodeID,String nodeType,int authList){
		DBAuthority.add(getAdminID(super.getUserID()),nodeID,nodeType,2,0,authList);
	}

	/**
	 * 将授权添加至数据库
	 * @param nodeID String
	 * @param nodeType String
	 * @param authList int
	 */
	public void addPermittedAuth(String nodeID, String nodeType, int authList) {
		DBAuthority.add(getAdminID(super.getUserID()),nodeID,nodeType,2,authList,0);
	}

	/**
	 * 删除权限
	 * @param auth Authority
	 */
	public void deleteAuthority(Authority auth){
		DBAuthority.delete(auth.getAuthorityID());
	}

	public void updateForbiddenAuth(Authority auth){
	}

	/**
	 * 更新已有权限的授权信息
	 * @param auth Authority
	 */
	public void updatePermittedAuth(Authority auth){
		DBAuthority.update(auth.getAuthorityID(),auth.getPermittedAuthority(),0);
	}

	protected void delForbiddenAuth(Authority auth){
		DBAuthority.update(auth.getAuthorityID(),0,1);
	}

	/**
	 * 删除已有权限的授权信息
	 */
	protected void delPermittenAuth(Authority auth){
		DBAuthority.update(auth.getAuthorityID(),0,0);
	}

	public void initAuthority(){
	}

	/**
	 * Returns "" when either ID fails to parse or no wbadmin row matches, and that empty string is
	 * then passed to DBAuthority as its first argument.
	 */
	private String getAdminID(String userID){
		String siteUserID = "";
		long sysUserID;
		long firmID;
		try{
			sysUserID = Long.parseLong(userID);
			firmID = Long.parseLong(getOwner());
		}catch(NumberFormatException ex){
			return siteUserID;
		}
		String sql = "select wbadminid from wbadmin where wbsysuserid="+sysUserID+" and wbfirmid="+firmID;
		Value value = BasePeer.getOneValue(sql,"vsb");
		if(value != null){
			siteUserID = value.asString();
		}
		return siteUserID;
	}

	public String addAuth(Authority auth){
		return DBAuthority.add(getAdminID(super.getUserID()),auth.getNodeID(),auth.getNodeType(),2,auth.getPermittedAuthority(),auth.getForbiddenAuthority());
	}
    public String getOwner(){
    	return owner;
    }
}
