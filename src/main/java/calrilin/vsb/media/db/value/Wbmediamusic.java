/*
 * Carries one music record as an AbstractValue. String fields default to empty, the owner and id
 * to 0, and wbage to the time the object is built. The accessors read and write single fields with
 * no checks, validate always succeeds and reset does nothing.
 */
package calrilin.vsb.media.db.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmediamusic extends AbstractValue 	{
	String wbbitrange = ""  ;

	String wbgenre = ""  ;

	int owner = 0  ;

	String wbtitle = ""  ;

	/**
	 * A Date that defaults to the creation time rather than null.
	 */
	Date wbage = new Date()   ;

	int wbmediamusicid = 0  ;

	String wblyric = ""  ;

	String wbartist = ""  ;

	/**
	 * Kept as a string, so no numeric form or range is enforced.
	 */
	String wblength = ""  ;

	public Wbmediamusic()
	{
	}
	/**
	 * Sets only the id; the rest keep their defaults.
	 */
	public Wbmediamusic(int wbmediamusicid)
	{
		this.wbmediamusicid = wbmediamusicid;
	}
	public String getWbbitrange()
	{
		return wbbitrange;
	}
	public void setWbbitrange(String wbbitrange)
	{
		this.wbbitrange = wbbitrange;
	}
	public String getWbgenre()
	{
		return wbgenre;
	}
	public void setWbgenre(String wbgenre)
	{
		this.wbgenre = wbgenre;
	}
	public int getOwner()
	{
		return owner;
	}
	public void setOwner(int owner)
	{
		this.owner = owner;
	}
	public String getWbtitle()
	{
		return wbtitle;
	}
	public void setWbtitle(String wbtitle)
	{
		this.wbtitle = wbtitle;
	}
	public Date getWbage()
	{
		return wbage;
	}
	public void setWbage(Date wbage)
	{
		this.wbage = wbage;
	}
	public int getWbmediamusicid()
	{
		return wbmediamusicid;
	}
	public void setWbmediamusicid(int wbmediamusicid)
	{
		this.wbmediamusicid = wbmediamusicid;
	}
	public String getWblyric()
	{
		return wblyric;
	}
	public void setWblyric(String wblyric)
	{
		this.wblyric = wblyric;
	}
	public String getWbartist()
	{
		return wbartist;
	}
	public void setWbartist(String wbartist)
	{
		this.wbartist = wbartist;
	}
	public String getWblength()
	{
		return wblength;
	}
	public void setWblength(String wblength)
	{
		this.wblength = wblength;
	}
	public boolean validate(Message msg)
	{
		return true;
	}
	public void reset()
	{
	}
}
