/*
 * Holds one rank record as plain AbstractValue fields, with getters and setters that pass values
 * straight through. The ints start at 0 and the strings at "", so nothing here compares wbscore
 * against other records or checks the format of wburl.
 */
package calrilin.vsb.member.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberrank extends AbstractValue
{
    int  wbmemberrankid           =0;
    int  owner                    =0;
    String  wbname                     ="";
    int  wbscore                  =0;
    String  wburl                      ="";
    String  wbremark                   ="";
    
    public void setWbmemberrankid(int aWbmemberrankid)
    {
        this.wbmemberrankid=aWbmemberrankid;
    }
    public int getWbmemberrankid()
    {
        return wbmemberrankid;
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
    public void setWbscore(int aWbscore)
    {
        this.wbscore=aWbscore;
    }
    public int getWbscore()
    {
        return wbscore;
    }
    public void setWburl(String aWburl)
    {
        this.wburl=aWburl;
    }
    public String getWburl()
    {
        return wburl;
    }
    public void setWbremark(String aWbremark)
    {
        this.wbremark=aWbremark;
    }
    public String getWbremark()
    {
        return wbremark;
    }
    /**
     * Always returns true without writing to msgOut; a negative wbscore or an empty wbname is
     * accepted like any other value.
     */
    public boolean validate(Message msgOut)
    {
        return true;
    }
    public void reset()
    {
    }
}
