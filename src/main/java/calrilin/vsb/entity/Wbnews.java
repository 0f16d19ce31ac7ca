/*
 * Carries one news record as a mutable value object: ints for ids, counters and flags, strings for
 * titles, paths and text, and three dates, built on AbstractValue and made cloneable. Data goes in
 * through setters and comes out through getters, with no required call order between them. Apart
 * from setWbauthor, which cuts the author to 100 characters, the setters store the argument
 * unchanged, so a null string or date is kept and later returned as null. validate and reset
 * inspect and change nothing here.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbnews extends AbstractValue implements Cloneable {
    
    /**
     * Returns whatever super.clone produces. When that reaches Object.clone, implementing
     * Cloneable keeps it from throwing, and the copy is made field by field. The original and the
     * clone then share the same Date instances, so a date changed through one object shows in the
     * other.
     */
    public Object clone() throws CloneNotSupportedException {
    	return super.clone();
    }
	
	/**
	 * The initializers make a fresh instance usable without setup: ints start at 0 and strings at
	 * the empty string, so getters return non-null text until a setter is given null.
	 */
	int wbnewsid = 0;
	int wbsysuserid = 0;
	int wbtreeid = 0;
	int wbcontentid = 0;
	int owner = 0;
	String wbtitle = "";
	String wblinkurl = "";
	String wbpicurl = "";
	String wbauthor = "";
	String wblanguage = "";
	String wbkeyword = "";
	int wbshowtimes = 0;
	int wbinfosize = 0;
	/**
	 * Set to the moment the object is constructed, so an instance already has a date before
	 * setWbdate is called. setWbdate stores the caller's Date reference without copying it, so
	 * later changes to that Date object show through getWbdate.
	 */
	Date wbdate = new Date();
	int wbversion = 0;
	int wbauditing = 0;
	int wbhasuse = 0;
	int wbmimetype = 0;
	String wbsummary = "";
	int wbreplytimes = 0;
	int wbformat = 0;
	int wbsourceid = 0;
	String wbsourcename = "";
	String wbsubtitle = "";
	String wbattach = "";
	String wbcontent = "";
	int wbweight = 0;
	int wbviewid = 0;
	int wbpages = 0;
	Date wbupdatedate = new Date();
	String wbrelativepath = "";
	int wbtop = 0;
	String wbforwardtitle = "";
	String wbeditor = "";
	String wbusername = "";
	int wbshowpic = 0;
	String wbpagetitle = "";
	String wbuuid = "";
	/**
	 * Unlike wbdate and wbupdatedate, starts as null rather than the construction time, so
	 * getWbenddate returns null until a date is set.
	 */
	Date wbenddate = null;
	String wbextable = "";
	int wbrefnewsid = 0;
	int wbrefnum = 0;
	
	
	/**
	 * Seven consecutive int codes, 0 through 6. They are plain constants, and no setter in this
	 * class checks a field against them.
	 */
	public static final int SOURCE_DEFAULT = 0;
	public static final int SOURCE_SPIDER = 1;
	public static final int SOURCE_DBSPIDER = 2;
	public static final int SOURCE_CONTRIBUTE = 3;
	public static final int SOURCE_SHARE = 4;
	public static final int SOURCE_OTHER = 5;
	public static final int SOURCE_SITEPUBLISH = 6;
	
	int wbfirst = 0;
	int wbrecommend = 0;
	String wbshorttitle = "";
	String wbpictitle = "";
	String wbextends = "";
	
	
	public void setWbnewsid(int wbnewsid){
		this.wbnewsid = wbnewsid;

	}
	public int getWbnewsid(){
		return this.wbnewsid;
	}

	public int getWbshowpic() {
		return wbshowpic;
	}
	public void setWbshowpic(int wbshowpic) {
		this.wbshowpic = wbshowpic;
	}
	
	
	public String getWbpagetitle() {
		return wbpagetitle;
	}
	public void setWbpagetitle(String wbpagetitle) {
		this.wbpagetitle = wbpagetitle;
	}
	public void setWbsysuserid(int wbsysuserid){
		this.wbsysuserid = wbsysuserid;

	}
	public int getWbsysuserid(){
		return this.wbsysuserid;
	}
	public void setWbtreeid(int wbtreeid){
		this.wbtreeid = wbtreeid;

	}
	public int getWbtreeid(){
		return this.wbtreeid;
	}
	public void setWbcontentid(int wbcontentid){
		this.wbcontentid = wbcontentid;

	}
	public int getWbcontentid(){
		return this.wbcontentid;
	}
	public void setOwner(int owner){
		this.owner = owner;

	}
	public int getOwner(){
		return this.owner;
	}
	public void setWbtitle(String wbtitle){
		this.wbtitle = wbtitle;

	}
	public String getWbtitle(){
		return this.wbtitle;
	}
	public void setWblinkurl(String wblinkurl){
		this.wblinkurl = wblinkurl;

	}
	public String getWblinkurl(){
		return this.wblinkurl;
	}
	public void setWbpicurl(String wbpicurl){
		this.wbpicurl = wbpicurl;

	}
	public String getWbpicurl(){
		return this.wbpicurl;
	}
	/**
	 * Keeps at most the first 100 chars: a 130-char name is stored as its first 100, and one of
	 * exactly 100 is stored whole. Length counts UTF-16 units. A null argument throws
	 * NullPointerException from length() instead of being stored.
	 */
	public void setWbauthor(String wbauthor){
		if (wbauthor.length()>100) {
			this.wbauthor = wbauthor.substring(0,100);
		} else {
			this.wbauthor = wbauthor;
		}
	}
	public String getWbauthor(){
		return this.wbauthor;
	}
	public void setWblanguage(String wblanguage){
		this.wblanguage = wblanguage;

	}
	public String getWblanguage(){
		return this.wblanguage;
	}
	public void setWbkeyword(String wbkeyword){
		this.wbkeyword = wbkeyword;

	}
	public String getWbkeyword(){
		return this.wbkeyword;
	}
	public void setWbshowtimes(int wbshowtimes){
		this.wbshowtimes = wbshowtimes;

	}
	public int getWbshowtimes(){
		return this.wbshowtimes;
	}
	public void setWbinfosize(int wbinfosize){
		this.wbinfosize = wbinfosize;

	}
	public int getWbinfosize(){
		return this.wbinfosize;
	}
	public void setWbdate(Date wbdate){
		this.wbdate = wbdate;

	}
	
	/**
	 * Accepts null, which restores the field's initial null value.
	 */
	public void setWbenddate(Date wbenddate){
		this.wbenddate = wbenddate;

	}
	public Date getWbdate(){
		return this.wbdate;
	}
	public Date getWbenddate(){
		return this.wbenddate;
	}
	public void setWbversion(int wbversion){
		this.wbversion = wbversion;

	}
	public int getWbversion(){
		return this.wbversion;
	}
	
	public void setWbauditing(int wbauditing){
		this.wbauditing = wbauditing;

	}
	public int getWbauditing(){
		return this.wbauditing;
	}
	
	
	public void setWbhasuse(int wbhasuse){
		this.wbhasuse = wbhasuse;

	}
	public int getWbhasuse(){
		return this.wbhasuse;
	}
	public void setWbmimetype(int wbmimetype){
		this.wbmimetype = wbmimetype;

	}
	public int getWbmimetype(){
		return this.wbmimetype;
	}
	public void setWbsummary(String wbsummary){
		this.wbsummary = wbsummary;

	}
	public String getWbsummary(){
		return this.wbsummary;
	}
	public void setWbreplytimes(int wbreplytimes){
		this.wbreplytimes = wbreplytimes;

	}
	public int getWbreplytimes(){
		return this.wbreplytimes;
	}
	public void setWbformat(int wbformat){
		this.wbformat = wbformat;

	}
	public int getWbformat(){
		return this.wbformat;
	}
	public void setWbsourceid(int wbsourceid){
		this.wbsourceid = wbsourceid;

	}
	public int getWbsourceid(){
		return this.wbsourceid;
	}
	public void setWbsourcename(String wbsourcename){
		this.wbsourcename = wbsourcename;

	}
	public String getWbsourcename(){
		return this.wbsourcename;
	}
	public void setWbsubtitle(String wbsubtitle){
		this.wbsubtitle = wbsubtitle;

	}
	public String getWbsubtitle(){
		return this.wbsubtitle;
	}
	public void setWbattach(String wbattach){
		this.wbattach = wbattach;

	}
	public String getWbattach(){
		return this.wbattach;
	}
	
	
	
	public String getWbcontent(){
		return this.wbcontent;
	}
	
	public void setWbcontent(String wbcontent) {
		this.wbcontent = wbcontent;
	}
	
	public void setWbweight(int wbweight){
		this.wbweight = wbweight;

	}
	public int getWbweight(){
		return this.wbweight;
	}
	public void setWbviewid(int wbviewid){
		this.wbviewid = wbviewid;

	}
	public int getWbviewid(){
		return this.wbviewid;
	}
	public void setWbpages(int wbpages){
		this.wbpages = wbpages;

	}
	public int getWbpages(){
		return this.wbpages;
	}
	public void setWbupdatedate(Date wbupdatedate){
		this.wbupdatedate = wbupdatedate;

	}
	public Date getWbupdatedate(){
		return this.wbupdatedate;
	}
	public void setWbrelativepath(String wbrelativepath){
		this.wbrelativepath = wbrelativepath;

	}
	public String getWbrelativepath(){
		return this.wbrelativepath;
	}
	public void setWbtop(int wbtop){
		this.wbtop = wbtop;

	}
	public int getWbtop(){
		return this.wbtop;
	}
	public void setWbforwardtitle(String wbforwardtitle){
		this.wbforwardtitle = wbforwardtitle;

	}
	public String getWbforwardtitle(){
		return this.wbforwardtitle;
	}
	public void setWbeditor(String wbeditor){
		this.wbeditor = wbeditor;

	}
	public String getWbeditor(){
		return this.wbeditor;
	}
	
	public void setWbusername(String wbusername){
		this.wbusername = wbusername;

	}
	
	
	public void setWbuuid(String wbuuid){
		this.wbuuid = wbuuid;

	}
	public void setWbextable(String wbextable){
		this.wbextable = wbextable;
	}
	public void setWbfirst(int wbfirst){
		this.wbfirst = wbfirst;
	}
	public void setWbrecommend(int wbrecommend){
		this.wbrecommend = wbrecommend;
	}
	
	
	
	
	

	

	
	public String getWbusername(){
		return this.wbusername;
	}
	
	public String getWbuuid(){
		return this.wbuuid;
	}
	public String getWbextable(){
		return this.wbextable;
	}
	public int getWbfirst(){
		return this.wbfirst;
	}
	public int getWbrecommend(){
		return this.wbrecommend;
	}
	
	
	/**
	 * Leaves every field as it is, so this call does not return an instance to its defaults;
	 * reusing an instance needs explicit setter calls.
	 */
	public void reset() {
		
	}


    /**
     * Reports any state as valid and adds nothing to message. The only bound on input in this
     * class is the author truncation in setWbauthor.
     */
    public boolean validate(Message message) {
        return true;
    }
    public int getWbrefnewsid() {
        return wbrefnewsid;
    }
    public void setWbrefnewsid(int wbrefnewsid) {
        this.wbrefnewsid = wbrefnewsid;
    }
    public int getWbrefnum() {
        return wbrefnum;
    }
    public void setWbrefnum(int wbrefnum) {
        this.wbrefnum = wbrefnum;
    }
    public void setWbpictitle(String wbpictitle) {
        this.wbpictitle = wbpictitle;
    }
    public void setWbshorttitle(String wbshorttitle) {
        this.wbshorttitle = wbshorttitle;
    }
    
    public String getWbshorttitle() {
        return wbshorttitle;
    }
    public String getWbpictitle() {
        return wbpictitle;
    }
    public String getWbextends() {
        return wbextends;
    }
    public void setWbextends(String wbextends) {
        this.wbextends = wbextends;
    }
    
}
