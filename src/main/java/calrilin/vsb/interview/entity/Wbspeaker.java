/*
 * Links a member to an interview as a speaker of a given type, with a description. saveSpeaker
 * fills every field except wbspeakerid, and updateSpeakerDesc changes only wbgentlemendesc on a
 * loaded record. validate always returns true and reset does nothing.
 */
package calrilin.vsb.interview.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbspeaker extends AbstractValue {
	/**
	 * Stays 0 on new instances built by saveSpeaker, because the id is never set from the page.
	 */
	int wbspeakerid = 0;
	int owner = 0;
	int wbspeakertype = 0;
	int wbmemberid = 0;
	int wbinterview = 0;
	String wbgentlemendesc = "";
	public void setWbspeakerid(int wbspeakerid) {
		this.wbspeakerid = wbspeakerid;
	}
	public int getWbspeakerid() {
		return wbspeakerid;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public int getOwner() {
		return owner;
	}
	public void setWbspeakertype(int wbspeakertype) {
		this.wbspeakertype = wbspeakertype;
	}
	public int getWbspeakertype() {
		return wbspeakertype;
	}
	public void setWbmemberid(int wbmemberid) {
		this.wbmemberid = wbmemberid;
	}
	public int getWbmemberid() {
		return wbmemberid;
	}
	public void setWbinterview(int wbinterview) {
		this.wbinterview = wbinterview;
	}
	public int getWbinterview() {
		return wbinterview;
	}
	public String getWbgentlemendesc() {
		return wbgentlemendesc;
	}
	public void setWbgentlemendesc(String wbgentlemendesc) {
		this.wbgentlemendesc = wbgentlemendesc;
	}
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
		;
	}
}
