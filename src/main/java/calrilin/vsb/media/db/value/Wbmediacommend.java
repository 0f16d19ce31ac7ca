/*
 * Holds one row of six int fields as an AbstractValue, all 0 by default; validate accepts every
 * state and reset changes nothing.
 */
package calrilin.vsb.media.db.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Each getter and setter pair reads or writes one field as given, with no range checks, so
 * negative values are kept.
 */
public class Wbmediacommend extends AbstractValue 	{
	int owner = 0  ;

	int wbmediaspecialid = 0  ;

	int wbmediacommendtype = 0  ;

	int wbmediafileid = 0  ;

	int wbweight = 0  ;

	int wbmediacommendid = 0  ;

	public Wbmediacommend()
	{
	}
	/**
	 * Sets only the id; the other five fields stay 0 until their setters run.
	 */
	public Wbmediacommend(int wbmediacommendid)
	{
		this.wbmediacommendid = wbmediacommendid;
	}
	public int getOwner()
	{
		return owner;
	}
	public void setOwner(int owner)
	{
		this.owner = owner;
	}
	public int getWbmediaspecialid()
	{
		return wbmediaspecialid;
	}
	public void setWbmediaspecialid(int wbmediaspecialid)
	{
		this.wbmediaspecialid = wbmediaspecialid;
	}
	public int getWbmediacommendtype()
	{
		return wbmediacommendtype;
	}
	public void setWbmediacommendtype(int wbmediacommendtype)
	{
		this.wbmediacommendtype = wbmediacommendtype;
	}
	public int getWbmediafileid()
	{
		return wbmediafileid;
	}
	public void setWbmediafileid(int wbmediafileid)
	{
		this.wbmediafileid = wbmediafileid;
	}
	public int getWbweight()
	{
		return wbweight;
	}
	public void setWbweight(int wbweight)
	{
		this.wbweight = wbweight;
	}
	public int getWbmediacommendid()
	{
		return wbmediacommendid;
	}
	public void setWbmediacommendid(int wbmediacommendid)
	{
		this.wbmediacommendid = wbmediacommendid;
	}
	/**
	 * Returns true whatever the fields hold and writes nothing to msg.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	/**
	 * Leaves every field as it is.
	 */
	public void reset()
	{
	}
}
