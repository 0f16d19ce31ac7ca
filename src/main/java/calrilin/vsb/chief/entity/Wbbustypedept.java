/*
 * Link row pairing a department (wbbusdeptid) with a business type (wbbustypeid) under an owner,
 * keyed by wbbustypedeptid. ChiefDWR joins through this table to list the types available to a
 * department. Accessors store values unchanged, validate always passes and reset does nothing.
 */
package calrilin.vsb.chief.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbbustypedept extends AbstractValue {
    public Wbbustypedept() {
    }
    int wbbustypedeptid = 0;
    public int getWbbustypedeptid() {
        return this.wbbustypedeptid;
    }
    public void setWbbustypedeptid( int wbbustypedeptid) {
        this.wbbustypedeptid = wbbustypedeptid;
    }
    int owner=0;
    public int getOwner() {
        return this.owner;
    }
    public void setOwner(int owner) {
        this.owner = owner;
    }
    int wbbusdeptid=0;
    public int getWbbusdeptid() {
        return this.wbbusdeptid;
    }
    public void setWbbusdeptid( int wbbusdeptid){
        this.wbbusdeptid=wbbusdeptid;
    }
    int wbbustypeid=0;
    public int getWbbustypeid() {
        return this.wbbustypeid;
    }
    public void setWbbustypeid(int wbbustypeid) {
        this.wbbustypeid = wbbustypeid;
    }
   public boolean validate(Message msg){
       return true;
   };
   public void reset(){}


}
