/*
 * Link row pairing a view (wbviewid) with a business type (wbbustypeid) for an owner, plus a
 * wbshowsearchcode setting. All accessors are plain except the wbshowsearchcode getter, and
 * validate always returns true.
 */
package calrilin.vsb.chief.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbbustypeview extends AbstractValue {
    public Wbbustypeview() {
    }
    int wbbustypeviewid = 0;
    public int getWbbustypeviewid() {
        return this.wbbustypeviewid;
    }
    public void setWbbustypeviewid( int wbbustypeviewid) {
        this.wbbustypeviewid = wbbustypeviewid;
    }
    int owner=0;
    public int getOwner() {
        return this.owner;
    }
    public void setOwner(int owner) {
        this.owner = owner;
    }
    int wbviewid=0;
    public int getWbviewid() {
        return this.wbviewid;
    }
    public void setWbviewid( int wbviewid){
        this.wbviewid=wbviewid;
    }
    int wbbustypeid=0;
    public int getWbbustypeid() {
        return this.wbbustypeid;
    }
    public void setWbbustypeid(int wbbustypeid) {
        this.wbbustypeid = wbbustypeid;
    }

    int wbshowsearchcode = 0;
    /**
     * Clamps a negative value to 0 and writes it back to the field on read. For example, after
     * setWbshowsearchcode(-2) the getter returns 0 and the field now holds 0; non-negative values
     * pass unchanged.
     */
    public int getWbshowsearchcode() {
		if(wbshowsearchcode<0)
			wbshowsearchcode=0;
		
		return this.wbshowsearchcode;
    }
    /**
     * Stores any int, negatives included; the clamping happens only when the getter runs.
     */
    public void setWbshowsearchcode( int wbshowsearchcode) {
        this.wbshowsearchcode = wbshowsearchcode;
    }
    
   public boolean validate(Message msg){
       return true;
   };
   public void reset(){}


}
