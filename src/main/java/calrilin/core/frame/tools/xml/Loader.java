/*
 * Holds the table definitions of one database in memory so they can be edited and written back out
 * as XML. A process-wide instance is set by instance(config, dbName). That call initialises the
 * configuration, looks up the database map chosen for dbName and wraps each of its TableMaps in a
 * Table. instance() hands back that instance, or an empty one if none exists yet. The add, get and
 * remove methods all work on the shared tables list, and save() writes that list after the title
 * header.
 */
package calrilin.core.frame.tools.xml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import calrilin.core.config.ConfigService;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.tools.xml.d.Column;
import calrilin.core.frame.tools.xml.d.Table;
import calrilin.core.frame.util.StringHelper;
import calrilin.core.resources.CalrilinResources;

public class Loader {

	private Loader() {
		
	}
	/**
	 * An empty config or dbName returns at once, leaving every field at its default and the list
	 * empty. Any failure while reading the configuration or map is logged and swallowed, so the
	 * caller gets a Loader whose list holds only the tables wrapped before the failure.
	 */
	private Loader(String config, java.lang.String dbName) throws Exception {
		if(StringHelper.isEmpty(config) || StringHelper.isEmpty(dbName)) {
			return ;
		}
		
		configRoot = config;
		this.dbName = dbName;
		
		Log.debug(this, "dbName=" + dbName);
		Log.debug(this, "configRoot=" + configRoot);
		
		try {
			ConfigService.getInstance().init(configRoot);
		
			// The map name comes from the resource key database.<dbName>.map; for dbName "sales"
			// the key is database.sales.map, and "default" is used when that key is absent.
			mapName = CalrilinResources.getString("database."+dbName+".map", "default");
			
			Log.debug(this, "mapName=" + mapName);
			
			dbMap = PoolBrokerService.getInstance().getDatabaseMap(mapName);
			
			TableMap [] tm = dbMap.getTables();
			Table [] tb = new Table[tm.length];
			// tb has the same length as tm, so one Table is wrapped per TableMap, in map order.
			for(int i = 0; i < tb.length; i++) {
				tables.add(new Table(tm[i]));
			}
		} catch (Exception e) {
			Log.err(this, "can not get DataBaseMap of " + dbName + ",make sure the db defination files(*.xml) exists");
			e.printStackTrace();
		}
	}
	String dbName = "";
	String mapName = "";
	String configRoot = "";
	List tables = null;
	DatabaseMap dbMap = null;
	{
		tables = new ArrayList();
	}
	
	/**
	 * Copies the list into a new array on each call; changing the array leaves the list alone, but
	 * the Table objects are shared.
	 */
	public Table [] tables() {
		Table [] tb = new Table[tables.size()];
		for(int i = 0; i < tb.length; i++) {
			tb[i] = (Table) tables.get(i);
		}
		return tb;
	}
	
	public String getMapName() {
		return mapName;
	}
	
	public String getDbName() {
		return dbName;
	}
	
	public String getConfigRoot() {
		return configRoot;
	}
	
	/**
	 * Shared by both instance methods and replaced by each call to instance(config, dbName).
	 */
	static Loader loader = null;
	/**
	 * 通过前面的config和dbName,获得Loader的一个单例.
	 * @return 返回Loader单例
	 */
	public synchronized static Loader instance() {
		// An empty Loader is created only when no instance exists yet; after instance(config,
		// dbName) this returns that loaded one.
		if(loader == null) {
			loader = new Loader();
		}
		return loader;
	}
	
	/**
	 * 通过config和dbName来获得Loader实例.
	 * 
	 * @param config
	 * @param dbName
	 * @return 返回Loader
	 */
	public synchronized static Loader instance(String config, java.lang.String dbName) 
	throws Exception {
		// Always builds a new Loader, dropping the previous one along with any unsaved edits to
		// its tables.
		loader = new Loader(config, dbName);
		return loader;
	}
	
	public void addTable(Table table) {
		tables.add(table);
	}
	
	public Table getTable(int index) {
		Table[] t = tables();
		// Returns null for an empty list; otherwise index must lie within 0..size-1 or the array
		// access throws.
		return (t == null || t.length <= 0)? null: t[index];
	}
	
	public Table getTable(String name) {
		Table[] t = tables();
		for(int i = 0; i < t.length; i++) {
			// name must not be null; the first table with an equal name is returned.
			if(name.equals(t[i].getName())) {
				return t[i];
			}
		}
		return null;
	}
	
	public Column getColumn(Table table, int index) {
		Column[] c = table.getColumns();
		return (c == null || c.length <= 0) ? null: c[index];
	}
	
	public void removeTable(Table table) {
		for(int i = 0; i < tables.size(); i++) {
			// Matches by name rather than identity and removes only the first match.
			if(((Table)tables.get(i)).getName().equals(table.getName())){
				tables.remove(i);
				break;
			}
		}
	}
	
	public void removeColumn(Column column) {
		// The column is removed through its owning table, so the loader's list is not touched.
		Table table = column.getTable();
		table.removeColumn(column);
	}

