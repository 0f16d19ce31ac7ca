/*
 * Field converters used when importing news rows; each reads the source value under the inherited
 * srcName and writes its result under targetName. Together they map a column position to a tree id
 * of the importing site and check that the row belongs to that site, storing its owner id. They
 * also pick the column's news content id and record the importing user, taking owner and user from
 * the importer parameters. CONTENTID_Convert reads the already converted wbtreeid, so it must run
 * after TREEID_Convert.
 */
package calrilin.vsb.news;

import java.util.HashMap;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.exchange.Converter;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.treecontent.TreeContentManager;
import calrilin.vsb.services.data.Firm;

public class NewsConverter extends Converter
{

  private TreeManager getTreeManager()
  {
     String owner = transformContext.getImporterParam("owner");
     return Manager.getInstance().getTreeManager(owner);
  }

  /**
   * An empty or missing position, or one the tree manager cannot map, aborts the row with an
   * exception naming its wbnewsid.
   */
  public void TREEID_Convert(HashMap sourceData, HashMap targetData) throws Exception
  {
    String position = (String) sourceData.get(srcName);
    if(position == null || position.equals("")){
       String message = new StringBuffer().append("Can't find the column of newsid=").
                     append(sourceData.get("wbnewsid")).toString();
       Log.error(message);
       throw new Exception(message);
    }

    String treeid = getTreeManager().getTreeId(position);

    if(treeid == null){
      String message = new StringBuffer().append("Can't find the column of newsid=").
                       append(sourceData.get("wbnewsid")).
                       append(",column is:").append(position).toString();
      Log.error(message);
      throw new Exception(message);
    }
    targetData.put(targetName, treeid);
  }

  /**
   * Rejects rows whose source owner name differs from the importing site's name; the value stored
   * is the owner id, not the name.
   */
  public void OWNER_Convert(HashMap sourceData, HashMap targetData) throws Exception
  {
    String owner = transformContext.getImporterParam("owner");
    String ownerName = Firm.getInstance().getOwnerName(owner);
    String srcOwnerName = (String) sourceData.get(srcName);
    if (!ownerName.equals(srcOwnerName)) {
       String message = new StringBuffer().append("Topic wbnewsid=").
                        append(sourceData.get("wbnewsid")).
                        append(" is not the data of site").
                        append(ownerName).toString();
       Log.error(message);
       throw new Exception(message);
    }
    targetData.put(targetName, owner);
  }

  /**
   * When a column has several news content nodes, the first id returned is used; an empty result
   * aborts the row.
   */
  public void CONTENTID_Convert(HashMap sourceData, HashMap targetData) throws Exception
  {
    String treeId = (String)targetData.get("wbtreeid");

    TreeContentManager tct = getTreeManager().getColumn(treeId).getTreeContentManager();
    Vector rs = tct.getTreeContentNodeIdsWithConType("news");
    if (rs.size() == 0) {
        Log.error(new StringBuffer().append("Column:").append(treeId).
                  append(" has no contentid, the src site is not same with site").toString());
        throw new
                Exception(new StringBuffer().append("Column:").append(treeId).append(" has no contentid").toString());
    }

    Integer contentId = (Integer) rs.get(0);
    targetData.put(targetName, String.valueOf(contentId));
  }

  /**
   * Every imported row is attributed to the sysuserid importer parameter, whatever the source row
   * holds.
   */
  public void SYSUSERID_Convert(HashMap sourceData, HashMap targetData)
  {
    String sysuserId = transformContext.getImporterParam("sysuserid");
    targetData.put(targetName, sysuserId);
  }

}
