/*
 * Declares operations that copy table rows between databases: a whole-table copy, inserting one
 * row of given values, copying one row found by an id column, and reading the column values of one
 * row.
 */
package calrilin.core.syncdata;

public interface SyncData {
	
	public void syncTableData(String[] columns,String tableName,String dbName,String[] sourceColumns,String sourceTableName,String sourceDBName);
	public void syncData(String[] columns,String[] value,String tableName,String dbName);
	public void syncData(String[] columns,String[] sourceColumns,String sourceTableName,String tableName,String sourceDBName,String dbName,String sourceIDColumn,String sourceID,String id);
	
	public String[] getData(String[] columns,String tableName,String dbName,String idColumn,String idValue);
	public String[] getData(String[] columns,String tableName,String dbName,String idColumn,String idValue,String id);
}
