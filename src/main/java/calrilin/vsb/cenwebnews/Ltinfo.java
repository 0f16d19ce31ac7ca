/*
 * A holder for one ltinfo row, with every column kept as a string. CenwebNews.getLtinfo fills it,
 * and its renderers read it back.
 */
package calrilin.vsb.cenwebnews;

public class Ltinfo {
    String id;
    /**
     * Chooses how CenwebNews renders the item, for example "general", "htmlcontent", "imagetext"
     * or "netlinker".
     */
    String info_type;
    String title;
    /**
     * Already formatted by StringUtil.formatDate, or "" when the date could not be read.
     */
    String createtime;
    String author;
    String source;
    /**
     * The raw attachment XML, parsed on demand by CenwebNews.parseAttachments rather than when it
     * is stored.
     */
    String attachment;
    /**
     * The body, passed to StringUtil.strFilter for most types and used raw for "htmlcontent".
     */
    String bodydescribe;
    String deleteflag;
    String info_state;


    public Ltinfo() {

    }
    public static void main(String[] args) {
        new Ltinfo();
    }
    public String getAttachment() {
        return attachment;
    }
    public String getAuthor() {
        return author;
    }
    public String getBodydescribe() {
        return bodydescribe;
    }
    public String getDeleteflag() {
        return deleteflag;
    }
    public String getId() {
        return id;
    }
    public String getInfo_state() {
        return info_state;
    }
    public String getInfo_type() {
        return info_type;
    }
    public String getSource() {
        return source;
    }
    public String getTitle() {
        return title;
    }
    public String getCreatetime() {
        return createtime;
    }
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public void setBodydescribe(String bodydescribe) {
        this.bodydescribe = bodydescribe;
    }
    public void setDeleteflag(String deleteflag) {
        this.deleteflag = deleteflag;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setInfo_state(String info_state) {
        this.info_state = info_state;
    }
    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
