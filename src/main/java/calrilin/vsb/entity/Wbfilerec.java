/*
 * Holds one record of three strings and two ints behind getters and setters, extending
 * AbstractValue. No method links the fields, validate accepts everything and reset does nothing.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbfilerec extends AbstractValue {

	/**
	 * wbfilesize and wbtimestamp are strings, not numbers, so this class does no size arithmetic
	 * or time parsing. They hold whatever text the setters receive.
	 */
	String wbfilesize = "";

	String wbtimestamp = "";

	String wbfilepath = "";

	int wbtype = 0;

	int wbfilerecid = 0;

	public Wbfilerec() {
	}

	/**
	 * Sets only wbfilerecid; wbtype stays 0 and the three strings stay empty.
	 */
	public Wbfilerec(int wbfilerecid) {
		this.wbfilerecid = wbfilerecid;
	}

	public int getWbfilerecid() {
		return wbfilerecid;
	}

	public void setWbfilerecid(int wbfilerecid) {
		this.wbfilerecid = wbfilerecid;
	}

	public String getWbfilesize() {
		return wbfilesize;
	}

	public void setWbfilesize(String wbfilesize) {
		this.wbfilesize = wbfilesize;
	}

	public String getWbtimestamp() {
		return wbtimestamp;
	}

	public void setWbtimestamp(String wbtimestamp) {
		this.wbtimestamp = wbtimestamp;
	}

	public String getWbfilepath() {
		return wbfilepath;
	}

	public void setWbfilepath(String wbfilepath) {
		this.wbfilepath = wbfilepath;
	}

	public int getWbtype() {
		return wbtype;
	}

	public void setWbtype(int wbtype) {
		this.wbtype = wbtype;
	}

	/**
	 * Always true; msg is left untouched.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {

	}

}
