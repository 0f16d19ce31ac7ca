/*
 * Holds one row of the action table as plain fields with getters and setters, on top of
 * AbstractValue. Strings start as "" and numbers as 0, so a value never filled from XML is stored
 * as empty or zero rather than null. WbActionContext fills it field by field while parsing and
 * sets wbactionid just before saving.
 */
package calrilin.vsb.site.element;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * Fields are package-private, so classes in this package can also read and write them without the
 * accessors.
 */
public class Wbaction extends AbstractValue {
	/**
	 * 所属公司
	 */
	String wbcompany = "";
	/**
	 * 类名
	 */
	String wbactionclass = "";
	/**
	 * 输出参数
	 */
	String wboutpara = "";
	/**
	 * 配置参数
	 */
	String wbconfigpara = "";
	/**
	 * 源名称
	 */
	String wbsrcname = "";
	/**
	 * 所属元素ID
	 */
	int wbelementid = 0;
	/**
	 * 组件类型
	 */
	int wbtype = 0;
	/**
	 * 动作描述
	 */
	String wbactiondesc = "";
	/**
	 * 版本号
	 */
	String wbversion = "";
	/**
	 * 动作ID
	 */
	int wbactionid = 0;
	/**
	 * 缓存时间
	 */
	int wbcachetime = 0;
	/**
	 * 输入参数
	 */
	String wbactioninpara = "";
	/**
	 * 动作名称
	 */
	String wbactionname = "";
	/**
	 * 默认数据URL
	 */
	String wbdefaultdataurl = "";
	/**
	 * 作者
	 */
	String wbauthor = "";
	/**
	 * 创建日期
	 */
	String wbdate = "";
	/**
	 * 是否可编辑
	 */
	int wbeditable = 0;

	/**
	 * default constructor
	 */
	public Wbaction() {
	}
	
	/**
	 * Sets only the id; every other field keeps its empty or zero default.
	 */
	public Wbaction(int wbactionid) {
		this.wbactionid = wbactionid;
	}

	public String getWbcompany() {
		return wbcompany;
	}

	public void setWbcompany(String wbcompany) {
		this.wbcompany = wbcompany;
	}

	public String getWbactionclass() {
		return wbactionclass;
	}

	public void setWbactionclass(String wbactionclass) {
		this.wbactionclass = wbactionclass;
	}

	public String getWboutpara() {
		return wboutpara;
	}

	public void setWboutpara(String wboutpara) {
		this.wboutpara = wboutpara;
	}

	public String getWbconfigpara() {
		return wbconfigpara;
	}

	public void setWbconfigpara(String wbconfigpara) {
		this.wbconfigpara = wbconfigpara;
	}

	public String getWbsrcname() {
		return wbsrcname;
	}

	public void setWbsrcname(String wbsrcname) {
		this.wbsrcname = wbsrcname;
	}

	public int getWbelementid() {
		return wbelementid;
	}

	public void setWbelementid(int wbelementid) {
		this.wbelementid = wbelementid;
	}

	public int getWbtype() {
		return wbtype;
	}

	public void setWbtype(int wbtype) {
		this.wbtype = wbtype;
	}

	public String getWbactiondesc() {
		return wbactiondesc;
	}

	public void setWbactiondesc(String wbactiondesc) {
		this.wbactiondesc = wbactiondesc;
	}

	public String getWbversion() {
		return wbversion;
	}

	public void setWbversion(String wbversion) {
		this.wbversion = wbversion;
	}

	public int getWbactionid() {
		return wbactionid;
	}

	/**
	 * WbActionContext.save() calls this with the id of a stored row with the same class, or 0,
	 * replacing any id read from the XML.
	 */
	public void setWbactionid(int wbactionid) {
		this.wbactionid = wbactionid;
	}

	public int getWbcachetime() {
		return wbcachetime;
	}

	public void setWbcachetime(int wbcachetime) {
		this.wbcachetime = wbcachetime;
	}

	public String getWbactioninpara() {
		return wbactioninpara;
	}

	public void setWbactioninpara(String wbactioninpara) {
		this.wbactioninpara = wbactioninpara;
	}

	public String getWbactionname() {
		return wbactionname;
	}

	public void setWbactionname(String wbactionname) {
		this.wbactionname = wbactionname;
	}

	public String getWbdefaultdataurl() {
		return wbdefaultdataurl;
	}

	public void setWbdefaultdataurl(String wbdefaultdataurl) {
		this.wbdefaultdataurl = wbdefaultdataurl;
	}

	public String getWbauthor() {
		return wbauthor;
	}

	public void setWbauthor(String wbauthor) {
		this.wbauthor = wbauthor;
	}

	public String getWbdate() {
		return wbdate;
	}

	public void setWbdate(String wbdate) {
		this.wbdate = wbdate;
	}

	/**
	 * Holds an int rather than a boolean; the code shown gives it no fixed range.
	 */
	public int getWbeditable() {
		return wbeditable;
	}

	public void setWbeditable(int wbeditable) {
		this.wbeditable = wbeditable;
	}

	/**
	 * Accepts every value: msg is not touched, and the result is always true.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	/**
	 * Leaves every field as it is.
	 */
	public void reset() {

	}

}
