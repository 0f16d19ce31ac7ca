/*
 * Carries one review of a media file as an AbstractValue, linked to that file through
 * wbmediafileid. Both time fields start as the moment the object is built, text fields as empty
 * strings and numbers as 0. The accessors store and return single fields with no checks; validate
 * always returns true and reset leaves everything as it is.
 */
package calrilin.vsb.media.db.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmediareview extends AbstractValue 	{
	/**
	 * The add and pass times each get their own new Date at construction, so both hold a real time
	 * even before they are set.
	 */
	Date wbmeidareviewaddtime = new Date()   ;

	int wbmeidareviewtype = 0  ;

	int owner = 0  ;

	int wbmeidareviewstate = 0  ;

	String wbusername = ""  ;

	int wbmeidareviewappraise = 0  ;

	Date wbmeidareviewpasstime = new Date()   ;

	int wbmediafileid = 0  ;

	String wbmeidareviewcontent = ""  ;

	int wbmediareviewid = 0  ;

	public Wbmediareview()
	{
	}
	/**
	 * Sets only the id; all other fields keep their defaults.
	 */
	public Wbmediareview(int wbmediareviewid)
	{
		this.wbmediareviewid = wbmediareviewid;
	}
	public Date getWbmeidareviewaddtime()
	{
		return wbmeidareviewaddtime;
	}
	public void setWbmeidareviewaddtime(Date wbmeidareviewaddtime)
	{
		this.wbmeidareviewaddtime = wbmeidareviewaddtime;
	}
	public int getWbmeidareviewtype()
	{
		return wbmeidareviewtype;
	}
	public void setWbmeidareviewtype(int wbmeidareviewtype)
	{
		this.wbmeidareviewtype = wbmeidareviewtype;
	}
	public int getOwner()
	{
		return owner;
	}
	public void setOwner(int owner)
	{
		this.owner = owner;
	}
	public int getWbmeidareviewstate()
	{
		return wbmeidareviewstate;
	}
	public void setWbmeidareviewstate(int wbmeidareviewstate)
	{
		this.wbmeidareviewstate = wbmeidareviewstate;
	}
	public String getWbusername()
	{
		return wbusername;
	}
	public void setWbusername(String wbusername)
	{
		this.wbusername = wbusername;
	}
	public int getWbmeidareviewappraise()
	{
		return wbmeidareviewappraise;
	}
	public void setWbmeidareviewappraise(int wbmeidareviewappraise)
	{
		this.wbmeidareviewappraise = wbmeidareviewappraise;
	}
	/**
	 * Returns the held Date, not a copy, so edits by the caller show up here.
	 */
	public Date getWbmeidareviewpasstime()
	{
		return wbmeidareviewpasstime;
	}
	public void setWbmeidareviewpasstime(Date wbmeidareviewpasstime)
	{
		this.wbmeidareviewpasstime = wbmeidareviewpasstime;
	}
	public int getWbmediafileid()
	{
		return wbmediafileid;
	}
	public void setWbmediafileid(int wbmediafileid)
	{
		this.wbmediafileid = wbmediafileid;
	}
	public String getWbmeidareviewcontent()
	{
		return wbmeidareviewcontent;
	}
	public void setWbmeidareviewcontent(String wbmeidareviewcontent)
	{
		this.wbmeidareviewcontent = wbmeidareviewcontent;
	}
	public int getWbmediareviewid()
	{
		return wbmediareviewid;
	}
	public void setWbmediareviewid(int wbmediareviewid)
	{
		this.wbmediareviewid = wbmediareviewid;
	}
	/**
	 * Accepts any field values and never writes to msg.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	public void reset()
	{
	}
}
