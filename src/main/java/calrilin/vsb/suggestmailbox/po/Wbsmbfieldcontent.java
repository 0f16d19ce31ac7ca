/*
 * Holds one filled-in answer of the suggestion mailbox: the entered text in wbcontent plus the ids
 * that place it, whose names match the id fields of Wbsmbfieldinfo, Wbsmbuser and Wbsmbinfotype.
 * Every field is read and written only through its own plain getter and setter.
 */
package calrilin.vsb.suggestmailbox.po;

import calrilin.core.frame.db.AbstractValue;

//保存所有的填写内容
public class Wbsmbfieldcontent extends AbstractValue {

	int wbsmbfieldcontentid=0;
	/**
	 * Unlike the other ids this one is a String, starting as an empty string rather than 0.
	 */
	String wbdatainfoid="";
	int wbsmbfieldinfoid=0;
	int wbsmbuserid=0;
	/**
	 * The entered text itself, empty until setWbcontent supplies it.
	 */
	String wbcontent="";
	/**
	 * Sort position, 0 by default.
	 */
	int wborder=0;
	/**
	 * Three spare text columns, each an empty string by default.
	 */
	String standby01="";
	String standby02="";
	String standby03="";
	int owner=0;
	int wbsmbinfotypeid=0;
	/**
	 * Int flag that starts at 0 for a newly built record.
	 */
	int wbisrevert=0;//是否已回复
	/**
	 * Defaults to 0 like the other numeric ids.
	 */
	int wbsmborgid=0;
	
	
	public String getStandby01() {
		return standby01;
	}
	public String getStandby02() {
		return standby02;
	}
	public String getStandby03() {
		return standby03;
	}
	public String getWbcontent() {
		return wbcontent;
	}
	public int getWbsmbfieldcontentid() {
		return wbsmbfieldcontentid;
	}
	public int getWbsmbfieldinfoid() {
		return wbsmbfieldinfoid;
	}
	public int getWbsmbuserid() {
		return wbsmbuserid;
	}
	public int getWborder() {
		return wborder;
	}
	
	public int getOwner() {
		return owner;
	}
	public String getWbdatainfoid() {
		return wbdatainfoid;
	}
	
	
	public int getWbsmbinfotypeid() {
		return wbsmbinfotypeid;
	}
	public int getWbisrevert() {
		return wbisrevert;
	}
	
	public int getWbsmborgid() {
		return wbsmborgid;
	}
	public void setStandby01(String standby01) {
		this.standby01 = standby01;
	}
	public void setStandby02(String standby02) {
		this.standby02 = standby02;
	}
	public void setStandby03(String standby03) {
		this.standby03 = standby03;
	}
	public void setWbcontent(String wbcontent) {
		this.wbcontent = wbcontent;
	}
	public void setWbsmbfieldcontentid(int wbsmbfieldcontentid) {
		this.wbsmbfieldcontentid = wbsmbfieldcontentid;
	}
	public void setWbsmbfieldinfoid(int wbsmbfieldinfoid) {
		this.wbsmbfieldinfoid = wbsmbfieldinfoid;
	}
	public void setWbsmbuserid(int wbsmbuserid) {
		this.wbsmbuserid = wbsmbuserid;
	}
	public void setWborder(int wborder) {
		this.wborder = wborder;
	}
	
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public void setWbdatainfoid(String wbdatainfoid) {
		this.wbdatainfoid = wbdatainfoid;
	}
	
	
	public void setWbsmbinfotypeid(int wbsmbinfotypeid) {
		this.wbsmbinfotypeid = wbsmbinfotypeid;
	}
	public void setWbisrevert(int wbisrevert) {
		this.wbisrevert = wbisrevert;
	}
	
	public void setWbsmborgid(int wbsmborgid) {
		this.wbsmborgid = wbsmborgid;
	}

	
}
