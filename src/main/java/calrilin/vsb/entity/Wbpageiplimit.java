/*
 * Stores four int fields with zero defaults: wbviewipid, wbpageid, wbtype and owner. The getters
 * and setters copy them unchanged; validate returns true for any values and reset does nothing.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbpageiplimit extends AbstractValue {

	int wbviewipid = 0;
	int wbpageid = 0;
	int wbtype = 0;
	int owner = 0;
	
	
	public void reset(){
	
	}
	
    public boolean validate(Message message){
        return  true;
    }
	

	public int getOwner() {
		return owner;
	}

	public int getWbpageid() {
		return wbpageid;
	}

	public int getWbviewipid() {
		return wbviewipid;
	}

	public int getWbtype() {
		return wbtype;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public void setWbpageid(int wbpageid) {
		this.wbpageid = wbpageid;
	}

	public void setWbviewipid(int wbviewipid) {
		this.wbviewipid = wbviewipid;
	}

	public void setWbtype(int wbtype) {
		this.wbtype = wbtype;
	}
	
}
