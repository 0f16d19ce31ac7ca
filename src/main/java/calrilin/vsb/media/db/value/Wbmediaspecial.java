/*
 * Carries one media special record as an AbstractValue, with a tree id, grading numbers, image
 * size and three dates. Strings default to empty, numbers to 0 and every date to the time the
 * object is built. Each accessor reads or writes one field directly with no checks. validate
 * always returns true and reset does nothing, so range and consistency checks are left to callers.
 */
package calrilin.vsb.media.db.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmediaspecial extends AbstractValue 	{
	int wbtreeid = 0  ;

	Date wbupdatedate = new Date()   ;

	int wbshowtimes = 0  ;

	String wbspellfirst = ""  ;

	/**
	 * wbtotalgrade, wbgradetimes and wbgrade are set independently; nothing here keeps one in step
	 * with the others.
	 */
	int wbtotalgrade = 0  ;

	String wbdisccompany = ""  ;

	/**
	 * The update, publish and create dates each default to the creation time, not null.
	 */
	Date wbpublishdate = new Date()   ;

	int wbmediaspecialid = 0  ;

	int wbimgheight = 0  ;

	String wbimageurl = ""  ;

	String wbdesc = ""  ;

	Date wbcreatedate = new Date()   ;

	int wbgradetimes = 0  ;

	/**
	 * A float, while the other grading fields are ints.
	 */
	float wbgrade = 0  ;

	int owner = 0  ;

	int wbputpeak = 0  ;

	String wbname = ""  ;

	int wbweight = 0  ;

	int wbimgwidth = 0  ;

	public Wbmediaspecial()
	{
	}
	/**
	 * Sets only the id; other fields keep their defaults.
	 */
	public Wbmediaspecial(int wbmediaspecialid)
	{
		this.wbmediaspecialid = wbmediaspecialid;
	}
	public int getWbtreeid()
	{
		return wbtreeid;
	}
	/**
	 * Stores any int, with no range check.
	 */
	public void setWbtreeid(int wbtreeid)
	{
		this.wbtreeid = wbtreeid;
	}
	public Date getWbupdatedate()
	{
		return wbupdatedate;
	}
	public void setWbupdatedate(Date wbupdatedate)
	{
		this.wbupdatedate = wbupdatedate;
	}
	public int getWbshowtimes()
	{
		return wbshowtimes;
	}
	public void setWbshowtimes(int wbshowtimes)
	{
		this.wbshowtimes = wbshowtimes;
	}
	public String getWbspellfirst()
	{
		return wbspellfirst;
	}
	public void setWbspellfirst(String wbspellfirst)
	{
		this.wbspellfirst = wbspellfirst;
	}
	public int getWbtotalgrade()
	{
		return wbtotalgrade;
	}
	public void setWbtotalgrade(int wbtotalgrade)
	{
		this.wbtotalgrade = wbtotalgrade;
	}
	public String getWbdisccompany()
	{
		return wbdisccompany;
	}
	public void setWbdisccompany(String wbdisccompany)
	{
		this.wbdisccompany = wbdisccompany;
	}
	/**
	 * Returns the held Date itself, so a caller's change to it changes this record.
	 */
	public Date getWbpublishdate()
	{
		return wbpublishdate;
	}
	/**
	 * Stores the reference given, null included.
	 */
	public void setWbpublishdate(Date wbpublishdate)
	{
		this.wbpublishdate = wbpublishdate;
	}
	public int getWbmediaspecialid()
	{
		return wbmediaspecialid;
	}
	public void setWbmediaspecialid(int wbmediaspecialid)
	{
		this.wbmediaspecialid = wbmediaspecialid;
	}
	public int getWbimgheight()
	{
		return wbimgheight;
	}
	public void setWbimgheight(int wbimgheight)
	{
		this.wbimgheight = wbimgheight;
	}
	public String getWbimageurl()
	{
		return wbimageurl;
	}
	public void setWbimageurl(String wbimageurl)
	{
		this.wbimageurl = wbimageurl;
	}
	public String getWbdesc()
	{
		return wbdesc;
	}
	public void setWbdesc(String wbdesc)
	{
		this.wbdesc = wbdesc;
	}
	public Date getWbcreatedate()
	{
		return wbcreatedate;
	}
	public void setWbcreatedate(Date wbcreatedate)
	{
		this.wbcreatedate = wbcreatedate;
	}
	public int getWbgradetimes()
	{
		return wbgradetimes;
	}
	public void setWbgradetimes(int wbgradetimes)
	{
		this.wbgradetimes = wbgradetimes;
	}
	public float getWbgrade()
	{
		return wbgrade;
	}
	public void setWbgrade(float wbgrade)
	{
		this.wbgrade = wbgrade;
	}
	public int getOwner()
	{
		return owner;
	}
	public void setOwner(int owner)
	{
		this.owner = owner;
	}
	public int getWbputpeak()
	{
		return wbputpeak;
	}
	public void setWbputpeak(int wbputpeak)
	{
		this.wbputpeak = wbputpeak;
	}
	public String getWbname()
	{
		return wbname;
	}
	public void setWbname(String wbname)
	{
		this.wbname = wbname;
	}
	public int getWbweight()
	{
		return wbweight;
	}
	public void setWbweight(int wbweight)
	{
		this.wbweight = wbweight;
	}
	public int getWbimgwidth()
	{
		return wbimgwidth;
	}
	public void setWbimgwidth(int wbimgwidth)
	{
		this.wbimgwidth = wbimgwidth;
	}
	/**
	 * Returns true for every state and leaves msg alone.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	/**
	 * Leaves all fields unchanged.
	 */
	public void reset()
	{
	}
}
