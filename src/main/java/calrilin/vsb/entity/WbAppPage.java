/*
 * Holds one application page record as a mutable bean. There are string fields for the page name,
 * type, description and app type, plus an int order and id, and the getters and setters pass
 * values through unchanged. String fields start empty and ints start at 0.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class WbAppPage extends AbstractValue {

    //页面名称
    String wbpagename="";

    //应用类型
    String wbapptype="";

    //页面描述
    String wbpagedesc="";

    //排序
    int wborder=0;

    //应用页面ID
    int wbapppageid=0;

    //页面类型
    String wbpagetype="";


    /**
     * 无参构造函数
     */
    public WbAppPage() {
    }

    /**
     * Sets only wbapppageid; the other fields keep their defaults of empty strings and 0.
     */
    public WbAppPage( int wbapppageid) {
        this.wbapppageid =wbapppageid;
    }


    /**
     *页面名称
     */
    public String getWbpagename() {
        return this.wbpagename;
    }
    public void setWbpagename(String wbpagename) {
        this.wbpagename=wbpagename;
    }


    /**
     *应用类型
     */
    public String getWbapptype() {
        return this.wbapptype;
    }
    public void setWbapptype(String wbapptype) {
        this.wbapptype=wbapptype;
    }


    /**
     *页面描述
     */
    public String getWbpagedesc() {
        return this.wbpagedesc;
    }
    public void setWbpagedesc(String wbpagedesc) {
        this.wbpagedesc=wbpagedesc;
    }


    /**
     *排序
     */
    public int getWborder() {
        return this.wborder;
    }
    public void setWborder(int wborder) {
        this.wborder=wborder;
    }


    /**
     *应用页面ID
     */
    public int getWbapppageid() {
        return this.wbapppageid;
    }
    public void setWbapppageid(int wbapppageid) {
        this.wbapppageid=wbapppageid;
    }


    /**
     *页面类型
     */
    public String getWbpagetype() {
        return this.wbpagetype;
    }
    public void setWbpagetype(String wbpagetype) {
        this.wbpagetype=wbpagetype;
    }


    /**
     * Always returns true without writing to msg, so no field is ever rejected.
     */
    public boolean validate(Message msg) {
        return true;
    }

    /**
     * Leaves every field unchanged.
     */
    public void reset() {
    }
}
