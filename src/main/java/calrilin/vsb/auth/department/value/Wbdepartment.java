/*
 * Value object for one wbdepartment row: id, name, description, parent id, owning user and
 * registration date, read and written through getters and setters. validate always passes and
 * reset leaves every field as it is. UserGroup.getSelectDepartment reads the id and name to build
 * its option tags.
 */
package calrilin.vsb.auth.department.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbdepartment extends AbstractValue {
	int wbdepartmentid = 0;
	/**
	 * Name and description start empty rather than null, so their getters return empty strings
	 * until they are set.
	 */
	String wbdeptname = "";
	String wbdescription = "";
	int wbparentid = 0;
	int owner = 0;
	/**
	 * Each new instance takes the moment of its construction as the registration date.
	 */
	Date wbregisterdate = new Date();
	public Wbdepartment() {
	}

	public boolean validate(Message message) {
		return true;
	}

	public void reset() {}

	public int getOwner() {
		return owner;
	}

	public int getWbdepartmentid() {
		return wbdepartmentid;
	}

	public String getWbdeptname() {
		return wbdeptname;
	}

	public String getWbdescription() {
		return wbdescription;
	}

	public int getWbparentid() {
		return wbparentid;
	}

	public Date getWbregisterdate() {
		return wbregisterdate;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public void setWbdepartmentid(int wbdepartmentid) {
		this.wbdepartmentid = wbdepartmentid;
	}

	public void setWbdeptname(String wbdeptname) {
		this.wbdeptname = wbdeptname;
	}

	public void setWbdescription(String wbdescription) {
		this.wbdescription = wbdescription;
	}

	public void setWbparentid(int wbparentid) {
		this.wbparentid = wbparentid;
	}

	public void setWbregisterdate(Date wbregisterdate) {
		this.wbregisterdate = wbregisterdate;
	}
}
