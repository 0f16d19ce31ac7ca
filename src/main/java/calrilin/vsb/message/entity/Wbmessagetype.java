/*
 * Holds an id, an owner number, a name string and a creation Date that starts at the moment of
 * construction, each with a getter and setter that pass values through unchanged.
 */
package calrilin.vsb.message.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmessagetype extends AbstractValue
{
	int wbmessagetypeid=0;
	int owner=0;
	String wbname="";
	java.util.Date wbcreatdate=new java.util.Date();
	public void setWbmessagetypeid(int wbmessagetypeid)
	{
		this.wbmessagetypeid=wbmessagetypeid;
	}
	public int getWbmessagetypeid()
	{
		return this.wbmessagetypeid;
	}
	public void setOwner(int owner)
	{
		this.owner=owner;
	}
	public int getOwner()
	{
		return this.owner;
	}
	public void setWbname(String wbname)
	{
		this.wbname=wbname;
	}
	public String getWbname()
	{
		return this.wbname;
	}
	/**
	 * The Date is kept by reference, so later changes to the passed or returned object show up
	 * here.
	 */
	public void setWbcreatdate(java.util.Date wbcreatdate)
	{
		this.wbcreatdate=wbcreatdate;
	}
	public java.util.Date getWbcreatdate()
	{
		return this.wbcreatdate;
	}
	public boolean validate(Message msg)
	{
		return true;
	}
	public void reset()
	{

	}
}
