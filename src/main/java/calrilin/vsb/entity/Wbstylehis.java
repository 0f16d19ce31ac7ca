/*
 * Records one saved style value for a view, with owner, id and date, through plain mutable
 * accessors; validate always passes and reset does nothing.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbstylehis extends AbstractValue {
    public Wbstylehis() {

    }

    /**
     * Sets only the id; the style value stays empty and wbviewid stays zero.
     */
    public Wbstylehis(int wbstylehisid) {
        this.wbstylehisid = wbstylehisid;
    }

    int owner = 0;
    /**
     * Defaults to the construction time, so an entry built without setWbdate carries the moment
     * the object was created.
     */
    Date wbdate = new Date();
    int wbstylehisid = 0;
    String wbstylevalue = "";
    int wbviewid = 0;

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public Date getWbdate() {
        return wbdate;
    }

    public void setWbdate(Date wbdate) {
        this.wbdate = wbdate;
    }

    public int getWbstylehisid() {
        return wbstylehisid;
    }

    public void setWbstylehisid(int wbstylehisid) {
        this.wbstylehisid = wbstylehisid;
    }

    public String getWbstylevalue() {
        return wbstylevalue;
    }

    public int getWbviewid() {
        return wbviewid;
    }

    public void setWbstylevalue(String wbstylevalue) {
        this.wbstylevalue = wbstylevalue;
    }

    public void setWbviewid(int wbviewid) {
        this.wbviewid = wbviewid;
    }

    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {

    }

}
