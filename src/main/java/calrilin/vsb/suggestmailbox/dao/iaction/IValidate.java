/*
 * Defines a component that holds one object through setObj and returns a String from
 * validateOnField.
 */
package calrilin.vsb.suggestmailbox.dao.iaction;

public abstract interface IValidate {
    public static final Object obj = null;
    public abstract String validateOnField();
    public abstract Object getObj();
    public abstract void setObj(Object obj);
}
