/*
 * Holds one posted message of an interview. addWords fills it with masked text, a server timestamp
 * and audit flag 1. The polling methods read wbwordstype to pick a prefix, and they escape the
 * name and text when they render HTML. validate always returns true and reset does nothing.
 */
package calrilin.vsb.interview.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbwords extends AbstractValue {
	int wbwordsid = 0;
	int owner = 0;
	String wbwords = "";
	/**
	 * Message type: the general poll skips 0 and renders 1 and 2, while the host and guest poll
	 * renders 3 and 4.
	 */
	int wbwordstype = 0;
	int wbspeaker = 0;
	/**
	 * Stored as sent by the page and escaped only at render time.
	 */
	String wbspearkername = "";
	/**
	 * Stays null until set; addWords always sets it before saving.
	 */
	Date wbcreationdate = null;
	int wbinterview = 0;
	int wbwordsaudit=0;
	public void setWbwordsid(int wbwordsid) {
		this.wbwordsid = wbwordsid;
	}
	public int getWbwordsid() {
		return wbwordsid;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public int getOwner() {
		return owner;
	}
	public String getWbwords() {
		return wbwords;
	}
	public void setWbwords(String wbwords) {
		this.wbwords = wbwords;
	}
	public void setWbwordstype(int wbwordstype) {
		this.wbwordstype = wbwordstype;
	}
	public int getWbwordstype() {
		return wbwordstype;
	}
	public void setWbspeaker(int wbspeaker) {
		this.wbspeaker = wbspeaker;
	}
	public int getWbspeaker() {
		return wbspeaker;
	}
	public void setWbspearkername(String wbspearkername) {
		this.wbspearkername = wbspearkername;
	}
	public String getWbspearkername() {
		return wbspearkername;
	}
	public Date getWbcreationdate() {
		return wbcreationdate;
	}
	public void setWbcreationdate(Date wbcreationdate) {
		this.wbcreationdate = wbcreationdate;
	}
	public void setWbinterview(int wbinterview) {
		this.wbinterview = wbinterview;
	}
	public int getWbinterview() {
		return wbinterview;
	}

	public boolean validate(Message msg) {
		return true;
	}
	public void reset() {
		;
	}
	public int getWbwordsaudit() {
		return wbwordsaudit;
	}
	public void setWbwordsaudit(int wbwordsaudit) {
		this.wbwordsaudit = wbwordsaudit;
	}
}
