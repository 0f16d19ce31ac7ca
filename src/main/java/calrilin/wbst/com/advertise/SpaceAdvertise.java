/*
 * Slot advertisement action that produces no data itself and always renders through a fixed poster
 * page.
 */
package calrilin.wbst.com.advertise;

import calrilin.wbst.com.BaseAction;

/**
 *
 * 槽位广告内容
 */
public class SpaceAdvertise extends BaseAction {
    public String getContentUrl(String layoutUrl) {
        return "/system/site/element/content/spaceposter.jsp";
    }

    public void doAction() throws Exception {
    }
}
