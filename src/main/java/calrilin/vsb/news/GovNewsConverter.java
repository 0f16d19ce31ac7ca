/*
 * Field converters for importing government news: each method reads the source value under srcName
 * and writes the local value under targetName, using the importer's "owner" parameter to pick the
 * database and site.
 */
package calrilin.vsb.news;

import java.util.HashMap;

import calrilin.core.Log;
import calrilin.core.db.query.Record;
import calrilin.core.exchange.Converter;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.services.data.Firm;

/**
 * <p>Title: Transformer,主要是将源系统的源数据转换为目标系统的能够接受入库的数据</p>
 */
public class GovNewsConverter extends Converter {
  public void NEWSID_Convert(HashMap sourceData,HashMap targetData)
      throws Exception {
    String owner = transformContext.getImporterParam("owner");
    String dbName = Firm.getInstance().getDbName(owner);
    String uuid = (String)sourceData.get(srcName);
    // Maps the source uuid to this site's wbnewsid; when no news row has that uuid the error is
    // logged and thrown, which stops that record.
    Record rcrd = WbnewsDAO.getNewsInfo(owner,uuid , dbName);

    if (rcrd == null) {
      String message = new StringBuffer().append("Can't find wbnewsid of uuid:")
      .append(uuid).toString();
      Log.error(message);
      throw new Exception(message);
    }
    String wbnewsid = rcrd.getValue("wbnewsid").asString("");

    targetData.put(this.targetName, wbnewsid);
  }

  // 对应到本中心里的owner
  public void OWNER_Convert(HashMap sourceData, HashMap targetData) throws
      Exception {
    // A record whose owner name differs from this site's name is rejected; otherwise the local
    // owner id, not the name, is written to the target.
    String owner = transformContext.getImporterParam("owner");
    String ownerName = Firm.getInstance().getOwnerName(owner);
    String srcOwnerName = (String) sourceData.get(this.srcName);
    if(!ownerName.equals(srcOwnerName)){
      String message = new StringBuffer().append("Gov news wbnewsid=").append(sourceData.get("wbnewsid"))
      .append(" is not the data of site").append(ownerName).toString();
      Log.error(message);
      throw new Exception(message);
    }
    targetData.put(this.targetName, owner);
  }

}
