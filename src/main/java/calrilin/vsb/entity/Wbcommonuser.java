/*
 * Holds one record of string, int and Date values behind plain getters and setters, and extends
 * AbstractValue. No method reads another field, so values come in only through the constructors
 * and setters and go out through the getters. validate accepts any state and reset leaves every
 * field as it is, so neither enforces rules nor restores the starting values.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbcommonuser extends AbstractValue {

	/**
	 * Ints start at 0 and strings at the empty string, so a fresh instance returns no null from a
	 * String getter. That holds only until a setter is given null, since no setter checks its
	 * argument.
	 */
	int wbentercount = 0;

	String wbsex = "";

	String wbphone = "";

	String wbcall = "";
	
	String wbpostcode = "";

	/**
	 * wbenterdate and wbregisterdate are each filled from the clock while the instance is built,
	 * so they are never null on a new object. They can differ by the moments between the two field
	 * initialisers.
	 */
	Date wbenterdate = new Date();

	String wbaccount = "";

	String wbwork = "";

	String wbmemo = "";

	String wbnickname = "";

	String wbanswer = "";

	/**
	 * The no-argument constructor leaves this at 0.
	 */
	int wbcommonuserid = 0;

	String wbdegree = "";

	int wbintegral = 0;

	String wbquestion = "";

	String wbidcard = "";

	String wbemail = "";

	String wbaddress = "";

	int owner = 0;

	String wbbirthday = "";

	String wbname = "";

	Date wbregisterdate = new Date();

	String wbhomepage = "";

	public Wbcommonuser() {
	}

	/**
	 * Sets only the id: new Wbcommonuser(7) has wbcommonuserid 7 and every other field at its
	 * starting value.
	 */
	public Wbcommonuser(int wbcommonuserid) {
		this.wbcommonuserid = wbcommonuserid;
	}

	public int getWbentercount() {
		return wbentercount;
	}

	public void setWbentercount(int wbentercount) {
		this.wbentercount = wbentercount;
	}

	public String getWbsex() {
		return wbsex;
	}

	public void setWbsex(String wbsex) {
		this.wbsex = wbsex;
	}

	public String getWbaccount() {
		return wbaccount;
	}

	public void setWbaccount(String wbaccount) {
		this.wbaccount = wbaccount;
	}

	public String getWbwork() {
		return wbwork;
	}

	public void setWbwork(String wbwork) {
		this.wbwork = wbwork;
	}

	public String getWbmemo() {
		return wbmemo;
	}

	public void setWbmemo(String wbmemo) {
		this.wbmemo = wbmemo;
	}

	public String getWbnickname() {
		return wbnickname;
	}

	public void setWbnickname(String wbnickname) {
		this.wbnickname = wbnickname;
	}

	public String getWbanswer() {
		return wbanswer;
	}

	public void setWbanswer(String wbanswer) {
		this.wbanswer = wbanswer;
	}

	public int getWbcommonuserid() {
		return wbcommonuserid;
	}

	public void setWbcommonuserid(int wbcommonuserid) {
		this.wbcommonuserid = wbcommonuserid;
	}

	public String getWbdegree() {
		return wbdegree;
	}

	public void setWbdegree(String wbdegree) {
		this.wbdegree = wbdegree;
	}

	public int getWbintegral() {
		return wbintegral;
	}

	public void setWbintegral(int wbintegral) {
		this.wbintegral = wbintegral;
	}

	public String getWbquestion() {
		return wbquestion;
	}

	public void setWbquestion(String wbquestion) {
		this.wbquestion = wbquestion;
	}

	public String getWbidcard() {
		return wbidcard;
	}

	public void setWbidcard(String wbidcard) {
		this.wbidcard = wbidcard;
	}

	public String getWbemail() {
		return wbemail;
	}

	public void setWbemail(String wbemail) {
		this.wbemail = wbemail;
	}

	public String getWbaddress() {
		return wbaddress;
	}

	public void setWbaddress(String wbaddress) {
		this.wbaddress = wbaddress;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public String getWbbirthday() {
		return wbbirthday;
	}

	public void setWbbirthday(String wbbirthday) {
		this.wbbirthday = wbbirthday;
	}

	public String getWbname() {
		return wbname;
	}

	public void setWbname(String wbname) {
		this.wbname = wbname;
	}

	/**
	 * Returns the stored Date itself rather than a copy, so a caller that mutates it changes this
	 * object's value. setWbregisterdate likewise keeps the reference it is given, null included.
	 */
	public Date getWbregisterdate() {
		return wbregisterdate;
	}

	public void setWbregisterdate(Date wbregisterdate) {
		this.wbregisterdate = wbregisterdate;
	}

	public String getWbhomepage() {
		return wbhomepage;
	}

	public void setWbhomepage(String wbhomepage) {
		this.wbhomepage = wbhomepage;
	}

	public String getWbphone() {
		return wbphone;
	}

	public void setWbphone(String wbphone) {
		this.wbphone = wbphone;
	}

	public String getWbcall() {
		return wbcall;
	}

	public void setWbcall(String wbcall) {
		this.wbcall = wbcall;
	}

	public String getWbpostcode() {
		return wbpostcode;
	}

	public void setWbpostcode(String wbpostcode) {
		this.wbpostcode = wbpostcode;
	}

	public Date getWbenterdate() {
		return wbenterdate;
	}

	public void setWbenterdate(Date wbenterdate) {
		this.wbenterdate = wbenterdate;
	}

	/**
	 * Performs no checks and never writes to msg, so any combination of field values passes,
	 * including nulls stored through setters.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	/**
	 * The body is empty, so calling it leaves all fields unchanged, the two Dates included, rather
	 * than putting them back to their starting values.
	 */
	public void reset() {

	}

}
