/*
 * Holds one answer option of a question as a mutable bean: its title, vote count, parent question
 * id, display order and a timestamp. WbanswerMag fills a fresh instance from request parameters
 * and hands it to the owner's answer DAO for insert or update. Each field starts at 0, an empty
 * string or the construction time, so none is null until a setter stores null.
 */
package calrilin.vsb.survey.entity;

import java.io.Serializable;
import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbanswer extends AbstractValue implements Serializable {
    int wbanswerid = 0;

    int owner = 0;

    String title = "";

    /**
     * Vote count. WbanswerMag.insert takes it from the num parameter and uses 0 when the parameter
     * is absent.
     */
    int num = 0;

    int questionid = 0;

    /**
     * Display position. WbanswerMag writes 1 here when the form sends no wborder.
     */
    int wborder = 0;

    /**
     * Starts at the construction instant. WbanswerMag overwrites it with DateHelper.getSqlDate()
     * on every insert and update.
     */
    Date time = new java.util.Date();

    int ext1 = 0;

    String ext2 = "";

    /**
     * 构造一个Wbanswer实体。
     */
    public Wbanswer() {
    }

    public void setWbanswerid(int wbanswerid) {
        this.wbanswerid = wbanswerid;
    }

    public int getWbanswerid() {
        return wbanswerid;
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

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public int getQuestionid() {
        return questionid;
    }

    public void setWborder(int wborder) {
        this.wborder = wborder;
    }

    public int getWborder() {
        return wborder;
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

    /**
    * 验证是否有效
    *
    * @param msg
    *                   消息。
    * @return
    */
    public boolean validate(Message msg) {
        // Accepts any state, so an empty title is not rejected here. WbanswerMag checks the title
        // itself before saving.
        return true;
    }

    public void reset() {
    }
}
