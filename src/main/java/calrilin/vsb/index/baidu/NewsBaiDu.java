package calrilin.vsb.index.baidu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;

/**
 * 百度新闻采集
 */

public class NewsBaiDu extends BaiDu {
  public NewsBaiDu() {

  }

  /**
   * 实现父类方法，添加数据信息
   * @return List
   */
  public List setData() {
    String sql = new StringBuffer()
    		.append("select wbtitle,wbnewsid,wbcontent,wbdate from wbnews")
    		.append(" where owner=").append(owner).append(" order by wbdate")
    		.toString();
    List data = new ArrayList();
    try {
      Vector records = BasePeer.executeQuery(sql, "vsb");
      String website = BaiDuConfig.getInstance(owner).getWebSite();
      for (int i = 0; i < records.size(); i++) {
        Record record = (Record) records.get(i);
        // a news item without title or content is written empty, not left out with all the others
        String title = new String(record.getValue(1).asString("").getBytes("UTF-8"), "GBK");
        title=record.getValue(1).asString("");
        String id = record.getValue(2).asString();
        String content = new String(record.getValue(3).asString("").getBytes("UTF-8"), "GBK");
        content = record.getValue(3).asString("");
        Date date = record.getValue(4).asDate();
        // BaiduItemData escapes the title and link when it writes the item
        BaiduItemData item = new BaiduItemData(title,new StringBuffer().append(
            website).append("/content.jsp?cad=").append(id).toString(), content, date);
        data.add(item);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
    return data;
  }
}
