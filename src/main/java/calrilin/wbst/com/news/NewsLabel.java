/*
 * Reads the wbkeyword text of the article named by the wbnewsid request parameter and emits one
 * keyword output row per keyword.
 */
package calrilin.wbst.com.news;

import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.wbst.com.BaseAction;

public class NewsLabel
    extends BaseAction {

  private String keywords = "";
  private int newsId;

  /**
   * 定义输出变量.
   */
  public void defineOutPara() throws Exception {
    addOutPara("keyword", Types.VARCHAR);
  }

  private void loadKeywords() {
    // A missing or zero wbnewsid leaves keywords empty and skips the query.
    if (newsId == 0) {
      return;
    }

    keywords = BasePeer.getOneValue("select wbkeyword from wbnews where wbnewsid=" +
                                    newsId, dbname).asString();

  }

  /**
   * 分解关键字。
   * @return String[]
   */
  private String[] getKeywordArray() {
    loadKeywords();
    // Empty keywords return this array unchanged, so one row with a null keyword is still emitted.
    String[] key = new String[1];

    if (null == keywords || "".equals(keywords.trim())) {
      return key;
    }

//    关键字以,分割
    if (keywords.indexOf(",") != -1) {
      return keywords.split(",");
    }

//    关键字以空格分割
    if (keywords.indexOf(" ") != -1) {
      return keywords.split(" ");
    }

    key[0] = keywords;
    return key;
  }

  public void doAction() throws Exception {

    newsId = StringUtil.getParameterInt(request, "wbnewsid", 0);

    String[] keywords = getKeywordArray();

    setRowCount(keywords.length);

    for (int i = 0; i < keywords.length; i++) {
      addCell("keyword", keywords[i]);
    }

  }

  public String getContentUrl(String layoutUrl) {
    return "/system/site/element/content/content.jsp";
  }
}
