/*
 * Updates an existing news row during import, matching it by the select criteria and overwriting
 * every converted column except uuid, tree id, content id and owner, which keep their stored
 * values.
 */
package calrilin.vsb.news;

import java.util.HashMap;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.exchange.importer.Database;

public class NewsImporter extends Database
{
    public void doUpdate(HashMap targetData, String dbName) throws Exception
    {
      // selectCriteria identifies the row to change; c supplies the new values once the protected
      // columns are removed.
      Criteria selectCriteria = getSelectCriteria(targetData,dbName);
      Criteria c = getCriteria(targetData,dbName);
      c.remove("wbnews.wbuuid");
      c.remove("wbnews.wbtreeid");
      c.remove("wbnews.wbcontentid");
      c.remove("wbnews.owner");
      BasePeer.doUpdate(selectCriteria, c);
    }
}
