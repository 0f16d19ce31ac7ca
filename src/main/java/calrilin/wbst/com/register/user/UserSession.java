/*
 * Mutable record of one user: id, account, name, role, owner, a login flag and a date that
 * SessionManage treats as last activity for expiry.
 */
package calrilin.wbst.com.register.user;

import java.util.Date;

public class UserSession {
	String wbuserid = "";
	String wbaccount = "";
	String wbname = "";
	String role = "";
	boolean hasLogin = false;
	String owner = "";
	Date loginDate = null;

	public UserSession() {
		wbuserid = "";
		wbaccount = "";
		wbname = "";
		owner = "";
		role = "";
		loginDate = new Date();
		hasLogin = false;
	}

	/**
	 * Order is id, account, owner, name, role, date, with owner before name; hasLogin always
	 * starts false and callers set it.
	 */
	public UserSession(String wbuserid, String wbaccount, String owner,
			String wbname, String role, Date date) {
		this.wbuserid = wbuserid;
		this.hasLogin = false;
		this.wbaccount = wbaccount;
		this.owner = owner;
		this.wbname = wbname;
		this.role = role;
		this.loginDate = date;
	}

	public String getUserid() {
		return wbuserid;
	}

	public boolean getHaslogin() {
		return hasLogin;
	}

	public String getAccount() {
		return wbaccount;
	}

	public String getName() {
		return wbname;
	}

	public String getRole() {
		return role;
	}

	/**
	 * Returns the stored Date object itself, so changing it changes what the expiry sweep sees.
	 */
	public Date getLoginDate() {
		return loginDate;
	}

	public void setName(String name) {
		wbname = name;
	}

	public void seAccount(String account) {
		wbaccount = account;
	}

	public void setHasLogin(boolean has) {
		hasLogin = has;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setLoginDate(Date date) {
		loginDate = date;
	}
}
