/*
 * Builds a database map from an XML schema file, using a nested DOM parser. XMLParser.parse calls
 * the handler named after each element plus "Parser", so a table element runs tableParser and a
 * column element runs columnParser. The map must be set through setDatabaseMap before parsing. The
 * tableMap and columnMap fields carry the current table from tableParser to the following
 * columnParser calls, so columns attach to the last table seen in document order. Each successful
 * parse records its table names in tableAtFile under the source's URL or absolute path.
 */
package calrilin.core.db.tools.torque;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.resources.CalrilinResources;

/**
 * This program is a simple that reads a XML schema
 * definition and generates a Map file.
 *
 */
public class XMLSchemaToDatabaseMap {
    Parser parser;
    DatabaseMap databaseMap;
    /**
     * The table most recently opened by tableParser; columnParser adds its columns here.
     */
    TableMap tableMap;
    ColumnMap columnMap;
    String defineXML = "noname.xml";
    /**
     * The key method set on a table whenever any of its columns has autoIncrement="true".
     */
    String autoIncrement = "idbroker_table";
    CalrilinFileSystem fs = null;
    /**
     * Keyed by URL string or absolute file path; parsing the same source again replaces its list.
     */
    Hashtable tableAtFile = new Hashtable();
    Vector tables = null;

    /**
     * If the resource lookup fails, fs stays null, the String overload of parserXMLDefine then
     * fails inside its try block, and it returns false.
     */
    public XMLSchemaToDatabaseMap(){
	try {
	    String rootpath = CalrilinResources.getString("config.file.root");
	    this.fs = new CalrilinFileSystem(rootpath,"conf.torque");
	} catch (Exception excp) {
	}
    }

    public static String getDbDefinePath(String fileName) {
	String rootpath = CalrilinResources.getString("config.file.root");
	CalrilinFileSystem wfs = new CalrilinFileSystem(rootpath,"conf.torque");
	return wfs.getTruePath(fileName);
    }

    public boolean parserXMLDefine(String xmlFileName){
	try {
	    // A fresh list for each parse, so each file's entry holds only the tables that file
	    // declares.
	    tables = new Vector(20);
	    String url = this.fs.getUrlPath(xmlFileName);
	    parser = getParser();
	    if (!parser.setDocument(url)) {
		Log.error("parserXmlDefine error: cannot load " + url);
		return false;
	    }
	    parser.parse();
	    // Recorded only after a successful load and parse.
	    this.tableAtFile.put(url, tables);
	    return true;
	} catch (Exception e) {
	  Log.error("parserXmlDefine error:"+e.toString());
	  return false;
	}
    }

    public boolean parserXMLDefine(File f){
	FileInputStream ios = null;
	try {
	    tables = new Vector(20);
	    ios = new FileInputStream(f);
	    parser = getParser();
	    if (!parser.setDocument(ios)) {
		return false;
	    }
	    parser.parse();
	    this.tableAtFile.put(f.getAbsolutePath(), tables);
	    
	} catch (Exception e) {
	    Log.error("parserXmlDefine2 error:"+e.toString());
	    return false;
	} finally {
	    try {
		if (ios != null) {
		    // Closed in the finally block, so the stream is released on both success and failure.
		    ios.close();
		}
	    } catch (IOException e) {
	    }
	}

	return true;
    }

    public void setDatabaseMap(String mapName){
	this.databaseMap = new DatabaseMap(mapName);
    }

    public void setDatabaseMap(DatabaseMap dbmap){
        this.databaseMap = dbmap;
    }

    public Hashtable getTableAtFile() {
        return this.tableAtFile;
    }

    public void setDefineXML(String xml){
	this.defineXML = xml;
    }



    public DatabaseMap getDatabaseMap(String mapName){
        return databaseMap;
    }

    public DatabaseMap getDatabaseMap(){
        return databaseMap;
    }

    /**
     * Returns a new parser on each call, so no node state carries over between files.
     */
    public Parser getParser(){
	return new Parser();
    }
    
    public static void main(String args[]){
	try {
	    new FileInputStream("E:/calrilin2/tomcat/webapps/system/WEB-INF/conf/torque/CalrilinDataDef.xml");
	    XMLSchemaToSQL xst = new XMLSchemaToSQL();
	    xst.setDbName("default");
	    xst.execute();
	} catch (Exception e) {
	}
    }


    /**
     * This is the DOM based parser used
     * to process elements on the XML file
     */
    public class Parser extends XMLParser {

	public Parser() {
	}

	public boolean databaseParser() {
	    databaseMap.setVersion((String)attributes.get("version"));
	    return true;
	}

