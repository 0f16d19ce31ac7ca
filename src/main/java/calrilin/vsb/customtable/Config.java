/*
 * Contract for setting which fields are allowed and for looking up their display names.
 */
package calrilin.vsb.customtable;

import java.util.List;

public interface Config {
  public void setAllowField(String[][] fields);
  public void setAllowField(String fields);
  public List getAllowField();
  public boolean isShow(String str);
  public String getShowName(String str);
}
