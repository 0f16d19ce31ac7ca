/*
 * Keeps only style records with wbtype "0": inserts and updates of other records are ignored
 * without error.
 */
package calrilin.vsb.upgrade;

import java.util.HashMap;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.exchange.importer.Database;

public class WbstylesysImporter extends Database{
	public void doUpdate(HashMap targetData, String dbName) throws Exception {
		String wbtype = (String)targetData.get("wbtype");
		if(wbtype!=null && wbtype.equals(String.valueOf(0))){
			// An update deletes the rows matched by the select criteria and inserts the record
			// again instead of changing it in place.
			Criteria selectCriteria = this.getSelectCriteria(targetData, dbName);
			BasePeer.doDelete(selectCriteria);
			Criteria c = this.getCriteria(targetData, dbName);
	    BasePeer.doInsert(c);
		}
	}
	
	public void doInsert(HashMap targetData, String dbName) throws Exception {
		String wbtype = (String)targetData.get("wbtype");
		if(wbtype!=null && wbtype.equals(String.valueOf(0))){
			super.doInsert(targetData,dbName);
		}
	}


}
