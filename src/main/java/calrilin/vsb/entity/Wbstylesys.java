/*
 * Describes a style entry with a layout url, an action class name, a type, order, style value,
 * account, name and date, using plain mutable accessors. The constants SYS_STYLE and USER_STYLE
 * name the type values 0 and 1; setWbtype stores any int without checking it against them.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbstylesys extends AbstractValue {
    public Wbstylesys() {

    }

    /**
     * Fills the id, layout url and action class in one call; the remaining fields keep their
     * defaults, so wbtype is 0 and the date is the construction time.
     */
    public Wbstylesys(int wbstylesysid, String wblayouturl,
                      String wbactionclass) {
        this.wbstylesysid = wbstylesysid;
        this.wblayouturl = wblayouturl;
        this.wbactionclass = wbactionclass;
    }

    int wbstylesysid = 0;
    String wblayouturl = "";
    Date wbdate = new Date();
    String wbactionclass = "";
    /**
     * Defaults to 0, which equals SYS_STYLE, so a new instance counts as a system style until
     * setWbtype(USER_STYLE) is called.
     */
    int wbtype = 0;
    public static final int SYS_STYLE = 0;
    public static final int USER_STYLE = 1;
    int wborder = 0;
    String wbstylevalue = "";
    String wbaccount = "";
    String wbstylename = "";

    public int getWbstylesysid() {
        return wbstylesysid;
    }

    public void setWbstylesysid(int wbstylesysid) {
        this.wbstylesysid = wbstylesysid;
    }

    public String getWblayouturl() {
        return wblayouturl;
    }

    public void setWblayouturl(String wblayouturl) {
        this.wblayouturl = wblayouturl;
    }

    /**
     * Returns the stored Date itself; mutating it changes this entry's date.
     */
    public Date getWbdate() {
        return wbdate;
    }

    public void setWbdate(Date wbdate) {
        this.wbdate = wbdate;
    }

    public String getWbactionclass() {
        return wbactionclass;
    }

    public void setWbactionclass(String wbactionclass) {
        this.wbactionclass = wbactionclass;
    }

    public int getWbtype() {
        return wbtype;
    }

    public void setWbtype(int wbtype) {
        this.wbtype = wbtype;
    }

    public int getWborder() {
        return wborder;
    }

    public void setWborder(int wborder) {
        this.wborder = wborder;
    }

    public String getWbstylevalue() {
        return wbstylevalue;
    }

    public void setWbstylevalue(String wbstylevalue) {
        this.wbstylevalue = wbstylevalue;
    }

    public String getWbaccount() {
        return wbaccount;
    }

    public void setWbaccount(String wbaccount) {
        this.wbaccount = wbaccount;
    }

    public String getWbstylename() {
        return wbstylename;
    }

    public void setWbstylename(String wbstylename) {
        this.wbstylename = wbstylename;
    }

    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {

    }

}
