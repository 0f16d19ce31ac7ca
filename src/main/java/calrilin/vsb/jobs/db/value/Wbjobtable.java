/*
 * Holds one record of two ints and eight Strings as a bean on AbstractValue, with a plain getter
 * and setter per field. Every String starts as "" and both ints as 0, so reads return no null
 * until a setter stores one. reset leaves the fields unchanged and validate accepts every state.
 */
package calrilin.vsb.jobs.db.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbjobtable extends AbstractValue {
    /**
     * Package access, like every field here, so code in the same package can bypass the setters.
     */
    int owner = 0;
    String wbjobqualification = "";
    String wbjobname = "";
    String wbremark = "";
    int wbjobtableid = 0;
    String wbdepartname = "";
    String wbjobplace = "";
    String wbcontactmode = "";
    String wbjobdescription = "";
    String wbsalary = "";

    public Wbjobtable() {
    }

    /**
     * Only the id is set; the other nine fields keep their defaults.
     */
    public Wbjobtable(int wbjobtableid) {
        this.wbjobtableid = wbjobtableid;
    }
    public void reset() {

    }
        /**
         * Returns true without touching msg, so a blank name or description passes.
         */
        public boolean validate(Message msg) {
            return true;
        }
    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getWbjobqualification() {
        return wbjobqualification;
    }

    public void setWbjobqualification(String wbjobqualification) {
        this.wbjobqualification = wbjobqualification;
    }

    public String getWbjobname() {
        return wbjobname;
    }

    public void setWbjobname(String wbjobname) {
        this.wbjobname = wbjobname;
    }

    public String getWbremark() {
        return wbremark;
    }

    public void setWbremark(String wbremark) {
        this.wbremark = wbremark;
    }

    public int getWbjobtableid() {
        return wbjobtableid;
    }

    public void setWbjobtableid(int wbjobtableid) {
        this.wbjobtableid = wbjobtableid;
    }

    public String getWbdepartname() {
        return wbdepartname;
    }

    public void setWbdepartname(String wbdepartname) {
        this.wbdepartname = wbdepartname;
    }

    public String getWbjobplace() {
        return wbjobplace;
    }

    public void setWbjobplace(String wbjobplace) {
        this.wbjobplace = wbjobplace;
    }

    public String getWbcontactmode() {
        return wbcontactmode;
    }

    public void setWbcontactmode(String wbcontactmode) {
        this.wbcontactmode = wbcontactmode;
    }

    public String getWbjobdescription() {
        return wbjobdescription;
    }

    public void setWbjobdescription(String wbjobdescription) {
        this.wbjobdescription = wbjobdescription;
    }

    public String getWbsalary() {
        return wbsalary;
    }

    /**
     * The salary is free text, so any string is kept as given; a null argument is stored and later
     * returned as null.
     */
    public void setWbsalary(String wbsalary) {
        this.wbsalary = wbsalary;
    }

}
