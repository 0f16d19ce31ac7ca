/*
 * Records one operation entry: who acted (user id, account and name), from which machine (name and
 * IP), on which table, the type of operation and its detail text, and when, plus an owner and its
 * own id. The text fields are free-form strings that default to empty, and the setters apply no
 * length or format checks. validate accepts any state and reset leaves the fields unchanged.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wboperatenote extends AbstractValue {
	
	String wbmachinename = "";
	int owner = 0;
	String wboperatedetail = "";
	String wboperatetable = "";
	String wbusername = "";
	/**
	 * The operation type is kept as free text rather than a numeric code, so callers decide which
	 * values it holds.
	 */
	String wboperatetype = "";
	int wboperatenoteid = 0;
	String wbuseraccount = "";
	String wbmachineip = "";
	/**
	 * Defaults to the construction time, so an entry built without a call to setWboperatetime
	 * carries the moment the object was created.
	 */
	Date wboperatetime = new Date();
	int wbuserid = 0;
	
	
	public Wboperatenote() {
		
	}
	/**
	 * Presets only the id; the time field still gets the construction time from its initializer.
	 */
	public Wboperatenote(int wboperatenoteid) {
		super();
		this.wboperatenoteid = wboperatenoteid;
	}
	
	public String getWbmachinename() {
		return wbmachinename;
	}
	public void setWbmachinename(String wbmachinename) {
		this.wbmachinename = wbmachinename;
	}
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public String getWboperatedetail() {
		return wboperatedetail;
	}
	public void setWboperatedetail(String wboperatedetail) {
		this.wboperatedetail = wboperatedetail;
	}
	public String getWboperatetable() {
		return wboperatetable;
	}
	public void setWboperatetable(String wboperatetable) {
		this.wboperatetable = wboperatetable;
	}
	public String getWbusername() {
		return wbusername;
	}
	public void setWbusername(String wbusername) {
		this.wbusername = wbusername;
	}
	public String getWboperatetype() {
		return wboperatetype;
	}
	public void setWboperatetype(String wboperatetype) {
		this.wboperatetype = wboperatetype;
	}
	public int getWboperatenoteid() {
		return wboperatenoteid;
	}
	public void setWboperatenoteid(int wboperatenoteid) {
		this.wboperatenoteid = wboperatenoteid;
	}
	public String getWbuseraccount() {
		return wbuseraccount;
	}
	public void setWbuseraccount(String wbuseraccount) {
		this.wbuseraccount = wbuseraccount;
	}
	public String getWbmachineip() {
		return wbmachineip;
	}
	public void setWbmachineip(String wbmachineip) {
		this.wbmachineip = wbmachineip;
	}
	public Date getWboperatetime() {
		return wboperatetime;
	}
	public void setWboperatetime(Date wboperatetime) {
		this.wboperatetime = wboperatetime;
	}
	public int getWbuserid() {
		return wbuserid;
	}
	public void setWbuserid(int wbuserid) {
		this.wbuserid = wbuserid;
	}

	public boolean validate(Message msg) {
		return true;
	}
	
	public void reset() {
		
	}

	
}
