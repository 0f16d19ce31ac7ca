/*
 * Serializable question bean with package-private fields. The string fields start as "" rather
 * than null, the numbers start at 0, and time is set to when the object is built. Unlike
 * util.WbquestionVO, it has no answer list. Here owner is an int, while the service methods take
 * owner as a String.
 */
package calrilin.vsb.survey.service;

import java.io.Serializable;
import java.util.Date;

/**
 * 问题的实体Bean
 */
public class WbquestionVO implements Serializable
{
	/**
	 * calrilin 问题表ID
	 */
	int wbquestionid = 0;

	/**
	 * 作者的ID
	 */
	int owner = 0;

	/**
	 * 隶属问卷的ID
	 */
	int wbviewid = 0;

	/**
	 * 问卷标题
	 */
	String title = "";

	/**
	 * 描述
	 */
	String description = "";

	/**
	 * 扩展备用字段
	 */
	String questiontype = "";

	/**
	 * 所属假设
	 */
	int fquestionid = 0;

	/**
	 * 选择类型0：单选，1:多选
	 */
	int answertype = 0;

	/**
	 * 位置
	 */
	int wborder = 0;

	/**
	 * 是否允许自填值，0不允许
	 */
	int allowother = 0;

	/**
	 * 问题建立修改时间
	 */
	Date time = new Date();

	/**
	 * 预留扩展
	 */
	int state = 0;

	/**
	 * 扩展备用预留
	 */
	int ext1 = 0;

	/**
	 * 扩展备用字段
	 */
	String ext2 = "";

	public int getAllowother() {
		return allowother;
	}

	public void setAllowother(int allowother) {
		this.allowother = allowother;
	}

	public int getAnswertype() {
		return answertype;
	}

	public void setAnswertype(int answertype) {
		this.answertype = answertype;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getExt1() {
		return ext1;
	}

	public void setExt1(int ext1) {
		this.ext1 = ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public int getFquestionid() {
		return fquestionid;
	}

	public void setFquestionid(int fquestionid) {
		this.fquestionid = fquestionid;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public String getQuestiontype() {
		return questiontype;
	}

	public void setQuestiontype(String questiontype) {
		this.questiontype = questiontype;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * This returns the stored Date object itself, so a caller who changes it also changes this
	 * bean.
	 */
	public Date getTime() {
		return time;
	}

	/**
	 * This keeps a reference to the caller's Date rather than copying it.
	 */
	public void setTime(Date time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getWborder() {
		return wborder;
	}

	public void setWborder(int wborder) {
		this.wborder = wborder;
	}

	public int getWbquestionid() {
		return wbquestionid;
	}

	public void setWbquestionid(int wbquestionid) {
		this.wbquestionid = wbquestionid;
	}

	public int getWbviewid() {
		return wbviewid;
	}

	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}
}