	/**
	 * These elements are accepted but record nothing; XMLParser.parse still visits their children.
	 */
	public boolean procedureParser() {
	    return true;
	}

	public boolean scriptParser() {
	    return true;
	}
	
	public boolean tableParser() { 
	    String tableName = (String)attributes.get("name");
	    databaseMap.addTable(tableName);
	    tableMap = databaseMap.getTable(tableName);
	    tableMap.setVersion((String)attributes.get("version"));
	    tables.addElement(tableName);
	    return true;
	}
	
	public boolean columnParser() {
	    String foreignKeyDb = "";
	 
	    // The name and type attributes are both required, and both are trimmed. Type matching is
	    // case-sensitive.
	    String columnName = ((String)attributes.get("name")).trim();
	    String columnType = ((String)attributes.get("type")).trim();

	    // The SQL type chooses the object passed to addColumn. For example, "BIGINT" gives a Long
	    // 0, and "REAL" and "FLOAT" both give a Float 0.0. Any unlisted type, including a
	    // lower-case "integer", gives an empty String, as CHAR does.
	    if (columnType.equals("INTEGER") || columnType.equals("SMALLINT") || columnType.equals("TINYINT")) {
		tableMap.addColumn(columnName, new Integer(0));
	    } else if (columnType.equals("DECIMAL")) {
		tableMap.addColumn(columnName, new BigDecimal(0));
	    } else if (columnType.equals("BIGINT")) {
		tableMap.addColumn(columnName, new Long(0));
	    } else if (columnType.equals("CHAR") || columnType.equals("VARCHAR")) {
		tableMap.addColumn(columnName, "");
	    } else if (columnType.equals("LONGVARCHAR")) {
		// Passes the text "longvarchar" instead of an empty string, which sets LONGVARCHAR apart
		// from CHAR and VARCHAR.
		tableMap.addColumn(columnName, "longvarchar");
	    } else if (columnType.equals("DATE") || columnType.equals("TIME") || columnType.equals("TIMESTAMP") ) {
		tableMap.addColumn(columnName, new Date());
	    } else if (columnType.equals("REAL")) {
		tableMap.addColumn(columnName, new Float(0.0));
	    } else if (columnType.equals("FLOAT")) {
		tableMap.addColumn(columnName, new Float(0.0));
	    } else if (columnType.equals("DOUBLE")) {
		tableMap.addColumn(columnName, new Double(0.0));
	    } else {
		tableMap.addColumn(columnName, "");
	    }

	    columnMap = tableMap.getColumn(columnName);
	    // Keeps the type text as written, even when it fell to the default branch.
	    columnMap.setTypeName(columnType);
	   
	    if (attributes.containsKey("size")) {
		int size = StringUtil.parseInt(((String)
					   attributes.get("size")).trim());
		columnMap.setSize(size);
	    }

	    // Only the exact lower-case value "true" is accepted, here and for autoIncrement and uuid.
	    if (attributes.containsKey("primaryKey") &&
		attributes.get("primaryKey").equals("true")) {
		columnMap.setPrimaryKey(true);
	    }

	    if (attributes.containsKey("autoIncrement") &&
		attributes.get("autoIncrement").equals("true")) {
		// Sets the key method on the table, not on this column.
		tableMap.setPrimaryKeyMethod(autoIncrement);
	    }

	    // Only null="false" is applied; when the attribute is absent, the column's setting is left
	    // unchanged.
	    if (attributes.containsKey("null") &&
		attributes.get("null").equals("false")) {
		columnMap.setNotNull(true);
	    }

	    // A later uuid column replaces the table's UUID key, and every other column is explicitly
	    // set to false.
	    if (attributes.containsKey("uuid") &&
		attributes.get("uuid").equals("true")) {
		columnMap.setUUID(true);
		tableMap.setUUIDKey(columnMap.getColumnName());
	    } else {
		columnMap.setUUID(false);
	    }

	    // foreignKeyDb is "" unless given, and a missing foreignKeyColumn is passed as null.
	    if (attributes.containsKey("foreignKeyTable")) {
		
		String foreignKeyTable = (String)attributes.get("foreignKeyTable");
		String foreignKeyColumn = (String)attributes.get("foreignKeyColumn");
		
		if (attributes.containsKey("foreignKeyDb")) {
		    foreignKeyDb = (String)attributes.get("foreignKeyDb");
		}

		columnMap.setForeignKey(foreignKeyDb, foreignKeyTable, foreignKeyColumn);
	    }	    

	    return true;

	}
    }
}
