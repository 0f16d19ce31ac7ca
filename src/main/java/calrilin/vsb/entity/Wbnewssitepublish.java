/*
 * Pairs two sides of the same shape, told apart by the o and p prefixes. Each side has a news id,
 * an owner and a content id, and the row adds its own id and an order value. All eight fields are
 * ints that default to 0 and are copied in and out by plain accessors with no cross-checks, so
 * nothing stops both sides from holding the same values.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbnewssitepublish extends AbstractValue {
    
    int wbnewssitepublishid = 0;
    int wbonewid = 0; 
    int wbpnewid = 0; 
    int oowner = 0; 
    int powner = 0;
    int wbocontentid = 0; 
    int wbpcontentid = 0; 
    int wborder = 0; 

    public int getWbnewssitepublishid() {
        return wbnewssitepublishid;
    }
    public void setWbnewssitepublishid(int wbnewssitepublishid) {
        this.wbnewssitepublishid = wbnewssitepublishid;
    }
    public int getWbonewid() {
        return wbonewid;
    }
    public void setWbonewid(int wbonewid) {
        this.wbonewid = wbonewid;
    }
    public int getWbpnewid() {
        return wbpnewid;
    }
    public void setWbpnewid(int wbpnewid) {
        this.wbpnewid = wbpnewid;
    }
    public int getOowner() {
        return oowner;
    }
    public void setOowner(int oowner) {
        this.oowner = oowner;
    }
    public int getPowner() {
        return powner;
    }
    public void setPowner(int powner) {
        this.powner = powner;
    }
    public int getWbocontentid() {
        return wbocontentid;
    }
    public void setWbocontentid(int wbocontentid) {
        this.wbocontentid = wbocontentid;
    }
    public int getWbpcontentid() {
        return wbpcontentid;
    }
    public void setWbpcontentid(int wbpcontentid) {
        this.wbpcontentid = wbpcontentid;
    }
    public int getWborder() {
        return wborder;
    }
    public void setWborder(int wborder) {
        this.wborder = wborder;
    }
    
    /**
     * Returns true for any combination of values, including all zeros, and writes nothing to msg.
     */
    public boolean validate(Message msg) {
        return true;
    }
    
    public void reset() {
  
    }
}
