/*
 * Holds one document-library record as a mutable bean. Each field has a public getter and setter
 * that return or store the value as given, with no checks. Nothing is derived from or checked
 * against other fields, so callers must keep related values consistent. String fields start as
 * empty strings and int fields start at 0. The five Date fields start as the moment the object was
 * built. validate accepts every instance, and reset leaves every field as it is.
 */
package calrilin.vsb.documentlibrary.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * No field is final and no setter rejects null, so any String or Date read back can be null only
 * if a caller stored null there.
 */
public class Wbdocumentlibrary extends AbstractValue {

    //参考单位
    String wbreferenceunit="";

    //内容
    String wbcontent="";

    //保留字段5
    String wbinfo5="";

    //保留字段4
    String wbinfo4="";

    //保留字段3
    String wbinfo3="";

    //保留字段2
    String wbinfo2="";

    //废弃日期
    Date wbfaildate=new Date();

    //保留字段1
    String wbinfo1="";

    //排序
    int wborder=0;

    //废弃原因描述
    String wbfaildesc="";

    //废弃文件ID
    int wbfid=0;

    //参考编号
    String wbreferencenum="";

    //浏览数
    int wbbrowsenum=0;

    //文件库文件ID
    int wbdocumentlibraryid=0;

    //发布日期
    Date wbpublishdate=new Date();

    //是否发布
    int wbispublish=0;

    //文件类型
    int wbtype=0;

    //失效日期
    Date wbeddate=new Date();

    //实施日期
    Date wbimplementdate=new Date();

    //系统用户ID
    int wbsysuserid=0;

    //描述
    String wbdesc="";

    //所属
    int owner=0;

    //名称
    String wbname="";

    //关键词
    String wbkeyword="";

    //更新日期
    Date wbupdate=new Date();


    /**
     * 无参构造函数
     */
    public Wbdocumentlibrary() {
    }

    /**
     * Builds a record for a known id: only wbdocumentlibraryid is set. Every other field keeps its
     * default, for example wbtype 0, wbname empty and every Date at the construction instant.
     */
    public Wbdocumentlibrary( int wbdocumentlibraryid) {
        this.wbdocumentlibraryid =wbdocumentlibraryid;
    }


    /**
     *参考单位
     */
    public String getWbreferenceunit() {
        return this.wbreferenceunit;
    }
    public void setWbreferenceunit(String wbreferenceunit) {
        this.wbreferenceunit=wbreferenceunit;
    }


    /**
     *内容
     */
    public String getWbcontent() {
        return this.wbcontent;
    }
    public void setWbcontent(String wbcontent) {
        this.wbcontent=wbcontent;
    }


    /**
     *保留字段5
     */
    public String getWbinfo5() {
        return this.wbinfo5;
    }
    public void setWbinfo5(String wbinfo5) {
        this.wbinfo5=wbinfo5;
    }


    /**
     *保留字段4
     */
    public String getWbinfo4() {
        return this.wbinfo4;
    }
    public void setWbinfo4(String wbinfo4) {
        this.wbinfo4=wbinfo4;
    }


    /**
     *保留字段3
     */
    public String getWbinfo3() {
        return this.wbinfo3;
    }
    public void setWbinfo3(String wbinfo3) {
        this.wbinfo3=wbinfo3;
    }


    /**
     *保留字段2
     */
    public String getWbinfo2() {
        return this.wbinfo2;
    }
    public void setWbinfo2(String wbinfo2) {
        this.wbinfo2=wbinfo2;
    }


    /**
     *废弃日期
     */
    public Date getWbfaildate() {
        // Returns the stored Date object itself, not a copy, so calling setTime on the result also
        // changes this record's value.
        return this.wbfaildate;
    }
    /**
     * Keeps the caller's Date reference, so later changes the caller makes to that Date show up
     * here too.
     */
    public void setWbfaildate(Date wbfaildate) {
        this.wbfaildate=wbfaildate;
    }

    /**
     *保留字段1
     */
    public String getWbinfo1() {
        return this.wbinfo1;
    }
    public void setWbinfo1(String wbinfo1) {
        this.wbinfo1=wbinfo1;
    }


