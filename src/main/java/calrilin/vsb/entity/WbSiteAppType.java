/*
 * Pairs an app type string with an owner, an order and its own id, as a bare bean with
 * pass-through accessors and no field initializers.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class WbSiteAppType extends AbstractValue {

    int owner;

    int wborder;

    int wbsiteapptypeid;

    /**
     * Has no initializer, so it stays null until setWbapptype is called, while the int fields
     * start at 0.
     */
    String wbapptype;

    public boolean validate(Message error) {
        return true;
    }

    public void reset() {
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getWbsiteapptypeid() {
        return wbsiteapptypeid;
    }

    public void setWbsiteapptypeid(int wbsiteapptypeid) {
        this.wbsiteapptypeid = wbsiteapptypeid;
    }

    public String getWbapptype() {
        return wbapptype;
    }

    /**
     * The parameter apptypeID is stored as wbapptype without any change or check.
     */
    public void setWbapptype(String apptypeID) {
        this.wbapptype = apptypeID;
    }

    public int getWborder() {
        return wborder;
    }

    public void setWborder(int wborder) {
        this.wborder = wborder;
    }
}
