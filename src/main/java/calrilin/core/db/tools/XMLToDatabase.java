/*
 * Imports an XML backup file into the database named by dbName. execute first gives the file to
 * XMLV2ToDatabase. If that fails and the version it detected starts with "1", execute reopens the
 * file and parses it with the inner Parser. That parser collects each col element's text into one
 * Criteria and inserts it when the next table element starts, or when finalCommand runs. setkeyMap
 * and getdbkeyMap share one KeyMap keyed by dbName, so dbName should be set before either is used.
 */
package calrilin.core.db.tools;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import calrilin.core.Log;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.tools.torque.XMLParser;

/**
 * 将XML文件备份内容全部导入到数据库中。
 *
 */
public class XMLToDatabase
{
	protected Parser parser;
	protected String dbName;
	String version="";
	private String xmlPath = null;
	boolean DEBUG = false;
	//临时记录key信息的变量
	KeyMap key = null;
	public void setkeyMap(KeyMap keymap){
		if(keymap==null){
			keymap = new KeyMap();
		}
		this.key = keymap;
		// A null argument is replaced by a fresh KeyMap, so key is never null afterwards. The
		// per-database entry is registered only if dbName is already known.
		if(dbName!=null&&key!=null)dbkey = key.adddbkeyMap(dbName);
	}
	public KeyMap getkeyMap(){
		return this.key;
	}
	DbkeyMap dbkey = null;
	public void setdbkeyMap(DbkeyMap dbk){
		if(dbk==null){
			dbk = new DbkeyMap(this.dbName);
		}
		this.dbkey = dbk;
	}
	public DbkeyMap getdbkeyMap(){
		// Re-fetched from the shared KeyMap on every call, so once dbName and key are set, this
		// overrides whatever setdbkeyMap stored.
		if(dbName!=null&&key!=null)dbkey = key.getdbkeyMap(dbName);
		return this.dbkey;
	}
	public XMLToDatabase()
	{

	}
	public void setDbName(String dbName)
	{
		this.dbName = dbName;
	}
	public void setVer(String version){
		this.version=version;
	}
	public void setXmlPath(String path)
	{
		this.xmlPath = path;
	}

	public boolean execute()
	{
		//the xml raw file.
		FileInputStream xmlData1 = null;
		//the xml for parse.
		FileInputStream xmlData2 = null;
		try
		{
			boolean ret = false;
			xmlData1 = new FileInputStream(this.xmlPath);
			//首先使用ver2处理
			XMLV2ToDatabase v2 = new XMLV2ToDatabase();
			v2.setXMLData(xmlData1);
			v2.setDbName(this.dbName);
			// A null version is not forwarded, which leaves the v2 reader's own version at its
			// empty default.
			if(version!=null)v2.setVer(version);
			ret = v2.execute();
			if (ret)
			{
				return ret;
			}
			else//如果不对则使用ver1处理
			{
				//不是ver1的文件处理不成功时直接返回
				if(v2.getVer().startsWith("1")==false)
				{
					return ret;
				}
			}

			// The first stream has already been consumed by the v2 reader, so a second stream is
			// opened for the v1 parse.
			xmlData2 = new FileInputStream(this.xmlPath);
			parser = getParser();
			if (xmlData2 == null)
				throw new Exception("the xml data not set.");
			parser.setDocument(xmlData2);
			parser.parse();
			// One failed table insert makes the whole import report false, even though the other
			// tables were still inserted.
			if (parser.insertFailed)
				return false;
		}
		catch (FileNotFoundException e)
		{
			Log.error("XMLToDatabase-execute:" + e.toString());
			return false;
		}
		catch (Exception e)
		{
			// Any other failure, including a parse error, returns false without logging.
			return false;
		}
		finally
		{
			try
			{
				if (xmlData1 != null) xmlData1.close();
			}
			catch (IOException ex)
			{
			}
			try
			{
				if (xmlData2 != null) xmlData2.close();
			}
			catch (IOException ex)
			{
			}
		}
		return true;
	}

	public Parser getParser()
	{
		return new Parser();
	}

	public class Parser
		extends XMLParser
	{
		Criteria criteria;
		String tableName;
		DBConnection dbCon;
		boolean tableCreationInProcess;
		boolean insertFailed;

		public Parser()
		{
			super();
			// The Criteria is bound to the outer dbName when the parser is built, so setDbName
			// must come before execute.
			this.criteria = new Criteria(dbName);
			this.dbCon = null;
			this.tableCreationInProcess = false;
		}
		
		public boolean dataParser(){
			return true;
		}
		
		/**
		 * Each table element first inserts the columns collected for the previous table, then
		 * starts a new one. The first table has nothing to flush. Insert failures are logged and noted,
		 * and the collected columns are cleared either way.
		 */
		public boolean tableParser()
		{
			if (!this.tableCreationInProcess) //the first table.
			{
				this.tableCreationInProcess = true;
			}
			else//导入上一个表
			{
				try
				{
					// Each flushed table takes its own pooled connection. Release errors in the
					// finally block are ignored.
					dbCon = PoolBrokerService.getInstance().getConnection(dbName);
					BasePeer.doInsert(this.criteria, dbCon);
				}
				catch (NullPointerException e)
				{
					insertFailed = true;
					Log.error("XMLToDatabase-tableParser:" + e.toString());
				}
				catch (Exception e)
				{
					insertFailed = true;
					Log.error("XMLToDatabase-tableParser:" + e.toString());
				}
				finally
				{
					try{
						PoolBrokerService.getInstance().releaseConnection(dbCon);
					}catch (Exception e1){};
				}
				// Cleared even after a failed insert, so the next table never carries these
				// columns.
				this.criteria.clear();
			}
			this.tableName = (String) attributes.get("name");
			return true;
		}

		public boolean colParser()
		{
			// Keys take the form "table.column". For example, table "user" with column "name" is
			// stored as "user.name" with the element's text as the value.
			String columnName = (String) attributes.get("name");
			String value = getNodeTextValue(currentNode);
			criteria.add(tableName + "." + columnName, value);
			return true;
		}
		
		/**
		 * Runs tableParser once more, so the columns of the last table are inserted. This has an
		 * effect only if at least one table element was seen.
		 */
		public void finalCommand(){
			this.tableParser();
		}

	}

	//////////////////////////////////////////////////////
	//static method and testing                         //
	//////////////////////////////////////////////////////
	public static void main(String args[])
	{
		// Forces version 2.1, so the v2 reader accepts the file and the v1 fallback can never run.
		try{
			ConfigService.getInstance().init("E:\\cvsroot\\vsb2006\\web\\webberconf");
			XMLToDatabase dtx = new XMLToDatabase();
			dtx.setDbName("vsb");
			dtx.setVer("2.1");
			dtx.setXmlPath("d://element.xml");
			dtx.execute();
		}catch(Exception e){}
		
	}
}
