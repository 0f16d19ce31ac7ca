/*
 * Value object with sixteen string slots wbvar1 to wbvar16, two more strings wblong1 and wblong2,
 * two dates and three ints (wbviewid, wbcustomid, owner), each reached through a plain getter and
 * setter. No method reads any other field, so fields can be set in any order. A new object never
 * holds null, because strings start as "", dates as the moment of construction and ints as 0. The
 * setters store whatever they are given, null included. validate and reset do no work, so nothing
 * here enforces a rule on the data.
 */
package calrilin.wbst.com.custom.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * calrilin.wbst.com.custom.value.Wbcustom
 */
public class Wbcustom extends AbstractValue {
	/**
	 * Set to the time the object is created rather than null, so a record that is never assigned a
	 * date still carries a construction timestamp.
	 */
	Date wbdate2 = new Date();

	/**
	 * Every string field starts as "" so its getter returns an empty string, not null, until a
	 * setter stores null.
	 */
	String wbvar10 = "";

	/**
	 * Like wbdate2, it defaults to the construction time; the two dates are independent Date
	 * instances.
	 */
	Date wbdate1 = new Date();

	String wbvar9 = "";

	String wbvar8 = "";

	String wbvar7 = "";

	String wbvar6 = "";

	/**
	 * Declared as String despite its name; no numeric parsing or range check happens anywhere in
	 * this class.
	 */
	String wblong2 = "";

	String wbvar5 = "";

	String wblong1 = "";

	String wbvar4 = "";

	/**
	 * Defaults to 0, so an object that never had this set is indistinguishable from one explicitly
	 * set to 0.
	 */
	int wbviewid = 0;

	String wbvar3 = "";

	String wbvar2 = "";

	String wbvar1 = "";

	/**
	 * Stays 0 after the no-argument constructor; only the int constructor or setWbcustomid gives
	 * it another value.
	 */
	int wbcustomid = 0;

	/**
	 * Plain int with no validation; negative values are stored as given.
	 */
	int owner = 0;

	String wbvar16 = "";

	String wbvar15 = "";

	String wbvar14 = "";

	String wbvar13 = "";

	String wbvar12 = "";

	String wbvar11 = "";

	/**
	 * Constructor
	 */
	public Wbcustom() {
	}

	/**
	 * Sets only the id; every other field keeps its default, e.g. new Wbcustom(7) has wbcustomid
	 * 7, owner 0 and all strings "".
	 */
	public Wbcustom(int wbcustomid) {
		this.wbcustomid = wbcustomid;
	}

	/**
	 * return Wbdate2
	 * 
	 * @return Date Wbdate2
	 */
	public Date getWbdate2() {
		// Returns the stored Date reference itself, so calling setTime on the result changes this
		// object's wbdate2 too.
		return wbdate2;
	}

	/**
	 * set Wbdate2
	 * 
	 * @param wbdate2
	 *            Date
	 */
	public void setWbdate2(Date wbdate2) {
		// Keeps the caller's Date reference rather than a copy, and accepts null, after which
		// getWbdate2 returns null.
		this.wbdate2 = wbdate2;
	}

	/**
	 * return Wbvar10
	 * 
	 * @return String Wbvar10
	 */
	public String getWbvar10() {
		return wbvar10;
	}

	/**
	 * set Wbvar10
	 * 
	 * @param wbvar10
	 *            String
	 */
	public void setWbvar10(String wbvar10) {
		this.wbvar10 = wbvar10;
	}

	/**
	 * return Wbdate1
	 * 
	 * @return Date Wbdate1
	 */
	public Date getWbdate1() {
		return wbdate1;
	}

	/**
	 * set Wbdate1
	 * 
	 * @param wbdate1
	 *            Date
	 */
	public void setWbdate1(Date wbdate1) {
		// Same sharing rule as setWbdate2: later changes to the passed Date are visible through
		// getWbdate1.
		this.wbdate1 = wbdate1;
	}

	/**
	 * return Wbvar9
	 * 
	 * @return String Wbvar9
	 */
	public String getWbvar9() {
		return wbvar9;
	}

	/**
	 * set Wbvar9
	 * 
	 * @param wbvar9
	 *            String
	 */
	public void setWbvar9(String wbvar9) {
		this.wbvar9 = wbvar9;
	}

	/**
	 * return Wbvar8
	 * 
	 * @return String Wbvar8
	 */
	public String getWbvar8() {
		return wbvar8;
	}

	/**
	 * set Wbvar8
	 * 
	 * @param wbvar8
	 *            String
	 */
	public void setWbvar8(String wbvar8) {
		this.wbvar8 = wbvar8;
	}

	/**
	 * return Wbvar7
	 * 
	 * @return String Wbvar7
	 */
	public String getWbvar7() {
		return wbvar7;
	}

	/**
	 * set Wbvar7
	 * 
	 * @param wbvar7
	 *            String
	 */
	public void setWbvar7(String wbvar7) {
		this.wbvar7 = wbvar7;
	}

	/**
	 * return Wbvar6
	 * 
	 * @return String Wbvar6
	 */
	public String getWbvar6() {
		return wbvar6;
	}

	/**
	 * set Wbvar6
	 * 
	 * @param wbvar6
	 *            String
	 */
	public void setWbvar6(String wbvar6) {
		this.wbvar6 = wbvar6;
	}

	/**
	 * return Wblong2
	 * 
	 * @return String Wblong2
	 */
	public String getWblong2() {
		return wblong2;
	}

	/**
	 * set Wblong2
	 * 
	 * @param wblong2
	 *            String
	 */
	public void setWblong2(String wblong2) {
		// Stores the value unchanged; an empty string or null is kept exactly as passed.
		this.wblong2 = wblong2;
	}

