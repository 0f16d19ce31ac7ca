/*
 * Holds one view content row that joins a view id, a tree node id and a tree content id under an
 * owner. It can be built empty, from request parameters or from just its own id. copy duplicates
 * every field through the setters.
 */
package calrilin.vsb.entity;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class WbViewContent extends AbstractValue {

    /**
     * All five int fields start at 0.
     */
    int wbtreecontentid = 0; //节点内容

    int wbtreeid = 0; //节点ID

    int owner = 0; //所属

    int wbviewid = 0; //内容页面ID

    int wbviewcontentid = 0;

    public WbViewContent() {
    }

    /**
     * wbtreecontentid is read with -1 as its third argument, unlike its field default of 0.
     * wbviewcontentid is not read, so it stays 0.
     */
    public WbViewContent(HttpServletRequest request) {
        this.setWbtreecontentid(StringUtil.getParameterInt(request,
                "wbtreecontentid", -1));
        this.setOwner(StringUtil.getParameterInt(request, "owner", 0));
        this.setWbtreeid(StringUtil.getParameterInt(request, "wbtreeid", 0));
        this.setWbviewid(StringUtil.getParameterInt(request, "wbviewid", 0));
    }

    /**
     * Sets only the row id; the other fields stay at 0.
     */
    public WbViewContent(int wbviewcontentid) {
        this.wbviewcontentid = wbviewcontentid;
    }

    public int getWbtreecontentid() {
        return wbtreecontentid;
    }

    public void setWbtreecontentid(int wbtreecontentid) {
        this.wbtreecontentid = wbtreecontentid;
    }

    public int getWbtreeid() {
        return wbtreeid;
    }

    public void setWbtreeid(int wbtreeid) {
        this.wbtreeid = wbtreeid;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getWbviewid() {
        return wbviewid;
    }

    public void setWbviewid(int wbviewid) {
        this.wbviewid = wbviewid;
    }

    public int getWbviewcontentid() {
        return wbviewcontentid;
    }

    public void setWbviewcontentid(int wbviewcontentid) {
        this.wbviewcontentid = wbviewcontentid;
    }

    /**
     * Returns true for every instance and writes nothing to msg.
     */
    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {}

    /**
     * Copies all five fields, including wbviewcontentid, so the copy has the same id as the
     * original.
     */
    public WbViewContent copy() {
        WbViewContent viewContent = new WbViewContent();
        viewContent.setOwner(this.owner);
        viewContent.setWbtreecontentid(this.wbtreecontentid);
        viewContent.setWbtreeid(this.wbtreeid);
        viewContent.setWbviewcontentid(this.wbviewcontentid);
        viewContent.setWbviewid(this.wbviewid);
        return viewContent;
    }
}
