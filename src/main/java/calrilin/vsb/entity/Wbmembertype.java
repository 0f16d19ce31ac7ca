/*
 * Holds a type name and an int id, "" and 0 by default, through plain getters and setters. The int
 * constructor sets the id, and validate always returns true.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmembertype extends AbstractValue {
	String wbtypename;
	int wbtypeid;

	public String getWbtypename() {
		return wbtypename;
	}

	public void setWbtypename(String wbtypename) {
		this.wbtypename = wbtypename;
	}

	public int getWbtypeid() {
		return wbtypeid;
	}

	public void setWbtypeid(int wbtypeid) {
		this.wbtypeid = wbtypeid;
	}

	public Wbmembertype() {
		wbtypename = "";
		wbtypeid = 0;
	}

	/**
	 * For new Wbmembertype(5), wbtypeid is first 0 and then 5, and wbtypename stays "".
	 */
	public Wbmembertype(int wbtypeid) {
		wbtypename = "";
		this.wbtypeid = 0;
		this.wbtypeid = wbtypeid;
	}

	/**
	 * Accepts every record; msg is ignored.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}
}
