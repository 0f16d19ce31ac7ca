/*
 * Carries one int id and five strings through getters and setters, with no logic linking them.
 * validate accepts every state and reset changes nothing.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbcontenttype extends AbstractValue {

	int wbcontypeid = 0;

	String wbcontenticon = "";

	String wbcontenturl = "";

	String wbcnname = "";

	String wbcontype = "";

	String wbdesc = "";

	public Wbcontenttype() {
	}

	/**
	 * Sets only wbcontypeid and leaves the five strings empty, so new Wbcontenttype(3) differs
	 * from a default instance in the id alone.
	 */
	public Wbcontenttype(int wbcontypeid) {
		this.wbcontypeid = wbcontypeid;
	}

	public int getWbcontypeid() {
		return wbcontypeid;
	}

	public void setWbcontypeid(int wbcontypeid) {
		this.wbcontypeid = wbcontypeid;
	}

	public String getWbcontenticon() {
		return wbcontenticon;
	}

	public void setWbcontenticon(String wbcontenticon) {
		this.wbcontenticon = wbcontenticon;
	}

	public String getWbcontenturl() {
		return wbcontenturl;
	}

	public void setWbcontenturl(String wbcontenturl) {
		this.wbcontenturl = wbcontenturl;
	}

	public String getWbcnname() {
		return wbcnname;
	}

	public void setWbcnname(String wbcnname) {
		this.wbcnname = wbcnname;
	}

	public String getWbcontype() {
		return wbcontype;
	}

	public void setWbcontype(String wbcontype) {
		this.wbcontype = wbcontype;
	}

	public String getWbdesc() {
		return wbdesc;
	}

	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
	}

	/**
	 * Returns true without reading any field or touching msg.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {

	}

}
