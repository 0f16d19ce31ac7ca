/*
 * Department record for the suggestion mailbox, carrying an id, owner, name, remark, creation time
 * and sort order through plain getters and setters.
 */
package calrilin.vsb.suggestmailbox.po;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

//建议信箱的部门配置表
public class Wbsmbdept extends AbstractValue{

	/**
	 * The id stays 0 until setWbsmbdeptid assigns a stored value.
	 */
	int wbsmbdeptid=0;
	int owner = 0;
	String wbdeptname="";
	String wbremark="";
	/**
	 * Initialised to the moment the object is constructed, so a record whose date is never set
	 * carries that creation time rather than null.
	 */
	Date wbdeptcreatdate = new Date();
	int wborder = 0;
	
	
	public int getOwner() {
		return owner;
	}


	public Date getWbdeptcreatdate() {
		return wbdeptcreatdate;
	}


	public String getWbdeptname() {
		return wbdeptname;
	}


	public int getWbsmbdeptid() {
		return wbsmbdeptid;
	}


	public int getWborder() {
		return wborder;
	}


	public String getWbremark() {
		return wbremark;
	}


	public void setOwner(int owner) {
		this.owner = owner;
	}


	public void setWbdeptcreatdate(Date wbdeptcreatdate) {
		this.wbdeptcreatdate = wbdeptcreatdate;
	}


	public void setWbdeptname(String wbdeptname) {
		this.wbdeptname = wbdeptname;
	}


	public void setWbsmbdeptid(int wbsmbdeptid) {
		this.wbsmbdeptid = wbsmbdeptid;
	}


	public void setWborder(int wborder) {
		this.wborder = wborder;
	}


	public void setWbremark(String wbremark) {
		this.wbremark = wbremark;
	}


	public boolean validate(Message msg) {
		return true;
	}


	public void reset() {
		
	}
	
}
