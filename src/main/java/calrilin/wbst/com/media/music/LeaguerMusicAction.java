/*
 * Declares an interactive action with integer outputs wbmediaspecialid and wbtreeid. Its content
 * comes from a fixed JSP, and doAction adds no cells.
 */
package calrilin.wbst.com.media.music;

import java.sql.Types;

import calrilin.wbst.com.BaseAction;

public class LeaguerMusicAction extends BaseAction
{
  public LeaguerMusicAction()
  {
  }

  public void setProperties()
  {
    setName("MusicClassList");
    setVersion("1.0");
    setAuthor("Lin Haoran");
    setDate("2007/03/19");
    setDescription("分类列表");
    setCompany("Examplesoft");
    setType("TPP_INTERACT");

  }

  public void defineInPara() throws Exception
  {
  }

  /**
   * The layout is ignored, so every layout gets the same URL.
   */
  public String getContentUrl(String layout){
    return "/system/site/element/content/content.jsp";
  }

  public void defineOutPara() throws Exception
  {
    addOutPara("wbmediaspecialid", Types.INTEGER);
    addOutPara("wbtreeid", Types.INTEGER);
  }

  /**
   * Passes row straight to setRowCount.
   */
  public void setRow(int row)
  {
    this.setRowCount(row);
  }

  public void doAction() throws Exception
  {
    
  }
}
