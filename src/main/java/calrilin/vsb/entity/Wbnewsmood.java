/*
 * Mutable value object for a named entry with an image path, a size, an order value and a date,
 * plus an owner and its own id. Fields are read and written through matching accessors with no
 * checks; validate accepts any state and reset does nothing.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbnewsmood extends AbstractValue {
	
	int owner = 0;
	int wbsize = 0;
	/**
	 * Set to the construction time, so a new instance has a date even if setWbdate is never
	 * called.
	 */
	Date wbdate = new Date();
	int wbnewsmoodid = 0;
	int wborder = 0;
	String wbname = "";
	String wbimagepath = "";
	
	
	public Wbnewsmood() {
		
	}
	/**
	 * Presets only the id and leaves the other fields at their initializer values; the explicit
	 * super() matches what the no-argument constructor gets implicitly.
	 */
	public Wbnewsmood(int wbnewsmoodid) {
		super();
		this.wbnewsmoodid = wbnewsmoodid;
	}
	
	
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public Date getWbdate() {
		return wbdate;
	}
	public void setWbdate(Date wbdate) {
		this.wbdate = wbdate;
	}
	public int getWbnewsmoodid() {
		return wbnewsmoodid;
	}
	public void setWbnewsmoodid(int wbnewsmoodid) {
		this.wbnewsmoodid = wbnewsmoodid;
	}
	public int getWborder() {
		return wborder;
	}
	public void setWborder(int wborder) {
		this.wborder = wborder;
	}
	public String getWbname() {
		return wbname;
	}
	public void setWbname(String wbname) {
		this.wbname = wbname;
	}
	public String getWbimagepath() {
		return wbimagepath;
	}
	public void setWbimagepath(String wbimagepath) {
		this.wbimagepath = wbimagepath;
	}
	public int getWbsize() {
		return wbsize;
	}
	public void setWbsize(int wbsize) {
		this.wbsize = wbsize;
	}
	public boolean validate(Message msg) {
		return true;
	}
	
	public void reset() {
		
	}
	
}
