/*
 * A value object that links an audit note id to an audit user id under its own entry id. The three
 * int fields default to zero and are reached only through getters and setters.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbauditnoteauditor extends AbstractValue{
	int wbaudituserid=0;
	int wbauditnoteauditorid=0;
	int wbauditnoteid=0;

	public Wbauditnoteauditor(){
		
	}
	
	/**
	 * Seeds only its own id; the note and user links must be set separately.
	 */
	public Wbauditnoteauditor(int wbauditnoteauditorid){
		this.wbauditnoteauditorid=wbauditnoteauditorid;
	}
	
	public int getWbaudituserid(){
		return this.wbaudituserid;
	}
	
	public void setWbaudituserid(int wbaudituserid){
		this.wbaudituserid=wbaudituserid;
	}
	
	
	public int getWbauditnoteauditorid(){
		return this.wbauditnoteauditorid;
	}
	
	public void setWbauditnoteauditorid(int wbauditnoteauditorid){
		this.wbauditnoteauditorid=wbauditnoteauditorid;
	}
	
	
	public int getWbauditnoteid(){
		return this.wbauditnoteid;
	}
	
	public void setWbauditnoteid(int wbauditnoteid){
		this.wbauditnoteid=wbauditnoteid;
	}
	
	
	public boolean validate(Message message){
		
		return true;
	}
	
	public void reset(){
		
	}

}
