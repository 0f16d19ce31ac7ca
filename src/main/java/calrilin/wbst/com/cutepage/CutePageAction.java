/*
 * Action whose content page is always the fixed cutepage JSP, whatever layout is passed, and whose
 * doAction does no work.
 */
package calrilin.wbst.com.cutepage;

import calrilin.wbst.com.BaseAction;

public class CutePageAction extends BaseAction {

    public String getContentUrl(String layout) {
        return "/system/site/element/content/cutepage/cutepage.jsp";
    }

    public void doAction() throws Exception {
    }
}
