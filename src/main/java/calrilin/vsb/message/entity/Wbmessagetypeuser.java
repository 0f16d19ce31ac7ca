/*
 * Pairs a String account with an int wbmessagetypeid under its own id and owner number, through
 * getters and setters that store values unchanged and can be called in any order.
 */
package calrilin.vsb.message.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmessagetypeuser extends AbstractValue
{
	int wbmessagetypeuserid=0;
	int owner=0;
	String wbaccount="";
	int wbmessagetypeid=0;
	public void setWbmessagetypeuserid(int wbmessagetypeuserid)
	{
		this.wbmessagetypeuserid=wbmessagetypeuserid;
	}
	public int getWbmessagetypeuserid()
	{
		return this.wbmessagetypeuserid;
	}
	public void setOwner(int owner)
	{
		this.owner=owner;
	}
	public int getOwner()
	{
		return this.owner;
	}
	/**
	 * There is no check for null or empty text, so any account string, null included, is kept as
	 * given.
	 */
	public void setWbaccount(String wbaccount)
	{
		this.wbaccount=wbaccount;
	}
	public String getWbaccount()
	{
		return this.wbaccount;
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
	 * Always returns true and writes nothing into msg.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	public void reset()
	{

	}
}
