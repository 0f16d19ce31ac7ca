/*
 * Holds one record tying an owner, a department id, an account string and a business type id to a
 * pretrial flag, kept in plain fields with getters and setters. Numeric fields default to zero and
 * the account defaults to an empty string.
 */
package calrilin.vsb.chief.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbcodeuser extends AbstractValue {

	int wbcodeuserid = 0;

	int owner = 0;

	int wbbusdeptid = 0;

	String wbaccount = "";

	int wbbustypeid = 0;
	
	// 是否是预审
	int wbpretrial = 0;

	public Wbcodeuser() {
		super();
	}

	public void setWbcodeuserid(int wbcodeuserid) {
		this.wbcodeuserid = wbcodeuserid;
	}

	public int getWbcodeuserid() {
		return this.wbcodeuserid;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getOwner() {
		return this.owner;
	}

	public void setWbbusdeptid(int wbbusdeptid) {
		this.wbbusdeptid = wbbusdeptid;
	}

	public int getWbbusdeptid() {
		return this.wbbusdeptid;
	}

	public void setWbaccount(String wbaccount) {
		this.wbaccount = wbaccount;
	}

	public String getWbaccount() {
		return this.wbaccount;
	}

	public void reset() {

	}

	/**
	 * Returns true whatever the fields hold and writes nothing to message, so no combination of
	 * values is rejected here.
	 */
	public boolean validate(Message message) {
		boolean result = true;
		return result;
	}

	public int getWbbustypeid() {
		return wbbustypeid;
	}

	public void setWbbustypeid(int wbbustypeid) {
		this.wbbustypeid = wbbustypeid;
	}

	public int getWbpretrial() {
		return wbpretrial;
	}

	public void setWbpretrial(int wbpretrial) {
		this.wbpretrial = wbpretrial;
	}

}