	/**
	 * return Wbvar5
	 * 
	 * @return String Wbvar5
	 */
	public String getWbvar5() {
		return wbvar5;
	}

	/**
	 * set Wbvar5
	 * 
	 * @param wbvar5
	 *            String
	 */
	public void setWbvar5(String wbvar5) {
		this.wbvar5 = wbvar5;
	}

	/**
	 * return Wblong1
	 * 
	 * @return String Wblong1
	 */
	public String getWblong1() {
		return wblong1;
	}

	/**
	 * set Wblong1
	 * 
	 * @param wblong1
	 *            String
	 */
	public void setWblong1(String wblong1) {
		this.wblong1 = wblong1;
	}

	/**
	 * return Wbvar4
	 * 
	 * @return String Wbvar4
	 */
	public String getWbvar4() {
		return wbvar4;
	}

	/**
	 * set Wbvar4
	 * 
	 * @param wbvar4
	 *            String
	 */
	public void setWbvar4(String wbvar4) {
		this.wbvar4 = wbvar4;
	}

	/**
	 * return Wbviewid
	 * 
	 * @return int Wbviewid
	 */
	public int getWbviewid() {
		return wbviewid;
	}

	/**
	 * set Wbviewid
	 * 
	 * @param wbviewid
	 *            int
	 */
	public void setWbviewid(int wbviewid) {
		// No range check is applied, so 0 or negative view ids are accepted.
		this.wbviewid = wbviewid;
	}

	/**
	 * return Wbvar3
	 * 
	 * @return String Wbvar3
	 */
	public String getWbvar3() {
		return wbvar3;
	}

	/**
	 * set Wbvar3
	 * 
	 * @param wbvar3
	 *            String
	 */
	public void setWbvar3(String wbvar3) {
		this.wbvar3 = wbvar3;
	}

	/**
	 * return Wbvar2
	 * 
	 * @return String Wbvar2
	 */
	public String getWbvar2() {
		return wbvar2;
	}

	/**
	 * set Wbvar2
	 * 
	 * @param wbvar2
	 *            String
	 */
	public void setWbvar2(String wbvar2) {
		this.wbvar2 = wbvar2;
	}

	/**
	 * return Wbvar1
	 * 
	 * @return String Wbvar1
	 */
	public String getWbvar1() {
		return wbvar1;
	}

	/**
	 * set Wbvar1
	 * 
	 * @param wbvar1
	 *            String
	 */
	public void setWbvar1(String wbvar1) {
		this.wbvar1 = wbvar1;
	}

	/**
	 * return Wbcustomid
	 * 
	 * @return int Wbcustomid
	 */
	public int getWbcustomid() {
		return wbcustomid;
	}

	/**
	 * set Wbcustomid
	 * 
	 * @param wbcustomid
	 *            int
	 */
	public void setWbcustomid(int wbcustomid) {
		// Overwrites any id given to the constructor; the last call wins.
		this.wbcustomid = wbcustomid;
	}

	/**
	 * return Owner
	 * 
	 * @return int Owner
	 */
	public int getOwner() {
		return owner;
	}

	/**
	 * set Owner
	 * 
	 * @param owner
	 *            int
	 */
	public void setOwner(int owner) {
		// Only place besides the field initializer that changes owner.
		this.owner = owner;
	}

	/**
	 * return Wbvar16
	 * 
	 * @return String Wbvar16
	 */
	public String getWbvar16() {
		return wbvar16;
	}

	/**
	 * set Wbvar16
	 * 
	 * @param wbvar16
	 *            String
	 */
	public void setWbvar16(String wbvar16) {
		this.wbvar16 = wbvar16;
	}

	/**
	 * return Wbvar15
	 * 
	 * @return String Wbvar15
	 */
	public String getWbvar15() {
		return wbvar15;
	}

	/**
	 * set Wbvar15
	 * 
	 * @param wbvar15
	 *            String
	 */
	public void setWbvar15(String wbvar15) {
		this.wbvar15 = wbvar15;
	}

	/**
	 * return Wbvar14
	 * 
	 * @return String Wbvar14
	 */
	public String getWbvar14() {
		return wbvar14;
	}

	/**
	 * set Wbvar14
	 * 
	 * @param wbvar14
	 *            String
	 */
	public void setWbvar14(String wbvar14) {
		this.wbvar14 = wbvar14;
	}

	/**
	 * return Wbvar13
	 * 
	 * @return String Wbvar13
	 */
	public String getWbvar13() {
		return wbvar13;
	}

	/**
	 * set Wbvar13
	 * 
	 * @param wbvar13
	 *            String
	 */
	public void setWbvar13(String wbvar13) {
		this.wbvar13 = wbvar13;
	}

	/**
	 * return Wbvar12
	 * 
	 * @return String Wbvar12
	 */
	public String getWbvar12() {
		return wbvar12;
	}

	/**
	 * set Wbvar12
	 * 
	 * @param wbvar12
	 *            String
	 */
	public void setWbvar12(String wbvar12) {
		this.wbvar12 = wbvar12;
	}

	/**
	 * return Wbvar11
	 * 
	 * @return String Wbvar11
	 */
	public String getWbvar11() {
		return wbvar11;
	}

	/**
	 * set Wbvar11
	 * 
	 * @param wbvar11
	 *            String
	 */
	public void setWbvar11(String wbvar11) {
		// Like the other string setters, null here replaces the "" default, so callers that read
		// it may then get null.
		this.wbvar11 = wbvar11;
	}

	/**
	 * validate
	 * 
	 * @return boolean
	 * @param msg
	 *            Message
	 */
	public boolean validate(Message msg) {
		// Always reports success whatever msg holds; no field is checked and msg is not written
		// to.
		return true;
	}

	/**
	 * reset
	 */
	public void reset() {
	}

}
