/*
 * Holds one record of strings, ints and three Dates behind getters and setters, extending
 * AbstractValue. No method reads more than one field, so dates, state and level are never compared
 * or checked against each other. validate always succeeds and reset leaves every field as it is.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbfirm extends AbstractValue {

	int wblevel = 0;

	String wbphone = "";

	String wbownerpath = "";

	int wbtypeid = 0;

	String wbpostcode = "";

	String wbaccount = "";

	String wbcity = "";

	String wbdbname = "";

	/**
	 * The no-argument constructor leaves this at 0.
	 */
	int wbfirmid = 0;

	/**
	 * wbstate and wblevel are plain ints with no range check, so any value is stored as given,
	 * negative included.
	 */
	int wbstate = 0;

	String wbcountry = "";

	String wbredirectpage = "";

	String wbemail = "";

	String wbdesc = "";

	String wberrorpage = "";

	/**
	 * wbenddate, wbregisterdate and wbstartdate are each filled from the clock while the instance
	 * is built. A new Wbfirm therefore has start and end at nearly the same moment, and no code
	 * here keeps wbenddate after wbstartdate.
	 */
	Date wbenddate = new Date();

	String wbname = "";

	Date wbregisterdate = new Date();

	Date wbstartdate = new Date();

	String wbprovince = "";
	
	int wbipruleid = 0;
	
	public Wbfirm() {
	}

	/**
	 * Sets only wbfirmid: new Wbfirm(12) has id 12, every other int at 0, every string empty and
	 * the Dates at construction time.
	 */
	public Wbfirm(int wbfirmid) {
		this.wbfirmid = wbfirmid;
	}

	public int getWblevel() {
		return wblevel;
	}

	public void setWblevel(int wblevel) {
		this.wblevel = wblevel;
	}

	public String getWbphone() {
		return wbphone;
	}

	public void setWbphone(String wbphone) {
		this.wbphone = wbphone;
	}

	public String getWbownerpath() {
		return wbownerpath;
	}

	public void setWbownerpath(String wbownerpath) {
		this.wbownerpath = wbownerpath;
	}

	public int getWbtypeid() {
		return wbtypeid;
	}

	public void setWbtypeid(int wbtypeid) {
		this.wbtypeid = wbtypeid;
	}

	public String getWbpostcode() {
		return wbpostcode;
	}

	public void setWbpostcode(String wbpostcode) {
		this.wbpostcode = wbpostcode;
	}

	public String getWbaccount() {
		return wbaccount;
	}

	public void setWbaccount(String wbaccount) {
		this.wbaccount = wbaccount;
	}

	public String getWbcity() {
		return wbcity;
	}

	public void setWbcity(String wbcity) {
		this.wbcity = wbcity;
	}

	public String getWbdbname() {
		return wbdbname;
	}

	public void setWbdbname(String wbdbname) {
		this.wbdbname = wbdbname;
	}

	public int getWbfirmid() {
		return wbfirmid;
	}

	public void setWbfirmid(int wbfirmid) {
		this.wbfirmid = wbfirmid;
	}

	public int getWbstate() {
		return wbstate;
	}

	public void setWbstate(int wbstate) {
		this.wbstate = wbstate;
	}

	public String getWbcountry() {
		return wbcountry;
	}

	public void setWbcountry(String wbcountry) {
		this.wbcountry = wbcountry;
	}

	public String getWbredirectpage() {
		return wbredirectpage;
	}

	public void setWbredirectpage(String wbredirectpage) {
		this.wbredirectpage = wbredirectpage;
	}

	public String getWbemail() {
		return wbemail;
	}

	public void setWbemail(String wbemail) {
		this.wbemail = wbemail;
	}

	public String getWbdesc() {
		return wbdesc;
	}

	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
	}

	public String getWberrorpage() {
		return wberrorpage;
	}

	public void setWberrorpage(String wberrorpage) {
		this.wberrorpage = wberrorpage;
	}

	/**
	 * The Date getters return the stored object, not a copy, and the setters keep the caller's
	 * reference. Mutating a Date after passing it in therefore changes this record.
	 */
	public Date getWbenddate() {
		return wbenddate;
	}

	public void setWbenddate(Date wbenddate) {
		this.wbenddate = wbenddate;
	}

	public String getWbname() {
		return wbname;
	}

	public void setWbname(String wbname) {
		this.wbname = wbname;
	}

	public Date getWbregisterdate() {
		return wbregisterdate;
	}

	public void setWbregisterdate(Date wbregisterdate) {
		this.wbregisterdate = wbregisterdate;
	}

	public Date getWbstartdate() {
		return wbstartdate;
	}

	public void setWbstartdate(Date wbstartdate) {
		this.wbstartdate = wbstartdate;
	}

	public String getWbprovince() {
		return wbprovince;
	}

	public int getWbipruleid() {
		return wbipruleid;
	}

	public void setWbprovince(String wbprovince) {
		this.wbprovince = wbprovince;
	}

	public void setWbipruleid(int wbipruleid) {
		this.wbipruleid = wbipruleid;
	}

	/**
	 * Returns true without checking any field, so empty names or an end date before the start date
	 * pass.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	/**
	 * The body is empty, so the three Dates keep their last values rather than being refreshed.
	 */
	public void reset() {

	}

}
