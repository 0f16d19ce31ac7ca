/*
 * Holds one record's values in plain fields: two ints and twelve strings. Each field is read and
 * written only through its own getter and setter pair, with no checks or conversion. The
 * no-argument constructor sets both ints to 0 and every string to the empty string, so each string
 * getter on a fresh object returns "" rather than null until a setter stores something else.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;

public class Wbgovpubnewsex extends AbstractValue {
	/**
	 * The fields have package access, so other code in calrilin.vsb.entity can read or change them
	 * directly without going through the setters.
	 */
	int wbnewsid;
	int owner;
	String wbindexed;
	String wbpuborg;
	String wbdocnum;
	String wbpubtype;
	String wbpubmod;
	String wbpubrange;
	String wbpubprocess;
	String wbmediatype;
	String wbrecordtype;
	String wbsaveloc;
	String wbbasis;
	String wbtimelimit;

	public static void main(String arg[]) {
		Wbgovpubnewsex ui = new Wbgovpubnewsex();
	}

	public int getOwner() {
		return owner;
	}

	public String getWbbasis() {
		return wbbasis;
	}

	public String getWbdocnum() {
		return wbdocnum;
	}

	public String getWbindexed() {
		return wbindexed;
	}

	public String getWbmediatype() {
		return wbmediatype;
	}

	public int getWbnewsid() {
		return wbnewsid;
	}

	public String getWbpubmod() {
		return wbpubmod;
	}

	public String getWbpuborg() {
		return wbpuborg;
	}

	public String getWbpubprocess() {
		return wbpubprocess;
	}

	public String getWbpubrange() {
		return wbpubrange;
	}

	public String getWbpubtype() {
		return wbpubtype;
	}

	public String getWbrecordtype() {
		return wbrecordtype;
	}

	public String getWbtimelimit() {
		return wbtimelimit;
	}

	public String getWbsaveloc() {
		return wbsaveloc;
	}

	/**
	 * Each setter stores its argument as given, null included; the matching getter then returns
	 * that value in place of the "" default.
	 */
	public void setWbtimelimit(String wbtimelimit) {
		this.wbtimelimit = wbtimelimit;
	}

	public void setWbsaveloc(String wbsaveloc) {
		this.wbsaveloc = wbsaveloc;
	}

	public void setWbrecordtype(String wbrecordtype) {
		this.wbrecordtype = wbrecordtype;
	}

	public void setWbpubtype(String wbpubtype) {
		this.wbpubtype = wbpubtype;
	}

	public void setWbpubrange(String wbpubrange) {
		this.wbpubrange = wbpubrange;
	}

	public void setWbpubprocess(String wbpubprocess) {
		this.wbpubprocess = wbpubprocess;
	}

	public void setWbpuborg(String wbpuborg) {
		this.wbpuborg = wbpuborg;
	}

	public void setWbpubmod(String wbpubmod) {
		this.wbpubmod = wbpubmod;
	}

	/**
	 * Any int is accepted here, including zero and negative values; nothing compares it with other
	 * records.
	 */
	public void setWbnewsid(int wbnewsid) {
		this.wbnewsid = wbnewsid;
	}

	public void setWbmediatype(String wbmediatype) {
		this.wbmediatype = wbmediatype;
	}

	public void setWbindexed(String wbindexed) {
		this.wbindexed = wbindexed;
	}

	public void setWbdocnum(String wbdocnum) {
		this.wbdocnum = wbdocnum;
	}

	public void setWbbasis(String wbbasis) {
		this.wbbasis = wbbasis;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	/**
	 * Every field is assigned here, so all getters return a defined value right after
	 * construction: 0 for wbnewsid and owner, "" for each string.
	 */
	public Wbgovpubnewsex() {
		wbnewsid = 0;
		owner = 0;
		wbindexed = "";
		wbpuborg = "";
		wbdocnum = "";
		wbpubtype = "";
		wbpubmod = "";
		wbpubrange = "";
		wbpubprocess = "";
		wbmediatype = "";
		wbrecordtype = "";
		wbsaveloc = "";
		wbbasis = "";
		wbtimelimit = "";
	}
}
