/*
 * Bookmark action with no data of its own, always rendered through the generic content page.
 */
package calrilin.wbst.com.bookmark;

import calrilin.wbst.com.BaseAction;

/**
 * 书签
 */
public class BookMarkAction extends BaseAction {
    public String getContentUrl(String layoutUrl) {
        return "/system/site/element/content/content.jsp";
    }

    public void doAction() throws Exception {
    }
}
