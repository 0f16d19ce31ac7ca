/*
 * Holds a string wbip and three ints, 0 and "" by default, through getter and setter pairs without
 * checks; validate always returns true.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbiplimit extends AbstractValue {
	int wbiplimitid;
	String wbip;
	int owner;
	int wbtype;

	public String getWbip() {
		return wbip;
	}

	/**
	 * Stores the string as given, null or empty included; nothing here checks its format.
	 */
	public void setWbip(String wbip) {
		this.wbip = wbip;
	}

	public int getWbiplimitid() {
		return wbiplimitid;
	}

	public void setWbiplimitid(int wbiplimitid) {
		this.wbiplimitid = wbiplimitid;
	}

	public int getOwner() {
		return owner;
	}

	public int getWbtype() {
		return wbtype;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public void setWbtype(int wbtype) {
		this.wbtype = wbtype;
	}

	/**
	 * Only a no-argument constructor exists, so wbiplimitid stays 0 until setWbiplimitid is
	 * called.
	 */
	public Wbiplimit() {
		wbiplimitid = 0;
		wbip = "";
		owner = 0;
		wbtype = 0;
	}

	public void reset() {
	}

	/**
	 * True for every record, whatever msg is.
	 */
	public boolean validate(Message msg) {
		return true;
	}
}
