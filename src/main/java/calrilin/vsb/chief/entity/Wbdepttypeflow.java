/*
 * Links an owner, a department id and a business type id to an audit flow id, with a status
 * integer. WbbusauditService counts, reads and deletes wbdepttypeflow rows by these same owner,
 * department and type columns.
 */
package calrilin.vsb.chief.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbdepttypeflow extends AbstractValue {

	int wbdepttypeflowid = 0;

	int owner = 0;

	int wbauditflowid = 0;

	int wbbusdeptid = 0;

	// 业务类型id
	int wbbustypeid = 0;
	
	int wbstatus = 0;

	/**
	 * Does nothing, so the fields keep their current values.
	 */
	public void reset() {

	}

	public boolean validate(Message message) {
		boolean result = true;

		return result;
	}


	public int getWbdepttypeflowid() {
		return wbdepttypeflowid;
	}

	public void setWbdepttypeflowid(int wbdepttypeflowid) {
		this.wbdepttypeflowid = wbdepttypeflowid;
	}

	public int getWbauditflowid() {
		return wbauditflowid;
	}

	public void setWbauditflowid(int wbauditflowid) {
		this.wbauditflowid = wbauditflowid;
	}

	public int getWbbusdeptid() {
		return wbbusdeptid;
	}

	public void setWbbusdeptid(int wbbusdeptid) {
		this.wbbusdeptid = wbbusdeptid;
	}

	public int getWbstatus() {
		return wbstatus;
	}

	public void setWbstatus(int wbstatus) {
		this.wbstatus = wbstatus;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getWbbustypeid() {
		return wbbustypeid;
	}

	public void setWbbustypeid(int wbbustypeid) {
		this.wbbustypeid = wbbustypeid;
	}

}
