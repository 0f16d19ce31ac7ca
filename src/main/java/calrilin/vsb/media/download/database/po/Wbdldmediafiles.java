/*
 * Plain value object for one stored media-file row, holding three int fields and seven String
 * fields behind getters and setters. Every field is initialised, so a freshly built instance reads
 * 0 or empty text rather than null.
 */
package calrilin.vsb.media.download.database.po;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbdldmediafiles extends AbstractValue{

	/**
	 * Stays 0 until it is set through the int constructor or setWbdldmediafilesid; the no-arg
	 * constructor leaves it at 0.
	 */
	int  wbdldmediafilesid=0;
	String  wbappflatroof="";
	int  wbinsert=0;
	String  wbdeveloper="";
	String  wblinkman="";
	String  wblink="";
	String  wbkeyword="";
	String  wblanguage="";
	String  wbimageurl="";
	int wbtreeid=0;
  
	public Wbdldmediafiles() {
		
	}

	/**
	 * Sets only the id, so every other field keeps its initial 0 or empty string.
	 */
	public Wbdldmediafiles(int wbdldmediafilesid) {
	  this.wbdldmediafilesid = wbdldmediafilesid;
  }
	
	
	/**
	 * Returns true without adding anything to msg, so any combination of field values passes.
	 */
	public boolean validate(Message msg)
	{		
		return true;
	}
	/**
	 * Leaves every field as it is, so values remain after a call and clearing an instance means
	 * calling the setters.
	 */
	public void reset()
	{
		
	}
	
		
	public int getWbtreeid() {
		return wbtreeid;
	}

	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}

	public String getWbappflatroof() {
		return wbappflatroof;
	}

	public void setWbappflatroof(String wbappflatroof) {
		this.wbappflatroof = wbappflatroof;
	}

	public String getWbdeveloper() {
		return wbdeveloper;
	}

	public void setWbdeveloper(String wbdeveloper) {
		this.wbdeveloper = wbdeveloper;
	}

	public int getWbdldmediafilesid() {
		return wbdldmediafilesid;
	}

	public void setWbdldmediafilesid(int wbdldmediafilesid) {
		this.wbdldmediafilesid = wbdldmediafilesid;
	}

	public String getWbimageurl() {
		return wbimageurl;
	}

	public void setWbimageurl(String wbimageurl) {
		this.wbimageurl = wbimageurl;
	}

	public int getWbinsert() {
		return wbinsert;
	}

	public void setWbinsert(int wbinsert) {
		this.wbinsert = wbinsert;
	}

	public String getWbkeyword() {
		return wbkeyword;
	}

	public void setWbkeyword(String wbkeyword) {
		this.wbkeyword = wbkeyword;
	}

	public String getWblanguage() {
		return wblanguage;
	}

	public void setWblanguage(String wblanguage) {
		this.wblanguage = wblanguage;
	}

	public String getWblink() {
		return wblink;
	}

	public void setWblink(String wblink) {
		this.wblink = wblink;
	}

	public String getWblinkman() {
		return wblinkman;
	}

	public void setWblinkman(String wblinkman) {
		this.wblinkman = wblinkman;
	}

}
