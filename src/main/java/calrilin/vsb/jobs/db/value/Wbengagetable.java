/*
 * Holds one record of twelve fields, two Dates and ten ints, as a bean on AbstractValue, with a
 * plain getter and setter per field and no checks. Both dates start as the time of construction
 * and every int starts at 0, so an object whose setters were never called still reads as a
 * complete record. reset leaves the fields unchanged and validate accepts any state.
 */
package calrilin.vsb.jobs.db.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbengagetable extends AbstractValue {
    /**
     * Fields carry no access modifier, so classes in the same package can read or write them
     * directly without the setters.
     */
    Date wbinvalidationdate = new Date();
    int wbjoinnumber = 0;
    int wbmessagestate = 0;
    int wbengagetableid = 0;
    int owner = 0;
    int wbishistory = 0;
    int wbstandbynumber = 0;
    int wbjobtableid = 0;
    Date wbreleasedate = new Date();
    int wbhopenumber = 0;
    int wbfactnumber = 0;
    int wbaccordnumber = 0;

    public Wbengagetable() {
    }

    /**
     * Sets only the id; every other field keeps its default, e.g. both dates equal the moment this
     * constructor ran.
     */
    public Wbengagetable(int wbengagetableid) {
        this.wbengagetableid = wbengagetableid;
    }

        /**
         * Empty body, so calling it leaves every field as it was.
         */
        public void reset() {

        }
    /**
     * Returns the stored Date object itself, so calling setTime on the result also changes this
     * record.
     */
    public Date getWbinvalidationdate() {
        return wbinvalidationdate;
    }

    public void setWbinvalidationdate(Date wbinvalidationdate) {
        this.wbinvalidationdate = wbinvalidationdate;
    }

    public int getWbjoinnumber() {
        return wbjoinnumber;
    }

    public void setWbjoinnumber(int wbjoinnumber) {
        this.wbjoinnumber = wbjoinnumber;
    }

    public int getWbmessagestate() {
        return wbmessagestate;
    }

    public void setWbmessagestate(int wbmessagestate) {
        this.wbmessagestate = wbmessagestate;
    }

    public int getWbengagetableid() {
        return wbengagetableid;
    }

    public void setWbengagetableid(int wbengagetableid) {
        this.wbengagetableid = wbengagetableid;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getWbishistory() {
        return wbishistory;
    }

    public void setWbishistory(int wbishistory) {
        this.wbishistory = wbishistory;
    }

    public int getWbstandbynumber() {
        return wbstandbynumber;
    }

    public void setWbstandbynumber(int wbstandbynumber) {
        this.wbstandbynumber = wbstandbynumber;
    }

    public int getWbjobtableid() {
        return wbjobtableid;
    }

    public void setWbjobtableid(int wbjobtableid) {
        this.wbjobtableid = wbjobtableid;
    }

    public Date getWbreleasedate() {
        return wbreleasedate;
    }

    public void setWbreleasedate(Date wbreleasedate) {
        this.wbreleasedate = wbreleasedate;
    }

    public int getWbhopenumber() {
        return wbhopenumber;
    }

    public void setWbhopenumber(int wbhopenumber) {
        this.wbhopenumber = wbhopenumber;
    }

    public int getWbfactnumber() {
        return wbfactnumber;
    }

    public void setWbfactnumber(int wbfactnumber) {
        this.wbfactnumber = wbfactnumber;
    }

    public int getWbaccordnumber() {
        return wbaccordnumber;
    }

    public void setWbaccordnumber(int wbaccordnumber) {
        this.wbaccordnumber = wbaccordnumber;
    }

        /**
         * Adds nothing to msg and accepts any values, including negative counts or a release date
         * after the invalidation date.
         */
        public boolean validate(Message msg) {
            return true;
        }
}
