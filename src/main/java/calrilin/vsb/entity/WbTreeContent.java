/*
 * Links content to a tree node: an id, a name, a content type, an owner, the tree node id and an
 * int status. Two constants give named values for that status. It can be filled from request
 * parameters, and copy makes a field-for-field duplicate.
 */
package calrilin.vsb.entity;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class WbTreeContent extends AbstractValue {

    /**
     * Starts at -1, as does wbtreeid, while owner and wbstatus start at 0.
     */
    int wbtreecontentid = -1;

    String wbcontentname;

    String wbcontype;

    int owner;

    int wbstatus = 0;

    int wbtreeid = -1;

    /**
     * Equal to the default of wbstatus and to the 0 used for it in the request constructor, so new
     * content has this status unless told otherwise.
     */
    public static final int CONTENT_NORMAL = 0;

    public static final int CONTENT_DELETE = 1;

    public boolean validate(Message error) {
        return true;
    }

    public WbTreeContent() {
    }

    /**
     * Unlike the field default of -1, a missing wbtreeid goes into getParameterInt with 0 as its
     * third argument, while wbtreecontentid is read with -1.
     */
    public WbTreeContent(HttpServletRequest request) {
        this.setWbtreecontentid(StringUtil.getParameterInt(request,
                "wbtreecontentid", -1));
        this.setOwner(StringUtil.getParameterInt(request, "owner", 0));
        this.setWbtreeid(StringUtil.getParameterInt(request, "wbtreeid", 0));
        this.setWbcontentname(StringUtil.getParameter(request, "wbcontentname"));
        this.setWbstatus(StringUtil.getParameterInt(request, "wbstatus", 0));
        this.setWbcontype(StringUtil.getParameter(request, "wbcontype"));
    }

    public void reset() {
    }

    public int getWbtreecontentid() {
        return wbtreecontentid;
    }

    public void setWbtreecontentid(int wbtreecontentid) {
        this.wbtreecontentid = wbtreecontentid;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getWbtreeid() {
        return wbtreeid;
    }

    public void setWbtreeid(int treeid) {
        this.wbtreeid = treeid;
    }

    public String getWbcontentname() {
        return wbcontentname;
    }

    public void setWbcontentname(String wbcontentname) {
        this.wbcontentname = wbcontentname;
    }

    public int getWbstatus() {
        return wbstatus;
    }

    public void setWbstatus(int wbstatus) {
        this.wbstatus = wbstatus;
    }

    public String getWbcontype() {
        return wbcontype;
    }

    public void setWbcontype(String wbcontype) {
        this.wbcontype = wbcontype;
    }

    /**
     * Copies all six fields, including wbtreecontentid, so the copy keeps this record's id.
     */
    public WbTreeContent copy() {
        WbTreeContent treeContent = new WbTreeContent();
        treeContent.setOwner(this.owner);
        treeContent.setWbcontype(this.wbcontype);
        treeContent.setWbcontentname(this.wbcontentname);
        treeContent.setWbstatus(this.wbstatus);
        treeContent.setWbtreecontentid(this.wbtreecontentid);
        treeContent.setWbtreeid(this.wbtreeid);
        return treeContent;
    }

}
