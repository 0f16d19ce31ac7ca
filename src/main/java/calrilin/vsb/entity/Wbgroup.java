/*
 * Holds one record with a Date, two strings and four ints, exposed through getter and setter pairs
 * that store and return values unchanged. Both constructors give the same defaults, and the date
 * is the time of construction. The int constructor differs only in the final wbgroupid. validate
 * accepts every record and reset leaves the state alone.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbgroup extends AbstractValue {
	Date wbregisterdate;
	int owner;
	String wbgroupname;
	String wbdescription;
	int wbparentid;
	int wbgroupid;
	int wbtype;

	/**
	 * Returns the stored Date object itself, not a copy, so a caller who changes the returned
	 * object also changes this record's date.
	 */
	public Date getWbregisterdate() {
		return wbregisterdate;
	}

	public void setWbregisterdate(Date wbregisterdate) {
		this.wbregisterdate = wbregisterdate;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public String getWbgroupname() {
		return wbgroupname;
	}

	public void setWbgroupname(String wbgroupname) {
		this.wbgroupname = wbgroupname;
	}

	public String getWbdescription() {
		return wbdescription;
	}

	public void setWbdescription(String wbdescription) {
		this.wbdescription = wbdescription;
	}

	public int getWbparentid() {
		return wbparentid;
	}

	public void setWbparentid(int wbparentid) {
		this.wbparentid = wbparentid;
	}

	public int getWbgroupid() {
		return wbgroupid;
	}

	public void setWbgroupid(int wbgroupid) {
		this.wbgroupid = wbgroupid;
	}

	public int getWbtype() {
		return wbtype;
	}

	public void setWbtype(int wbtype) {
		this.wbtype = wbtype;
	}

	public Wbgroup() {
		// new Date() captures the current time at construction, so a record whose date is never
		// set still carries one instead of null.
		wbregisterdate = new Date();
		owner = 0;
		wbgroupname = "";
		wbdescription = "";
		wbparentid = 0;
		wbgroupid = 0;
		wbtype = 0;
	}

	/**
	 * For new Wbgroup(7), every other field gets the same default as in the no-argument
	 * constructor, and wbgroupid ends as 7 because the last assignment replaces the 0 set just
	 * before.
	 */
	public Wbgroup(int wbgroupid) {
		wbregisterdate = new Date();
		owner = 0;
		wbgroupname = "";
		wbdescription = "";
		wbparentid = 0;
		this.wbgroupid = 0;
		wbtype = 0;
		this.wbgroupid = wbgroupid;
	}

	/**
	 * Returns true for any argument, null included, and writes nothing to msg, so a caller that
	 * branches on this result always takes the valid path.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	/**
	 * Changes no field, so values set earlier survive a call.
	 */
	public void reset() {
	}
}