    /**
     * Built once at class load, so the encoding is read from CalrilinResources at that time. Holds
     * the DTD and the opening database tag that save() closes.
     */
    static final String title = "<?xml version=\"1.0\" encoding=\"" + CalrilinResources.getLocal()+ "\"?>\r\n"
                + "<!DOCTYPE database[\r\n"
                + "<!ELEMENT database (table*, view*, procedure*)>\r\n"
                + "<!ELEMENT table (column+)>\r\n"
                + "<!ATTLIST table name CDATA #REQUIRED>\r\n"
                + "<!ELEMENT column (#PCDATA)>\r\n"
                + "<!ATTLIST column\r\n"
                + "    name CDATA #REQUIRED\r\n"
                + "    type (INTEGER|VARCHAR|DECIMAL|DOUBLE|REAL|NUMERIC|\r\n"
                + "          SMALLINT|BIGINT|TINYINT|FLOAT|LONGVARCHAR|\r\n"
                + "          TIME|TIMESTAMP|DATE|VARBINARY|BLOB|CLOB) #REQUIRED\r\n"
                + "    primaryKey (true|false) \"false\"\r\n"
                + "    null (true|false) \"true\"\r\n"
                + "    unique (true|false) \"false\"\r\n"
                + "    size CDATA #IMPLIED\r\n"
                + "    default CDATA #IMPLIED\r\n"
                + "    foreignKeyTable CDATA #IMPLIED\r\n"
                + "    foreignKeyColumn CDATA #IMPLIED\r\n"
                + "    autoIncrement (true|false) \"false\"\r\n"
                + "    index (true|false) \"false\">\r\n"
                + "<!ELEMENT view (script+)>\r\n"
                + "<!ATTLIST view name CDATA #REQUIRED>\r\n"
                + "<!ELEMENT script (#PCDATA)>\r\n"
                + "<!ATTLIST script\r\n"
                + "    dbType (oracle|db2|mysql|mssql|sybase|access|\r\n"
                + "            informix|instantdb|interbase|postgres|others) #REQUIRED>\r\n"
                + "<!ELEMENT procedure (script+)>\r\n"
                + "<!ATTLIST procedure name CDATA #REQUIRED>\r\n"
                + "]>\r\n"
                + "<database>\r\n";
	
	/**
	 * Writes to db.xml in the current working directory, overwriting any existing file, and prints
	 * its absolute path to standard output. Each non-empty description becomes an XML comment just
	 * before its element.
	 */
	public void save() {
		File f = new File("db.xml");
		System.out.println("saving.... " + f.getAbsolutePath());
		try {
			FileWriter writer = new FileWriter(f);
			Table t = null;
			Column c = null;
			Column[] cs = null;
	
		    writer.write(title);
		    
		    for(int i = 0; i < tables.size(); i++) {
		    	t = (Table)tables.get(i);
		    	writer.write((StringHelper.isEmpty(t.getDescription())? "": "<!-- " + t.getDescription() + " -->\r\n") + "    <table name=\"" + t.getName() + "\">\r\n");
		    	cs = t.getColumns();
		    	for(int x = 0; x < cs.length; x++) {
		    		c = cs[x];
		    		// Optional attributes appear only when set, and size only for a type exactly
		    		// equal to VARCHAR. For example, a VARCHAR primary key id of size 32 with no
		    		// other flags, default, foreign key or description gives <column name="id"
		    		// type="VARCHAR" primaryKey="true" autoIncrement="false" size="32" />.
		    		writer.write((StringHelper.isEmpty(c.getDescription())? "" : "<!-- " + c.getDescription() + " -->\r\n") +
		    				"        <column name=\"" + c.getName() + "\" " + 
		    				"type=\"" + c.getType() +"\" " + 
		    				(c.isPrimaryKey()? ("primaryKey=\"true\" autoIncrement=\"" + c.isAutoIncrementable() + "\" "): "") + 
		    				(c.isNullable()? "null=\"true\" ": "") + 
		    				(c.isUniqual()? "unique=\"true\" ": "") + 
		    				(c.isIndex()? "index=\"true\" ": "") + 
		    				(c.getType().equals("VARCHAR")? "size=\"" + c.getSize() + "\" " : "") +
		    				(StringHelper.isEmpty(c.getDefaultValue())? "": "default=\"" + c.getDefaultValue() + "\" ") +
		    				(StringHelper.isEmpty(c.getForeignKeyColumn())? "": "foreignKeyColumn=\"" + c.getForeignKeyColumn() + "\" ") + 
		    				(StringHelper.isEmpty(c.getForeignKeyTable())? "": "foreignKeyTable=\"" + c.getForeignKeyTable() + "\" ") + 
		    				"/>\r\n");
		    	}
		    	writer.write("    </table>\r\n");
		    }
		    
		    writer.write("</database>");
		    
		    writer.flush();
		    writer.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 删除所有table
	 */
	public void removeAll() {
		// Puts the loader back in the state the constructor leaves after an empty config or
		// dbName.
		tables.clear();
		configRoot = "";
		dbMap = null;
		dbName = "";
		mapName = "";
	}
}
