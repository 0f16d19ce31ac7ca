/*
 * Links one review note to one user who must review it, tagged with the owner. AuditManage builds
 * one per account found for each rank of each department it dispatches to.
 */
package calrilin.vsb.site.newsaudit.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbauditnoteauditor extends AbstractValue {	

	int owner = 0;
	/**
	 * Holds -1 when the auditor's account matched no user.
	 */
	int wbaudituserid = 0;
	int wbauditnoteauditorid = 0;
	/**
	 * Id of the Wbauditnote this row belongs to.
	 */
	int wbauditnoteid = 0;



	public Wbauditnoteauditor() {


	}
	public Wbauditnoteauditor(int wbauditnoteauditorid) {


	    this.wbauditnoteauditorid = wbauditnoteauditorid;
	}	

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getWbaudituserid() {
		return wbaudituserid;
	}

	public void setWbaudituserid(int wbaudituserid) {
		this.wbaudituserid = wbaudituserid;
	}

	public int getWbauditnoteauditorid() {
		return wbauditnoteauditorid;
	}

	public void setWbauditnoteauditorid(int wbauditnoteauditorid) {
		this.wbauditnoteauditorid = wbauditnoteauditorid;
	}

	public int getWbauditnoteid() {
		return wbauditnoteid;
	}

	public void setWbauditnoteid(int wbauditnoteid) {
		this.wbauditnoteid = wbauditnoteid;
	}	

    public boolean validate(Message msg) {
		return true;
    }

	public void reset() {
		 
	}		
}
