/*
 * Holds an id, an owner, a wbviewid, a wbmessagetypeid and a wborder int, each behind a getter and
 * setter that store values unchanged, so the setters can be called in any order.
 */
package calrilin.vsb.message.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmessagetypeview extends AbstractValue
{
	int wbmessagetypeviewid=0;
	int owner=0;
	int wbviewid=0;
	int wbmessagetypeid=0;
	int wborder=0;
	public void setWbmessagetypeviewid(int wbmessagetypeviewid)
	{
		this.wbmessagetypeviewid=wbmessagetypeviewid;
	}
	public int getWbmessagetypeviewid()
	{
		return this.wbmessagetypeviewid;
	}
	public void setOwner(int owner)
	{
		this.owner=owner;
	}
	public int getOwner()
	{
		return this.owner;
	}
	public void setWbviewid(int wbviewid)
	{
		this.wbviewid=wbviewid;
	}
	public int getWbviewid()
	{
		return this.wbviewid;
	}
	public void setWbmessagetypeid(int wbmessagetypeid)
	{
		this.wbmessagetypeid=wbmessagetypeid;
	}
	public int getWbmessagetypeid()
	{
		return this.wbmessagetypeid;
	}
	/**
	 * wborder takes any int, negatives included; nothing in this class sorts or compares by it.
	 */
	public void setWborder(int wborder)
	{
		this.wborder=wborder;
	}
	public int getWborder()
	{
		return this.wborder;
	}
	/**
	 * Always returns true, and msg is not written.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	public void reset()
	{

	}
}
