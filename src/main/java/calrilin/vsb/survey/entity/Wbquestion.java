/*
 * Models a row that can act as a survey or as a question inside one. SurveyTree lists rows
 * returned by findFQuestion as surveys, linking each with surveyid set to its wbquestionid. It
 * then loads that survey's questions by passing the same id to the DAO's find. resultMag does the
 * same with the surveyid request parameter. The three Date fields default to the construction
 * time, so an unset schedule is a near-zero span rather than null. validate accepts any state and
 * reset does nothing.
 */
package calrilin.vsb.survey.entity;

import java.io.Serializable;
import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbquestion extends AbstractValue implements Serializable {
    int wbquestionid = 0;

    int owner = 0;

    /**
     * SurveyTree filters both of its DAO lookups by a wbviewid argument, so rows are grouped by
     * this value when the tree is built.
     */
    int wbviewid = 0;   

    String title = "";

    String description = "";

    int questiontype = 0;

    /**
     * Integer link to another row. It defaults to 0, and nothing in this class reads it.
     */
    int fquestionid = 0;

    int answertype = 0;

    int wborder = 0;

    /**
     * Integer flag with default 0. Its meaning is set by the code that reads it, not here.
     */
    int allowother = 0;

    /**
     * pubtime, begintime and enttime each call new Date() on construction. Without setters they
     * hold almost the same instant.
     */
    Date pubtime = new java.util.Date();

    Date begintime = new java.util.Date();

    Date enttime = new java.util.Date();

    /**
     * Integer state with default 0. No transitions are enforced in this class.
     */
    int state = 0;

    int ext1 = 0;

    String ext2 = "";

    /**
     * 构造一个Wbquestion实体。
     */
    public Wbquestion() {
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

    public int getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(int questiontype) {
        this.questiontype = questiontype;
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

    public Date getPubtime() {
        return pubtime;
    }

    public void setPubtime(Date pubtime) {
        this.pubtime = pubtime;
    }

    public Date getBegintime() {
        return begintime;
    }

    public void setBegintime(Date begintime) {
        this.begintime = begintime;
    }

    public Date getEnttime() {
        return enttime;
    }

    public void setEnttime(Date enttime) {
        this.enttime = enttime;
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

    /**
    * 验证是否有效
    *
    * @param msg
    *                   消息。
    * @return
    */
    public boolean validate(Message msg) {
        // Always returns true and leaves msg unchanged.
        return true;
    }

    public void reset() {
    }

	/**
	 * Accessors for wbviewid follow reset. They behave like every other getter and setter here.
	 */
	public int getWbviewid() {
		return wbviewid;
	}

	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}
}
