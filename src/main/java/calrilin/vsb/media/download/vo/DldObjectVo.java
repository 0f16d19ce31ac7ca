/*
 * Holds the descriptive fields of a download item through plain getters and setters, with no
 * checks. It has no owner or media file id, but it does carry wbspellfirst and wbdisccompany. No
 * other shown class sets either of those. Int fields start at 0 and the others at null until a
 * setter runs.
 */
package calrilin.vsb.media.download.vo;

import java.util.Date;

public class DldObjectVo {
	private String wbname;
	private String wbkeyword;
	/**
	 * Weight and insert are plain ints with no range check, so any value is accepted, negative
	 * ones included.
	 */
	private int wbweight;
	private String wbappflatroof;
	private String wbspellfirst;
	private String wbdisccompany;
	private String wblanguage;
	private int wbinsert;
	private String wbimageurl;
	private String wbdeveloper;
	private String wblinkman;
	private String wblink;
	private String wbdesc;
	private int wbtreeid;
	/**
	 * The setter keeps the caller's Date reference without copying it. A later change to that Date
	 * object therefore also changes the value held here.
	 */
	private Date wbupdatedate;

	public String getWbappflatroof() {
		return wbappflatroof;
	}

	public String getWbdesc() {
		return wbdesc;
	}

	public String getWbdeveloper() {
		return wbdeveloper;
	}

	public String getWbdisccompany() {
		return wbdisccompany;
	}

	public String getWbimageurl() {
		return wbimageurl;
	}

	public String getWbkeyword() {
		return wbkeyword;
	}

	public String getWblanguage() {
		return wblanguage;
	}

	public String getWblink() {
		return wblink;
	}

	public String getWblinkman() {
		return wblinkman;
	}

	public String getWbname() {
		return wbname;
	}

	public String getWbspellfirst() {
		return wbspellfirst;
	}

	public int getWbweight() {
		return wbweight;
	}

	public int getWbinsert() {
		return wbinsert;
	}
	public Date getWbupdatedate() {
		return wbupdatedate;
	}
	public int getWbtreeid() {
		return wbtreeid;
	}

	public void setWbappflatroof(String wbappflatroof) {
		this.wbappflatroof = wbappflatroof;
	}

	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
	}

	public void setWbdeveloper(String wbdeveloper) {
		this.wbdeveloper = wbdeveloper;
	}

	public void setWbdisccompany(String wbdisccompany) {
		this.wbdisccompany = wbdisccompany;
	}

	public void setWbimageurl(String wbimageurl) {
		this.wbimageurl = wbimageurl;
	}

	public void setWbinsert(int wbinsert) {
		this.wbinsert = wbinsert;
	}

	public void setWbkeyword(String wbkeyword) {
		this.wbkeyword = wbkeyword;
	}

	public void setWblanguage(String wblanguage) {
		this.wblanguage = wblanguage;
	}

	public void setWblink(String wblink) {
		this.wblink = wblink;
	}

	public void setWblinkman(String wblinkman) {
		this.wblinkman = wblinkman;
	}

	public void setWbname(String wbname) {
		this.wbname = wbname;
	}

	public void setWbspellfirst(String wbspellfirst) {
		this.wbspellfirst = wbspellfirst;
	}

	public void setWbweight(int wbweight) {
		this.wbweight = wbweight;
	}

	public void setWbupdatedate(Date wbupdatedate) {
		this.wbupdatedate = wbupdatedate;
	}

	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}

}
