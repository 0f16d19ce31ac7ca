/*
 * Plain value holder of four int fields, all starting at 0, with get/set pairs; validate always
 * returns true and reset does nothing.
 */
package calrilin.vsb.member.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmembergroupuser extends AbstractValue{		
	int wbmembergroupuser = 0;
	int owner = 0;
	int wbmembergroupid = 0;
	int wbmemberid = 0;

		public void setWbmembergroupuser(int wbmembergroupuser){
			this.wbmembergroupuser = wbmembergroupuser;
		}

		public int getWbmembergroupuser(){
			return wbmembergroupuser;
		}
	
		public void setOwner(int owner){
			this.owner = owner;
		}

		public int getOwner(){
			return owner;
		}
	
		public void setWbmembergroupid(int wbmembergroupid){
			this.wbmembergroupid = wbmembergroupid;
		}

		public int getWbmembergroupid(){
			return wbmembergroupid;
		}
	
		public void setWbmemberid(int wbmemberid){
			this.wbmemberid = wbmemberid;
		}

		public int getWbmemberid(){
			return wbmemberid;
		}
	

	/**
	 * Accepts every combination of values, including all four fields still at 0, and adds nothing
	 * to msg.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}

}
