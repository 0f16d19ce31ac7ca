package calrilin.vsb.leadermailbox.po;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Mailbox user record linking an account and a system user id to a department id. Strings start
 * empty; setters store null as given.
 */
public class Wblmbuser extends AbstractValue{

	int wblmbuserid = 0;

	int owner = 0;

	/**
	 * Department id of the user, 0 until set.
	 */
	int wblmbdeptid = 0;

	String wbaccount = ""; //帐号

	/**
	 * System user id, 0 when no system user is linked.
	 */
	int wbsysuserid = 0; //系统用户ID

	/**
	 * Defaults to -1, not 0, so a user whose type was never set can be told apart from one of type
	 * 0.
	 */
	int wblmbusertype = -1; //领信箱用户类型

	String wbname = ""; //名字

	String standby01 = ""; //备用字段1

	String standby02 = ""; //备用字段2

	String standby03 = ""; //备用字段3

	/**
	 * Accepts every combination of values; account and name may be empty.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}

	/**
	 * 获取拥有者ID(Owner)
	 * @return int
	 */
	public int getOwner(){
	return owner;
	}
	/**
	 * 获取备用字段1(Standby01)
	 * @return String
	 */
	public String getStandby01(){
	return standby01;
	}
	/**
	 * 获取备用字段2(Standby02)
	 * @return String
	 */
	public String getStandby02(){
	return standby02;
	}
	/**
	 * 获取备用字段3(Standby03)
	 * @return String
	 */
	public String getStandby03(){
	return standby03;
	}
	/**
	 * 获取帐号(Wbaccount)
	 * @return String
	 */
	public String getWbaccount(){
	return wbaccount;
	}
	/**
	 * 获取单位ID(Wblmbdeptid)
	 * @return int
	 */
	public int getWblmbdeptid(){
	return wblmbdeptid;
	}
	/**
	 * 获取ID(Wblmbuserid)
	 * @return int
	 */
	public int getWblmbuserid(){
	return wblmbuserid;
	}
	/**
	 * 获取领信箱用户类型(Wblmbusertype)
	 * @return int
	 */
	public int getWblmbusertype(){
	return wblmbusertype;
	}
	/**
	 * 获取ID(Wbsysuserid)
	 * @return int
	 */
	public int getWbsysuserid(){
	return wbsysuserid;
	}
	/**
	 * 获取名字(Wbname)
	 * @return String
	 */
	public String getWbname(){
	return wbname;
	}
	/**
	 * 设置拥有者ID(owner)
	 * @param owner int
	 */
	public void setOwner(int owner){
	this.owner = owner;
	}
	/**
	 * 设置备用字段1(standby01)
	 * @param standby01 String
	 */
	public void setStandby01(String standby01){
	this.standby01 = standby01;
	}
	/**
	 * 设置备用字段2(standby02)
	 * @param standby02 String
	 */
	public void setStandby02(String standby02){
	this.standby02 = standby02;
	}
	/**
	 * 设置备用字段3(standby03)
	 * @param standby03 String
	 */
	public void setStandby03(String standby03){
	this.standby03 = standby03;
	}
	/**
	 * 设置帐号(wbaccount)
	 * @param wbaccount String
	 */
	public void setWbaccount(String wbaccount){
	this.wbaccount = wbaccount;
	}
	/**
	 * 设置单位ID(wblmbdeptid)
	 * @param wblmbdeptid int
	 */
	public void setWblmbdeptid(int wblmbdeptid){
	this.wblmbdeptid = wblmbdeptid;
	}
	/**
	 * 设置ID(wblmbuserid)
	 * @param wblmbuserid int
	 */
	public void setWblmbuserid(int wblmbuserid){
	this.wblmbuserid = wblmbuserid;
	}
	/**
	 * 设置领信箱用户类型(wblmbusertype)
	 * @param wblmbusertype int
	 */
	public void setWblmbusertype(int wblmbusertype){
	this.wblmbusertype = wblmbusertype;
	}
	/**
	 * 设置ID(wbsysuserid)
	 * @param wbsysuserid int
	 */
	public void setWbsysuserid(int wbsysuserid){
	this.wbsysuserid = wbsysuserid;
	}
	/**
	 * 设置名字(wbname)
	 * @param wbname String
	 */
	public void setWbname(String wbname){
	this.wbname = wbname;
	}
	/**
	 * Only builds an instance and drops it; nothing beyond the field initializers runs.
	 */
	public static void main(String[] args) {
		new Wblmbuser();
	}
}
