/*
 * Holds a page tag entry: wbtagname, wbpagename and wbtplname as strings, plus a view id, an order
 * value, an owner and its own id as ints. The accessors store and return values unchanged, with no
 * check on names or order; validate accepts any state and reset leaves the fields untouched.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbpagetag extends AbstractValue {
	
	String wbpagename = "";
	int owner = 0;
	String wbtplname = "";
	int wbpagetagid = 0;
	int wbviewid = 0;
	int wborder = 0;
	String wbtagname = "";
	
	
	public Wbpagetag() {
		
	}
	/**
	 * Presets only wbpagetagid; the three name strings stay empty and the other ints stay 0 until
	 * they are set.
	 */
	public Wbpagetag(int wbpagetagid) {
		super();
		this.wbpagetagid = wbpagetagid;
	}
	
	public String getWbpagename() {
		return wbpagename;
	}
	public void setWbpagename(String wbpagename) {
		this.wbpagename = wbpagename;
	}
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public String getWbtplname() {
		return wbtplname;
	}
	public void setWbtplname(String wbtplname) {
		this.wbtplname = wbtplname;
	}
	public int getWbpagetagid() {
		return wbpagetagid;
	}
	public void setWbpagetagid(int wbpagetagid) {
		this.wbpagetagid = wbpagetagid;
	}
	public int getWbviewid() {
		return wbviewid;
	}
	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}
	public int getWborder() {
		return wborder;
	}
	public void setWborder(int wborder) {
		this.wborder = wborder;
	}
	public String getWbtagname() {
		return wbtagname;
	}
	public void setWbtagname(String wbtagname) {
		this.wbtagname = wbtagname;
	}
	public boolean validate(Message msg) {
		return true;
	}
	
	public void reset() {
		
	}

	
}
