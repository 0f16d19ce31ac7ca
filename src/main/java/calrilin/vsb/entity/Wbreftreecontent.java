/*
 * Holds a record that links two content ids, wboriginalcontentid and wbtargetcontentid, together
 * with an order value, two flag ints and an owner, all reached through plain getters and setters.
 * It declares no validate or reset of its own, so whatever AbstractValue supplies for those
 * applies here.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;

public class Wbreftreecontent extends AbstractValue{
    public Wbreftreecontent(){
        
    }
    /**
     * Sets only the id; the content ids, order, flags and owner stay at zero.
     */
    public Wbreftreecontent(int wbreftreecontentid){
        this.wbreftreecontentid=wbreftreecontentid;
    }
    /**
     * Every field is an int defaulting to zero, so an unset flag and an unset id both read back as
     * 0.
     */
    int wbreftreecontentid=0;
    int wboriginalcontentid=0;
    int wbtargetcontentid=0;
    int wborder=0;
    int wbischeck=0;
    int wbisaudit=0;
    int owner=0;
    public int getWbreftreecontentid() {
        return wbreftreecontentid;
    }
    public void setWbreftreecontentid(int wbreftreecontentid) {
        this.wbreftreecontentid = wbreftreecontentid;
    }
    public int getWboriginalcontentid() {
        return wboriginalcontentid;
    }
    public void setWboriginalcontentid(int wboriginalcontentid) {
        this.wboriginalcontentid = wboriginalcontentid;
    }
    public int getWbtargetcontentid() {
        return wbtargetcontentid;
    }
    public void setWbtargetcontentid(int wbtargetcontentid) {
        this.wbtargetcontentid = wbtargetcontentid;
    }
    public int getWborder() {
        return wborder;
    }
    public void setWborder(int wborder) {
        this.wborder = wborder;
    }
    public int getWbischeck() {
        return wbischeck;
    }
    public void setWbischeck(int wbischeck) {
        this.wbischeck = wbischeck;
    }
    public int getWbisaudit() {
        return wbisaudit;
    }
    public void setWbisaudit(int wbisaudit) {
        this.wbisaudit = wbisaudit;
    }
    public int getOwner() {
        return owner;
    }
    public void setOwner(int owner) {
        this.owner = owner;
    }
    
    

}
