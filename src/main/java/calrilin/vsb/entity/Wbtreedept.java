/*
 * Value object for one row tying a tree node (wbtreeid) to a department code under an owner.
 * Callers fill it through the setters and read it back through the getters, and validate and reset
 * add no checks or clearing of their own.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbtreedept extends AbstractValue{
	int 	wbtreedeptid 	= 0;  	//wbint(9)	wbtreedeptid primary key 数据表主键
	int 	owner 				= 0; 	//wbint(9)	owner 			所有者,参考数据表的所有者字段设计
	int 	wbtreeid 			= 0; 	//wbint(9)	wbtreeid 		树菜单节点编号
	String 	wbdeptcode 		= ""; //wbvc(16)	wbdeptcode 	部门编号
	
	public Wbtreedept(){
		
	}
	/**
	 * Sets only the key; owner and wbtreeid keep 0 and wbdeptcode stays an empty string until a
	 * setter runs.
	 */
	public Wbtreedept(int wbtreedeptid){
		this.wbtreedeptid = wbtreedeptid;
	}
	public boolean validate(Message msg){
		return true;
	}
	public void reset(){
		
	}
	public int getOwner() {
		return owner;
	}
	public String getWbdeptcode() {
		return wbdeptcode;
	}
	public int getWbtreedeptid() {
		return wbtreedeptid;
	}
	public int getWbtreeid() {
		return wbtreeid;
	}
	
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public void setWbdeptcode(String wbdeptcode) {
		this.wbdeptcode = wbdeptcode;
	}
	public void setWbtreedeptid(int wbtreedeptid) {
		this.wbtreedeptid = wbtreedeptid;
	}
	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}
	
}
