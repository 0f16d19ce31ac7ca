/*
 * Holds one registration-item record as plain AbstractValue fields: two name strings, two int
 * codes, an owner and an id. Getters return exactly what the setters stored, with ints starting at
 * 0 and strings at "". The class does not interpret wbfieldtype or wbfieldstate; any int is kept
 * as given.
 */
package calrilin.vsb.member.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberregitem extends AbstractValue
{
    int  wbmemberregitemid        =0;
    int  owner                    =0;
    String  wbfieldname                ="";
    String  wbfieldcname               ="";
    int  wbfieldtype              =0;
    int  wbfieldstate             =0;
    
    public void setWbmemberregitemid(int aWbmemberregitemid)
    {
        this.wbmemberregitemid=aWbmemberregitemid;
    }
    public int getWbmemberregitemid()
    {
        return wbmemberregitemid;
    }
    public void setOwner(int aOwner)
    {
        this.owner=aOwner;
    }
    public int getOwner()
    {
        return owner;
    }
    public void setWbfieldname(String aWbfieldname)
    {
        this.wbfieldname=aWbfieldname;
    }
    public String getWbfieldname()
    {
        return wbfieldname;
    }
    public void setWbfieldcname(String aWbfieldcname)
    {
        this.wbfieldcname=aWbfieldcname;
    }
    public String getWbfieldcname()
    {
        return wbfieldcname;
    }
    public void setWbfieldtype(int aWbfieldtype)
    {
        this.wbfieldtype=aWbfieldtype;
    }
    public int getWbfieldtype()
    {
        return wbfieldtype;
    }
    public void setWbfieldstate(int aWbfieldstate)
    {
        this.wbfieldstate=aWbfieldstate;
    }
    public int getWbfieldstate()
    {
        return wbfieldstate;
    }
    /**
     * Returns true for every state without touching msgOut, so an empty wbfieldname or any code
     * value in wbfieldtype or wbfieldstate passes.
     */
    public boolean validate(Message msgOut)
    {
        return true;
    }
    public void reset()
    {
    }
}
