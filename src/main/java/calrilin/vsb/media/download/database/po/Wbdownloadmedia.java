/*
 * Plain value object for one stored download-media row, with three int fields and seven String
 * fields read and written through getters and setters. Fields start at 0 or empty text, and the
 * validation and reset hooks from AbstractValue do nothing.
 */
package calrilin.vsb.media.download.database.po;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * VSB数据库实体Bean
 * */
public class Wbdownloadmedia extends AbstractValue{

	int  wbdldmediaid=0;
	String  wbappflatroof="";
	int  wbinsert=0;
	String  wbdeveloper="";
	String  wblinkman="";
	/**
	 * getWblink and setWblink read and write this capitalised field. The setter assigns it without
	 * this. because its lower-case parameter name does not shadow it.
	 */
	String  Wblink="";
	String  wbkeyword="";
	String  wblanguage="";
	String  wbimageurl="";
	int owner=0;
  
	public String getWbkeyword() {
		return wbkeyword;
	}
	
	public void setWbkeyword(String wbkeyword) {
		this.wbkeyword = wbkeyword;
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

	public int getWbdldmediaid() {
		return wbdldmediaid;
	}

	public void setWbdldmediaid(int wbdldmediaid) {
		this.wbdldmediaid = wbdldmediaid;
	}

	public int getWbinsert() {
		return wbinsert;
	}

	public void setWbinsert(int wbinsert) {
		this.wbinsert = wbinsert;
	}

	public String getWblink() {
		return Wblink;
	}

	public void setWblink(String wblink) {
		Wblink = wblink;
	}

	public String getWblinkman() {
		return wblinkman;
	}

	public void setWblinkman(String wblinkman) {
		this.wblinkman = wblinkman;
	}
	
	public String getWbimageurl() {
		return wbimageurl;
	}

	public void setWbimageurl(String wbimageurl) {
		this.wbimageurl = wbimageurl;
	}

	public String getWblanguage() {
		return wblanguage;
	}
	
	public int getOwner() {
		return owner;
	}

	public void setWblanguage(String wblanguage) {
		this.wblanguage = wblanguage;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public Wbdownloadmedia() {
		
	}

	/**
	 * Sets only the id, leaving the other fields at their initial 0 or empty string.
	 */
	public Wbdownloadmedia(int wbdldmediaid) {
	  this.wbdldmediaid = wbdldmediaid;
  }
	/**
	 * Returns true for every instance and adds nothing to msg.
	 */
	public boolean validate(Message msg)
	{		
		return true;
	}
	public void reset()
	{
		
	}
}
