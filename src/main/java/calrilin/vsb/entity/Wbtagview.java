/*
 * Links a tag name and tag group to a view id and owner, with its own id, through plain mutable
 * accessors; validate always passes and reset is empty.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbtagview extends AbstractValue {
    public Wbtagview() {

    }

    /**
     * Sets only the id; the view id and owner stay zero.
     */
    public Wbtagview(int wbtagviewid) {
        this.wbtagviewid = wbtagviewid;
    }

    int wbtagviewid = 0;
    int owner = 0;
    int wbviewid = 0;
    String wbtagname = "";
    /**
     * Has no initializer, so getWbtaggroup returns null until set, while wbtagname starts as an
     * empty string.
     */
    String wbtaggroup;

    public int getWbtagviewid() {
        return wbtagviewid;
    }

    public void setWbtagviewid(int wbtagviewid) {
        this.wbtagviewid = wbtagviewid;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getWbviewid() {
        return wbviewid;
    }

    public void setWbviewid(int wbviewid) {
        this.wbviewid = wbviewid;
    }

    public String getWbtagname() {
        return wbtagname;
    }

    public String getWbtaggroup() {
        return wbtaggroup;
    }

    public void setWbtagname(String wbtagname) {
        this.wbtagname = wbtagname;
    }

    public void setWbtaggroup(String wbtaggroup) {
        this.wbtaggroup = wbtaggroup;
    }

    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {

    }

}
