/*
 * Imports users only as new rows: updates do nothing, and inserts drop wbsysuserid so the backup's
 * id is not written.
 */
package calrilin.vsb.upgrade;

import java.util.HashMap;

import calrilin.core.exchange.importer.Database;

public class WbsysuserImporter extends Database{
	public void doUpdate(HashMap targetData, String dbName) throws Exception {
	}
	public void doInsert(HashMap targetData, String dbName) throws Exception {
		//插入时不带原有的wbsysuserid
		targetData.remove("wbsysuserid");
		super.doInsert(targetData,dbName);
	}
}
