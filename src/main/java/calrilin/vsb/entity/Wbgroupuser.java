/*
 * Holds four int fields, each 0 by default and each read or replaced through its own getter and
 * setter. The int constructor sets only wbgroupuserid, and validate reports every record as valid.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbgroupuser extends AbstractValue {
	int wbgroupid;
	int wbtype;
	int wbgroupuserid;
	int wbuserid;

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

	public int getWbgroupuserid() {
		return wbgroupuserid;
	}

	public void setWbgroupuserid(int wbgroupuserid) {
		this.wbgroupuserid = wbgroupuserid;
	}

	public int getWbuserid() {
		return wbuserid;
	}

	public void setWbuserid(int wbuserid) {
		this.wbuserid = wbuserid;
	}

	public Wbgroupuser() {
		wbgroupid = 0;
		wbtype = 0;
		wbgroupuserid = 0;
		wbuserid = 0;
	}

	/**
	 * For new Wbgroupuser(3), wbgroupuserid ends as 3 because the final assignment replaces the
	 * earlier 0; wbgroupid, wbtype and wbuserid stay 0.
	 */
	public Wbgroupuser(int wbgroupuserid) {
		wbgroupid = 0;
		wbtype = 0;
		this.wbgroupuserid = 0;
		wbuserid = 0;
		this.wbgroupuserid = wbgroupuserid;
	}

	/**
	 * Always true; msg is not read or written.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	/**
	 * Has no effect on any field.
	 */
	public void reset() {
	}
}
