/*
 * Holds a page view record as mutable fields, read and written through getters and setters that
 * store and return values unchanged and unchecked. It extends AbstractValue, overriding validate
 * to accept any state and reset to do nothing, so values stay in place until a setter replaces
 * them.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbpageview extends AbstractValue {
    public Wbpageview(){

    }

    /**
     * Sets only the id; every other field keeps its declared default, such as empty strings and
     * zero ints.
     */
    public Wbpageview(int wbpageviewid){
        this.wbpageviewid=wbpageviewid;
    }

    /**
     * String fields start as empty strings, so their getters return non-null values until a setter
     * is handed null.
     */
    String wbpagename="";
    String wbcontype="";
    int owner=0;
    int wborder=0;
    int wbviewid=0;
    int wbispublic=0;
    String wbtagname="";
    int wbpageviewid=0;
    int wbcount = 0;


    public String getWbpagename() {
        return wbpagename;
    }

    public void setWbpagename(String wbpagename) {
        this.wbpagename = wbpagename;
    }


    public String getWbcontype() {
        return wbcontype;
    }

    public void setWbcontype(String wbcontype) {
        this.wbcontype = wbcontype;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }


    public int getWborder() {
        return wborder;
    }

    public void setWborder(int wborder) {
        this.wborder = wborder;
    }

    public int getWbviewid() {
        return wbviewid;
    }

    public void setWbviewid(int wbviewid) {
        this.wbviewid = wbviewid;
    }

    public int getWbispublic() {
        return wbispublic;
    }

    public void setWbispublic(int wbispublic) {
        this.wbispublic = wbispublic;
    }


    public String getWbtagname() {
        return wbtagname;
    }

    public void setWbtagname(String wbtagname) {
        this.wbtagname = wbtagname;
    }


    public int getWbpageviewid() {
        return wbpageviewid;
    }

    public void setWbpageviewid(int wbpageviewid) {
        this.wbpageviewid = wbpageviewid;
    }

    public int getWbcount() {
        return wbcount;
    }

    public void setWbcount(int wbcount) {
        this.wbcount = wbcount;
    }

    /**
     * Returns true for any field values and never writes to msg.
     */
    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {

    }

}
