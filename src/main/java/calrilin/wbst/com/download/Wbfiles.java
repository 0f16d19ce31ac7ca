/*
 * Holds one file record as plain mutable fields with getter and setter pairs. Every field starts
 * at 0, the empty string or the object's creation time, so a getter returns null only after a
 * setter has stored null. reset() puts an instance back into the state the no-argument constructor
 * gives, so one object can be reused across requests. WbfilesImpl fills instances from a query row
 * or from upload form items, and it treats a wbfileid of 0 as a record that has not been inserted
 * yet.
 */
package calrilin.wbst.com.download;

import java.util.Date;

public class Wbfiles {
	/**
	 * The fields are package-private, so WbfilesImpl can reach them directly. WbfilesImpl declares
	 * its own owner and wbalias fields, which hide the two fields of the same name here.
	 */
	int wbtypeid=0;
	int wbtypefid=0;
	int wbtimes=0;
	String wbauthority="";
	String wbpath="";
	String wbalias="";
	int wbviewid=0;
	String wbversion="";
	int wbsize=0;
	int wbfileid=0;
	String wbos="";
	/**
	 * Set to the moment the object is built, not to a stored value. getObjectFromDatabase never
	 * calls setWbdate, so a loaded record carries its load time here.
	 */
	Date wbdate = new java.util.Date();
	String wbpicture="";
	String wbdesc="";
	/**
	 * An int here, but WbfilesImpl hides it with a String owner. Inside that subclass, the bare
	 * name owner means the String.
	 */
	int owner=0;
	String wbname="";
	String wbsource="";
	int wbappraise=0;
	String wbkeyword="";
	int wbweight=0;
	
	/**
	 * Leaves wbfileid at 0, which doPost reads as a record to insert rather than update.
	 */
	public Wbfiles(){
	}
	/**
	 * Sets only the id; every other field keeps its default until its setter is called.
	 */
	public Wbfiles(int wbfileid) {
		this.wbfileid = wbfileid;
	}
	
