/*
 * Carries one download item's fields out of UploadImgdld.uploadupdate, which fills it from the
 * edit form. uploadupdate sets owner, tree id, name, weight, insert, update date, linkman, link,
 * developer, language, description, keyword, image path and media file id. It never sets the file
 * extension, the net URL or the two commend fields, so those keep 0 or null unless a caller sets
 * them.
 */
package calrilin.vsb.media.download.vo;

import java.util.Date;

public class DldfileVo {
	private String wbname;
	private String owner;
	private int wbtreeid;
	/**
	 * uploadupdate fills this from the wbmediaspecialid form field, not from a field with the same
	 * name.
	 */
	private int wbmediafileid;
	private String wbfileext;
	private String wbappflatroof;
	private int wbinsert;
	/**
	 * uploadupdate builds this from the dldyear, dldmonth and dldday fields through MediaCalendar.
	 * The setter stores the Date reference without copying it.
	 */
	private Date wbupdatedate;
	/**
	 * Filled by uploadupdate from the wbfirst form field.
	 */
	private int wbweight;
	private String wblinkman;
	private String wbdeveloper;
	private String wbdesc;
	private String wblanguage;
	/**
	 * This can hold a relative preview path or null when getUrl rejected the image. It holds an
	 * empty string when no image was saved or the preview flag was "1".
	 */
	private String wbimageurl;
	private String wbkeyword;
	private String wbfileneturl;
	private String wblink;
	private int wbmediacommendtype;
	private int wbmediacommendid;
	
	public int getWbmediacommendid() {
		return wbmediacommendid;
	}

	public void setWbmediacommendid(int wbmediacommendid) {
		this.wbmediacommendid = wbmediacommendid;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getWbappflatroof() {
		return wbappflatroof;
	}

	public void setWbappflatroof(String wbappflatroof) {
		this.wbappflatroof = wbappflatroof;
	}

	public String getWbdesc() {
		return wbdesc;
	}

	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
	}

	public String getWbdeveloper() {
		return wbdeveloper;
	}

	public void setWbdeveloper(String wbdeveloper) {
		this.wbdeveloper = wbdeveloper;
	}


	public String getWbfileext() {
		return wbfileext;
	}

	public void setWbfileext(String wbfileext) {
		this.wbfileext = wbfileext;
	}


	public String getWbfileneturl() {
		return wbfileneturl;
	}

	public void setWbfileneturl(String wbfileneturl) {
		this.wbfileneturl = wbfileneturl;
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

	public int getWbmediafileid() {
		return wbmediafileid;
	}

	public void setWbmediafileid(int wbmediafileid) {
		this.wbmediafileid = wbmediafileid;
	}


	public String getWbname() {
		return wbname;
	}

	public void setWbname(String wbname) {
		this.wbname = wbname;
	}

	public int getWbtreeid() {
		return wbtreeid;
	}

	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}

	public Date getWbupdatedate() {
		return wbupdatedate;
	}

	public void setWbupdatedate(Date wbupdatedate) {
		this.wbupdatedate = wbupdatedate;
	}

	public int getWbweight() {
		return wbweight;
	}

	public void setWbweight(int wbweight) {
		this.wbweight = wbweight;
	}

	public int getWbmediacommendtype() {
		return wbmediacommendtype;
	}

	public void setWbmediacommendtype(int wbmediacommendtype) {
		this.wbmediacommendtype = wbmediacommendtype;
	}

}
