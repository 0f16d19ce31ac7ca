/*
 * Declares a single news_more VARCHAR output, and doAction adds no cells to it.
 */
package calrilin.wbst.com.news;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

public class NewsGuide extends BaseAction {
  public void setProperties() {
    setName("NewsGuid");
    setVersion("4.0");
    setAuthor("developer2");
    setDate("2004/1/17");
    setDescription("文章更多");
    setCompany("ExampleSoft");
    setType("TPP_INTERACT");
  }

  /**
   * 定义输出变量.
   */
  public void defineOutPara() throws Exception {
    addOutPara("news_more", Types.VARCHAR);
  }

  public void doAction() throws Exception {
  }
}
