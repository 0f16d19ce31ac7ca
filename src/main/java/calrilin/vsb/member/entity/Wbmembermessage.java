/*
 * Plain value holder of ten fields with get/set pairs, meeting AbstractValue with a validate that
 * accepts everything and a reset that does nothing.
 */
package calrilin.vsb.member.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmembermessage extends AbstractValue{		
	int wbmembermessageid = 0;
	int owner = 0;
	/**
	 * wbreceiver and wbsender are plain ints starting at 0; nothing in this class checks or links
	 * them to other records.
	 */
	int wbreceiver = 0;
	int wbsender = 0;
	String wbtitle = "";
	String wbcontent = "";
	String wbfilepath = "";
	/**
	 * Defaults to the moment the object is built; setWbdatetime keeps the caller's Date reference,
	 * so changes made to that Date later show through getWbdatetime.
	 */
	Date wbdatetime = new Date();
	int wbsendstatus = 0;
	int wbreceiverstatus = 0;

		public void setWbmembermessageid(int wbmembermessageid){
			this.wbmembermessageid = wbmembermessageid;
		}

		public int getWbmembermessageid(){
			return wbmembermessageid;
		}
	
		public void setOwner(int owner){
			this.owner = owner;
		}

		public int getOwner(){
			return owner;
		}
	
		public void setWbreceiver(int wbreceiver){
			this.wbreceiver = wbreceiver;
		}

		public int getWbreceiver(){
			return wbreceiver;
		}
	
		public void setWbsender(int wbsender){
			this.wbsender = wbsender;
		}

		public int getWbsender(){
			return wbsender;
		}
	
		public void setWbtitle(String wbtitle){
			this.wbtitle = wbtitle;
		}

		public String getWbtitle(){
			return wbtitle;
		}
	
		public void setWbcontent(String wbcontent){
			this.wbcontent = wbcontent;
		}

		public String getWbcontent(){
			return wbcontent;
		}
	
		public void setWbfilepath(String wbfilepath){
			this.wbfilepath = wbfilepath;
		}

		public String getWbfilepath(){
			return wbfilepath;
		}
	
		public void setWbdatetime(Date wbdatetime){
			this.wbdatetime = wbdatetime;
		}

		public Date getWbdatetime(){
			return wbdatetime;
		}
	
		public void setWbsendstatus(int wbsendstatus){
			this.wbsendstatus = wbsendstatus;
		}

		public int getWbsendstatus(){
			return wbsendstatus;
		}
	
		public void setWbreceiverstatus(int wbreceiverstatus){
			this.wbreceiverstatus = wbreceiverstatus;
		}

		public int getWbreceiverstatus(){
			return wbreceiverstatus;
		}
	

	/**
	 * Always true, whatever the fields hold; msg is left as it was.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	/**
	 * Leaves every field, wbdatetime included, at its current value, so an object that is reused
	 * keeps its old data.
	 */
	public void reset() {
	}

}
