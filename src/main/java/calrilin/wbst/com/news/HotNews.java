/*
 * Lists an owner's most-viewed recent articles. The criteria keep wbauditing other than 10,
 * require wbauditing 1 outside modes 1 and 5, keep articles dated after now minus limitdays days,
 * and order by wbshowtimes descending.
 */
package calrilin.wbst.com.news;

import java.util.Date;

import calrilin.core.StringUtil;
import calrilin.core.db.Criteria;

/**
 * 热点文章
 */
public class HotNews extends BaseNews {

  /**
   * 一天的毫秒数
   */
  static final long MILL_OF_DAYS = 24 * 60 * 60 * 1000;

  public void setProperties() {
    setName("HotNews");
    setVersion("1.0");
    setAuthor("Developer2");
    setDate("2006/12/27");
    setDescription("热点文章");
    setCompany("ExampleSoft");
    setType("TPP_INTERACT");
  }

  /**
   * 定义内容配置
   * @throws Exception 
   */
  public void defineActionConfig() throws Exception {
    addActionConfig("limitdays", "100");
    addActionConfig("rowcount", "10");
  }

  protected Criteria getCriteria() throws Exception {
    Criteria criteria = getSelectCriteria();
    criteria.add("wbnews.wbauditing", 10, "<>");
    criteria.add("wbnews.owner", Integer.parseInt(owner), "=");
    if (mode != 1 && mode != 5) {
      criteria.add("wbnews.wbauditing", 1, "=");
    } else {
      criteria.add("wbnews.wbauditing", 10, "<>");
    }

    // A parsed value of -1 falls back to a 30-day window.
    int limitdays = StringUtil.parseInt(actionInData.getString("limitdays"));
    if(limitdays == -1){
    	limitdays = 30;
    }
    // The long multiplication avoids int overflow: the default of 100 days gives 86,400,000 × 100
    // = 8,640,000,000 ms, which is beyond the int range.
    long limitTime = MILL_OF_DAYS * limitdays;

    criteria.add("wbnews.wbdate", new Date(new Date().getTime() - limitTime),
                 ">");
    showOrder = "nolimit";
    criteria.addOrderByColumn("wbnews.wbshowtimes desc");
    return criteria;
  }

  public void doAction() throws Exception {
    super.doAction();
  }
}
