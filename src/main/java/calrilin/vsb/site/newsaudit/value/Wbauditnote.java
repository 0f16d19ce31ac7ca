/*
 * Holds one review note for a news item: submitting user, date, owner, status and the review node
 * reached. AuditManage keeps the news id in wbkeyvalue, the submitter's user id in wbputuserid,
 * and uses wbnode as an index into the configured department list.
 */
package calrilin.vsb.site.newsaudit.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbauditnote extends AbstractValue {	

	int wbputuserid = 0;
	String wbnote = "";
	int owner = 0;
	/**
	 * Defaults to the moment the object is built; AuditManage also sets it on new notes.
	 */
	Date wbdate = new Date();
	int wbauditflowid = 0;
	int wbstatus = 0;
	int wbkeyvalue = 0;
	/**
	 * Set to 0, 1 or 2 by setDefaultNode, then raised by one on each successful sendToAudit
	 * dispatch.
	 */
	int wbnode = 0;
	int wbauditresourceid = 0;
	int wbauditnoteid = 0;



	public Wbauditnote() {


	}
	public Wbauditnote(int wbauditnoteid) {


	    this.wbauditnoteid = wbauditnoteid;
	}	

	public int getWbputuserid() {
		return wbputuserid;
	}

	public void setWbputuserid(int wbputuserid) {
		this.wbputuserid = wbputuserid;
	}

	public String getWbnote() {
		return wbnote;
	}

	public void setWbnote(String wbnote) {
		this.wbnote = wbnote;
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

	public int getWbauditflowid() {
		return wbauditflowid;
	}

	public void setWbauditflowid(int wbauditflowid) {
		this.wbauditflowid = wbauditflowid;
	}

	public int getWbstatus() {
		return wbstatus;
	}

	public void setWbstatus(int wbstatus) {
		this.wbstatus = wbstatus;
	}

	public int getWbkeyvalue() {
		return wbkeyvalue;
	}

	public void setWbkeyvalue(int wbkeyvalue) {
		this.wbkeyvalue = wbkeyvalue;
	}

	public int getWbnode() {
		return wbnode;
	}

	public void setWbnode(int wbnode) {
		this.wbnode = wbnode;
	}

	public int getWbauditresourceid() {
		return wbauditresourceid;
	}

	public void setWbauditresourceid(int wbauditresourceid) {
		this.wbauditresourceid = wbauditresourceid;
	}

	public int getWbauditnoteid() {
		return wbauditnoteid;
	}

	public void setWbauditnoteid(int wbauditnoteid) {
		this.wbauditnoteid = wbauditnoteid;
	}	

    /**
     * Accepts every state without checks; reset likewise changes nothing.
     */
    public boolean validate(Message msg) {
		return true;
    }

	public void reset() {
		 
	}		
}
