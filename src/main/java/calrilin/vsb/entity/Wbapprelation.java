/*
 * A value object that pairs an app type string with a relation string under an integer id, with
 * getters and setters only.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbapprelation extends AbstractValue {

	int wbapprelationid=0;
	/**
	 * Unlike the id, the two strings have no initializer, so they read as null until their setters
	 * run.
	 */
	String wbapptype;
	String wbrelation;
	
	@Override
	public boolean validate(Message error) {
		return true;
	}
	public void reset() {
		
	}
	public int getWbapprelationid() {
		return wbapprelationid;
	}
	public String getWbapptype() {
		return wbapptype;
	}
	public String getWbrelation() {
		return wbrelation;
	}
	public void setWbapprelationid(int wbapprelationid) {
		this.wbapprelationid = wbapprelationid;
	}
	public void setWbapptype(String wbapptype) {
		this.wbapptype = wbapptype;
	}
	public void setWbrelation(String wbrelation) {
		this.wbrelation = wbrelation;
	}
	

	
}
