/*
 * Holds one score-detail entry as plain AbstractValue fields linking a member id, a type code, a
 * score and a timestamp. Accessors store and return values unchanged, ints start at 0, strings at
 * "", and wbdatetime starts at construction time. Nothing here adds wbscore to any total or checks
 * that wbmemberid matches an existing record.
 */
package calrilin.vsb.member.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberscoredetail extends AbstractValue
{
    int  wbmemberscoredetailid    =0;
    int  owner                    =0;
    int  wbmemberid               =0;
    int  wbtype                   =0;
    /**
     * Defaults to when this object was built, so an entry created without an explicit time carries
     * its creation moment.
     */
    Date wbdatetime               =new Date();
    int  wbscore                  =0;
    String  wbremark                   ="";
    
    public void setWbmemberscoredetailid(int aWbmemberscoredetailid)
    {
        this.wbmemberscoredetailid=aWbmemberscoredetailid;
    }
    public int getWbmemberscoredetailid()
    {
        return wbmemberscoredetailid;
    }
    public void setOwner(int aOwner)
    {
        this.owner=aOwner;
    }
    public int getOwner()
    {
        return owner;
    }
    public void setWbmemberid(int aWbmemberid)
    {
        this.wbmemberid=aWbmemberid;
    }
    public int getWbmemberid()
    {
        return wbmemberid;
    }
    public void setWbtype(int aWbtype)
    {
        this.wbtype=aWbtype;
    }
    public int getWbtype()
    {
        return wbtype;
    }
    public void setWbdatetime(Date aWbdatetime)
    {
        this.wbdatetime=aWbdatetime;
    }
    /**
     * Returns the stored Date reference, not a copy; changing it through the result changes this
     * entry.
     */
    public Date getWbdatetime()
    {
        return wbdatetime;
    }
    public void setWbscore(int aWbscore)
    {
        this.wbscore=aWbscore;
    }
    public int getWbscore()
    {
        return wbscore;
    }
    public void setWbremark(String aWbremark)
    {
        this.wbremark=aWbremark;
    }
    public String getWbremark()
    {
        return wbremark;
    }
    public boolean validate(Message msgOut)
    {
        return true;
    }
    public void reset()
    {
    }
}
