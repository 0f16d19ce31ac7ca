/*
 * Plain value holder with four fields and get/set pairs; validate accepts any state and reset
 * leaves every field as it is.
 */
package calrilin.vsb.member.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmembergroup extends AbstractValue{		
	int wbmembergroupid = 0;
	int owner = 0;
	/**
	 * Both String fields start as empty strings rather than null, but their setters store null if
	 * given it.
	 */
	String wbname = "";
	String wbremark = "";

		public void setWbmembergroupid(int wbmembergroupid){
			this.wbmembergroupid = wbmembergroupid;
		}

		public int getWbmembergroupid(){
			return wbmembergroupid;
		}
	
		public void setOwner(int owner){
			this.owner = owner;
		}

		public int getOwner(){
			return owner;
		}
	
		public void setWbname(String wbname){
			this.wbname = wbname;
		}

		public String getWbname(){
			return wbname;
		}
	
		public void setWbremark(String wbremark){
			this.wbremark = wbremark;
		}

		public String getWbremark(){
			return wbremark;
		}
	

	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}

}
