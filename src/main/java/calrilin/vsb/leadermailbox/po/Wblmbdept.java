package calrilin.vsb.leadermailbox.po;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Department record of the leader mailbox. Fields start as 0, empty text or the construction time,
 * so a fresh object returns no null until a setter stores one.
 */
public class Wblmbdept extends AbstractValue{

	int wblmbdeptid = 0;

	int owner = 0;

	String wbdeptname = "";

	String wbremark = ""; //备注信息

	/**
	 * Defaults to the moment the object is built, not when it is saved, unless the setter replaces
	 * it.
	 */
	java.util.Date wbdeptcreatdate = new java.util.Date();

	int wborder = 0; //排序号

	/**
	 * 获取拥有者ID(Owner)
	 * @return int
	 */
	public int getOwner(){
	return owner;
	}
	/**
	 * 获取创建时间(Wbdeptcreatdate)
	 * @return java.util.Date
	 */
	public java.util.Date getWbdeptcreatdate(){
	return wbdeptcreatdate;
	}
	/**
	 * 获取部门名称(Wbdeptname)
	 * @return String
	 */
	public String getWbdeptname(){
	return wbdeptname;
	}
	/**
	 * 获取ID(Wblmbdeptid)
	 * @return int
	 */
	public int getWblmbdeptid(){
	return wblmbdeptid;
	}
	/**
	 * 获取排序(Wborder)
	 * @return int
	 */
	public int getWborder(){
	return wborder;
	}
	/**
	 * 获取说明(Wbremark)
	 * @return String
	 */
	public String getWbremark(){
	return wbremark;
	}
	/**
	 * 设置拥有者ID(owner)
	 * @param owner int
	 */
	public void setOwner(int owner){
	this.owner = owner;
	}
	/**
	 * 设置创建时间(wbdeptcreatdate)
	 * @param wbdeptcreatdate java.util.Date
	 */
	public void setWbdeptcreatdate(java.util.Date wbdeptcreatdate){
	this.wbdeptcreatdate = wbdeptcreatdate;
	}
	/**
	 * 设置部门名称(wbdeptname)
	 * @param wbdeptname String
	 */
	public void setWbdeptname(String wbdeptname){
	this.wbdeptname = wbdeptname;
	}
	/**
	 * 设置ID(wblmbdeptid)
	 * @param wblmbdeptid int
	 */
	public void setWblmbdeptid(int wblmbdeptid){
	this.wblmbdeptid = wblmbdeptid;
	}
	/**
	 * 设置排序(wborder)
	 * @param wborder int
	 */
	public void setWborder(int wborder){
	this.wborder = wborder;
	}
	/**
	 * 设置说明(wbremark)
	 * @param wbremark String
	 */
	public void setWbremark(String wbremark){
	this.wbremark = wbremark;
	}

	/**
	 * Accepts every combination of values; name, remark and order are not checked here.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}
}
