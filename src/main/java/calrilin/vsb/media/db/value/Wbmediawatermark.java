/*
 * Carries one watermark setting as an AbstractValue: text content, width, height and font size,
 * plus wbplace, wbfirst and wbcolor as ints, along with edit and create times. Strings default to
 * empty, numbers to 0 and both dates to the moment the object is built. The accessors store and
 * return fields directly; validate always returns true and reset does nothing.
 */
package calrilin.vsb.media.db.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmediawatermark extends AbstractValue 	{
	String wbcontent = ""  ;

	int owner = 0  ;

	int wbwidth = 0  ;

	Date wbedittime = new Date()   ;

	int wbfirst = 0  ;

	Date wbcreatetime = new Date()   ;

	int wbmediawatermarkid = 0  ;

	int wbplace = 0  ;

	int wbfontsize = 0  ;

	int wbheight = 0  ;

	/**
	 * An int with no range check, so any value passed to setWbcolor is kept.
	 */
	int wbcolor = 0  ;

	public Wbmediawatermark()
	{
	}
	/**
	 * Sets only the id; other fields keep their defaults.
	 */
	public Wbmediawatermark(int wbmediawatermarkid)
	{
		this.wbmediawatermarkid = wbmediawatermarkid;
	}
	public String getWbcontent()
	{
		return wbcontent;
	}
	public void setWbcontent(String wbcontent)
	{
		this.wbcontent = wbcontent;
	}
	public int getOwner()
	{
		return owner;
	}
	public void setOwner(int owner)
	{
		this.owner = owner;
	}
	public int getWbwidth()
	{
		return wbwidth;
	}
	public void setWbwidth(int wbwidth)
	{
		this.wbwidth = wbwidth;
	}
	/**
	 * Returns the held Date, not a copy.
	 */
	public Date getWbedittime()
	{
		return wbedittime;
	}
	public void setWbedittime(Date wbedittime)
	{
		this.wbedittime = wbedittime;
	}
	public int getWbfirst()
	{
		return wbfirst;
	}
	public void setWbfirst(int wbfirst)
	{
		this.wbfirst = wbfirst;
	}
	public Date getWbcreatetime()
	{
		return wbcreatetime;
	}
	public void setWbcreatetime(Date wbcreatetime)
	{
		this.wbcreatetime = wbcreatetime;
	}
	public int getWbmediawatermarkid()
	{
		return wbmediawatermarkid;
	}
	public void setWbmediawatermarkid(int wbmediawatermarkid)
	{
		this.wbmediawatermarkid = wbmediawatermarkid;
	}
	public int getWbplace()
	{
		return wbplace;
	}
	public void setWbplace(int wbplace)
	{
		this.wbplace = wbplace;
	}
	public int getWbfontsize()
	{
		return wbfontsize;
	}
	public void setWbfontsize(int wbfontsize)
	{
		this.wbfontsize = wbfontsize;
	}
	public int getWbheight()
	{
		return wbheight;
	}
	public void setWbheight(int wbheight)
	{
		this.wbheight = wbheight;
	}
	public int getWbcolor()
	{
		return wbcolor;
	}
	public void setWbcolor(int wbcolor)
	{
		this.wbcolor = wbcolor;
	}
	/**
	 * Returns true whatever the fields hold.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	public void reset()
	{
	}
}
