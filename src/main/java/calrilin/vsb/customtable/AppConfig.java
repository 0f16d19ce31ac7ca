/*
 * Loads a table's custom config record for an owner into the inherited fields, after first
 * resolving the owner's database name.
 */
package calrilin.vsb.customtable;

import calrilin.vsb.customtable.dao.WbcustomconfigDao;
import calrilin.vsb.services.data.Firm;

public class AppConfig extends BaseConfig {

	public AppConfig(String tableName,String owner) {
		this.tableName = tableName;
		this.owner = owner;
		dbName = Firm.getInstance().getDbName(owner);
		wb = WbcustomconfigDao.getByTableName(tableName, owner, dbName);
	}
	
}
