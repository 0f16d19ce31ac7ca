/*
 * Value object for one row keyed by wbtreemarkid that carries an index, a type code and text
 * content attached to a tree node id under an owner, each held in a field with a plain getter and
 * setter.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbtreemark extends AbstractValue {
	int wbindex = 0;
	/**
	 * Starts non-null, so getWbcontent needs no null check until a caller stores null.
	 */
	String wbcontent = "";
	int wbtreeid = 0;
	int owner = 0;
	int wbtreemarkid = 0;
	int wbtype = 0;
	public Wbtreemark(){
	}
	
	public Wbtreemark(int wbtreemarkid){
		this.wbtreemarkid = wbtreemarkid;
	}
	
	
	public int getWbindex() {
		return wbindex;
	}
	public void setWbindex(int wbindex) {
		this.wbindex = wbindex;
	}
	public String getWbcontent() {
		return wbcontent;
	}
	public void setWbcontent(String wbcontent) {
		this.wbcontent = wbcontent;
	}
	public int getWbtreeid() {
		return wbtreeid;
	}
	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public int getWbtreemarkid() {
		return wbtreemarkid;
	}
	public void setWbtreemarkid(int wbtreemarkid) {
		this.wbtreemarkid = wbtreemarkid;
	}
	public int getWbtype() {
		return wbtype;
	}
	public void setWbtype(int wbtype) {
		this.wbtype = wbtype;
	}

	/**
	 * Accepts every state and leaves msg untouched; reset likewise clears nothing.
	 */
	public boolean validate(Message msg){
		return true;
	}
	public void reset(){
		
	}

}
