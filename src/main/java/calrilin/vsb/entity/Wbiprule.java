/*
 * Holds three ints and a string, wbrulename, which start at 0 and "" and are changed only through
 * setters that store their argument unchanged. validate always returns true and reset changes
 * nothing.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbiprule extends AbstractValue {
	int wbipruleid;
	int wborder;
	int owner;
	String wbrulename;

	/**
	 * Sets every field explicitly, so getWbrulename returns "" on a fresh object rather than null.
	 */
	public Wbiprule() {
		wbipruleid = 0;
		wborder = 0;
		owner = 0;
		wbrulename = "";
	}

	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}

	public void setWbipruleid(int wbipruleid) {
		this.wbipruleid = wbipruleid;
	}

	/**
	 * Any int is stored, including duplicates of another record's order; nothing here compares
	 * records.
	 */
	public void setWborder(int wborder) {
		this.wborder = wborder;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public void setWbrulename(String wbrulename) {
		this.wbrulename = wbrulename;
	}

	public int getWbipruleid() {
		return wbipruleid;
	}

	public int getWborder() {
		return wborder;
	}

	public int getOwner() {
		return owner;
	}

	public String getWbrulename() {
		return wbrulename;
	}
}
