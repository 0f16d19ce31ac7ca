/*
 * A value object that links a system-user id and a firm id under an admin id, with an integer
 * type. All four fields are ints that default to zero and are reached only through getters and
 * setters.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbadmin extends AbstractValue{
	int wbadminid=0;
	int wbtype=0;
	int wbfirmid=0;
	int wbsysuserid=0;

	public Wbadmin(){
		
	}
	
	/**
	 * Seeds only the admin id; the type, firm and user ids stay zero until they are set.
	 */
	public Wbadmin(int adminid){
		this.wbadminid=adminid;
	}
	
	public int getWbadminid(){
		return this.wbadminid;
	}
	
	public void setWbadminid(int wbadminid){
		this.wbadminid=wbadminid;
	}
	
	
	public int getWbtype(){
		return this.wbtype;
	}
	
	public void setWbtype(int wbtype){
		this.wbtype=wbtype;
	}
	
	
	public int getWbfirmid(){
		return this.wbfirmid;
	}
	
	public void setWbfirmid(int wbfirmid){
		this.wbfirmid=wbfirmid;
	}
	
	
	public int getWbsysuserid(){
		return this.wbsysuserid;
	}
	
	public void setWbsysuserid(int wbsysuserid){
		this.wbsysuserid=wbsysuserid;
	}
	
	
	public boolean validate(Message message){
		
		return true;
	}
	
	public void reset(){
		
	}

}
