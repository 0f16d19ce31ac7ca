/*
 * Imports only records whose owner is "0", dropping others before the base class sees them;
 * doUpdate replaces a row by deleting matches of the select criteria and inserting afresh.
 */
package calrilin.vsb.upgrade;

import java.util.HashMap;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.exchange.importer.Database;

public class WblmtypeImporter extends Database{
public void doAction(HashMap targetData) {
	//只同步owner为0的数据
	String owner = (String)targetData.get("owner");
	if(owner!=null && owner.equals("0")){
		super.doAction(targetData);
	}
		
	}
	
	public void doUpdate(HashMap targetData, String dbName) throws Exception {
		Criteria selectCriteria = this.getSelectCriteria(targetData, dbName);
		BasePeer.doDelete(selectCriteria);
		Criteria c = this.getCriteria(targetData, dbName);
    BasePeer.doInsert(c);
	}
}
