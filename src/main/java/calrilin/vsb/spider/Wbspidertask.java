/*
 * Value object for one spider task's configuration, handled through the AbstractValue framework.
 * TaskManager loads these rows by owner and pending flag, and TaskContext uses the site name, RSS
 * flag, owner and id. Most accessors are plain, but setWbfilterkeyword and setWbfiltertags also
 * fill a derived array. Those arrays stay null until the setter runs, so they are kept in step
 * only by going through the setter rather than by setting the text field.
 */
package calrilin.vsb.spider;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbspidertask extends AbstractValue {
	int wbhasnextlist = 0;
	String wbtaskurl = "";
	int wbtreeid = 0;
	int wbcontentid = 0;
	String wbtaskdescription = "";
	String wbsitename = "";
	/**
	 * Starts at 1, unlike the other int flags, which start at 0.
	 */
	int wbgetdetail = 1;
	int wbtaskorder = 0;
	String wbdetailurl = "";
	int wbtaskcurrent = 0;
	int wbspidertaskid = 0;
	/**
	 * TaskManager only loads rows with this at 1 and skips any context whose value is FALSE.
	 */
	int wbtaskpendding = 0;
	int owner = 0;
	int wblistnums = 0;

	String wbsiteencode = "";
	String wbnextpageurl;
	int wbnextpagestartid = 0;
	int wbnextpageendid = 0;
	String wbfilterkeyword = "";
	/**
	 * Derived from wbfilterkeyword by its setter; null until then.
	 */
	String[] wbfilterkeys = null;
	int wbisrss = 0;
	/**
	 * Values for int flags such as wbisrss and wbtaskpendding; TaskContext.getSiteName compares
	 * wbisrss with TRUE.
	 */
	public static final int TRUE = 1;
	public static final int FALSE = 0;
	/**
	 * Raw field string. TaskContext builds a SpiderField from the same wbfieldstring column to
	 * read options such as authways.
	 */
	String wbfieldstring = "";
	int wbdownloadattach = 0;
	int wbhasnextpage = 0;
	int wbdownloadimage = 0;

	/**
	 * Values for wbistext, which defaults to IS_HTML.
	 */
	public static final int IS_TEXT = 0;
	public static final int IS_HTML = 1;

	int wbistext = IS_HTML;

	String wbfiltertags = "";

	/**
	 * Derived from wbfiltertags by its setter; null until then.
	 */
	String[] filterTags = null;
	String wbtypename;

	public String getWbfilterkeyword() {
		return wbfilterkeyword;
	}

	/**
	 * Replaces the full-width "，" with "," before building wbfilterkeys, so keywords typed with
	 * either comma are split the same way, and the getter returns the normalised text. Example:
	 * "a，b" is stored as "a,b".
	 */
	public void setWbfilterkeyword(String wbfilterkeyword) {
		this.wbfilterkeyword = StringUtil.replace(wbfilterkeyword, "，", ",");
		wbfilterkeys = StringUtil.stringToArray(this.wbfilterkeyword, ',');
	}

	public String[] getWbfilterkeys() {
		return wbfilterkeys;
	}

	public int getWbhasnextlist() {
		return wbhasnextlist;
	}

	public void setWbhasnextlist(int wbhasnextlist) {
		this.wbhasnextlist = wbhasnextlist;
	}

	public String getWbtaskurl() {
		return wbtaskurl;
	}

	public void setWbtaskurl(String wbtaskurl) {
		this.wbtaskurl = wbtaskurl;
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

	public String getWbtaskdescription() {
		return wbtaskdescription;
	}

	public void setWbtaskdescription(String wbtaskdescription) {
		this.wbtaskdescription = wbtaskdescription;
	}

	public String getWbsitename() {
		return wbsitename;
	}

	public void setWbsitename(String wbsitename) {
		this.wbsitename = wbsitename;
	}

	public int getWbgetdetail() {
		return wbgetdetail;
	}

	public void setWbgetdetail(int wbgetdetail) {
		this.wbgetdetail = wbgetdetail;
	}

	public int getWbtaskorder() {
		return wbtaskorder;
	}

	public void setWbtaskorder(int wbtaskorder) {
		this.wbtaskorder = wbtaskorder;
	}

	public String getWbdetailurl() {
		return wbdetailurl;
	}

	public void setWbdetailurl(String wbdetailurl) {
		this.wbdetailurl = wbdetailurl;
	}

	public int getWbtaskcurrent() {
		return wbtaskcurrent;
	}

	public void setWbtaskcurrent(int wbtaskcurrent) {
		this.wbtaskcurrent = wbtaskcurrent;
	}

	public int getWbspidertaskid() {
		return wbspidertaskid;
	}

	public void setWbspidertaskid(int wbspidertaskid) {
		this.wbspidertaskid = wbspidertaskid;
	}

	public int getWbtaskpendding() {
		return wbtaskpendding;
	}

	public void setWbtaskpendding(int wbtaskpendding) {
		this.wbtaskpendding = wbtaskpendding;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getWblistnums() {
		return wblistnums;
	}

	public void setWblistnums(int wblistnums) {
		this.wblistnums = wblistnums;
	}

	public String getWbsiteencode() {
		return wbsiteencode;
	}

	public String getWbnextpageurl() {
		return wbnextpageurl;
	}

	public int getWbnextpagestartid() {
		return wbnextpagestartid;
	}

	public int getWbnextpageendid() {
		return wbnextpageendid;
	}

	public int getWbisrss() {
		return wbisrss;
	}

	public void setWbsiteencode(String wbsiteencode) {
		this.wbsiteencode = wbsiteencode;
	}

	public void setWbnextpageurl(String wbnextpageurl) {
		this.wbnextpageurl = wbnextpageurl;
	}

	public void setWbnextpagestartid(int wbnextpagestartid) {
		this.wbnextpagestartid = wbnextpagestartid;
	}

	public void setWbnextpageendid(int wbnextpageendid) {
		this.wbnextpageendid = wbnextpageendid;
	}

	public void setWbisrss(int wbisrss) {
		this.wbisrss = wbisrss;
	}

	public int getWbistext() {
		return wbistext;
	}

	public String getWbfiltertags() {
		return wbfiltertags;
	}

	public void setWbistext(int wbistext) {
		this.wbistext = wbistext;
	}

	/**
	 * Keeps the raw text and rebuilds filterTags from it on each call, splitting at ','. Unlike
	 * setWbfilterkeyword, no full-width commas are converted first.
	 */
	public void setWbfiltertags(String wbfiltertags) {
		this.wbfiltertags = wbfiltertags;
		this.filterTags = StringUtil.stringToArray(wbfiltertags, ',');
	}

	public String[] getFilterTags() {
		return this.filterTags;
	}

	public String getWbfieldstring() {
		return wbfieldstring;
	}

	public void setWbfieldstring(String wbfieldstring) {
		this.wbfieldstring = wbfieldstring;
	}

	public int getWbdownloadattach() {
		return wbdownloadattach;
	}

	public void setWbdownloadattach(int wbdownloadattach) {
		this.wbdownloadattach = wbdownloadattach;
	}

	public int getWbhasnextpage() {
		return wbhasnextpage;
	}

	public void setWbhasnextpage(int wb_hasnextpage) {
		this.wbhasnextpage = wb_hasnextpage;
	}

	public int getWbdownloadimage() {
		return this.wbdownloadimage;
	}

	public String getWbtypename() {
		return this.wbtypename;
	}

	public void setWbdownloadimage(int wb_downloadimage) {
		this.wbdownloadimage = wb_downloadimage;
	}

	public void setWbtypename(String wb_typename) {
		this.wbtypename = wb_typename;
	}

	/**
	 * Always accepts; reset leaves every field as it is.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	public void reset() {
	}

}