    /**
     *排序
     */
    public int getWborder() {
        // The value is stored exactly as given; nothing here keeps it unique or non-negative among
        // records.
        return this.wborder;
    }
    public void setWborder(int wborder) {
        this.wborder=wborder;
    }


    /**
     *废弃原因描述
     */
    public String getWbfaildesc() {
        return this.wbfaildesc;
    }
    public void setWbfaildesc(String wbfaildesc) {
        this.wbfaildesc=wbfaildesc;
    }


    /**
     *废弃文件ID
     */
    public int getWbfid() {
        return this.wbfid;
    }
    public void setWbfid(int wbfid) {
        this.wbfid=wbfid;
    }


    /**
     *参考编号
     */
    public String getWbreferencenum() {
        return this.wbreferencenum;
    }
    public void setWbreferencenum(String wbreferencenum) {
        this.wbreferencenum=wbreferencenum;
    }


    /**
     *浏览数
     */
    public int getWbbrowsenum() {
        // An increment of the browse count has to be done by the caller as a get, add one, then
        // set.
        return this.wbbrowsenum;
    }
    public void setWbbrowsenum(int wbbrowsenum) {
        this.wbbrowsenum=wbbrowsenum;
    }


    /**
     *文件库文件ID
     */
    public int getWbdocumentlibraryid() {
        return this.wbdocumentlibraryid;
    }
    public void setWbdocumentlibraryid(int wbdocumentlibraryid) {
        this.wbdocumentlibraryid=wbdocumentlibraryid;
    }


    /**
     *发布日期
     */
    public Date getWbpublishdate() {
        // Like the other Date getters, this hands out the live field, not a copy.
        return this.wbpublishdate;
    }
    public void setWbpublishdate(Date wbpublishdate) {
        this.wbpublishdate=wbpublishdate;
    }


    /**
     *是否发布
     */
    public int getWbispublish() {
        // Stored as a plain int with a default of 0; this class gives no meaning to any value.
        return this.wbispublish;
    }
    public void setWbispublish(int wbispublish) {
        this.wbispublish=wbispublish;
    }


    /**
     *文件类型
     */
    public int getWbtype() {
        return this.wbtype;
    }
    public void setWbtype(int wbtype) {
        this.wbtype=wbtype;
    }


    /**
     *失效日期
     */
    public Date getWbeddate() {
        // No order between wbimplementdate and wbeddate is enforced, and both default to the
        // construction instant.
        return this.wbeddate;
    }
    public void setWbeddate(Date wbeddate) {
        this.wbeddate=wbeddate;
    }


    /**
     *实施日期
     */
    public Date getWbimplementdate() {
        return this.wbimplementdate;
    }
    public void setWbimplementdate(Date wbimplementdate) {
        this.wbimplementdate=wbimplementdate;
    }


    /**
     *系统用户ID
     */
    public int getWbsysuserid() {
        return this.wbsysuserid;
    }
    public void setWbsysuserid(int wbsysuserid) {
        this.wbsysuserid=wbsysuserid;
    }


    /**
     *描述
     */
    public String getWbdesc() {
        return this.wbdesc;
    }
    public void setWbdesc(String wbdesc) {
        this.wbdesc=wbdesc;
    }


    /**
     *所属
     */
    public int getOwner() {
        return this.owner;
    }
    public void setOwner(int owner) {
        this.owner=owner;
    }


    /**
     *名称
     */
    public String getWbname() {
        return this.wbname;
    }
    public void setWbname(String wbname) {
        this.wbname=wbname;
    }


    /**
     *关键词
     */
    public String getWbkeyword() {
        return this.wbkeyword;
    }
    public void setWbkeyword(String wbkeyword) {
        this.wbkeyword=wbkeyword;
    }


    /**
     *更新日期
     */
    public Date getWbupdate() {
        // wbupdate is never refreshed by any setter here; a caller must set it when the record
        // changes.
        return this.wbupdate;
    }
    public void setWbupdate(Date wbupdate) {
        this.wbupdate=wbupdate;
    }


    /**
     * Accepts every record: it returns true and writes nothing to msg, so an empty wbname or a
     * zero id still passes.
     */
    public boolean validate(Message msg) {
        return true;
    }

    /**
     * Does nothing; fields are not put back to their defaults.
     */
    public void reset() {
    }
}
