/*
 * Defines a component that, given an object through setObj, returns a list ordered from it.
 */
package calrilin.vsb.suggestmailbox.dao.iaction;

import java.util.List;

public abstract interface IOrder {
    public static final Object obj = null;
    public abstract List orderObject();
    public abstract Object getObj();
    public abstract void setObj(Object obj);
  }
