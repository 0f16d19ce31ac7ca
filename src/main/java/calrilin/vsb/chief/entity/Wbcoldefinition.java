/*
 * Carries one column definition for a business type: two name strings, a type code with its
 * display name, required and show flags, a length, a display order and three extra strings. Each
 * field is exposed through a plain getter and setter. Integers start at zero and strings start
 * empty. reset and validate neither change nor check anything.
 */
package calrilin.vsb.chief.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbcoldefinition extends AbstractValue {

	int wbcoldefinitionid = 0;

	int owner = 0;

	String wbcolename = "";

	String wbcolcname = "";

	String wbcoltype = "";

	String wbcoltypename = "";

	/**
	 * Held as an int, so any value a caller stores is kept as is; no check here limits it to 0 or
	 * 1.
	 */
	int wbrequired = 0;

	int wbishow = 0;

	int wbcollength = 0;

	// 业务类型id
	int wbbustypeid = 0;
	
	// 显示顺序
	int wborder = 0;
	
	/**
	 * wbext1 to wbext3 are only stored and returned; nothing in this class reads them or gives
	 * them a meaning.
	 */
	String wbext1 = "";
	
	String wbext2 = "";

	String wbext3 = "";
	
	public Wbcoldefinition() {
		super();
	}

	public String getWbcoltypename() {
		return wbcoltypename;
	}

	public void setWbcoltypename(String wbcoltypename) {
		this.wbcoltypename = wbcoltypename;
	}

	public String getWbext1() {
		return wbext1;
	}

	public void setWbext1(String wbext1) {
		this.wbext1 = wbext1;
	}

	public String getWbext2() {
		return wbext2;
	}

	public void setWbext2(String wbext2) {
		this.wbext2 = wbext2;
	}

	public String getWbext3() {
		return wbext3;
	}

	public void setWbext3(String wbext3) {
		this.wbext3 = wbext3;
	}

	public int getWborder() {
		return wborder;
	}

	public void setWborder(int wborder) {
		this.wborder = wborder;
	}

	public int getWbbustypeid() {
		return wbbustypeid;
	}

	public void setWbbustypeid(int wbbustypeid) {
		this.wbbustypeid = wbbustypeid;
	}


	public void setWbcoldefinitionid(int wbcoldefinitionid) {
		this.wbcoldefinitionid = wbcoldefinitionid;
	}

	public int getWbcoldefinitionid() {
		return this.wbcoldefinitionid;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getOwner() {
		return this.owner;
	}

	public void setWbcolename(String wbcolename) {
		this.wbcolename = wbcolename;
	}

	public String getWbcolename() {
		return this.wbcolename;
	}

	public void setWbcolcname(String wbcolcname) {
		this.wbcolcname = wbcolcname;
	}

	public String getWbcolcname() {
		return this.wbcolcname;
	}

	public void setWbcoltype(String wbcoltype) {
		this.wbcoltype = wbcoltype;
	}

	public String getWbcoltype() {
		return this.wbcoltype;
	}

	public void setWbrequired(int wbrequired) {
		this.wbrequired = wbrequired;
	}

	public int getWbrequired() {
		return this.wbrequired;
	}

	public void setWbishow(int wbishow) {
		this.wbishow = wbishow;
	}

	public int getWbishow() {
		return this.wbishow;
	}

	public void setWbcollength(int wbcollength) {
		this.wbcollength = wbcollength;
	}

	public int getWbcollength() {
		return this.wbcollength;
	}

	/**
	 * Leaves every field untouched, so an instance that is reused keeps the values it already had.
	 */
	public void reset() {

	}

	/**
	 * Always returns true and never adds to message, so a definition with empty names or a zero
	 * length still passes.
	 */
	public boolean validate(Message message) {
		boolean result = true;
		return result;
	}

}
