/*
 * Holds two string codes, an account string and an int id behind getters and setters. No field
 * depends on another, and validate and reset impose no rules.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbdeptuser extends AbstractValue {

	String wbrankcode = "";

	String wbdeptcode = "";

	int wbdeptuserid = 0;

	String wbaccount = "";

	public Wbdeptuser() {
	}

	/**
	 * Only wbdeptuserid is set. wbrankcode, wbdeptcode and wbaccount remain empty strings until
	 * their setters run.
	 */
	public Wbdeptuser(int wbdeptuserid) {
		this.wbdeptuserid = wbdeptuserid;
	}

	public String getWbrankcode() {
		return wbrankcode;
	}

	public void setWbrankcode(String wbrankcode) {
		this.wbrankcode = wbrankcode;
	}

	public String getWbdeptcode() {
		return wbdeptcode;
	}

	public void setWbdeptcode(String wbdeptcode) {
		this.wbdeptcode = wbdeptcode;
	}

	public int getWbdeptuserid() {
		return wbdeptuserid;
	}

	public void setWbdeptuserid(int wbdeptuserid) {
		this.wbdeptuserid = wbdeptuserid;
	}

	public String getWbaccount() {
		return wbaccount;
	}

	public void setWbaccount(String wbaccount) {
		this.wbaccount = wbaccount;
	}

	/**
	 * Returns true for any state, including empty codes or an empty wbaccount.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {

	}

}
