/*
 * Entity for a sign-off record: who signed which news item, from which department and IP, when,
 * with a status and a remark. Ints default to 0, strings to empty and the date to the construction
 * time. reset and validate do no work.
 */
package calrilin.vsb.sign.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/*
 * 签阅表.
 */

public class Wbsign extends AbstractValue{

	int wbsignid=0;
	int wbsysuserid=0;
	int wbnewsid=0;
	String wbdepartment="";//部门
	String wbsysusername="";//操作员
	String wbip="";//ip
	/**
	 * Defaults to the moment the object is created, so an unset date records construction time.
	 */
	Date wbsigndate=new Date();
	/**
	 * Starts at 0; no other value is assigned anywhere in this class.
	 */
	int wbstatus=0;
	String wbremark="";
	/**
	 * Stored as an int here, not as the owner string that WbtreesignDAO passes to Firm.
	 */
	int owner=0;



    public void setWbsignid(int wbsignid ) {
        this.wbsignid = wbsignid ;
    }
    public int getWbsignid() {
        return wbsignid ;
    }

    public void setWbnewsid(int wbnewsid ) {
        this.wbnewsid = wbnewsid ;
    }
    public int getWbnewsid() {
        return wbnewsid ;
    }

    public void setWbsysuserid(int wbsysuserid ) {
        this.wbsysuserid = wbsysuserid ;
    }
    public int getWbsysuserid() {
        return wbsysuserid ;
    }

    public void setWbdepartment(String wbdepartment ) {
        this.wbdepartment = wbdepartment ;
    }
    public String getWbdepartment() {
        return wbdepartment ;
    }

    public void setWbsysusername(String wbsysusername ) {
        this.wbsysusername = wbsysusername ;
    }
    public String getWbsysusername() {
        return wbsysusername ;
    }

    public void setWbip(String wbip ) {
        this.wbip = wbip ;
    }
    public String getWbip() {
        return wbip ;
    }

    public void setWbsigndate(Date wbsigndate ) {
        this.wbsigndate = wbsigndate ;
    }
    public Date getWbsigndate() {
        return wbsigndate ;
    }

    public void setWbstatus(int wbstatus ) {
        this.wbstatus = wbstatus ;
    }
    public int getWbstatus() {
        return wbstatus ;
    }

    public void setWbremark(String wbremark ) {
        this.wbremark = wbremark ;
    }
    public String getWbremark() {
        return wbremark ;
    }

    public void setOwner(int owner ) {
        this.owner = owner ;
    }
    public int getOwner() {
        return owner ;
    }


    /**
     * Does not restore any defaults.
     */
    public void reset() {
    }


    /**
     * Accepts every record and adds nothing to msg.
     */
    public boolean validate(Message msg) {
        return true;
    }
}
