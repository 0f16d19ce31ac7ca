/*
 * Plain value holder of seven fields with a getter and setter each, meeting AbstractValue with a
 * validate that accepts everything and a reset that does nothing.
 */
package calrilin.vsb.member.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbfirmuser extends AbstractValue{		
	int wbfirmuserid = 0;
	int wbuserid = 0;
	int wbfirmid = 0;
	int wbdepartmentid = 0;
	/**
	 * Defaults to the moment the object is built; setWbenterdate stores the caller's Date
	 * reference, so later changes to that Date show through getWbenterdate.
	 */
	Date wbenterdate = new Date();
	int wbentercount = 0;
	int wbstatus = 0;

		public void setWbfirmuserid(int wbfirmuserid){
			this.wbfirmuserid = wbfirmuserid;
		}

		public int getWbfirmuserid(){
			return wbfirmuserid;
		}
	
		public void setWbuserid(int wbuserid){
			this.wbuserid = wbuserid;
		}

		public int getWbuserid(){
			return wbuserid;
		}
	
		public void setWbfirmid(int wbfirmid){
			this.wbfirmid = wbfirmid;
		}

		public int getWbfirmid(){
			return wbfirmid;
		}
	
		public void setWbdepartmentid(int wbdepartmentid){
			this.wbdepartmentid = wbdepartmentid;
		}

		public int getWbdepartmentid(){
			return wbdepartmentid;
		}
	
		public void setWbenterdate(Date wbenterdate){
			this.wbenterdate = wbenterdate;
		}

		public Date getWbenterdate(){
			return wbenterdate;
		}
	
		public void setWbentercount(int wbentercount){
			this.wbentercount = wbentercount;
		}

		public int getWbentercount(){
			return wbentercount;
		}
	
		public void setWbstatus(int wbstatus){
			this.wbstatus = wbstatus;
		}

		public int getWbstatus(){
			return wbstatus;
		}
	

	/**
	 * Always true, whatever the fields hold; msg is left untouched.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}

}
