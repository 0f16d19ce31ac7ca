/*
 * Holds one system-user record as plain AbstractValue fields: account, password, contact and
 * personal data, a department id, three Dates and three int counters or status codes. Each getter
 * returns exactly what its setter stored, with ints starting at 0, strings at "" and the Dates at
 * construction time. No accessor here normalizes values; getWbentercount returns even
 * Integer.MIN_VALUE unchanged. validate accepts everything and reset changes nothing.
 */
package calrilin.vsb.member.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbsysuser extends AbstractValue
{
    int  wbsysuserid              =0;
    String  wbaccount                  ="";
    /**
     * Stored and returned exactly as the setter received it; this class neither transforms it nor
     * compares it against anything.
     */
    String  wbpassword                 ="";
    int  owner                    =0;
    String  wbname                     ="";
    String  wbemail                    ="";
    int  wbdepartmentid           =0;
    String  wbsex                      ="";
    String  wbidcard                   ="";
    String  wbaddress                  ="";
    String  wbphone                    ="";
    String  wbhobby                    ="";
    String  wbdescription              ="";
    /**
     * All three Dates are set to this instance's creation time, so unset birthday, registration
     * and entry dates read as that moment.
     */
    Date    wbbirthday                 =new Date();
    Date    wbregisterdate             =new Date();
    Date    wbenterdate                =new Date();
    /**
     * The int counters and codes start at 0 and keep any value a setter passes, with no range
     * check.
     */
    int     wbentercount               =0;
    int     wbstatus                   =0;
    int     wbemailstatus              =0;
    
    public void setWbsysuserid(int aWbsysuserid)
    {
        this.wbsysuserid=aWbsysuserid;
    }
    public int getWbsysuserid()
    {
        return wbsysuserid;
    }
    public void setWbaccount(String aWbaccount)
    {
        this.wbaccount=aWbaccount;
    }
    public String getWbaccount()
    {
        return wbaccount;
    }
    public void setWbpassword(String aWbpassword)
    {
        this.wbpassword=aWbpassword;
    }
    public String getWbpassword()
    {
        return wbpassword;
    }
    public void setOwner(int aOwner)
    {
        this.owner=aOwner;
    }
    public int getOwner()
    {
        return owner;
    }
    public void setWbname(String aWbname)
    {
        this.wbname=aWbname;
    }
    public String getWbname()
    {
        return wbname;
    }
    public void setWbemail(String aWbemail)
    {
        this.wbemail=aWbemail;
    }
    public String getWbemail()
    {
        return wbemail;
    }
    public void setWbdepartmentid(int aWbdepartmentid)
    {
        this.wbdepartmentid=aWbdepartmentid;
    }
    public int getWbdepartmentid()
    {
        return wbdepartmentid;
    }
    public void setWbsex(String aWbsex)
    {
        this.wbsex=aWbsex;
    }
    public String getWbsex()
    {
        return wbsex;
    }
    public void setWbidcard(String aWbidcard)
    {
        this.wbidcard=aWbidcard;
    }
    public String getWbidcard()
    {
        return wbidcard;
    }
    public void setWbaddress(String aWbaddress)
    {
        this.wbaddress=aWbaddress;
    }
    public String getWbaddress()
    {
        return wbaddress;
    }
    public void setWbphone(String aWbphone)
    {
        this.wbphone=aWbphone;
    }
    public String getWbphone()
    {
        return wbphone;
    }
    public void setWbhobby(String aWbhobby)
    {
        this.wbhobby=aWbhobby;
    }
    public String getWbhobby()
    {
        return wbhobby;
    }
    public void setWbdescription(String aWbdescription)
    {
        this.wbdescription=aWbdescription;
    }
    public String getWbdescription()
    {
        return wbdescription;
    }
    public void setWbbirthday(Date aWbbirthday)
    {
        this.wbbirthday=aWbbirthday;
    }
    /**
     * Returns the stored Date reference, so changes made to the returned object also change this
     * record.
     */
    public Date getWbbirthday()
    {
        return wbbirthday;
    }
    public void setWbregisterdate(Date aWbregisterdate)
    {
        this.wbregisterdate=aWbregisterdate;
    }
    public Date getWbregisterdate()
    {
        return wbregisterdate;
    }
    public void setWbenterdate(Date aWbenterdate)
    {
        this.wbenterdate=aWbenterdate;
    }
    public Date getWbenterdate()
    {
        return wbenterdate;
    }
    public void setWbentercount(int aWbentercount)
    {
        this.wbentercount=aWbentercount;
    }
    /**
     * Plain read: unlike Wbmemberreg.getWbentercount, Integer.MIN_VALUE is returned as is rather
     * than turned into 0.
     */
    public int getWbentercount()
    {
        return wbentercount;
    }
    public void setWbstatus(int aWbstatus)
    {
        this.wbstatus=aWbstatus;
    }
    public int getWbstatus()
    {
        return wbstatus;
    }
    public void setWbemailstatus(int aWbemailstatus)
    {
        this.wbemailstatus=aWbemailstatus;
    }
    public int getWbemailstatus()
    {
        return wbemailstatus;
    }
    /**
     * Always true, with msgOut untouched, so empty account or password strings pass.
     */
    public boolean validate(Message msgOut)
    {
        return true;
    }
    /**
     * Does nothing; every field, including the construction-time dates, keeps its current value.
     */
    public void reset()
    {
    }
}
