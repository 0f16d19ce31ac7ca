/*
 * Value object holding an id, an owner, a tree id, a name, a type string and a status. Every field
 * starts at 0 or an empty string. validate accepts any state and reset leaves the fields
 * unchanged, so this class places no limits on the values the persistence layer stores through it.
 */
package calrilin.vsb.interview.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbtreecontent extends AbstractValue {
	int wbtreecontentid = 0;
	int owner = 0;
	int wbtreeid = 0;
	String wbcontentname = "";
	String wbcontype = "";
	int wbstatus = 0;
	public void setWbtreecontentid(int wbtreecontentid) {
		this.wbtreecontentid = wbtreecontentid;
	}
	public int getWbtreecontentid() {
		return wbtreecontentid;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public int getOwner() {
		return owner;
	}
	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}
	public int getWbtreeid() {
		return wbtreeid;
	}
	public void setWbcontentname(String wbcontentname) {
		this.wbcontentname = wbcontentname;
	}
	public String getWbcontentname() {
		return wbcontentname;
	}
	public void setWbcontype(String wbcontype) {
		this.wbcontype = wbcontype;
	}
	public String getWbcontype() {
		return wbcontype;
	}
	public void setWbstatus(int wbstatus) {
		this.wbstatus = wbstatus;
	}
	public int getWbstatus() {
		return wbstatus;
	}

	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
		;
	}
}
