/*
 * A plain bean in which each field has a getter and a setter, and nothing is derived or checked
 * here. Whoever fills it must keep size, totalsize and percentsize consistent. The numbers are
 * held as strings, ready for display. Following the JavaBeans naming rule, the boolean is read as
 * property istop through isIstop.
 */
package calrilin.vsb.entity;

/**
 * One mood item of an article as shown to a visitor (DWR): its name, image, vote count, total of
 * all votes, bar height and whether it has the most votes.
 */
public class WbdynamicMood {
    private String name;
    private String imagepath;
    private String size;
    private String totalsize;
    /**
     * Stored as text that the caller supplies; it is not computed here from size and totalsize.
     */
    private String percentsize;
    private boolean istop;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(String totalsize) {
        this.totalsize = totalsize;
    }

    public String getPercentsize() {
        return percentsize;
    }

    public void setPercentsize(String percentsize) {
        this.percentsize = percentsize;
    }

    public boolean isIstop() {
        return istop;
    }

    public void setIstop(boolean istop) {
        this.istop = istop;
    }
}
