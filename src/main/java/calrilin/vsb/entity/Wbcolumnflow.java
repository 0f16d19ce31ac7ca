/*
 * A value object that links a tree id to an audit flow id, with an owner, a status and its own
 * column-flow id, all ints that start at zero.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Declares no constructor, so only Java's implicit no-argument one exists and the id must be set
 * through setWbcolumnflowid.
 */
public class Wbcolumnflow extends AbstractValue{
	int wbcolumnflowid=0;
	int wbauditflowid=0;
	int wbtreeid=0;
	int owner=0;
	int wbstatus=0;

	
	public void setWbcolumnflowid(int flowid){
		this.wbcolumnflowid=flowid;
	}
	
	public int getWbcolumnflowid(){
		return this.wbcolumnflowid;
	}
	
	public void setWbauditflowid(int aid){
		this.wbauditflowid=aid;
	}
	
	public int getWbauditflowid(){
		return this.wbauditflowid;
	}
	
	public void setWbtreeid(int treeid){
		this.wbtreeid=treeid;
	}
	
	public int getWbtreeid(){
		return this.wbtreeid;
	}
	
	public void setOwner(int userid){
		this.owner=userid;
	}
	
	public int getOwner(){
		return this.owner;
	}
	
	public void setWbstatus(int status){
		this.wbstatus=status;
	}
	
	public int getWbstatus(){
		return this.wbstatus;
	}
	
	public boolean validate(Message message){
		
		return true;
	}
	
	public void reset(){
		
	}

}
