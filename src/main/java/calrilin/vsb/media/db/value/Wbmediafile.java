/*
 * Carries one media file record as an AbstractValue. Text fields default to empty strings,
 * counters and ids to 0, the average to 0.0, and both dates to the moment the object is built.
 * Each getter and setter pair reads or writes one field directly with no checks. validate always
 * reports success and reset leaves the fields untouched, so any checking or clearing must happen
 * in the caller.
 */
package calrilin.vsb.media.db.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmediafile extends AbstractValue 	{
	String wbattribute = ""  ;

	int wbpoint = 0  ;

	int wbdowntimes = 0  ;

	String wblanguage = ""  ;

	int wbfiletype = 0  ;

	int wborder = 0  ;

	/**
	 * Set to the creation time of the object, not null, so an update date that was never set
	 * cannot be told apart from a real one by a null test.
	 */
	Date wbupdatedate = new Date()   ;

	/**
	 * Stored as an int, so it holds at most Integer.MAX_VALUE.
	 */
	int wbfilesize = 0  ;

	String wbfileurl = ""  ;

	String wbspellfirst = ""  ;

	int wbshowtimes = 0  ;

	int wbisrelease = 0  ;

	String wbuser = ""  ;

	/**
	 * A float, unlike the int counters beside it, so fractional values are kept.
	 */
	float wbaverage = 0  ;

	String wbfileext = ""  ;

	int wbdegree = 0  ;

	int wbimgheight = 0  ;

	int wbmediaspecialid = 0  ;

	String wbimageurl = ""  ;

	int wbcent = 0  ;

	String wbdesc = ""  ;

	/**
	 * Like wbupdatedate, this defaults to the time the object is created.
	 */
	Date wbcreatedate = new Date()   ;

	int owner = 0  ;

	int wbputpeak = 0  ;

	String wbfileneturl = ""  ;

	String wbname = ""  ;

	String wbkeyword = ""  ;

	int wbweight = 0  ;

	int wbimgwidth = 0  ;

	int wbmediafileid = 0  ;

	public Wbmediafile()
	{
	}
	/**
	 * Sets only the id; every other field keeps its default.
	 */
	public Wbmediafile(int wbmediafileid)
	{
		this.wbmediafileid = wbmediafileid;
	}
	public String getWbattribute()
	{
		return wbattribute;
	}
	public void setWbattribute(String wbattribute)
	{
		this.wbattribute = wbattribute;
	}
	public int getWbpoint()
	{
		return wbpoint;
	}
	public void setWbpoint(int wbpoint)
	{
		this.wbpoint = wbpoint;
	}
	public int getWbdowntimes()
	{
		return wbdowntimes;
	}
	public void setWbdowntimes(int wbdowntimes)
	{
		this.wbdowntimes = wbdowntimes;
	}
	public String getWblanguage()
	{
		return wblanguage;
	}
	public void setWblanguage(String wblanguage)
	{
		this.wblanguage = wblanguage;
	}
	public int getWbfiletype()
	{
		return wbfiletype;
	}
	public void setWbfiletype(int wbfiletype)
	{
		this.wbfiletype = wbfiletype;
	}
	public int getWborder()
	{
		return wborder;
	}
	public void setWborder(int wborder)
	{
		this.wborder = wborder;
	}
	/**
	 * Returns the stored Date itself, so a caller that changes it also changes this object.
	 */
	public Date getWbupdatedate()
	{
		return wbupdatedate;
	}
	/**
	 * Keeps the given reference as is, including null, which replaces the default date.
	 */
	public void setWbupdatedate(Date wbupdatedate)
	{
		this.wbupdatedate = wbupdatedate;
	}
	public int getWbfilesize()
	{
		return wbfilesize;
	}
	public void setWbfilesize(int wbfilesize)
	{
		this.wbfilesize = wbfilesize;
	}
	public String getWbfileurl()
	{
		return wbfileurl;
	}
	/**
	 * Stores the string as given; null is accepted and replaces the empty default.
	 */
	public void setWbfileurl(String wbfileurl)
	{
		this.wbfileurl = wbfileurl;
	}
	public String getWbspellfirst()
	{
		return wbspellfirst;
	}
	public void setWbspellfirst(String wbspellfirst)
	{
		this.wbspellfirst = wbspellfirst;
	}
	public int getWbshowtimes()
	{
		return wbshowtimes;
	}
	public void setWbshowtimes(int wbshowtimes)
	{
		this.wbshowtimes = wbshowtimes;
	}
	public int getWbisrelease()
	{
		return wbisrelease;
	}
	public void setWbisrelease(int wbisrelease)
	{
		this.wbisrelease = wbisrelease;
	}
	public String getWbuser()
	{
		return wbuser;
	}
	public void setWbuser(String wbuser)
	{
		this.wbuser = wbuser;
	}
	public float getWbaverage()
	{
		return wbaverage;
	}
	public void setWbaverage(float wbaverage)
	{
		this.wbaverage = wbaverage;
	}
	public String getWbfileext()
	{
		return wbfileext;
	}
	public void setWbfileext(String wbfileext)
	{
		this.wbfileext = wbfileext;
	}
	public int getWbdegree()
	{
		return wbdegree;
	}
	public void setWbdegree(int wbdegree)
	{
		this.wbdegree = wbdegree;
	}
	public int getWbimgheight()
	{
		return wbimgheight;
	}
	public void setWbimgheight(int wbimgheight)
	{
		this.wbimgheight = wbimgheight;
	}
	public int getWbmediaspecialid()
	{
		return wbmediaspecialid;
	}
	public void setWbmediaspecialid(int wbmediaspecialid)
	{
		this.wbmediaspecialid = wbmediaspecialid;
	}
	public String getWbimageurl()
	{
		return wbimageurl;
	}
	public void setWbimageurl(String wbimageurl)
	{
		this.wbimageurl = wbimageurl;
	}
	public int getWbcent()
	{
		return wbcent;
	}
	public void setWbcent(int wbcent)
	{
		this.wbcent = wbcent;
	}
	public String getWbdesc()
	{
		return wbdesc;
	}
	public void setWbdesc(String wbdesc)
	{
		this.wbdesc = wbdesc;
	}
	/**
	 * Returns the same Date object that is held, not a copy.
	 */
	public Date getWbcreatedate()
	{
		return wbcreatedate;
	}
	public void setWbcreatedate(Date wbcreatedate)
	{
		this.wbcreatedate = wbcreatedate;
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
	public String getWbfileneturl()
	{
		return wbfileneturl;
	}
	public void setWbfileneturl(String wbfileneturl)
	{
		this.wbfileneturl = wbfileneturl;
	}
	public String getWbname()
	{
		return wbname;
	}
	public void setWbname(String wbname)
	{
		this.wbname = wbname;
	}
	public String getWbkeyword()
	{
		return wbkeyword;
	}
	public void setWbkeyword(String wbkeyword)
	{
		this.wbkeyword = wbkeyword;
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
	public int getWbmediafileid()
	{
		return wbmediafileid;
	}
	public void setWbmediafileid(int wbmediafileid)
	{
		this.wbmediafileid = wbmediafileid;
	}
	/**
	 * Returns true for any field values and leaves msg untouched.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	/**
	 * Does nothing, so fields keep their values after a reset call.
	 */
	public void reset()
	{
	}
}
