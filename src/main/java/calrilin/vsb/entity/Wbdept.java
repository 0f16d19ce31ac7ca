/*
 * Holds a record of strings, ints and one Date behind getters and setters, extending
 * AbstractValue. Nothing in the class relates wbdeptcode to wbfdeptcode or checks wborder.
 * validate always succeeds and reset does nothing.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbdept extends AbstractValue {

	String wbdeptname = "";

	/**
	 * Set from the clock as the instance is built. getWbdate hands back this same Date object, so
	 * a caller's changes to it show up here.
	 */
	Date wbdate = new Date();

	String wbfdeptcode = "";

	String wbdeptcode = "";

	int wborder = 0;

	String wbdesc = "";

	/**
	 * Starts at -1 rather than 0, unlike wborder. An instance from the no-argument constructor can
	 * therefore be told apart from one whose id was set to 0.
	 */
	int wbdeptid = -1;

	public Wbdept() {
	}

	public Wbdept(int wbdeptid) {
		this.wbdeptid = wbdeptid;
	}

	public String getWbdeptname() {
		return wbdeptname;
	}

	public void setWbdeptname(String wbdeptname) {
		this.wbdeptname = wbdeptname;
	}

	public Date getWbdate() {
		return wbdate;
	}

	public void setWbdate(Date wbdate) {
		this.wbdate = wbdate;
	}

	public String getWbfdeptcode() {
		return wbfdeptcode;
	}

	public void setWbfdeptcode(String wbfdeptcode) {
		this.wbfdeptcode = wbfdeptcode;
	}

	public String getWbdeptcode() {
		return wbdeptcode;
	}

	public void setWbdeptcode(String wbdeptcode) {
		this.wbdeptcode = wbdeptcode;
	}

	public int getWborder() {
		return wborder;
	}

	public void setWborder(int wborder) {
		this.wborder = wborder;
	}

	public String getWbdesc() {
		return wbdesc;
	}

	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
	}

	public int getWbdeptid() {
		return wbdeptid;
	}

	public void setWbdeptid(int wbdeptid) {
		this.wbdeptid = wbdeptid;
	}

	/**
	 * Always returns true and ignores msg.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {

	}

}
