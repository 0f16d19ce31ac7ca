/*
 * Plain value holder of ten fields with get/set pairs, meeting AbstractValue with a validate that
 * accepts every state and a reset that changes nothing.
 */
package calrilin.vsb.member.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberlog extends AbstractValue{		
	int wbmemberlogid = 0;
	int owner = 0;
	int wbmemberid = 0;
	int wblogtype = 0;
	int wblogoperate = 0;
	String wbtable = "";
	/**
	 * Defaults to the moment the object is built, not to when any value is stored; setWbdate keeps
	 * the caller's Date reference, so changes made to that Date later show through getWbdate.
	 */
	Date wbdate = new Date();
	String wbinfo = "";
	String wbremark = "";
	/**
	 * wbext is an int here, while Wbmemberlicence keeps a String field of the same name.
	 */
	int wbext = 0;

		public void setWbmemberlogid(int wbmemberlogid){
			this.wbmemberlogid = wbmemberlogid;
		}

		public int getWbmemberlogid(){
			return wbmemberlogid;
		}
	
		public void setOwner(int owner){
			this.owner = owner;
		}

		public int getOwner(){
			return owner;
		}
	
		public void setWbmemberid(int wbmemberid){
			this.wbmemberid = wbmemberid;
		}

		public int getWbmemberid(){
			return wbmemberid;
		}
	
		public void setWblogtype(int wblogtype){
			this.wblogtype = wblogtype;
		}

		public int getWblogtype(){
			return wblogtype;
		}
	
		public void setWblogoperate(int wblogoperate){
			this.wblogoperate = wblogoperate;
		}

		public int getWblogoperate(){
			return wblogoperate;
		}
	
		public void setWbtable(String wbtable){
			this.wbtable = wbtable;
		}

		public String getWbtable(){
			return wbtable;
		}
	
		public void setWbdate(Date wbdate){
			this.wbdate = wbdate;
		}

		public Date getWbdate(){
			return wbdate;
		}
	
		public void setWbinfo(String wbinfo){
			this.wbinfo = wbinfo;
		}

		public String getWbinfo(){
			return wbinfo;
		}
	
		public void setWbremark(String wbremark){
			this.wbremark = wbremark;
		}

		public String getWbremark(){
			return wbremark;
		}
	
		public void setWbext(int wbext){
			this.wbext = wbext;
		}

		public int getWbext(){
			return wbext;
		}
	

	/**
	 * Always true, even with every int at 0 and every String empty; msg is not touched.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}

}
