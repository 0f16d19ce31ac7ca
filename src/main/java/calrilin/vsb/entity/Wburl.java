/*
 * Value object for one content entry under a tree node: its link, title, picture and related URLs,
 * language, keywords and tip text, plus counters such as size, show count, version and weight, and
 * int flags for use and auditing. Each field is read and written directly through its getter and
 * setter with no conversion, and validate and reset add no checks or clearing.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wburl extends AbstractValue {
	/**
	 * Held as an int rather than a boolean; the setter stores any value, so readers decide which
	 * numbers count as in use.
	 */
	int wbhasuse = 0; //wbint(5)	'wbhasuse' 是否使用
	int wbtreeid = 0; //wbint(9)	'wbtreeid' 
	int wbcontentid = 0; //wbint(9)	'wbcontentid' 
	String wblanguage = ""; //wbvc(32)	'wblanguage'语言
	String wblinkurl = ""; //wbvc(64)	'wblinkurl' 内容地址
	String wbtitle = ""; //wbvc(128)	'wbtitle'   内容标题
	int wbinfosize = 0; //wbint(9)	'wbinfosize' 内容大小
	int wbshowtimes = 0; //wbint(9)	'wbshowtimes'内容显示次数
	String wbpicurl = ""; //wbvc(64)	'wbpicurl'	图片地址串
	int wbviewid = 0; //wbint(5)	'wbviewid'	绑定的VIEWID
	int wbversion = 0; //wbint(9)	'wbversion'	内容版本
	int wbsysuserid = 0; //wbint(9)	'wbsysuserid'	系统维护人员
	int wbauditing = 0; //wbint(5)	'wbauditing'	是否核心内容
	int wburlid = 0; //wbint(9)	'wburlid'	数据表主键
	String wbfocusurl = ""; //wbvc(64)	'wbfocusurl'	关联URL
	/**
	 * Initialised when the object is built, so a new instance carries its creation time rather
	 * than null until setWbdate is called.
	 */
	Date wbdate = new Date(); //wbdatetime	'wbdate'	文件最后修改日期
	String wbtip = ""; //wbvc(256)	'wbtip'	TIP
	int owner = 0; //wbint(9)	'owner'	所有者
	String wbkeyword = ""; //wbvc(128)	'wbkeyword'	关键字
	int wbweight = 0; //wbint(9)	'wbweight'	相对权重
	
	public Wburl(){
	}
	/**
	 * Sets only the key; wbdate still gets the current time and the other fields their 0 or empty
	 * defaults.
	 */
	public Wburl(int wburlid){
		this.wburlid = wburlid;
	}
	public int getWbhasuse() {
		return wbhasuse;
	}
	public void setWbhasuse(int wbhasuse) {
		this.wbhasuse = wbhasuse;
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
	public String getWblanguage() {
		return wblanguage;
	}
	public void setWblanguage(String wblanguage) {
		this.wblanguage = wblanguage;
	}
	public String getWblinkurl() {
		return wblinkurl;
	}
	public void setWblinkurl(String wblinkurl) {
		this.wblinkurl = wblinkurl;
	}
	public String getWbtitle() {
		return wbtitle;
	}
	public void setWbtitle(String wbtitle) {
		this.wbtitle = wbtitle;
	}
	public int getWbinfosize() {
		return wbinfosize;
	}
	public void setWbinfosize(int wbinfosize) {
		this.wbinfosize = wbinfosize;
	}
	public int getWbshowtimes() {
		return wbshowtimes;
	}
	public void setWbshowtimes(int wbshowtimes) {
		this.wbshowtimes = wbshowtimes;
	}
	public String getWbpicurl() {
		return wbpicurl;
	}
	public void setWbpicurl(String wbpicurl) {
		this.wbpicurl = wbpicurl;
	}
	public int getWbviewid() {
		return wbviewid;
	}
	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}
	public int getWbversion() {
		return wbversion;
	}
	public void setWbversion(int wbversion) {
		this.wbversion = wbversion;
	}
	public int getWbsysuserid() {
		return wbsysuserid;
	}
	public void setWbsysuserid(int wbsysuserid) {
		this.wbsysuserid = wbsysuserid;
	}
	public int getWbauditing() {
		return wbauditing;
	}
	public void setWbauditing(int wbauditing) {
		this.wbauditing = wbauditing;
	}
	public int getWburlid() {
		return wburlid;
	}
	public void setWburlid(int wburlid) {
		this.wburlid = wburlid;
	}
	public String getWbfocusurl() {
		return wbfocusurl;
	}
	public void setWbfocusurl(String wbfocusurl) {
		this.wbfocusurl = wbfocusurl;
	}
	/**
	 * Returns the stored Date itself, not a copy, so changing it through the returned reference
	 * changes this entity's date too.
	 */
	public Date getWbdate() {
		return wbdate;
	}
	/**
	 * Stores the reference as given, including null, which replaces the construction-time default.
	 */
	public void setWbdate(Date wbdate) {
		this.wbdate = wbdate;
	}
	public String getWbtip() {
		return wbtip;
	}
	public void setWbtip(String wbtip) {
		this.wbtip = wbtip;
	}
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public String getWbkeyword() {
		return wbkeyword;
	}
	public void setWbkeyword(String wbkeyword) {
		this.wbkeyword = wbkeyword;
	}
	public int getWbweight() {
		return wbweight;
	}
	public void setWbweight(int wbweight) {
		this.wbweight = wbweight;
	}


	/**
	 * The column widths noted on the fields are not enforced here or in the setters; a string of
	 * any length passes.
	 */
	public boolean validate(Message msg){
		return true;
	}
	public void reset(){
		
	}


}
