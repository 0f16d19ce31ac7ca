/*
 * Plain value object for one free-text answer, carrying the question's id, the text and the time;
 * its fields have package access as well as getters and setters.
 */
package calrilin.vsb.survey.entity;

import java.io.Serializable;
import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * A free-text ("other") answer given to a question.
 */
public class Wbotheranswer extends AbstractValue implements Serializable {
    /**
     * Every number starts at 0 and every string as empty, so a fresh object never holds null text.
     */
    int wbotheranswerid = 0;

    int owner = 0;

    int questionid = 0;

    String content = "";

    /**
     * Defaults to the moment the object is built, not the moment it is stored; set it to keep a
     * loaded or earlier time.
     */
    Date time = new java.util.Date();

    int ext1 = 0;

    String ext2 = "";

    public void setWbotheranswerid(int wbotheranswerid) {
        this.wbotheranswerid = wbotheranswerid;
    }

    public int getWbotheranswerid() {
        return wbotheranswerid;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getOwner() {
        return owner;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public int getQuestionid() {
        return questionid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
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

    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {
    }
}
