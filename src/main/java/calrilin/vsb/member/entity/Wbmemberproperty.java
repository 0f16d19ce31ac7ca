/*
 * Holds one settings record as plain fields on an AbstractValue subclass, read and written only
 * through paired getters and setters that do no checking or conversion. A new instance returns 0
 * from every int getter and "" from every string getter until a setter runs. Setters store
 * whatever they receive, null included, so a getter can return null only after null was passed in.
 * validate and reset leave the fields untouched, so the values last set are still there after
 * either call.
 */
package calrilin.vsb.member.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberproperty extends AbstractValue
{
    
    /**
     * Every int field starts at 0, and the getters return that 0 unchanged until a setter
     * overwrites it.
     */
    int  wbmemberpropertyid       =0;
    int  owner                    =0;
    int  wbfreezemaxerror         =0;
    int  wbfreezetime             =0;
    int  wbisaudit                =0;
    /**
     * The string fields start as "" rather than null, so callers can use String methods on a fresh
     * instance's getters without a null check.
     */
    String  wbadminemail               ="";
    String  wbmailserveraddr           ="";
    String  wbemailaccount             ="";
    /**
     * Stored and returned exactly as given, like every other field here; no accessor in this class
     * transforms it.
     */
    String  wbemailpassword            ="";
    String  wbholdaccount              ="";
    int  wbcorrelation            =0;
    int  wbischeckcode            =0;
    int  wbactivationtype         =0;

    public void setWbmemberpropertyid(int aWbmemberpropertyid)
    {
        this.wbmemberpropertyid=aWbmemberpropertyid;
    }
    public int getWbmemberpropertyid()
    {
        return wbmemberpropertyid;
    }
    public void setOwner(int aOwner)
    {
        this.owner=aOwner;
    }
    public int getOwner()
    {
        return owner;
    }
    public void setWbfreezemaxerror(int aWbfreezemaxerror)
    {
        this.wbfreezemaxerror=aWbfreezemaxerror;
    }
    public int getWbfreezemaxerror()
    {
        return wbfreezemaxerror;
    }
    public void setWbfreezetime(int aWbfreezetime)
    {
        this.wbfreezetime=aWbfreezetime;
    }
    public int getWbfreezetime()
    {
        return wbfreezetime;
    }
    public void setWbisaudit(int aWbisaudit)
    {
        this.wbisaudit=aWbisaudit;
    }
    public int getWbisaudit()
    {
        return wbisaudit;
    }
    public void setWbadminemail(String aWbadminemail)
    {
        this.wbadminemail=aWbadminemail;
    }
    public String getWbadminemail()
    {
        return wbadminemail;
    }
    public void setWbholdaccount(String aWbholdaccount)
    {
        this.wbholdaccount=aWbholdaccount;
    }
    public String getWbholdaccount()
    {
        return wbholdaccount;
    }
    public void setWbcorrelation(int aWbcorrelation)
    {
        this.wbcorrelation=aWbcorrelation;
    }
    public int getWbcorrelation()
    {
        return wbcorrelation;
    }
    public void setWbischeckcode(int aWbischeckcode)
    {
        this.wbischeckcode=aWbischeckcode;
    }
    public int getWbischeckcode()
    {
        return wbischeckcode;
    }
    public void setWbactivationtype(int aWbactivationtype)
    {
        this.wbactivationtype=aWbactivationtype;
    }
    public int getWbactivationtype()
    {
        return wbactivationtype;
    }
    /**
     * Returns true whatever the field values are and never writes to msgOut, so any caller that
     * gates on this result accepts every combination, including empty strings and zeros.
     */
    public boolean validate(Message msgOut)
    {
        return true;
    }
    /**
     * Changes nothing, so an instance reused after reset still carries its earlier values; a
     * caller needing defaults must set each field or build a new object.
     */
    public void reset()
    {
    }
    /**
     * These accessors follow validate and reset in the source order, but they work like the ones
     * above: a plain read and a plain store.
     */
    public String getWbemailaccount()
    {
        return wbemailaccount;
    }
    public void setWbemailaccount(String wbemailaccount)
    {
        this.wbemailaccount = wbemailaccount;
    }
    public String getWbemailpassword()
    {
        return wbemailpassword;
    }
    public void setWbemailpassword(String wbemailpassword)
    {
        this.wbemailpassword = wbemailpassword;
    }
    public String getWbmailserveraddr()
    {
        return wbmailserveraddr;
    }
    public void setWbmailserveraddr(String wbmailserveraddr)
    {
        this.wbmailserveraddr = wbmailserveraddr;
    }
}
