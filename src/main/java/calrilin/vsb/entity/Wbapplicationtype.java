/*
 * A value object for an application type. It holds type, cnname and description strings, big and
 * small icon strings, config and content URLs and a class string, plus integer default, level,
 * publish and containothertype settings. Fields are declared in two places, interleaved with
 * accessors, but all behave alike: strings default to empty and ints to zero.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbapplicationtype extends AbstractValue {
	int wbdefault = 0;
	String wbapptype = "";
	int wbapplevel = 0;
	
	
	public int getWbapplevel() {
		return wbapplevel;
	}

	public void setWbapplevel(int wbapplevel) {
		this.wbapplevel = wbapplevel;
	}

	/**
	 * Declared after the level accessors. Java runs field initializers in textual order, but none
	 * of these initializers refers to another field, so the order has no effect.
	 */
	int wbapptypeid = 0;
	String wbbigicon = "";
	String wbconfigurl = "";
	String wbsmallicon = "";
	String wbcontenturl = "";
	String wbcnname = "";
	String wbdesc = "";
	int wbcontainothertype = 0;
	int wbpublish = 0;

	public int getWbpublish() {
		return wbpublish;
	}

	public void setWbpublish(int wbpublish) {
		this.wbpublish = wbpublish;
	}

	String wbclass = "";

	public Wbapplicationtype() {

	}

	/**
	 * Seeds only the type id; the remaining strings stay empty and the ints stay zero.
	 */
	public Wbapplicationtype(int apptypeid) {
		this.wbapptypeid = apptypeid;
	}

	public int getWbdefault() {
		return this.wbdefault;
	}

	public void setWbdefault(int wbdefault) {
		this.wbdefault = wbdefault;
	}

	public String getWbapptype() {
		return this.wbapptype;
	}

	public void setWbapptype(String wbapptype) {
		this.wbapptype = wbapptype;
	}

	public int getWbapptypeid() {
		return this.wbapptypeid;
	}

	public void setWbapptypeid(int wbapptypeid) {
		this.wbapptypeid = wbapptypeid;
	}

	public String getWbbigicon() {
		return this.wbbigicon;
	}

	public void setWbbigicon(String wbbigicon) {
		this.wbbigicon = wbbigicon;
	}

	public String getWbconfigurl() {
		return this.wbconfigurl;
	}

	public void setWbconfigurl(String wbconfigurl) {
		this.wbconfigurl = wbconfigurl;
	}

	public String getWbsmallicon() {
		return this.wbsmallicon;
	}

	public void setWbsmallicon(String wbsmallicon) {
		this.wbsmallicon = wbsmallicon;
	}

	public String getWbcontenturl() {
		return this.wbcontenturl;
	}

	public void setWbcontenturl(String wbcontenturl) {
		this.wbcontenturl = wbcontenturl;
	}

	public String getWbcnname() {
		return this.wbcnname;
	}

	public void setWbcnname(String wbcnname) {
		this.wbcnname = wbcnname;
	}

	public String getWbdesc() {
		return this.wbdesc;
	}

	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
	}

	public int getWbcontainothertype() {
		return this.wbcontainothertype;
	}

	public void setWbcontainothertype(int wbcontainothertype) {
		this.wbcontainothertype = wbcontainothertype;
	}

	public String getWbclass() {
		return this.wbclass;
	}

	public void setWbclass(String wbclass) {
		this.wbclass = wbclass;
	}

	public boolean validate(Message message) {

		return true;
	}

	public void reset() {

	}

}
