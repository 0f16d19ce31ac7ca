/*
 * A holder for one <attachment> element of an item's attachment XML. Every field is a string
 * copied verbatim from the child element of the same name, or "" when that child is missing. No
 * field is converted or checked.
 */
package calrilin.vsb.cenwebnews;

public class LtinfoAttach {
    /**
     * CenwebNews builds every image, link and redirect URL from this field, not from linkpath.
     */
    String path;        // 文件路径 原始路径E:/uploads/20040104/V0-92430185628.jpg
    String linkpath;    // 链接路径,(标识为小图路径的文件也是取链接路径)/uploads/20040104/V0-92430185628.jpg
    String smallpath;   // 标识为小图的文件,该路径的值就是其对应的图片在upload中的路径
    String filesize;    // 文件大小(KB)
    /**
     * Used as the label under an image in "imagetext" output and as the link text in the download
     * table.
     */
    String caption;     // 附件标题
    String desc;        // 附件说明文字
    String type;        // 附件类型(如:image)
    /**
     * Shown in parentheses after the caption in the download table.
     */
    String typecaption; // 附件类型标题(如:图片)
    String source;      // 附件来源(来稿/网站/第三方)
    String date;        // 附件发稿日期
    /**
     * Kept as text exactly as found in the XML; the gallery markup uses fixed sizes instead.
     */
    String width;       // 文件宽度
    String height;      // 文件高度


    public LtinfoAttach() {

    }
    public static void main(String[] args) {
        new LtinfoAttach();
    }
    public String getCaption() {
        return caption;
    }
    public String getDate() {
        return date;
    }
    public String getDesc() {
        return desc;
    }
    public String getFilesize() {
        return filesize;
    }
    public String getHeight() {
        return height;
    }
    public String getLinkpath() {
        return linkpath;
    }
    public String getPath() {
        return path;
    }
    public String getSmallpath() {
        return smallpath;
    }
    public String getSource() {
        return source;
    }
    public String getType() {
        return type;
    }
    public String getTypecaption() {
        return typecaption;
    }
    public String getWidth() {
        return width;
    }
    public void setWidth(String width) {
        this.width = width;
    }
    public void setTypecaption(String typecaption) {
        this.typecaption = typecaption;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setSmallpath(String smallpath) {
        this.smallpath = smallpath;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public void setLinkpath(String linkpath) {
        this.linkpath = linkpath;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }
}
