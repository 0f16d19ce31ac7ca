/*
 * A value object for one note in an audit. It links a flow id, an audit resource id, a node number
 * and a key value, and records a put-user id, a status, the note text, an owner and its own id.
 * Every field except the date defaults to empty or zero, and all members are plain accessors.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbauditnote extends AbstractValue{
	int wbputuserid=0;
	String wbnote="";
	int owner=0;
	/**
	 * Initialized to the construction instant rather than null. The setter stores the caller's
	 * Date reference, so mutating that object afterwards also changes this note's date.
	 */
	Date wbdate=new Date();
	int wbauditflowid=0;
	int wbstatus=0;
	int wbkeyvalue=0;
	int wbnode=0;
	int wbauditresourceid=0;
	int wbauditnoteid=0;

	public Wbauditnote(){
		
	}
	
	/**
	 * Sets only the note id; the date is still stamped when the object is created.
	 */
	public Wbauditnote(int wbauditnoteid){
		this.wbauditnoteid=wbauditnoteid;
	}
	
	public int getWbputuserid(){
		return this.wbputuserid;
	}
	
	public void setWbputuserid(int wbputuserid){
		this.wbputuserid=wbputuserid;
	}
	
	
	public String getWbnote(){
		return this.wbnote;
	}
	
	public void setWbnote(String wbnote){
		this.wbnote=wbnote;
	}
	
	
	public int getOwner(){
		return this.owner;
	}
	
	public void setOwner(int owner){
		this.owner=owner;
	}
	
	
	public Date getWbdate(){
		return this.wbdate;
	}
	
	public void setWbdate(Date wbdate){
		this.wbdate=wbdate;
	}
	
	
	public int getWbauditflowid(){
		return this.wbauditflowid;
	}
	
	public void setWbauditflowid(int wbauditflowid){
		this.wbauditflowid=wbauditflowid;
	}
	
	
	public int getWbstatus(){
		return this.wbstatus;
	}
	
	public void setWbstatus(int wbstatus){
		this.wbstatus=wbstatus;
	}
	
	
	public int getWbkeyvalue(){
		return this.wbkeyvalue;
	}
	
	public void setWbkeyvalue(int wbkeyvalue){
		this.wbkeyvalue=wbkeyvalue;
	}
	
	
	public int getWbnode(){
		return this.wbnode;
	}
	
	public void setWbnode(int wbnode){
		this.wbnode=wbnode;
	}
	
	
	public int getWbauditresourceid(){
		return this.wbauditresourceid;
	}
	
	public void setWbauditresourceid(int wbauditresourceid){
		this.wbauditresourceid=wbauditresourceid;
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
