/*
 * Holds four values, two ids, an owner number and a text, with plain getters and setters that
 * store input unchanged, so they can be called in any order.
 */
package calrilin.vsb.message.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbfilter extends AbstractValue
{
	int wbfilterid=0;
	int owner=0;
	int wbviewid=0;
	String wbcontent="";
	public void setWbfilterid(int wbfilterid)
	{
		this.wbfilterid=wbfilterid;
	}
	public int getWbfilterid()
	{
		return this.wbfilterid;
	}
	public void setWbcontent(String wbcontent)
	{
		this.wbcontent=wbcontent;
	}
	public String getWbcontent()
	{
		return this.wbcontent;
	}
	/**
	 * Always reports success and writes nothing into msg, whatever the fields hold.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	public void reset()
	{

	}
	public int getOwner()
	{
		return owner;
	}
	public void setOwner(int owner)
	{
		this.owner = owner;
	}
	public int getWbviewid()
	{
		return wbviewid;
	}
	public void setWbviewid(int wbviewid)
	{
		this.wbviewid = wbviewid;
	}
}