	/**
	 * @return Returns the wbtypeid.
	 */
	public int getWbtypeid() {
		return wbtypeid;
	}
	/**
	 * @param wbtypeid The wbtypeid to set.
	 */
	public void setWbtypeid(int wbtypeid) {
		this.wbtypeid = wbtypeid;
	}
	/**
	 * @return Returns the wbtypefid.
	 */
	public int getWbtypefid() {
		return wbtypefid;
	}
	/**
	 * @param wbtypefid The wbtypefid to set.
	 */
	public void setWbtypefid(int wbtypefid) {
		this.wbtypefid = wbtypefid;
	}
	/**
	 * @return Returns the wbtimes.
	 */
	public int getWbtimes() {
		return wbtimes;
	}
	/**
	 * @param wbtimes The wbtimes to set.
	 */
	public void setWbtimes(int wbtimes) {
		this.wbtimes = wbtimes;
	}
	/**
	 * @return Returns the wbauthority.
	 */
	public String getWbauthority() {
		return wbauthority;
	}
	/**
	 * @param wbauthority The wbauthority to set.
	 */
	public void setWbauthority(String wbauthority) {
		this.wbauthority = wbauthority;
	}
	/**
	 * @return Returns the wbpath.
	 */
	public String getWbpath() {
		return wbpath;
	}
	/**
	 * @param wbpath The wbpath to set.
	 */
	public void setWbpath(String wbpath) {
		this.wbpath = wbpath;
	}
	/**
	 * @return Returns the wbalias.
	 */
	public String getWbalias() {
		return wbalias;
	}
	/**
	 * @param wbalias The wbalias to set.
	 */
	public void setWbalias(String wbalias) {
		this.wbalias = wbalias;
	}
	/**
	 * @return Returns the wbviewid.
	 */
	public int getWbviewid() {
		return wbviewid;
	}
	/**
	 * @param wbviewid The wbviewid to set.
	 */
	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}
	/**
	 * @return Returns the wbversion.
	 */
	public String getWbversion() {
		return wbversion;
	}
	/**
	 * @param wbversion The wbversion to set.
	 */
	public void setWbversion(String wbversion) {
		this.wbversion = wbversion;
	}
	/**
	 * @return Returns the wbsize.
	 */
	public int getWbsize() {
		return wbsize;
	}
	/**
	 * @param wbsize The wbsize to set.
	 */
	public void setWbsize(int wbsize) {
		this.wbsize = wbsize;
	}
	/**
	 * @return Returns the wbfileid.
	 */
	public int getWbfileid() {
		return wbfileid;
	}
	/**
	 * @param wbfileid The wbfileid to set.
	 */
	public void setWbfileid(int wbfileid) {
		this.wbfileid = wbfileid;
	}
	/**
	 * @return Returns the wbos.
	 */
	public String getWbos() {
		return wbos;
	}
	/**
	 * @param wbos The wbos to set.
	 */
	public void setWbos(String wbos) {
		this.wbos = wbos;
	}
	/**
	 * @return Returns the wbdate.
	 */
	public Date getWbdate() {
		// Returns the stored Date object itself, so a caller that mutates it changes this record's
		// date as well.
		return wbdate;
	}
	/**
	 * @param wbdate The wbdate to set.
	 */
	public void setWbdate(Date wbdate) {
		// Accepts null without a check; only reset() or the constructor gives back a non-null
		// date.
		this.wbdate = wbdate;
	}
	/**
	 * @return Returns the wbpicture.
	 */
	public String getWbpicture() {
		return wbpicture;
	}
	/**
	 * @param wbpicture The wbpicture to set.
	 */
	public void setWbpicture(String wbpicture) {
		this.wbpicture = wbpicture;
	}
	/**
	 * @return Returns the wbdesc.
	 */
	public String getWbdesc() {
		return wbdesc;
	}
	/**
	 * @param wbdesc The wbdesc to set.
	 */
	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
	}
	/**
	 * @return Returns the owner.
	 */
	public int getOwner() {
		return owner;
	}
	/**
	 * @param owner The owner to set.
	 */
	public void setOwner(int owner) {
		this.owner = owner;
	}
	/**
	 * @return Returns the wbname.
	 */
	public String getWbname() {
		return wbname;
	}
	/**
	 * @param wbname The wbname to set.
	 */
	public void setWbname(String wbname) {
		this.wbname = wbname;
	}
	/**
	 * @return Returns the wbsource.
	 */
	public String getWbsource() {
		return wbsource;
	}
	/**
	 * @param wbsource The wbsource to set.
	 */
	public void setWbsource(String wbsource) {
		this.wbsource = wbsource;
	}
	/**
	 * @return Returns the wbappraise.
	 */
	public int getWbappraise() {
		return wbappraise;
	}
	/**
	 * @param wbappraise The wbappraise to set.
	 */
	public void setWbappraise(int wbappraise) {
		this.wbappraise = wbappraise;
	}
	/**
	 * @return Returns the wbkeyword.
	 */
	public String getWbkeyword() {
		return wbkeyword;
	}
	/**
	 * @param wbkeyword The wbkeyword to set.
	 */
	public void setWbkeyword(String wbkeyword) {
		this.wbkeyword = wbkeyword;
	}
        
	/**
	 * @return Returns the wbweight.
	 */
	public int getWbweight() {
		return wbweight;
	}
	/**
	 * @param wbweight The wbweight to set.
	 */
	public void setWbweight(int wbweight) {
		this.wbweight = wbweight;
	}
	/**
	 * Restores every field to its constructor default, including a new wbdate taken at reset time.
	 * Any field added to the class must be added here too, or its old value will survive a reset.
	 * doGet calls this when the request has no wbfileid.
	 */
	public void reset(){
		wbtypeid = 0;
		wbtypefid = 0;
		wbtimes = 0;
		wbauthority = "";
		wbpath = "";
		wbalias = "";
		wbviewid = 0;
		wbversion = "";
		wbsize = 0;
		// Returning the id to 0 means a later doPost would insert a new row instead of updating
		// the old one.
		wbfileid = 0;
		wbos = "";
		wbdate = new java.util.Date();
		wbpicture = "";
		wbdesc = "";
		owner = 0;
		wbname = "";
		wbsource = "";
		wbappraise = 0;
		wbkeyword = "";
		wbweight = 0;
	}
	
}
