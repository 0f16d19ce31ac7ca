/*
 * Holds a system user profile: account and password strings, contact and personal details, a
 * department id, three dates, a login count and two status ints, all behind plain getters and
 * setters with no conversion. Only the implicit no-argument constructor exists, so callers fill
 * each field through setters. validate accepts any values and reset leaves them unchanged.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbsysuser extends AbstractValue {
    int wbsysuserid = 0;
    String wbaccount = "";
    /**
     * Stored and returned exactly as the setter received it; this class applies no transformation.
     */
    String wbpassword = "";
    int owner = 0;
    String wbname = "";
    String wbemail = "";
    int wbdepartmentid = 0;
    String wbsex = "";
    String wbidcard = "";
    String wbaddress = "";
    String wbphone = "";
    String wbhobby = "";
    String wbdescription = "";
    /**
     * All three dates default to the construction time, so a user whose birthday was never set
     * reports the creation moment as the birthday rather than null.
     */
    Date wbbirthday = new Date();
    Date wbregisterdate = new Date();
    Date wbenterdate = new Date();
    /**
     * A plain counter with a setter only; nothing here increments it, so code that records an
     * entry must read it, add one and set it back.
     */
    int wbentercount = 0;
    /**
     * Both status ints default to 0; this class fixes no meaning for their values and the setters
     * accept any int.
     */
    int wbstatus = 0;
    int wbemailstatus = 0;

    public void setWbsysuserid(int wbsysuserid) {
        this.wbsysuserid = wbsysuserid;
    }

    public int getWbsysuserid() {
        return wbsysuserid;
    }

    public void setWbaccount(String wbaccount) {
        this.wbaccount = wbaccount;
    }

    public String getWbaccount() {
        return wbaccount;
    }

    public void setWbpassword(String wbpassword) {
        this.wbpassword = wbpassword;
    }

    public String getWbpassword() {
        return wbpassword;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getOwner() {
        return owner;
    }

    public void setWbname(String wbname) {
        this.wbname = wbname;
    }

    public String getWbname() {
        return wbname;
    }

    public void setWbemail(String wbemail) {
        this.wbemail = wbemail;
    }

    public String getWbemail() {
        return wbemail;
    }

    public void setWbdepartmentid(int wbdepartmentid) {
        this.wbdepartmentid = wbdepartmentid;
    }

    public int getWbdepartmentid() {
        return wbdepartmentid;
    }

    public void setWbsex(String wbsex) {
        this.wbsex = wbsex;
    }

    public String getWbsex() {
        return wbsex;
    }

    public void setWbidcard(String wbidcard) {
        this.wbidcard = wbidcard;
    }

    public String getWbidcard() {
        return wbidcard;
    }

    public void setWbaddress(String wbaddress) {
        this.wbaddress = wbaddress;
    }

    public String getWbaddress() {
        return wbaddress;
    }

    public void setWbphone(String wbphone) {
        this.wbphone = wbphone;
    }

    public String getWbphone() {
        return wbphone;
    }

    public void setWbhobby(String wbhobby) {
        this.wbhobby = wbhobby;
    }

    public String getWbhobby() {
        return wbhobby;
    }

    public void setWbdescription(String wbdescription) {
        this.wbdescription = wbdescription;
    }

    public String getWbdescription() {
        return wbdescription;
    }

    public void setWbbirthday(Date wbbirthday) {
        this.wbbirthday = wbbirthday;
    }

    public Date getWbbirthday() {
        return wbbirthday;
    }

    public void setWbregisterdate(Date wbregisterdate) {
        this.wbregisterdate = wbregisterdate;
    }

    public Date getWbregisterdate() {
        return wbregisterdate;
    }

    public void setWbenterdate(Date wbenterdate) {
        this.wbenterdate = wbenterdate;
    }

    /**
     * Returns the stored Date instance, which a caller can mutate in place; the birthday and
     * register date getters behave the same way.
     */
    public Date getWbenterdate() {
        return wbenterdate;
    }

    public void setWbentercount(int wbentercount) {
        this.wbentercount = wbentercount;
    }

    public int getWbentercount() {
        return wbentercount;
    }

    public void setWbstatus(int wbstatus) {
        this.wbstatus = wbstatus;
    }

    public int getWbstatus() {
        return wbstatus;
    }

    public void setWbemailstatus(int wbemailstatus) {
        this.wbemailstatus = wbemailstatus;
    }

    public int getWbemailstatus() {
        return wbemailstatus;
    }

    /**
     * Returns true for any combination of field values, including an empty account and password.
     */
    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {
    }

}
