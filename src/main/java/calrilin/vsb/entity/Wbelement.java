/*
 * Holds one int id and three strings behind getters and setters, extending AbstractValue. validate
 * accepts every state and reset changes nothing.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbelement extends AbstractValue {

	String wbtypename = "";

	int wbelementid = 0;

	String wbelementname = "";

	String wbelementdesc = "";

	public Wbelement() {
	}

	/**
	 * Sets only wbelementid: new Wbelement(5) has id 5 and empty wbtypename, wbelementname and
	 * wbelementdesc.
	 */
	public Wbelement(int wbelementid) {
		this.wbelementid = wbelementid;
	}

	public String getWbtypename() {
		return wbtypename;
	}

	public void setWbtypename(String wbtypename) {
		this.wbtypename = wbtypename;
	}

	public int getWbelementid() {
		return wbelementid;
	}

	public void setWbelementid(int wbelementid) {
		this.wbelementid = wbelementid;
	}

	public String getWbelementname() {
		return wbelementname;
	}

	public void setWbelementname(String wbelementname) {
		this.wbelementname = wbelementname;
	}

	public String getWbelementdesc() {
		return wbelementdesc;
	}

	public void setWbelementdesc(String wbelementdesc) {
		this.wbelementdesc = wbelementdesc;
	}

	/**
	 * Returns true without reading fields or writing to msg.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {

	}

}
