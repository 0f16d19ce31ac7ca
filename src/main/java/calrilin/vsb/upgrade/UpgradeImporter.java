/*
 * Imports rows by replacement: doUpdate deletes the rows matched by the select criteria, then
 * inserts the incoming data as a new row.
 */
package calrilin.vsb.upgrade;

import java.util.HashMap;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.exchange.importer.Database;

public class UpgradeImporter extends Database{
	
	public void doUpdate(HashMap targetData, String dbName) throws Exception {
		Criteria selectCriteria = this.getSelectCriteria(targetData, dbName);
		BasePeer.doDelete(selectCriteria);
		Criteria c = this.getCriteria(targetData, dbName);
    BasePeer.doInsert(c);
	}


}
