/*
 * Holds two ids, three strings and two ints behind getters and setters, extending AbstractValue.
 * It declares no constructor, so every instance starts from the field initialisers. validate and
 * reset do no work.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbextendfield extends AbstractValue {

	/**
	 * wbextendfieldid and owner start at -1, while wbapptype and wborder start at 0. A fresh
	 * instance therefore reports -1 for its id and owner until the setters change them.
	 */
	int wbextendfieldid = -1;

	int owner = -1;

	String wbextendname = "";

	String wbshowname = "";

	/**
	 * Kept as a plain string, and this class does not parse or check its content.
	 */
	String wbxmlcontent = "";

	int wbapptype = 0;
	
	int wborder = 0;

	/**
	 * Always returns true. reset below is empty, so it does not bring the -1 defaults back.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}

	public int getWbextendfieldid() {
		return wbextendfieldid;
	}

	public void setWbextendfieldid(int wbextendfieldid) {
		this.wbextendfieldid = wbextendfieldid;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public String getWbextendname() {
		return wbextendname;
	}

	public void setWbextendname(String wbextendname) {
		this.wbextendname = wbextendname;
	}

	public String getWbshowname() {
		return wbshowname;
	}

	public void setWbshowname(String wbshowname) {
		this.wbshowname = wbshowname;
	}

	public String getWbxmlcontent() {
		return wbxmlcontent;
	}

	public void setWbxmlcontent(String wbxmlcontent) {
		this.wbxmlcontent = wbxmlcontent;
	}

	public int getWbapptype() {
		return wbapptype;
	}

	public void setWbapptype(int wbapptype) {
		this.wbapptype = wbapptype;
	}

	public int getWborder() {
		return wborder;
	}

	public void setWborder(int wborder) {
		this.wborder = wborder;
	}

}
