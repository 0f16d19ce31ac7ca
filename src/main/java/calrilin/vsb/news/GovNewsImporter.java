package calrilin.vsb.news;

import java.util.HashMap;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.exchange.importer.Database;

/**
 * Finds the row with the usual select criteria but drops the wbnews uuid and id from the update
 * values, so those columns keep their stored values.
 */
public class GovNewsImporter extends Database{

  public void doUpdate(HashMap targetData,String dbName)throws Exception{
    Criteria selectCriteria = getSelectCriteria(targetData,dbName);
    Criteria c = this.getCriteria(targetData,dbName);
    // 政务公开信息的更新条件不需要新闻id和uuid，只需要政务公开自身的组件就可以定位数据
    c.remove("wbnews.wbuuid");
    c.remove("wbnews.wbnewsid");
    // 如果更新数据失败，请检查新闻数据,新闻的数据必须要存在，政务公开信息才能够插入
    BasePeer.doUpdate(selectCriteria,c);
  }
}
