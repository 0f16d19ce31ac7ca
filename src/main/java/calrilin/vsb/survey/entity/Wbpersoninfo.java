/*
 * Carries one respondent's submission for a survey question. The chosen answer ids and
 * other-answer ids are each packed into a single string. Beside them sit the person's contact
 * details, free-text advice, client IP and a submission time. Unlike Wbanswer and Wbquestion, it
 * uses java.sql.Date for its time, and that field starts null rather than at the current instant.
 * validate accepts any state and reset changes nothing, so callers must check field contents
 * themselves.
 */
package calrilin.vsb.survey.entity;

import java.io.Serializable;
import java.sql.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbpersoninfo extends AbstractValue implements Serializable {
	int wbpersoninfoid = 0;

	int owner = 0;

	int surveyid = 0;
	
	int questionid = 0;
	
	/**
	 * Selected answer ids stored as one string rather than a list. It stays empty until set.
	 */
	String wbanswerids = "";
	
	/**
	 * Ids of free-text answers, kept the same way as wbanswerids.
	 */
	String wbotheranswerids="";
	
	String wbpersonname = "";

	String wbpersonidcode = "";
	
	String wbpersonaddr= "";
	
	String wbpersonphone="";
	
	String wbadvice="";
	
	/**
	 * Client address stored as plain text. Nothing here checks its form.
	 */
	String wbpersonip="";

	/**
	 * Null until setTptime is called. Code that formats or compares it must handle null.
	 */
	Date tptime = null;

	String ext1 = "";

	String ext2 = "";

	/**
	 * 构造一个Wbpersoninfo实体。
	 */
	public Wbpersoninfo() {
	}

	public int getWbpersoninfoid() {
		return wbpersoninfoid;
	}

	public void setWbpersoninfoid(int wbpersoninfoid) {
		this.wbpersoninfoid = wbpersoninfoid;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getQuestionid() {
		return questionid;
	}

	public void setQuestionid(int questionid) {
		this.questionid = questionid;
	}

	public String getWbanswerids() {
		return wbanswerids;
	}

	public void setWbanswerids(String wbanswerids) {
		this.wbanswerids = wbanswerids;
	}

	public String getWbpersonname() {
		return wbpersonname;
	}

	public void setWbpersonname(String wbpersonname) {
		this.wbpersonname = wbpersonname;
	}

	public String getWbpersonidcode() {
		return wbpersonidcode;
	}

	public void setWbpersonidcode(String wbpersonidcode) {
		this.wbpersonidcode = wbpersonidcode;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	/**
	 * 验证是否有效
	 * 
	 * @param msg
	 *            消息。
	 * @return
	 */
	public boolean validate(Message msg) {
		// Always returns true and adds nothing to msg.
		return true;
	}

	public void reset() {
	}

	public Date getTptime() {
		return tptime;
	}

	/**
	 * Takes a java.sql.Date. A java.util.Date from elsewhere has to be converted before it can be
	 * stored here.
	 */
	public void setTptime(Date tptime) {
		this.tptime = tptime;
	}

	public int getSurveyid() {
		return surveyid;
	}

	public void setSurveyid(int surveyid) {
		this.surveyid = surveyid;
	}

	public String getWbotheranswerids() {
		return wbotheranswerids;
	}

	public void setWbotheranswerids(String wbotheranswerids) {
		this.wbotheranswerids = wbotheranswerids;
	}

	public String getWbpersonaddr() {
		return wbpersonaddr;
	}

	public void setWbpersonaddr(String wbpersonaddr) {
		this.wbpersonaddr = wbpersonaddr;
	}

	public String getWbpersonphone() {
		return wbpersonphone;
	}

	public void setWbpersonphone(String wbpersonphone) {
		this.wbpersonphone = wbpersonphone;
	}

	public String getWbadvice() {
		return wbadvice;
	}

	public void setWbadvice(String wbadvice) {
		this.wbadvice = wbadvice;
	}

	public String getWbpersonip() {
		return wbpersonip;
	}

	public void setWbpersonip(String wbpersonip) {
		this.wbpersonip = wbpersonip;
	}
}
