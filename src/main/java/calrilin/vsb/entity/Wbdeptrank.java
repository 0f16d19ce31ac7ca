/*
 * Pairs two string codes, wbrankcode and wbdeptcode, with an int id, wbdeptrankid, through getters
 * and setters. Nothing checks the codes or ties them together.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbdeptrank extends AbstractValue {

	String wbrankcode = "";

	String wbdeptcode = "";

	int wbdeptrankid = 0;

	public Wbdeptrank() {
	}

	/**
	 * Sets only the id, so both codes stay as empty strings.
	 */
	public Wbdeptrank(int wbdeptrankid) {
		this.wbdeptrankid = wbdeptrankid;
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

	public int getWbdeptrankid() {
		return wbdeptrankid;
	}

	public void setWbdeptrankid(int wbdeptrankid) {
		this.wbdeptrankid = wbdeptrankid;
	}

	/**
	 * Always accepts. reset below also does nothing, so fields keep whatever was last set.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {

	}

}
