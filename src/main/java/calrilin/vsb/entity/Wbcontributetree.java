/*
 * Holds three int values, wbcontributetreeid, owner and wbcontentid, each starting at 0 and
 * exposed through getters and setters.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbcontributetree extends AbstractValue {

	int wbcontributetreeid = 0;
	int owner = 0;
	int wbcontentid = 0;
	
	/**
	 * reset is empty and validate always returns true, so nothing here clears or checks these ids.
	 * Only the implicit no-argument constructor exists.
	 */
	public void reset(){}
	public boolean validate(Message message){ return true;}
	public int getOwner() {
		return owner;
	}
	public int getWbcontentid() {
		return wbcontentid;
	}
	public int getWbcontributetreeid() {
		return wbcontributetreeid;
	}
	public void setWbcontributetreeid(int wbcontributetreeid) {
		this.wbcontributetreeid = wbcontributetreeid;
	}
	
	public void setWbcontentid(int wbcontentid) {
		this.wbcontentid = wbcontentid;
	}
	
	public void setOwner(int owner) {
		this.owner = owner;
	}
	

}
