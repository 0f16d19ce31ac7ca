/*
 * User record for the suggestion mailbox, linking a login account and a display name to a
 * department id and a second integer user id, with a user type and three spare text columns, all
 * held in plain getter and setter fields.
 */
package calrilin.vsb.suggestmailbox.po;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

//建议信箱用户相关配置表
public class Wbsmbuser extends AbstractValue{

	int wbsmbuserid=0;
	int owner = 0;
	/**
	 * Name matches the id field of Wbsmbdept; 0 until a department is assigned.
	 */
	int wbsmbdeptid = 0;
	String wbaccount="";//登录帐号
	/**
	 * Separate integer id kept alongside wbsmbuserid; 0 by default.
	 */
	int wbsysuserid=0;
	/**
	 * Starts at -1 instead of 0, so a user whose type was never set can be told apart from one set
	 * to type 0.
	 */
	int wbsmbusertype=-1;//用户类型
	String wbname="";//用户名
	/**
	 * Spare text columns, empty by default.
	 */
	String standby01="";
	String standby02="";
	String standby03="";
	
	public boolean validate(Message msg) {
		return true;
	}
	public void reset() {
		
	}
	public static void main(String[] args) {
		

	}
	public int getOwner() {
		return owner;
	}
	public String getStandby01() {
		return standby01;
	}
	public String getStandby02() {
		return standby02;
	}
	public String getStandby03() {
		return standby03;
	}
	public String getWbaccount() {
		return wbaccount;
	}
	
	public int getWbsmbdeptid() {
		return wbsmbdeptid;
	}
	public int getWbsmbuserid() {
		return wbsmbuserid;
	}
	public int getWbsmbusertype() {
		return wbsmbusertype;
	}
	public int getWbsysuserid() {
		return wbsysuserid;
	}
	public String getWbname() {
		return wbname;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public void setStandby01(String standby01) {
		this.standby01 = standby01;
	}
	public void setStandby02(String standby02) {
		this.standby02 = standby02;
	}
	public void setStandby03(String standby03) {
		this.standby03 = standby03;
	}
	public void setWbaccount(String wbaccount) {
		this.wbaccount = wbaccount;
	}
	
	public void setWbsmbdeptid(int wbsmbdeptid) {
		this.wbsmbdeptid = wbsmbdeptid;
	}
	public void setWbsmbuserid(int wbsmbuserid) {
		this.wbsmbuserid = wbsmbuserid;
	}
	public void setWbsmbusertype(int wbsmbusertype) {
		this.wbsmbusertype = wbsmbusertype;
	}
	public void setWbsysuserid(int wbsysuserid) {
		this.wbsysuserid = wbsysuserid;
	}
	public void setWbname(String wbname) {
		this.wbname = wbname;
	}
	
}
