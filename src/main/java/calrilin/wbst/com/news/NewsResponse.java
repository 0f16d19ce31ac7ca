/*
 * Registers a response action with one _newsresponse VARCHAR output, which doAction never fills.
 */
package calrilin.wbst.com.news;

import calrilin.wbst.com.BaseAction;

/**
 * 目前是一个空的Action
 */
public class NewsResponse
    extends BaseAction {

  public void setProperties() {
    setName("newsresponse");
    setVersion( "1.0");
    setAuthor( "developer4");
    setDate( "2004/4/2");
    setDescription( "文章回应");
    setCompany( "ExampleSoft");
    setType( "TPP_INTERACT");
  }

 /**
  * 定义输出变量.
  */
 public void defineOutPara() throws Exception {
     addOutPara("_newsresponse", "VARCHAR");
 }

  public void doAction(){
  }
}
