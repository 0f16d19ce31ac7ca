/*
 * Holds one vote row: ids for itself, its owner, a mood and a news item, together with a date and
 * an IP string. Values pass in and out through plain accessors with nothing checking that the ids
 * match each other; validate always returns true and reset is empty.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbnewsmoodvote extends AbstractValue {
	
	int wbnewsmoodvoteid = 0;
	int owner = 0;
	int wbnewsmoodid = 0;
	int wbnewsid = 0;
	/**
	 * Defaults to the construction time; setWbdate replaces the reference without copying it.
	 */
	Date wbdate = new Date();
	String wbip = "";
	
	
	public Wbnewsmoodvote() {
		
	}
	/**
	 * Sets only the vote id; wbip stays an empty string and the other ids stay 0.
	 */
	public Wbnewsmoodvote(int wbnewsmoodvoteid) {
		super();
		this.wbnewsmoodvoteid = wbnewsmoodvoteid;
	}
	
	public int getWbnewsmoodvoteid() {
		return wbnewsmoodvoteid;
	}
	public void setWbnewsmoodvoteid(int wbnewsmoodvoteid) {
		this.wbnewsmoodvoteid = wbnewsmoodvoteid;
	}
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public int getWbnewsmoodid() {
		return wbnewsmoodid;
	}
	public void setWbnewsmoodid(int wbnewsmoodid) {
		this.wbnewsmoodid = wbnewsmoodid;
	}
	public int getWbnewsid() {
		return wbnewsid;
	}
	public void setWbnewsid(int wbnewsid) {
		this.wbnewsid = wbnewsid;
	}
	public boolean validate(Message msg) {
		return true;
	}
	
	public void reset() {
		
	}
	public Date getWbdate() {
		return wbdate;
	}
	public void setWbdate(Date wbdate) {
		this.wbdate = wbdate;
	}
	public String getWbip() {
		return wbip;
	}
	public void setWbip(String wbip) {
		this.wbip = wbip;
	}
	
}
