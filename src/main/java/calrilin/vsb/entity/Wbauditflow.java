/*
 * A value object for an audit flow. It ties an audit resource id and an explain string to its own
 * id and an owner, with integer type and audittype settings, and holds data only.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbauditflow extends AbstractValue{
	int owner=0;
	int wbauditflowid=0;
	int wbauditresourceid=0;
	String wbexplain="";
	
	
	
	
	/**
	 * These accessors sit above the fields they use. wbtype and wbaudittype are declared further
	 * down, which Java allows because instance fields are visible throughout the class body.
	 */
	public int getWbtype() {
		return wbtype;
	}

	public void setWbtype(int wbtype) {
		this.wbtype = wbtype;
	}


	
	public int getWbaudittype() {
		return wbaudittype;
	}

	public void setWbaudittype(int wbaudittype) {
		this.wbaudittype = wbaudittype;
	}

	int wbtype=0;
	int wbaudittype=0;
	
	public Wbauditflow(){
		
	}
	
	public Wbauditflow(int wbauditflowid){
		this.wbauditflowid=wbauditflowid;
	}
	
	public int getOwner(){
		return this.owner;
	}
	
	public void setOwner(int owner){
		this.owner=owner;
	}
	
	
	public int getWbauditflowid(){
		return this.wbauditflowid;
	}
	
	public void setWbauditflowid(int wbauditflowid){
		this.wbauditflowid=wbauditflowid;
	}
	
	
	public int getWbauditresourceid(){
		return this.wbauditresourceid;
	}
	
	public void setWbauditresourceid(int wbauditresourceid){
		this.wbauditresourceid=wbauditresourceid;
	}
	
	
	public String getWbexplain(){
		return this.wbexplain;
	}
	
	public void setWbexplain(String wbexplain){
		this.wbexplain=wbexplain;
	}
	
	
	public boolean validate(Message message){
		
		return true;
	}
	
	public void reset(){
		
	}

}
