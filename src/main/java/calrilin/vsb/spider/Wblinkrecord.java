/*
 * Value object for one link found by a spider task, holding its URL, title, grab date, tree and
 * content ids and a grab flag, and handled through the AbstractValue framework. validate always
 * accepts, and reset does nothing.
 */
package calrilin.vsb.spider;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wblinkrecord extends AbstractValue {
	int wbspidertaskid = 0;
	String wburl = "";
	int owner = 0;
	/**
	 * Defaults to the moment the object is built, not to when the link is grabbed.
	 */
	Date wbgraspdate = new Date();
	String wbtitle = "";
	int wblinkrecordid = 0;
	int wbtreeid = 0;
	int wbcontentid = 0;
	/**
	 * Values for wbgraspflag; a new record has flag 0, which equals NO_GATHER.
	 */
	public static final int NO_GATHER = 0;
	public static final int HAS_GATHER = 1;
	public static final int NOT_GATHER = 2;
	public static final int GATHER_FAIL = 3;
	int wbgraspflag = 0;
	/**
	 * Unlike the other string fields, these two start as null.
	 */
	String wbpubdate;
	String wbsumcontent;
	

	public Wblinkrecord() {
	}

	public Wblinkrecord(int wblinkrecordid) {
		this.wblinkrecordid = wblinkrecordid;
	}

	public int getWbspidertaskid() {
		return wbspidertaskid;
	}

	public void setWbspidertaskid(int wbspidertaskid) {
		this.wbspidertaskid = wbspidertaskid;
	}

	public String getWburl() {
		return wburl;
	}

	public void setWburl(String wburl) {
		this.wburl = wburl;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public Date getWbgraspdate() {
		return wbgraspdate;
	}

	public void setWbgraspdate(Date wbgraspdate) {
		this.wbgraspdate = wbgraspdate;
	}

	public String getWbtitle() {
		return wbtitle;
	}

	/**
	 * Cuts titles to 255 characters: a 300-character title keeps its first 255, while null is
	 * stored as null.
	 */
	public void setWbtitle(String wbtitle) {
		if (wbtitle!=null && wbtitle.length()>255){
			this.wbtitle = wbtitle.substring(0,255);
		}else{
			this.wbtitle = wbtitle;
		}
	}

	public int getWblinkrecordid() {
		return wblinkrecordid;
	}

	public void setWblinkrecordid(int wblinkrecordid) {
		this.wblinkrecordid = wblinkrecordid;
	}

	public int getWbtreeid() {
		return wbtreeid;
	}

	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}

	public int getWbcontentid() {
		return wbcontentid;
	}

	public void setWbcontentid(int wbcontentid) {
		this.wbcontentid = wbcontentid;
	}
	
	public int getWbgraspflag() {
		return wbgraspflag;
	}

	public String getWbpubdate() {
		return wbpubdate;
	}

	public String getWbsumcontent() {
		return wbsumcontent;
	}

	public void setWbgraspflag(int wbgraspflag) {
		this.wbgraspflag = wbgraspflag;
	}

	public void setWbpubdate(String wbpubdate) {
		this.wbpubdate = wbpubdate;
	}

	public void setWbsumcontent(String wbsumcontent) {
		this.wbsumcontent = wbsumcontent;
	}

	public boolean validate(Message msg) {
		return true;
	}
	public void reset(){
	}
}
