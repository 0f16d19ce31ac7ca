/*
 * Stores a record made of ids for itself, an owner and a news id, plus a name and a description
 * that start as empty strings. The setters assign without checks, so a null name or description is
 * kept; validate always returns true and reset leaves the fields unchanged.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbnewsctype extends AbstractValue {
	
	int wbnewsctypeid = 0;
	int owner = 0;
	String wbname = "";
	String wbdesc = "";
	int wbnewsid = 0;

	public boolean validate(Message msg) {
		return true;
	}
	
	public void reset() {
		
	}


	public int getOwner() {
		return owner;
	}

	public String getWbdesc() {
		return wbdesc;
	}

	public int getWbnewsctypeid() {
		return wbnewsctypeid;
	}

	public int getWbnewsid() {
		return wbnewsid;
	}

	public String getWbname() {
		return wbname;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
	}

	public void setWbnewsctypeid(int wbnewsctypeid) {
		this.wbnewsctypeid = wbnewsctypeid;
	}

	public void setWbnewsid(int wbnewsid) {
		this.wbnewsid = wbnewsid;
	}

	public void setWbname(String wbname) {
		this.wbname = wbname;
	}

}
