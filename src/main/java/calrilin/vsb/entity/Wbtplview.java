/*
 * Holds one template view binding that gathers ids for a tree node, action, element, view and
 * layout together with an owner, template name, view name, layout url, action class, config, a
 * url, content type, code and a cache time. Access is through plain getters and setters that store
 * and return values unchanged; validate accepts any state and reset does nothing.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbtplview extends AbstractValue {
    public Wbtplview() {

    }

    /**
     * Sets only the id; every other field keeps its zero or empty default.
     */
    public Wbtplview(int wbtplviewid) {
        this.wbtplviewid = wbtplviewid;
    }

    int wbtplviewid = 0;
    int wbtreeid = 0;
    int wbactionid = 0;
    int owner = 0;
    /**
     * wblayouturl and wblayoutid are stored separately, as are wbactionclass with wbactionid and
     * wbviewname with wbviewid; no accessor derives one from the other, so callers keep each pair
     * consistent themselves.
     */
    String wblayouturl = "";
    int wbelementid = 0;
    String wbtplname = "";
    String wbactionclass = "";
    String wbconfig = "";
    String wbviewname = "";
    int wbviewid = 0;
    String wbtrueurl = "";
    String wbcontype = "";
    /**
     * Defaults to 0 and is stored as given; this class neither interprets its unit nor rejects
     * negative values.
     */
    int wbcachetime = 0;
    int wblayoutid = 0;
    String wbcode = "";

    public int getWbtplviewid() {
        return wbtplviewid;
    }

    public void setWbtplviewid(int wbtplviewid) {
        this.wbtplviewid = wbtplviewid;
    }

    public int getWbtreeid() {
        return wbtreeid;
    }

    public void setWbtreeid(int wbtreeid) {
        this.wbtreeid = wbtreeid;
    }

    public int getWbactionid() {
        return wbactionid;
    }

    public void setWbactionid(int wbactionid) {
        this.wbactionid = wbactionid;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getWblayouturl() {
        return wblayouturl;
    }

    public void setWblayouturl(String wblayouturl) {
        this.wblayouturl = wblayouturl;
    }

    public int getWbelementid() {
        return wbelementid;
    }

    public void setWbelementid(int wbelementid) {
        this.wbelementid = wbelementid;
    }

    public String getWbtplname() {
        return wbtplname;
    }

    public void setWbtplname(String wbtplname) {
        this.wbtplname = wbtplname;
    }

    public String getWbactionclass() {
        return wbactionclass;
    }

    public void setWbactionclass(String wbactionclass) {
        this.wbactionclass = wbactionclass;
    }

    public String getWbconfig() {
        return wbconfig;
    }

    public void setWbconfig(String wbconfig) {
        this.wbconfig = wbconfig;
    }

    public String getWbviewname() {
        return wbviewname;
    }

    public void setWbviewname(String wbviewname) {
        this.wbviewname = wbviewname;
    }

    public int getWbviewid() {
        return wbviewid;
    }

    public void setWbviewid(int wbviewid) {
        this.wbviewid = wbviewid;
    }

    public String getWbtrueurl() {
        return wbtrueurl;
    }

    public void setWbtrueurl(String wbtrueurl) {
        this.wbtrueurl = wbtrueurl;
    }

    public String getWbcontype() {
        return wbcontype;
    }

    public void setWbcontype(String wbcontype) {
        this.wbcontype = wbcontype;
    }

    public int getWbcachetime() {
        return wbcachetime;
    }

    public void setWbcachetime(int wbcachetime) {
        this.wbcachetime = wbcachetime;
    }

    public int getWblayoutid() {
        return wblayoutid;
    }

    public String getWbcode() {
        return wbcode;
    }

    public void setWblayoutid(int wblayoutid) {
        this.wblayoutid = wblayoutid;
    }

    public void setWbcode(String wbcode) {
        this.wbcode = wbcode;
    }

    /**
     * Returns true even when every id is still 0 and every string empty.
     */
    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {

    }

}
