/*
 * A value object for one authority entry. It holds a user id, a node string and node type, an
 * integer type, and separate permitted and forbidden auth ints, under its own id. The class only
 * stores these values; it never combines permitted and forbidden itself.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbauthority extends AbstractValue {
	String wbnodetype = ""; // node type
	int wbforbiddenauth = 0; // auth
	int wbtype = 0;
	int wbauthorityid = 0;
	/**
	 * Kept apart from wbforbiddenauth. Nothing here merges the two, so any precedence between them
	 * is left to whatever reads these getters.
	 */
	int wbpermittedauth = 0; // auth
	String wbnode = "";
	int wbuserid = 0;

	public Wbauthority() {

	}

	public Wbauthority(int autid) {
		this.wbauthorityid = autid;
	}

	public String getWbnodetype() {
		return this.wbnodetype;
	}

	public void setWbnodetype(String wbnodetype) {
		this.wbnodetype = wbnodetype;
	}

	public int getWbforbiddenauth() {
		return this.wbforbiddenauth;
	}

	public void setWbforbiddenauth(int wbforbiddenauth) {
		this.wbforbiddenauth = wbforbiddenauth;
	}

	public int getWbtype() {
		return this.wbtype;
	}

	public void setWbtype(int wbtype) {
		this.wbtype = wbtype;
	}

	public int getWbauthorityid() {
		return this.wbauthorityid;
	}

	public void setWbauthorityid(int wbauthorityid) {
		this.wbauthorityid = wbauthorityid;
	}

	public int getWbpermittedauth() {
		return this.wbpermittedauth;
	}

	public void setWbpermittedauth(int wbpermittedauth) {
		this.wbpermittedauth = wbpermittedauth;
	}

	public String getWbnode() {
		return this.wbnode;
	}

	public void setWbnode(String wbnode) {
		this.wbnode = wbnode;
	}

	public int getWbuserid() {
		return this.wbuserid;
	}

	public void setWbuserid(int wbuserid) {
		this.wbuserid = wbuserid;
	}

	public boolean validate(Message message) {

		return true;
	}

	public void reset() {

	}

}
