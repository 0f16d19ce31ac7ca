/*
 * Holds the id, name and content type of one view. All three are set once in the constructor and
 * only read afterwards, since the class has no setters.
 */
package calrilin.vsb.column.treecontent;

/**
 * One component (wbview row) of a page bound to a column: id, name and content type.
 */
public class View {
    private int viewid;
    private String viewname;
    private String contype;

    public View(int viewid, String viewname, String contype) {
        this.viewid = viewid;
        this.viewname = viewname;
        this.contype = contype;
    }

    public int getViewid() {
        return viewid;
    }

    public String getViewname() {
        return viewname;
    }

    public String getContype() {
        return contype;
    }
}
