/*
 * Stores a scheduled task definition made of name, description, type, cycle and parameter strings
 * plus an owner and an id, exposed through plain getters and setters. Validation always succeeds
 * and reset leaves every field as it is.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbschedules extends AbstractValue{
    public Wbschedules(){
        
    }
    /**
     * Takes the owner first and the schedule id second; since both are ints, swapping the
     * arguments compiles and silently stores each value in the other field.
     */
    public Wbschedules(int owner,int wbscheduleid){
        this.owner=owner;
        this.wbscheduleid=wbscheduleid;
    }

    /**
     * String fields default to empty, so an unconfigured task reports empty type, cycle and
     * parameters instead of null.
     */
    String wbtaskparas="";
    String wbcycle="";
    int owner=0;
    String wbtasktype="";
    String wbtaskname="";
    String wbtaskdesc="";
    int wbscheduleid=0;
    public String getWbtaskparas() {
        return wbtaskparas;
    }
    public void setWbtaskparas(String wbtaskparas) {
        this.wbtaskparas = wbtaskparas;
    }
    public String getWbcycle() {
        return wbcycle;
    }
    public void setWbcycle(String wbcycle) {
        this.wbcycle = wbcycle;
    }
    public int getOwner() {
        return owner;
    }
    public void setOwner(int owner) {
        this.owner = owner;
    }
    public String getWbtasktype() {
        return wbtasktype;
    }
    public void setWbtasktype(String wbtasktype) {
        this.wbtasktype = wbtasktype;
    }
    public String getWbtaskname() {
        return wbtaskname;
    }
    public void setWbtaskname(String wbtaskname) {
        this.wbtaskname = wbtaskname;
    }
    public String getWbtaskdesc() {
        return wbtaskdesc;
    }
    public void setWbtaskdesc(String wbtaskdesc) {
        this.wbtaskdesc = wbtaskdesc;
    }
    public int getWbscheduleid() {
        return wbscheduleid;
    }
    public void setWbscheduleid(int wbscheduleid) {
        this.wbscheduleid = wbscheduleid;
    }
    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {
        
    }
}
