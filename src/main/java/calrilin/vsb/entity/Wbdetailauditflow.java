/*
 * Holds four int values, wbauditflowid, wbdetailauditflowid, wbnode and wbuserid, each starting at
 * 0 and reachable through getters and setters. No method compares them or checks their range, so
 * negative or duplicate values are stored as given.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbdetailauditflow extends AbstractValue {

	int wbauditflowid = 0;

	int wbdetailauditflowid = 0;

	int wbnode = 0;

	int wbuserid = 0;

	public Wbdetailauditflow() {
	}

	/**
	 * Sets wbdetailauditflowid only; the other three ints stay at 0.
	 */
	public Wbdetailauditflow(int wbdetailauditflowid) {
		this.wbdetailauditflowid = wbdetailauditflowid;
	}

	public int getWbauditflowid() {
		return wbauditflowid;
	}

	public void setWbauditflowid(int wbauditflowid) {
		this.wbauditflowid = wbauditflowid;
	}

	public int getWbdetailauditflowid() {
		return wbdetailauditflowid;
	}

	public void setWbdetailauditflowid(int wbdetailauditflowid) {
		this.wbdetailauditflowid = wbdetailauditflowid;
	}

	public int getWbnode() {
		return wbnode;
	}

	public void setWbnode(int wbnode) {
		this.wbnode = wbnode;
	}

	public int getWbuserid() {
		return wbuserid;
	}

	public void setWbuserid(int wbuserid) {
		this.wbuserid = wbuserid;
	}

	/**
	 * Always true, so a record whose ids are all 0 passes.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {

	}

}
