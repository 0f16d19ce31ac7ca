/*
 * Holds one member's registration data as plain fields on an AbstractValue subclass, with getter
 * and setter pairs for each field. Ints start at 0, strings at "", and the three Date fields at
 * the moment the instance was built. Only one accessor does more than a plain read or store:
 * getWbentercount replaces Integer.MIN_VALUE with 0 and keeps that replacement in the field.
 * validate accepts every state and reset changes nothing.
 */
package calrilin.vsb.member.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberreg extends AbstractValue
{
    int  wbmemberid               =0;
    int  owner                    =0;
    String  wbaccount                  ="";
    String  wbname                     ="";
    String  wbnickname                 ="";
    String  wbpassword                 ="";
    String  wbemail                    ="";
    String  wbmsn                      ="";
    String  wbqq                       ="";
    String  wbuc                       ="";
    String  wbsex                      ="";
    /**
     * Each Date field is set to the construction time of this instance, so a record that is never
     * given dates reports when the object was created, not an empty value.
     */
    Date    wbbirthday                 =new Date();
    Date    wbregtime                  =new Date();
    Date    wblastlogtime              =new Date();
    /**
     * Starts at 0; see getWbentercount for how Integer.MIN_VALUE is turned into 0 when read.
     */
    int     wbentercount               =0;
    String  wbactivecode               ="";
    String  wbprovince                 ="";
    String  wbcity                     ="";
    String  wbschoolrecord             ="";
    String  wboccupation               ="";
    String  wbmaritalstatus            ="";
    String  wbhobby                    ="";
    String  wbmotto                    ="";
    String  wbidcard                   ="";
    String  wbidcardtype                ="";
    String  wbmobilephone              ="";
    String  wbofficephone              ="";
    String  wbhomephone                ="";
    int  wbquestionid             =0;
    String  wbanswer                   ="";
    String  wbremark                   ="";
    String  wbtemplatename             ="";
    int  wbmemberrankid           =0;
    int  wbaudit                  =0;
    String  wbauditnote                ="";
    int  wbmemberkindid           =0;
    
    public void setWbmemberid(int aWbmemberid)
    {
        this.wbmemberid=aWbmemberid;
    }
    public int getWbmemberid()
    {
        return wbmemberid;
    }
    public void setOwner(int aOwner)
    {
        this.owner=aOwner;
    }
    public int getOwner()
    {
        return owner;
    }
    public void setWbaccount(String aWbaccount)
    {
        this.wbaccount=aWbaccount;
    }
    public String getWbaccount()
    {
        return wbaccount;
    }
    public void setWbname(String aWbname)
    {
        this.wbname=aWbname;
    }
    public String getWbname()
    {
        return wbname;
    }
    public void setWbnickname(String aWbnickname)
    {
        this.wbnickname=aWbnickname;
    }
    public String getWbnickname()
    {
        return wbnickname;
    }
    public void setWbpassword(String aWbpassword)
    {
        this.wbpassword=aWbpassword;
    }
    public String getWbpassword()
    {
        return wbpassword;
    }
    public void setWbemail(String aWbemail)
    {
        this.wbemail=aWbemail;
    }
    public String getWbemail()
    {
        return wbemail;
    }
    public void setWbmsn(String aWbmsn)
    {
        this.wbmsn=aWbmsn;
    }
    public String getWbmsn()
    {
        return wbmsn;
    }
    public void setWbqq(String aWbqq)
    {
        this.wbqq=aWbqq;
    }
    public String getWbqq()
    {
        return wbqq;
    }
    public void setWbuc(String aWbuc)
    {
        this.wbuc=aWbuc;
    }
    public String getWbuc()
    {
        return wbuc;
    }
    public void setWbsex(String aWbsex)
    {
        this.wbsex=aWbsex;
    }
    public String getWbsex()
    {
        return wbsex;
    }
    /**
     * Keeps the passed Date reference itself, so later changes the caller makes to that Date
     * object show up here; null is stored as is.
     */
    public void setWbbirthday(Date aWbbirthday)
    {
        this.wbbirthday=aWbbirthday;
    }
    /**
     * Returns the stored Date object, not a copy, so calling setTime on the result changes this
     * record's birthday too.
     */
    public Date getWbbirthday()
    {
        return wbbirthday;
    }
    public void setWbprovince(String aWbprovince)
    {
        this.wbprovince=aWbprovince;
    }
    public String getWbprovince()
    {
        return wbprovince;
    }
    public void setWbcity(String aWbcity)
    {
        this.wbcity=aWbcity;
    }
    public String getWbcity()
    {
        return wbcity;
    }
    public void setWbschoolrecord(String aWbschoolrecord)
    {
        this.wbschoolrecord=aWbschoolrecord;
    }
    public String getWbschoolrecord()
    {
        return wbschoolrecord;
    }
    public void setWboccupation(String aWboccupation)
    {
        this.wboccupation=aWboccupation;
    }
    public String getWboccupation()
    {
        return wboccupation;
    }
    public void setWbmaritalstatus(String aWbmaritalstatus)
    {
        this.wbmaritalstatus=aWbmaritalstatus;
    }
    public String getWbmaritalstatus()
    {
        return wbmaritalstatus;
    }
    public void setWbhobby(String aWbhobby)
    {
        this.wbhobby=aWbhobby;
    }
    public String getWbhobby()
    {
        return wbhobby;
    }
    public void setWbmotto(String aWbmotto)
    {
        this.wbmotto=aWbmotto;
    }
    public String getWbmotto()
    {
        return wbmotto;
    }
    public void setWbidcard(String aWbidcard)
    {
        this.wbidcard=aWbidcard;
    }
    public String getWbidcard()
    {
        return wbidcard;
    }

    public String getWbidcardtype()
    {
        return wbidcardtype;
    }
    public void setWbidcardtype(String aWbIdcardtype)
    {
        this.wbidcardtype=aWbIdcardtype;
    }
    public void setWbmobilephone(String aWbmobilephone)
    {
        this.wbmobilephone=aWbmobilephone;
    }
    public String getWbmobilephone()
    {
        return wbmobilephone;

    }
    public void setWbofficephone(String aWbofficephone)
    {
        this.wbofficephone=aWbofficephone;
    }
    public String getWbofficephone()
    {
        return wbofficephone;
    }
    public void setWbhomephone(String aWbhomephone)
    {
        this.wbhomephone=aWbhomephone;
    }
    public String getWbhomephone()
    {
        return wbhomephone;
    }
    public void setWbquestionid(int aWbquestionid)
    {
        this.wbquestionid=aWbquestionid;
    }
    public int getWbquestionid()
    {
        return wbquestionid;
    }
    public void setWbanswer(String aWbanswer)
    {
        this.wbanswer=aWbanswer;
    }
    public String getWbanswer()
    {
        return wbanswer;
    }
    public void setWbremark(String aWbremark)
    {
        this.wbremark=aWbremark;
    }
    public String getWbremark()
    {
        return wbremark;
    }
    public void setWbtemplatename(String aWbtemplatename)
    {
        this.wbtemplatename=aWbtemplatename;
    }
    public String getWbtemplatename()
    {
        return wbtemplatename;
    }
    public void setWbmemberrankid(int aWbmemberrankid)
    {
        this.wbmemberrankid=aWbmemberrankid;
    }
    public int getWbmemberrankid()
    {
        return wbmemberrankid;
    }
    public void setWbaudit(int aWbaudit)
    {
        this.wbaudit=aWbaudit;
    }
    public int getWbaudit()
    {
        return wbaudit;
    }
    public void setWbauditnote(String aWbauditnote)
    {
        this.wbauditnote=aWbauditnote;
    }
    public String getWbauditnote()
    {
        return wbauditnote;
    }
    public void setWbmemberkindid(int aWbmemberkindid)
    {
        this.wbmemberkindid=aWbmemberkindid;
    }
    public int getWbmemberkindid()
    {
        return wbmemberkindid;
    }
    /**
     * Returns true for any field values and never writes to msgOut, so empty account or password
     * strings pass.
     */
    public boolean validate(Message msgOut)
    {
         
        return true;
    }
    /**
     * Does nothing; fields keep their values, including the construction-time dates.
     */
    public void reset()
    {
    }
    /**
     * Returns the same Date reference that was stored, so mutating it also changes this record.
     */
    public Date getWbregtime()
    {
        return wbregtime;
    }
    public void setWbregtime(Date wbregtime)
    {
        this.wbregtime = wbregtime;
    }
    public String getWbactivecode()
    {
        return wbactivecode;
    }
    public void setWbactivecode(String wbactivecode)
    {
        this.wbactivecode = wbactivecode;
    }
    /**
     * Reading has a side effect: if the stored count is Integer.MIN_VALUE, the field is
     * overwritten with 0 before returning. For example, setWbentercount(Integer.MIN_VALUE)
     * followed by getWbentercount() returns 0, and every later read also returns 0 without another
     * setter call. Any other value, negative ones included, comes back unchanged.
     */
    public int getWbentercount()
    {
        if ( Integer.MIN_VALUE == wbentercount ) {
        	wbentercount =0;
        }
        return wbentercount;
    }
    /**
     * Stores the value without the Integer.MIN_VALUE replacement; that replacement happens only on
     * the next getWbentercount call.
     */
    public void setWbentercount(int wbentercount)
    {
        this.wbentercount = wbentercount;
    }
    /**
     * Returns the stored Date reference directly, construction time by default.
     */
    public Date getWblastlogtime()
    {
        return wblastlogtime;
    }
    public void setWblastlogtime(Date wblastlogtime)
    {
        this.wblastlogtime = wblastlogtime;
    }
}
