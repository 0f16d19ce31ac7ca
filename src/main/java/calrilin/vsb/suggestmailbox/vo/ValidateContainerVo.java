/*
 * Carries the two values the validators read: the field name placed into the generated script and
 * the title shown in alert messages. Both default to empty strings.
 */
package calrilin.vsb.suggestmailbox.vo;

public class ValidateContainerVo {
    public ValidateContainerVo() {
    }
    /**
     * 验证元素的名称
     */
    private String wbfieldname = "";
    /**
     * 验证元素的标题名称
     */
    private String wbtitlename = "";

    public String getWbfieldname() {
        return wbfieldname;
    }

    public String getWbtitlename() {
        return wbtitlename;
    }
    public void setWbfieldname(String wbfieldname) {
        this.wbfieldname = wbfieldname;
    }
    public void setWbtitlename(String wbtitlename) {
        this.wbtitlename = wbtitlename;
    }
}
