/*
 * Holds one record with a required-field string and an optional-field string, plus an int type id
 * and an owner, as plain AbstractValue fields. Getters and setters pass values through unchanged,
 * with ints starting at 0 and strings at "". Nothing here splits, parses or cross-checks the two
 * field strings.
 */
package calrilin.vsb.member.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberregfiled extends AbstractValue
{
    int  wbmemberregfiledid       =0;
    int  owner                    =0;
    String  wbrequiredfield            ="";
    String  wboptionalfield            ="";
    int  wbtypeid                 =0;
    
    public void setWbmemberregfiledid(int aWbmemberregfiledid)
    {
        this.wbmemberregfiledid=aWbmemberregfiledid;
    }
    public int getWbmemberregfiledid()
    {
        return wbmemberregfiledid;
    }
    public void setOwner(int aOwner)
    {
        this.owner=aOwner;
    }
    public int getOwner()
    {
        return owner;
    }
    public void setWbrequiredfield(String aWbrequiredfield)
    {
        this.wbrequiredfield=aWbrequiredfield;
    }
    public String getWbrequiredfield()
    {
        return wbrequiredfield;
    }
    public void setWboptionalfield(String aWboptionalfield)
    {
        this.wboptionalfield=aWboptionalfield;
    }
    public String getWboptionalfield()
    {
        return wboptionalfield;
    }
    public void setWbtypeid(int aWbtypeid)
    {
        this.wbtypeid=aWbtypeid;
    }
    public int getWbtypeid()
    {
        return wbtypeid;
    }
    /**
     * Always true and never writes to msgOut, so empty or overlapping field strings are all
     * accepted.
     */
    public boolean validate(Message msgOut)
    {
        return true;
    }
    public void reset()
    {
    }
}
