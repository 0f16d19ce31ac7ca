/*
 * Writes one importer XML file per table of a named database map, with one converter per column
 * that maps the column to the same name. createImporter fetches the map and loops over its tables.
 * buildImporterXml builds the text and writes it to path/tableName.xml.
 */
package calrilin.core.exchange;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.config.ConfigService;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;

public class Utils {

	/** 建立自动导入器XML
	 */
	public static void createImporter(String dbName,String path){
		DatabaseMap databaseMap = null;

		try{
			databaseMap = PoolBrokerService.getInstance().getDatabaseMap(dbName);
			

			TableMap[] tms = databaseMap.getTables();
			for (int i=0;i<tms.length;i++){
				buildImporterXml(tms[i],path);
			}
		}catch(Exception ex){
			Log.error(ex.toString());
		}
	}

	private static void buildImporterXml(TableMap tableMap,String path){
		String tableName = tableMap.getName();
		StringBuffer ret = new StringBuffer();

		// The importer class and the dbName value vsb are fixed text and do not depend on the
		// dbName argument.
		ret.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>\r\n")
		.append("<transform>\r\n")
		.append("<importer importerClass=\"calrilin.vsb.upgrade.UpgradeImporter\">\r\n")
		.append("    <importerParam name=\"dbName\">vsb</importerParam>\r\n")
		.append("    <importerParam name=\"tableName\">"+tableName+"</importerParam>\r\n")
		.append("    <importerParam name=\"checkExistFields\">"+tableName+"id</importerParam>\r\n");

		ColumnMap[] columnMaps = tableMap.getColumns();
		for (int i=0;i<columnMaps.length;i++){
			ret.append("    <converter name=\""+columnMaps[i].getColumnName()+"\" targetName=\""+columnMaps[i].getColumnName()+"\"/> \r\n");
		}
		ret.append("</importer>\r\n")
		.append("</transform>\r\n");

		BaseFileSystem.writeFile(path+"/"+tableName+".xml",ret.toString());
	}
	public static void main(String[] args) {
		try{
			// Configuration is loaded from a fixed directory first, then importers for database
			// vsb are written to a fixed output directory.
			ConfigService.get().init("d:\\vsb2008\\web\\webberconf");
			createImporter("vsb","d:\\test");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
