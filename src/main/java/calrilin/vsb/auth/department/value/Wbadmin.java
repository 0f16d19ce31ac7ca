/*
 * Holds one wbadmin row as plain int fields that all start at 0, with getters and setters. The
 * validate and reset hooks that AbstractValue requires accept every value and do nothing.
 */
package calrilin.vsb.auth.department.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbadmin extends AbstractValue {
    int wbadminid  = 0;
    int wbtype = 0;
	int wbdepartmentid = 0;
	int wbfirmid =0;
	int wbsysuserid =0;
	public Wbadmin() {
    }
    /**
     * Sets only the id, and the other fields keep their zero defaults.
     */
    public Wbadmin(int wbadminid){
    	this.wbadminid=wbadminid;
    }
    public int getWbadminid()
	{
		return wbadminid;
	}

	public void setWbadminid(int wbadminid)
	{
		this.wbadminid = wbadminid;
	}
    public int getWbtype()
	{
		return wbtype;
	}

	public void setWbtype(int wbtype)
	{
		this.wbtype = wbtype;
	}
	public int getWbfirmid()
	{
		return wbfirmid;
	}

	public void setWbfirmid(int wbfirmid)
	{
		this.wbfirmid = wbfirmid;
	}

	public int getWbsysuserid()
	{
		return wbsysuserid;
	}

	public int getWbdepartmentid()
	{
		return wbdepartmentid;
	}

	public void setWbsysuserid(int wbsysuserid)
	{
		this.wbsysuserid = wbsysuserid;
	}

	public void setWbdepartmentid(int wbdepartmentid)
	{
		this.wbdepartmentid = wbdepartmentid;
	}

	public boolean validate(Message msg) {
        return true;
    }

    public void reset() {}
}
