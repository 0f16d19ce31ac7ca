/*
 * Holds a new download item built by UploadImgdld.upload, plus a database name and an owner name
 * that upload leaves unset. upload fills owner, tree id, name, weight, insert, update date,
 * linkman, link, developer, language, image path, description and keyword. The media file id, file
 * extension and net URL keep 0 or null there.
 */
package calrilin.vsb.media.download.vo;

import java.util.Date;

public class DownloadfileVo {
	private String wbname;
	/**
	 * Unlike in DNSunSortVo, owner is a String here, taken as sent in the owner form field.
	 */
	private String owner;
	private int wbtreeid;
	private int wbmediafileid;
	private String wbfileext;
	private String wbappflatroof;
	private int wbinsert;
	private Date wbupdatedate;
	private int wbweight;
	private String wblinkman;
	private String wbdeveloper;
	private String wbdesc;
	private String wblanguage;
	/**
	 * upload sets this straight from getUrl. It may hold a relative path with the ${ownername}
	 * token, or an empty string when no image was saved. It is null when the image was rejected.
	 */
	private String wbimageurl;
	private String wbkeyword;
	private String wbfileneturl;
	private String wblink;
	private String dbName;
	/**
	 * upload looks up the owner name through Firm but does not copy it here, so this field and
	 * dbName stay null unless a caller sets them.
	 */
	private String ownerName;

	public String getWblink() {
		return wblink;
	}

	public void setWblink(String wblink) {
		this.wblink = wblink;
	}

	public String getWbfileneturl() {
		return wbfileneturl;
	}

	public void setWbfileneturl(String wbfileneturl) {
		this.wbfileneturl = wbfileneturl;
	}

	public String getWbkeyword() {
		return wbkeyword;
	}

	public void setWbkeyword(String wbkeyword) {
		this.wbkeyword = wbkeyword;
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

	public String getWbimageurl() {
		return wbimageurl;
	}

	public void setWbimageurl(String wbimageurl) {
		this.wbimageurl = wbimageurl;
	}

	public String getWblanguage() {
		return wblanguage;
	}

	public void setWblanguage(String wblanguage) {
		this.wblanguage = wblanguage;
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

	public int getWbinsert() {
		return wbinsert;
	}

	public void setWbinsert(int wbinsert) {
		this.wbinsert = wbinsert;
	}

	public String getWbfileext() {
		return wbfileext;
	}


	public String getDbName() {
		return dbName;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setWbfileext(String wbfileext) {
		this.wbfileext = wbfileext;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

}
