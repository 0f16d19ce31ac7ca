/*
 * Information-type record for the suggestion mailbox: id, owner, type name, remark and sort order,
 * exchanged through plain getters and setters.
 */
package calrilin.vsb.suggestmailbox.po;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/*
	建议信箱信息类型配置表
 */
public class Wbsmbinfotype extends AbstractValue{

	/**
	 * The id stays 0 until setWbsmbinfotypeid assigns one.
	 */
	int wbsmbinfotypeid=0;
	int owner = 0;
	/**
	 * Display name of the type; an empty string until set.
	 */
	String wbinfotypename="";
	String wbremark="";
	/**
	 * Sort position, 0 by default.
	 */
	int wborder = 0;
	
	public boolean validate(Message msg) {
		return true;
	}
	public void reset() {
		
	}
	public int getOwner() {
		return owner;
	}
	public String getWbinfotypename() {
		return wbinfotypename;
	}
	public int getWbsmbinfotypeid() {
		return wbsmbinfotypeid;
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
	public void setWbinfotypename(String wbinfotypename) {
		this.wbinfotypename = wbinfotypename;
	}
	public void setWbsmbinfotypeid(int wbsmbinfotypeid) {
		this.wbsmbinfotypeid = wbsmbinfotypeid;
	}
	public void setWborder(int wborder) {
		this.wborder = wborder;
	}
	public void setWbremark(String wbremark) {
		this.wbremark = wbremark;
	}
	
}
