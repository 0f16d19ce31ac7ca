/*
 * Declares a general action whose doAction does nothing. It defines a single VARCHAR output
 * parameter and directs its content to the shared content.jsp page.
 */
package calrilin.wbst.com.media.music;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

public class SpecialList extends BaseAction{
  public String[] columns = null;

  public void setProperties() {
    setName("SpecialList");
    setVersion("1.0");
    setAuthor("Kim Baker");
    setDate("2007/3/20");
    setDescription("专辑详细");
    setCompany("Calrilin");
    setType("TPP_GENERAL");
  }

  public void defineInPara() throws Exception {

  }

  public String getContentUrl(String layout){
    return "/system/site/element/content/content.jsp";
  }

  public void defineOutPara() throws Exception {
  	addOutPara("vsb2006", Types.VARCHAR);
  }

  public void doAction() throws Exception {

  }

}
