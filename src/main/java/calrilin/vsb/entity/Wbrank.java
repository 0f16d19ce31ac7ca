/*
 * Carries rank data as mutable fields with plain getters and setters on top of AbstractValue;
 * validation always passes and reset leaves every field untouched.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbrank extends AbstractValue{
    public Wbrank(){
        
    }
    /**
     * Sets only the id; the strings stay empty and wborder stays zero.
     */
    public Wbrank(int wbrankid){
        this.wbrankid=wbrankid;
    }
    String wbfrankcode="";
    String wbrankcode="";
    int wborder=0;
    String wbdesc="";
    String wbrankname="";
    /**
     * Defaults to -1 rather than zero, so an instance built with the no-argument constructor
     * carries -1 until setWbrankid or the id constructor assigns one.
     */
    int wbrankid=-1;
    public String getWbfrankcode() {
        return wbfrankcode;
    }
    public void setWbfrankcode(String wbfrankcode) {
        this.wbfrankcode = wbfrankcode;
    }
    public String getWbrankcode() {
        return wbrankcode;
    }
    public void setWbrankcode(String wbrankcode) {
        this.wbrankcode = wbrankcode;
    }
    public int getWborder() {
        return wborder;
    }
    public void setWborder(int wborder) {
        this.wborder = wborder;
    }
    public String getWbdesc() {
        return wbdesc;
    }
    public void setWbdesc(String wbdesc) {
        this.wbdesc = wbdesc;
    }
    public String getWbrankname() {
        return wbrankname;
    }
    public void setWbrankname(String wbrankname) {
        this.wbrankname = wbrankname;
    }
    public int getWbrankid() {
        return wbrankid;
    }
    public void setWbrankid(int wbrankid) {
        this.wbrankid = wbrankid;
    }
 
    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {
        
    }
    

}
