/*
 * Defines a component that holds one object through setObj and renders it as a String for a page.
 */
package calrilin.vsb.suggestmailbox.dao.iaction;

public abstract interface IDisplay {
    public static final Object obj = null;
    public abstract String displayOnPage();
    public abstract Object getObj();
    public abstract void setObj(Object obj);
}
