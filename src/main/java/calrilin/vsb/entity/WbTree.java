/*
 * Holds one tree node of a site, with its parent id, level, root flag, display status, page link
 * and picture paths. It can be filled from an HTTP request through getParameters, which the
 * request constructor calls. The getters and setters pass values through, except that both picture
 * URL setters turn null into an empty string. clone builds a fresh node field by field through the
 * setters.
 */
package calrilin.vsb.entity;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class WbTree extends AbstractValue {
    /**
     * Only wbipruleid and wbextendname have initializers; other ints start at 0 and other Strings
     * start at null.
     */
    int wbtreeid; //节点ID

    String wbspellfirst; //首字母

    int owner; //所属

    int wbtreefid; //父节点ID

    String wbname; //名称

    String wbename; //英文名称

    String wbkeyword; //关键字

    int wborder; //排序

    String wblinkurl; //链接地址

    String wbpicurl; //首页图片地址

    String wbfpicurl; //列表图片地址

    String wbdesc; //描述

    String wbsiteroot; //实物路径

    int wbsiteid; //站点ID

    String wbapptype; //应用类型

    int wbisroot; //是否是根节点

    int wbshowstatus; // 是否显示状态

    int wblevels; //层级

    int wbtreepageid; //页面ID

    int wbauthorityrule; //权限规则

    String wbtimetag; //时间戳

    int wbipruleid = 0; // IP规则

    String wbextendname = ""; // 扩展名称

    public boolean validate(Message error) {
        return true;
    }

    public void reset() {
    }

    public WbTree() {}

    /**
     * Fills the node straight from request parameters, so it is the same as creating an empty node
     * and then calling getParameters.
     */
    public WbTree(HttpServletRequest request) {
        getParameters(request);
    }

    /**
     * Reads each form field by name into its setter. Nothing reads wbtreeid, wbkeyword,
     * wbauthorityrule or wbtimetag, so those keep their prior values, which after the request
     * constructor means 0 and null.
     */
    public void getParameters(HttpServletRequest request) {
        // Integer fields are read with an explicit third argument to getParameterInt: 0 for owner,
        // site, parent and order.
        this.setOwner(StringUtil.getParameterInt(request, "owner", 0));
        this.setWbapptype(StringUtil.getParameter(request, "wbapptype"));
        this.setWbdesc(StringUtil.getParameter(request, "wbdesc"));
        this.setWbfpicurl(StringUtil.getParameter(request, "wbfpicurl"));
        this.setWblinkurl(StringUtil.getParameter(request, "wblinkurl"));
        this.setWbname(StringUtil.getParameter(request, "wbname"));
        this.setWbpicurl(StringUtil.getParameter(request, "wbpicurl"));
        this.setWbsiteid(StringUtil.getParameterInt(request, "wbsiteid", 0));
        this.setWbsiteroot(StringUtil.getParameter(request, "wbsiteroot"));
        this.setWbtreefid(StringUtil.getParameterInt(request, "wbtreefid", 0));
        this.setWborder(StringUtil.getParameterInt(request, "wborder", 0));
        // wbisroot, wblevels and wbtreepageid use -1 as the third argument, which is separate from
        // the 0 that the fields start with.
        this.setWbisroot(StringUtil.getParameterInt(request, "wbisroot", -1));
        // wbshowstatus is the only int here read with 1 as its third argument.
        this.setWbshowstatus(StringUtil.getParameterInt(request, "wbshowstatus", 1));
        // The request parameter name is wbleavels, while the field is wblevels; a form must send
        // the name exactly as written here.
        this.setWblevels(StringUtil.getParameterInt(request,"wbleavels", -1));
        this.setWbtreepageid(StringUtil.getParameterInt(request, "wbtreepageid", -1));
        this.setWbspellfirst(StringUtil.getParameter(request, "wbspellfirst"));
        this.setWbename(StringUtil.getParameter(request, "wbename"));
        this.setWbipruleid(StringUtil.getParameterInt(request, "wbipruleid",0));
        this.setWbextendname(StringUtil.getParameter(request, "wbextendname"));
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getWbdesc() {
        return wbdesc;
    }

    public void setWbdesc(String wbdesc) {
        this.wbdesc = wbdesc;
    }

    public String getWbfpicurl() {
        return wbfpicurl;
    }

    /**
     * A null argument is stored as an empty string, so getWbfpicurl returns null only if this
     * setter was never called.
     */
    public void setWbfpicurl(String wbfpicurl) {
        if (wbfpicurl == null)
            wbfpicurl = "";
        this.wbfpicurl = wbfpicurl;
    }

    public void setWblinkurl(String wblinkurl) {
        this.wblinkurl = wblinkurl;
    }

    public String getWbname() {
        return wbname;
    }

    public void setWbname(String wbname) {
        this.wbname = wbname;
    }

    public int getWbauthorityrule() {
        return wbauthorityrule;
    }

    public void setWbauthorityrule(int wbauthorityrule) {
        this.wbauthorityrule = wbauthorityrule;
    }

    public int getWborder() {
        return wborder;
    }

    public void setWborder(int wborder) {
        this.wborder = wborder;
    }

    public String getWbpicurl() {
        return wbpicurl;
    }

    /**
     * Turns null into an empty string the same way setWbfpicurl does.
     */
    public void setWbpicurl(String wbpicurl) {
        if (wbpicurl == null)
            wbpicurl = "";
        this.wbpicurl = wbpicurl;
    }

    public int getWbsiteid() {
        return wbsiteid;
    }

    public void setWbsiteid(int wbsiteid) {
        this.wbsiteid = wbsiteid;
    }

    public String getWbsiteroot() {
        return wbsiteroot;
    }

    public void setWbsiteroot(String wbsiteroot) {
        this.wbsiteroot = wbsiteroot;
    }

    public int getWbtreefid() {
        return wbtreefid;
    }

    public void setWbtreefid(int wbtreefid) {
        this.wbtreefid = wbtreefid;
    }

    public int getWbtreeid() {
        return wbtreeid;
    }

    public void setWbtreeid(int wbtreeid) {
        this.wbtreeid = wbtreeid;
    }

    public String getWbapptype() {
        return wbapptype;
    }

    public void setWbapptype(String wbapptype) {
        this.wbapptype = wbapptype;
    }

    public int getWbisroot() {
        return wbisroot;
    }

    public void setWbisroot(int wbisroot) {
        this.wbisroot = wbisroot;
    }

    public int getWblevels() {
        return wblevels;
    }

    /**
     * The parameter is named wbleavels but is stored in wblevels.
     */
    public void setWblevels(int wbleavels) {
        this.wblevels = wbleavels;
    }

    public int getWbshowstatus() {
        return wbshowstatus;
    }

    public void setWbshowstatus(int wbshowstatus) {
        this.wbshowstatus = wbshowstatus;
    }

    public int getWbtreepageid() {
        return wbtreepageid;
    }

    public void setWbtreepageid(int wbtreepageid) {
        this.wbtreepageid = wbtreepageid;
    }

    public String getWbspellfirst() {
        return wbspellfirst;
    }

    public void setWbspellfirst(String wbspellfirst) {
        this.wbspellfirst = wbspellfirst;
    }

    public String getWbtimetag() {
        return wbtimetag;
    }

    public void setWbtimetag(String wbtimetag) {
        this.wbtimetag = wbtimetag;
    }

    public String getWbename() {
        return wbename;
    }

    public int getWbipruleid() {
        return wbipruleid;
    }

    public String getWblinkurl() {
        return wblinkurl;
    }

    public String getWbkeyword() {
        return wbkeyword;
    }

    public void setWbename(String wbename) {
        this.wbename = wbename;
    }

    public void setWbipruleid(int wbipruleid) {
        this.wbipruleid = wbipruleid;
    }

    public void setWbextendname(String wbextendname) {
        this.wbextendname = wbextendname;
    }

    public String getWbextendname() {
        return wbextendname;
    }

    public void setWbkeyword(String wbkeyword) {
        this.wbkeyword = wbkeyword;
    }

    /**
     * Copies 20 fields one by one through the setters, so null picture URLs come out as empty
     * strings in the copy. wbkeyword, wbtimetag and wbauthorityrule are not set here and keep
     * their defaults in the copy: null, null and 0. The returned Object must be cast to WbTree.
     */
    public Object clone() {
        WbTree tree = new WbTree();
        tree.setOwner(this.getOwner());
        tree.setWbapptype(this.getWbapptype());
        tree.setWbdesc(this.wbdesc);
        tree.setWbename(this.wbename);
        tree.setWbfpicurl(this.wbfpicurl);
        tree.setWbisroot(this.wbisroot);
        tree.setWblevels(this.wblevels);
        tree.setWblinkurl(this.wblinkurl);
        tree.setWbname(this.wbname);
        tree.setWborder(this.wborder);
        tree.setWbpicurl(this.wbpicurl);
        tree.setWbshowstatus(this.wbshowstatus);
        tree.setWbsiteid(this.wbsiteid);
        tree.setWbsiteroot(this.wbsiteroot);
        tree.setWbspellfirst(this.wbspellfirst);
        tree.setWbtreefid(this.wbtreefid);
        // The node id is copied too, so the copy has the same wbtreeid as this node.
        tree.setWbtreeid(this.wbtreeid);
        tree.setWbtreepageid(this.wbtreepageid);
        tree.setWbipruleid(this.wbipruleid);
        tree.setWbextendname(this.wbextendname);
        return tree;
    }
}
