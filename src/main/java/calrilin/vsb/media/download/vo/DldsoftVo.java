/*
 * Holds the same download-item fields as DldfileVo plus a file URL, a file size and a separate
 * special id, all through plain getters and setters. Neither upload method in UploadImgdld builds
 * this class, so its contents come only from its callers' setters. Int fields start at 0 and the
 * others at null.
 */
package calrilin.vsb.media.download.vo;

import java.util.Date;

public class DldsoftVo {
	private String wbname;
	private String owner;
	private int wbtreeid;
	/**
	 * This class keeps wbmediafileid and wbmediaspecialid as two fields. DldfileVo has only
	 * wbmediafileid, and uploadupdate puts the special id into it, so code that moves values
	 * between the two classes has to map them by hand.
	 */
	private int wbmediafileid;
	private String wbfileext;
	private String wbappflatroof;
	private int wbinsert;
	/**
	 * The setter stores the caller's Date reference as it is, so a later change to that Date shows
	 * up here.
	 */
	private Date wbupdatedate;
	private int wbweight;
	private String wblinkman;
	private String wbdeveloper;
	private String wbdesc;
	private String wblanguage;
	private String wbimageurl;
	private String wbkeyword;
	private String wbfileneturl;
	private String wblink;
	/**
	 * The commend type and id are two independent ints. Nothing here links them, so an id can be
	 * held while the type is still 0.
	 */
	private int wbmediacommendtype;
	private int wbmediacommendid;
	private String wbfileurl;
	private int wbmediaspecialid;
	/**
	 * An int holds at most 2,147,483,647. A size taken from a long, such as FileItem.getSize, must
	 * be narrowed by the caller, and larger values would wrap.
	 */
	private int wbfilesize;
	public int getWbfilesize() {
		return wbfilesize;
	}

	public void setWbfilesize(int wbfilesize) {
		this.wbfilesize = wbfilesize;
	}

	public String getWbfileurl() {
	
		return wbfileurl;
	}
	
	public void setWbfileurl(String wbfileurl) {
		this.wbfileurl = wbfileurl;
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
	public int getWbmediacommendid() {
		return wbmediacommendid;
	}

	public void setWbmediacommendid(int wbmediacommendid) {
		this.wbmediacommendid = wbmediacommendid;
	}

	public int getWbmediacommendtype() {
		return wbmediacommendtype;
	}

	public void setWbmediacommendtype(int wbmediacommendtype) {
		this.wbmediacommendtype = wbmediacommendtype;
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
	
	public int getWbmediaspecialid() {
		return wbmediaspecialid;
	}

	public void setWbmediaspecialid(int wbmediaspecialid) {
		this.wbmediaspecialid = wbmediaspecialid;
	}

}
