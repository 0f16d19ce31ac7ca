/*
 * Plain value holder with four fields and get/set pairs; validate always returns true and reset
 * leaves the fields untouched.
 */
package calrilin.vsb.member.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberlicence extends AbstractValue{		
	int wbmemberlicenceid = 0;
	int owner = 0;
	/**
	 * wbcontent and wbext start as empty strings; their setters store any value, null included,
	 * without checks.
	 */
	String wbcontent = "";
	String wbext = "";

		public void setWbmemberlicenceid(int wbmemberlicenceid){
			this.wbmemberlicenceid = wbmemberlicenceid;
		}

		public int getWbmemberlicenceid(){
			return wbmemberlicenceid;
		}
	
		public void setOwner(int owner){
			this.owner = owner;
		}

		public int getOwner(){
			return owner;
		}
	
		public void setWbcontent(String wbcontent){
			this.wbcontent = wbcontent;
		}

		public String getWbcontent(){
			return wbcontent;
		}
	
		public void setWbext(String wbext){
			this.wbext = wbext;
		}

		public String getWbext(){
			return wbext;
		}
	

	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}

}
