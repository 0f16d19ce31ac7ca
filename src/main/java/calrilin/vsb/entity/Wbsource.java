/*
 * Holds a source record made of an id, an owner and a description, read and written through plain
 * accessors.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbsource extends AbstractValue
{
    int wbsourceid = 0;
    int owner      = 0;
    String wbdesc  = "";

    public void setWbsourceid(int id)
    {
        wbsourceid = id;
    }

    public int getWbsourceid()
    {
        return wbsourceid;
    }

    public void setWbdesc(String desc)
    {
        wbdesc = desc;
    }

    public String getWbdesc()
    {
        return wbdesc;
    }

    public void setOwner(int owner)
    {
        this.owner = owner;
    }

    public int getOwner()
    {
        return this.owner;
    }

    public void reset()
    {
    }

    public boolean validate(Message error)
    {
        // Reports every instance as invalid, whatever its fields hold, and never writes to error.
        return false;
    }

    public static void main(String[] args)
    {
        Wbsource ws = new Wbsource();
    }

}
