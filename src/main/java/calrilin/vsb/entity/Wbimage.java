/*
 * Holds one record of twenty-one fields: twelve ints, eight strings and one Date. Each field has a
 * getter and setter that store and return values without checks. Both constructors set ints to 0
 * and strings to "", and set wbdate to the time of construction. The int constructor also stores
 * its argument as wbimageid. validate accepts everything and reset changes nothing.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbimage extends AbstractValue {
	int wbhasuse;
	int wbtreeid;
	int wbcontentid;
	String wblanguage;
	String wblinkurl;
	String wbtitle;
	int wbinfosize;
	int wbimageid;
	int wbshowtimes;
	String wbpicurl;
	/**
	 * wbwidth and wbheight are strings, so any text is stored as given; nothing here parses them
	 * or checks that they hold numbers.
	 */
	String wbwidth;
	int wbviewid;
	int wbversion;
	int wbsysuserid;
	int wbauditing;
	String wbheight;
	String wbauthor;
	Date wbdate;
	int owner;
	String wbkeyword;
	int wbweight;

	public int getWbhasuse() {
		return wbhasuse;
	}

	public void setWbhasuse(int wbhasuse) {
		this.wbhasuse = wbhasuse;
	}

	public int getWbtreeid() {
		return wbtreeid;
	}

	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}

	public int getWbcontentid() {
		return wbcontentid;
	}

	public void setWbcontentid(int wbcontentid) {
		this.wbcontentid = wbcontentid;
	}

	public String getWblanguage() {
		return wblanguage;
	}

	public void setWblanguage(String wblanguage) {
		this.wblanguage = wblanguage;
	}

	public String getWblinkurl() {
		return wblinkurl;
	}

	public void setWblinkurl(String wblinkurl) {
		this.wblinkurl = wblinkurl;
	}

	public String getWbtitle() {
		return wbtitle;
	}

	public void setWbtitle(String wbtitle) {
		this.wbtitle = wbtitle;
	}

	public int getWbinfosize() {
		return wbinfosize;
	}

	/**
	 * Accepts any int, negative values included; nothing here derives this value from another
	 * field.
	 */
	public void setWbinfosize(int wbinfosize) {
		this.wbinfosize = wbinfosize;
	}

	public int getWbimageid() {
		return wbimageid;
	}

	public void setWbimageid(int wbimageid) {
		this.wbimageid = wbimageid;
	}

	public int getWbshowtimes() {
		return wbshowtimes;
	}

	/**
	 * The setter replaces the whole value, so any counting has to be done by the caller, for
	 * example read 4, then set 5.
	 */
	public void setWbshowtimes(int wbshowtimes) {
		this.wbshowtimes = wbshowtimes;
	}

	public String getWbpicurl() {
		return wbpicurl;
	}

	public void setWbpicurl(String wbpicurl) {
		this.wbpicurl = wbpicurl;
	}

	public String getWbwidth() {
		return wbwidth;
	}

	public void setWbwidth(String wbwidth) {
		this.wbwidth = wbwidth;
	}

	public int getWbviewid() {
		return wbviewid;
	}

	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}

	public int getWbversion() {
		return wbversion;
	}

	public void setWbversion(int wbversion) {
		this.wbversion = wbversion;
	}

	public int getWbsysuserid() {
		return wbsysuserid;
	}

	public void setWbsysuserid(int wbsysuserid) {
		this.wbsysuserid = wbsysuserid;
	}

	public int getWbauditing() {
		return wbauditing;
	}

	public void setWbauditing(int wbauditing) {
		this.wbauditing = wbauditing;
	}

	public String getWbheight() {
		return wbheight;
	}

	public void setWbheight(String wbheight) {
		this.wbheight = wbheight;
	}

	public String getWbauthor() {
		return wbauthor;
	}

	public void setWbauthor(String wbauthor) {
		this.wbauthor = wbauthor;
	}

	/**
	 * Returns the stored Date reference, so changes the caller makes to that object show up in
	 * this record.
	 */
	public Date getWbdate() {
		return wbdate;
	}

	/**
	 * Stores the caller's Date object rather than a copy, and null is accepted; later changes the
	 * caller makes to the same object appear here too.
	 */
	public void setWbdate(Date wbdate) {
		this.wbdate = wbdate;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public String getWbkeyword() {
		return wbkeyword;
	}

	public void setWbkeyword(String wbkeyword) {
		this.wbkeyword = wbkeyword;
	}

	public int getWbweight() {
		return wbweight;
	}

	public void setWbweight(int wbweight) {
		this.wbweight = wbweight;
	}

	/**
	 * A fresh object has wbimageid 0, empty strings and wbdate set to now, so string getters never
	 * return null until a setter passes null.
	 */
	public Wbimage() {
		wbhasuse = 0;
		wbtreeid = 0;
		wbcontentid = 0;
		wblanguage = "";
		wblinkurl = "";
		wbtitle = "";
		wbinfosize = 0;
		wbimageid = 0;
		wbshowtimes = 0;
		wbpicurl = "";
		wbwidth = "";
		wbviewid = 0;
		wbversion = 0;
		wbsysuserid = 0;
		wbauditing = 0;
		wbheight = "";
		wbauthor = "";
		wbdate = new Date();
		owner = 0;
		wbkeyword = "";
		wbweight = 0;
	}

	/**
	 * For new Wbimage(12), wbimageid is first set to 0 with the other defaults and then to 12 on
	 * the last line, so the result matches the no-argument constructor except for the id.
	 */
	public Wbimage(int wbimageid) {
		wbhasuse = 0;
		wbtreeid = 0;
		wbcontentid = 0;
		wblanguage = "";
		wblinkurl = "";
		wbtitle = "";
		wbinfosize = 0;
		this.wbimageid = 0;
		wbshowtimes = 0;
		wbpicurl = "";
		wbwidth = "";
		wbviewid = 0;
		wbversion = 0;
		wbsysuserid = 0;
		wbauditing = 0;
		wbheight = "";
		wbauthor = "";
		wbdate = new Date();
		owner = 0;
		wbkeyword = "";
		wbweight = 0;
		this.wbimageid = wbimageid;
	}

	/**
	 * Returns true for any msg, null included, and adds nothing to it.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	/**
	 * Does nothing; fields keep whatever was last set.
	 */
	public void reset() {
	}
}
