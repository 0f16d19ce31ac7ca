/*
 * Holds one question record as plain fields on an AbstractValue subclass, with getter and setter
 * pairs that store and return values unchanged. A new instance returns 0 for the int fields and ""
 * for the string fields, and nothing in the class orders or checks wborder.
 */
package calrilin.vsb.member.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberquestion extends AbstractValue
{
    int  wbquestionid             =0;
    int  owner                    =0;
    String  wbname                     ="";
    int  wborder                  =0;
    String  wbext                      ="";
    
    public void setWbquestionid(int aWbquestionid)
    {
        this.wbquestionid=aWbquestionid;
    }
    public int getWbquestionid()
    {
        return wbquestionid;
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
    public void setWborder(int aWborder)
    {
        this.wborder=aWborder;
    }
    public int getWborder()
    {
        return wborder;
    }
    public void setWbext(String aWbext)
    {
        this.wbext=aWbext;
    }
    public String getWbext()
    {
        return wbext;
    }
    /**
     * Always true, with msgOut untouched, so every state, including an empty wbname, passes.
     */
    public boolean validate(Message msgOut)
    {
        return true;
    }
    public void reset()
    {
    }
}
