/*
 * Action that always returns the fixed bustypeview.jsp content page, ignoring the layout URL, and
 * whose doAction does nothing.
 */
package calrilin.vsb.chief.action;

import calrilin.wbst.com.BaseAction;

public class WbbustypeAction extends BaseAction {
  public WbbustypeAction() {
  }

  public String getContentUrl(String layoutUrl) throws Exception {
      return "/system/chief/bustypeview.jsp";
  }

  public void doAction() throws Exception {

  }
}
