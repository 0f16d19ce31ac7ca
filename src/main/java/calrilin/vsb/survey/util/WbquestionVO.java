/*
 * Serializable question bean that also carries the question's answers. WbquestionUtil fills only
 * its title, description, answertype, allowother, wbquestionid and answerlist. The other fields
 * keep their defaults: "" for strings, 0 for numbers, and the creation time for time. Besides
 * answerlist, it has the same fields as service.WbquestionVO.
 */
package calrilin.vsb.survey.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

	/**
	 * 答案
	 */
	private List answerlist = new ArrayList();

	/**
	 * This returns the list last passed to setAnswerlist, which WbquestionUtil sets from
	 * WbanswerDAO.find. Until then it is an empty ArrayList.
	 */
	public List getAnswerlist() {
		return answerlist;
	}

	/**
	 * This stores the caller's list by reference, so later changes to that list show through here.
	 */
	public void setAnswerlist(List answerlist) {
		this.answerlist = answerlist;
	}

	public void setWbquestionid(int wbquestionid) {
		this.wbquestionid = wbquestionid;
	}

	public int getWbquestionid() {
		return wbquestionid;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getOwner() {
		return owner;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setQuestiontype(String questiontype) {
		this.questiontype = questiontype;
	}

	public String getQuestiontype() {
		return questiontype;
	}

	public void setFquestionid(int fquestionid) {
		this.fquestionid = fquestionid;
	}

	public int getFquestionid() {
		return fquestionid;
	}

	public void setAnswertype(int answertype) {
		this.answertype = answertype;
	}

	public int getAnswertype() {
		return answertype;
	}

	public void setWborder(int wborder) {
		this.wborder = wborder;
	}

	public int getWborder() {
		return wborder;
	}

	public void setAllowother(int allowother) {
		this.allowother = allowother;
	}

	public int getAllowother() {
		return allowother;
	}

	/**
	 * The Date is kept by reference, so if the caller later changes it, the change shows here.
	 */
	public void setTime(Date time) {
		this.time = time;
	}

	public Date getTime() {
		return time;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setExt1(int ext1) {
		this.ext1 = ext1;
	}

	public int getExt1() {
		return ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getExt2() {
		return ext2;
	}

	public int getWbviewid() {
		return wbviewid;
	}

	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}
}
