/*
 * Holds one style record of an int id and two name strings on an AbstractValue subclass, with
 * plain accessors. Unlike the other records in this package, it has no owner field.
 */
package calrilin.vsb.member.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberstyle extends AbstractValue
{
    int  wbmemberstyleid          =0;
    String  wbname                     ="";
    String  wbcname                    ="";
    
    public void setWbmemberstyleid(int aWbmemberstyleid)
    {
        this.wbmemberstyleid=aWbmemberstyleid;
    }
    public int getWbmemberstyleid()
    {
        return wbmemberstyleid;
    }
    public void setWbname(String aWbname)
    {
        this.wbname=aWbname;
    }
    public String getWbname()
    {
        return wbname;
    }
    public void setWbcname(String aWbcname)
    {
        this.wbcname=aWbcname;
    }
    public String getWbcname()
    {
        return wbcname;
    }
    /**
     * Returns true for any state and writes nothing to msgOut; reset below also changes nothing.
     */
    public boolean validate(Message msgOut)
    {
        return true;
    }
    public void reset()
    {
    }
}
