/*
 * Content action that sends every layout to the businessocs content page and prepares no data of
 * its own.
 */
package calrilin.wbst.com.ocs;

import calrilin.wbst.com.BaseAction;

public class BusinessocsAction extends BaseAction {

  /**
   * getContentUrl
   */
  public String getContentUrl(String layout) {
    return "/system/site/element/content/ocs/businessocscontent.jsp";
  }



  /**
   * 主程序调用的入口
   */
  public void doAction()  throws Exception{

  }

}
