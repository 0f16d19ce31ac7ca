/*
 * Holds the display attributes of one form input element, all kept as strings, plus an int key
 * linking it to a validation rule. It only stores and returns values, with defaults filled in when
 * the object is created.
 */
package calrilin.vsb.suggestmailbox.vo;

public class DispContainerVo {
    public DispContainerVo() {
    }
    /**
     * 显示输入元素的名称
     */
    private String dispname = "";
    /**
     * 显示输入元素的class
     */
    private String dispclass = "";
    /**
     * 显示输入元素的id
     */
    private String dispid = "";
    /**
     * 显示输入元素的文本域大小
     */
    private String dispsize = "25";
    /**
     * 显示输入元素的最大长度
     */
    private String dispmaxlength = "50";
    /**
     * 显示输入元素的缺省值
     */
    private String dispvalue = "";
    /**
     * 显示输入元素的文本域行数
     */
    private String disprows = "";
    /**
     * 显示输入元素的文本域列数
     */
    private String dispcols = "";
    /**
     * 显示输入元素的文本域验证ID外键
     */
    private int dispwbfieldvalidateid = 0;

    public String getDispclass() {
        return dispclass;
    }

    public String getDispid() {
        return dispid;
    }

    /**
     * Returns "50" unless set; the name, class, id, value, rows and cols attributes default to
     * empty strings instead.
     */
    public String getDispmaxlength() {
        return dispmaxlength;
    }

    public String getDispname() {
        return dispname;
    }

    /**
     * Returns "25" unless set, and it is held as text, so callers get a string rather than a
     * number.
     */
    public String getDispsize() {
        return dispsize;
    }

    public String getDispvalue() {
        return dispvalue;
    }

    public String getDispcols() {
        return dispcols;
    }

    public String getDisprows() {
        return disprows;
    }

    /**
     * Stays 0 until setDispwbfieldvalidateid is called.
     */
    public int getDispwbfieldvalidateid() {
        return dispwbfieldvalidateid;
    }

    /**
     * Setters store whatever they are given, so passing null replaces the non-null default.
     */
    public void setDispclass(String dispclass) {
        this.dispclass = dispclass;
    }

    public void setDispid(String dispid) {
        this.dispid = dispid;
    }

    public void setDispmaxlength(String dispmaxlength) {
        this.dispmaxlength = dispmaxlength;
    }

    public void setDispname(String dispname) {
        this.dispname = dispname;
    }

    public void setDispsize(String dispsize) {
        this.dispsize = dispsize;
    }

    public void setDispvalue(String dispvalue) {
        this.dispvalue = dispvalue;
    }

    public void setDispcols(String dispcols) {
        this.dispcols = dispcols;
    }

    public void setDisprows(String disprows) {
        this.disprows = disprows;
    }
    public void setDispwbfieldvalidateid(int dispwbfieldvalidateid) {
        this.dispwbfieldvalidateid = dispwbfieldvalidateid;
    }

}
