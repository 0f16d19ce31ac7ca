/*
 * Installs component packages from zip archives into the running system. An init overload reads
 * setup.xml from the archive into appList, and setup() then passes each listed app to setupApp.
 * For apps other than "element" and "init", setupApp first loads the registered element templates
 * and the package's view.xml, then checks whether any action/layout pair is already registered. If
 * none is, it rewrites element.xml, appends to vsb.ini, creates tables, imports data, resets
 * id_table counters and copies files. All these steps share zipPath, eleXml, viewXml, strBuf and
 * hasExist, so init must run before setup.
 */
package calrilin.vsb.backup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.UnzipFile;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.CompareXml;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.query.Record;
import calrilin.core.db.tools.XMLToDatabase;
import calrilin.core.db.tools.torque.XMLSchemaToSQL;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.site.file.FileHandle;
import calrilin.wbst.com.ElementTemplate;
import calrilin.wbst.com.TemplateObject;

/**
 * 从组件安装包安装组件.
 * 
 */
public class ElementSetup {
	protected ZipInputStream backupPackage = null;
	/**
	 * Parsed from setup.xml: maps each app name to its install parameters; stays null when init
	 * rejects the path or parsing fails.
	 */
	protected Hashtable appList = null;
	/**
	 * Database that receives the tables, the data and the id_table updates; every caller here
	 * passes "vsb" for the data import, whatever this holds.
	 */
	protected String dbName = "vsb";
	protected HttpServletRequest request = null;
	protected String zipPath = "";
	protected String message = "";
	/**
	 * Each root is passed through StringUtil.fixPath once at construction, and the rest of the
	 * code appends names to the result.
	 */
	protected String configPath = StringUtil.fixPath(CalrilinResources.getString("config.file.root"));
	protected String tempPath = StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
	protected String backupPath=StringUtil.fixPath(CalrilinResources.getString("element.file.root"));

	/**
	 * Static, so it is shared by every instance; setup() sets it for the length of one run and
	 * turns away any other run that starts meanwhile.
	 */
	public static boolean setuping = false;
	
	protected StringBuffer strBuf=null;
	
	/**
	 * Entries read from the registered element.xml, and entries read from the package's view.xml;
	 * both are filled per app in setupApp.
	 */
	protected ArrayList eleXml=null;
	protected ArrayList viewXml=null;

    /**
     * Set to true by isExistElement when a view entry's action and layout match a registered
     * element; setupApp then skips the install.
     */
    public boolean hasExist=false;
	/**
	 * 初始化函数
	 * 
	 * @param request
	 *            当前请求
	 * @param zipPath
	 *            安装包的路径和文件名
	 */
	public void init(HttpServletRequest request, String zipPath) {
		try {
			this.zipPath=zipPath;

			// On a rejected path appList is left as it was, so setup() later fails inside its own
			// try block and only records a message.
			if (zipPath == null || zipPath.equals("")||!isValidZipFile(zipPath)) {
				System.out.println("不是合法的压缩包路径!");
				return;
			}
			this.request =request;
			// setup.xml is extracted to the temp folder first, and its stream is closed after
			// parsing so the temp file can be deleted later.
			InputStream ios = unzip(zipPath, "setup.xml");
			SetupXMLParser sxp = new SetupXMLParser();
			sxp.setDocument(ios);
			ios.close();
			this.appList = sxp.getAppList();
			if (appList == null) {
				return;
			}
		} catch (Exception e) {
			Log.error("Setup-initSetup:" + e.toString());
		}
	}

	/**
	 * 根据请求参数初始化并安装
	 * 
	 * @param request
	 *            当前请求，参数filename为安装包文件名，actiontype为setup时执行安装
	 */
	public void init(HttpServletRequest request) {
		String fileName = request.getParameter("filename");
		String actiontype = request.getParameter("actiontype");

		// Setup only runs when the request names a file and asks for actiontype=setup; any other
		// request leaves this object untouched.
		if (fileName == null || fileName.equals("")) return;
		if (actiontype == null || actiontype.equals("") || !actiontype.equals("setup")) return;
		// The joined path is resolved canonically before use, so a file name such as "../x.zip"
		// that leaves backupPath is refused.
		if (!isInBackupPath(backupPath + fileName)) return;
		zipPath =  backupPath + fileName;		
	    init(request, zipPath);	
       	setup();		
	}


	/**
	 * 使用系统自带安装包进行初始化.
     * @param fileName String
	 */
	public void init(String fileName) {

		if (fileName == null || fileName.equals("")) return;
		// Unlike the request overload, this one neither checks the path against backupPath nor
		// calls setup(); the caller must start the install itself.
		zipPath =  backupPath + fileName;
		init(null, zipPath);		
	}		
	
	
	/**
	 * 合法的压缩包文件
	 * 
	 * @param filePath
	 *            文件的路径和文件名
	 * @return true-合法 false-不合法
	 */
	private boolean isInBackupPath(String filePath) {
		try {
			// An empty backupPath falls back to the working directory.
			String base = new File(backupPath.equals("") ? "." : backupPath).getCanonicalPath();
			// The trailing separator keeps a sibling folder such as "/elements2" from matching the
			// base "/elements" by prefix.
			if (!base.endsWith(File.separator)) base = base + File.separator;
			return new File(filePath).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Checks only that the file exists, is not a directory and has a .zip suffix in any case; the
	 * contents are not inspected.
	 */
	protected boolean isValidZipFile(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		} else if (file.isDirectory())
			return false;
		else if (!(file.getName().toLowerCase().endsWith(".zip")))
			return false;
		else
			return true;
	}

	public String getMessage() {
		return this.message;
	}

	public String unzipPath(String zipPath, String filter) {
		String ret = null;
		String target = tempPath + filter;
		String dirname = filter;
		// The folder part of the entry keeps its trailing separator, e.g. "client/cc/person.xml"
		// gives "client/cc/", so the same sub-folders exist under tempPath before extracting.
		int pos = dirname.lastIndexOf("/");
		if (pos == -1) pos = dirname.lastIndexOf("\\");
		if (pos != -1) {
			dirname = dirname.substring(0, pos + 1);
		} else {
			dirname = "";
		}
		CalrilinFileSystem.checkFatherDirExist(tempPath, dirname);
		File f = CalrilinFileSystem.newFile(target);
		// A stale copy is deleted first, so if the entry is not in the archive no file is left at
		// target, and callers test exists() to detect that.
		if (f.exists()) f.delete();
		UnzipFile.unzip(zipPath, filter, target);
		ret = target;
		return ret;
	}

	/**
	 * 解压缩文件到临时目录
	 * 
	 * @param zipPath
	 *            压缩包的路径和文件名
	 * @param filter
	 *            需要解压缩的文件名，格式如：client/cc/person.xml各个目录之间的分隔符为/
	 * @return 解压缩后文件的输入流
	 * @throws Exception
	 */
	public InputStream unzip(String zipPath, String filter) throws Exception {
		try {
		   // Returns a stream over the extracted temp file that the caller must close.
		   String target = unzipPath(zipPath, filter);
		   File f = CalrilinFileSystem.newFile(target);
		   return new FileInputStream(f);
		} catch (FileNotFoundException e) {
			throw e;
		}
	}

      private void clearTempFiles()
      {
            // Empties the configured temp root: plain files are deleted directly and sub-folders
            // go through FileHandle.deleteFolder.
            String tempPath = CalrilinResources.getString("temp.file.root");
            tempPath = StringUtil.fixPath(tempPath);
            File file = CalrilinFileSystem.newFile(tempPath);
            if (file.exists()) {
               File[] fi = file.listFiles();
               if (fi != null) {
                  for (int i = 0; i < fi.length; i++ ) {
                     if (fi[i].isFile()) fi[i].delete();
                     else
                     {
                         FileHandle.deleteFolder(fi[i]);
                     }
                  }
               }
            }
      }

	/**
	 * 安装每一组建
	 * 
	 */
	public void setup() {
		// The flag is checked and set in two separate steps, and it is cleared after the loop,
		// including when an app throws.
		if (setuping) {
			System.out.println("Another setup is running, please wait and try again.");
			return;
		}
		setuping = true;
		// Leftovers from an earlier run are removed before anything is extracted.
		clearTempFiles();
		try {
			// An exception from one app ends the loop, so the apps after it in the enumeration are
			// not installed.
			Enumeration e = appList.keys();

			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Hashtable value = (Hashtable) appList.get(key);
				setupApp(key, value);
			}
		} catch (Exception e) {
			message = "Setup error!failed." + e;
			Log.error(message, e);
		}
		setuping = false;
	}
	

 /**
   * 查找相同功能的组件是否已经存在，结果保存在hasExist中
   */

  public void isExistElement()throws IOException
  {
      String action=null;
      String layout=null;
      // Every view entry is compared with every registered element, and a single matching action
      // and layout pair is enough to set hasExist.
      for(int i=0;i<this.viewXml.size();i++)
      {
    	  TemplateObject viewValue=(TemplateObject)this.viewXml.get(i);
          action=viewValue.getAction();
          layout=viewValue.getLayout();

         for(int j=0;j<this.eleXml.size();j++)
         {
             TemplateObject eleValue=(TemplateObject)this.eleXml.get(j);
             if(eleValue.getAction().equals(action)&&eleValue.getLayout().equals(layout))
             {
            	 this.hasExist=true;
           }
         }
      }
  }

	/**
	 * 安装一组建
	 * 
	 * @param appName
	 *            组件名称
	 * @param appData
	 *            安装参数
	 */
	protected synchronized void setupApp(String appName, Hashtable appData)
			throws FileNotFoundException, IOException {
		System.out.println("开始安装组件"+appName+"...");
		
		// The "element" and "init" apps skip the duplicate check, so they install without loading
		// templates.
		if(!appName.equals("element")&&!appName.equals("init")){
            loadElementTemplates();
            loadViewTemplates(appName);

            isExistElement();
        }
   		 // When nothing matches, the steps below run in this order: element.xml is written from
   		 // eleXml and viewXml before the ini entries, the tables exist before data is imported,
   		 // and id_table is updated after that import.
   		 if (!hasExist) {
			 writeElement(appName);
  	         writeIniEntries(appName);
             // Inside this branch hasExist is false, so the tables are created without dropping.
             createDatabase(appName,hasExist);
	         createDbData(appName);
	         alterSequence();
			 copyFiles(appName);
			 clearTempFiles();
			 System.out.println("安装完成.");
		 }else{
			 Log.note("ElementSetup.isExistElement:组件"+appName+"已经存在！");
			 System.out.println("组件"+appName+"已经存在，安装程序退出安装.");
		 }
		}

	/**
	 * Hands each .xml schema file in dir to XMLSchemaToSQL, in listFiles order; an empty dir
	 * string or an unreadable folder creates nothing.
	 */
	public void createTables(String dbName, String dir, boolean drop) {
		if (dir == null || dir.equalsIgnoreCase("")) return;
		File parent = CalrilinFileSystem.newFile(dir);
		File[] fileList = parent.listFiles();
		System.out.println("Begin create table:");
		for (int i = 0; fileList != null && i < fileList.length; i++) {
			File table = fileList[i];
			if (table.getName().toLowerCase().endsWith(".xml")) {
				System.out.println("开始在" + dbName + "上创建数据库" + table + "...");
				XMLSchemaToSQL xst = new XMLSchemaToSQL();
				xst.setDbName(dbName);
				xst.setXMLSchema(table.getAbsolutePath());
				xst.setDropTable(drop);
				xst.execute();
				System.out.println("数据库创建成功...");
			}
		}
	}

	/**
	 * Same as the instance version, but never drops existing tables.
	 */
	public static void createTables(String dbName, String dir) {
		if (dir == null || dir.equalsIgnoreCase("")) return;
		File parent = CalrilinFileSystem.newFile(dir);
		File[] fileList = parent.listFiles();
		System.out.println("Begin create table:");
		for (int i = 0; fileList != null && i < fileList.length; i++) {
			File table = fileList[i];
			if (table.getName().toLowerCase().endsWith(".xml")) {
				System.out.println("开始在" + dbName + "上创建数据库" + table + "...");
				XMLSchemaToSQL xst = new XMLSchemaToSQL();
				xst.setDbName(dbName);
				xst.setXMLSchema(table.getAbsolutePath());
				xst.setDropTable(false);
				xst.execute();
				System.out.println("数据库创建成功...");
			}
		}
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	protected void overTables(String mapName, String path) {
		// Copies each schema .xml that CompareXml does not already report for mapName into
		// configPath/mapName/db/.
		String config = configPath + mapName + File.separator + "db"
				+ File.separator;
		CalrilinFileSystem.newFile(config);

		File dbPath = CalrilinFileSystem.newFile(path);
		File[] srcList = dbPath.listFiles();
		if (srcList == null) {
			System.out.println("overTables(" + mapName + "," + path + ")"
					+ " + error!");
			return;
		}
		CompareXml comparexml = new CompareXml();
		for (int i = 0; srcList != null && i < srcList.length; i++) {
			File file = srcList[i];
			try {

				// A name without a dot makes lastIndexOf return -1 and substring throw, and the
				// empty catch skips that file.
				String name = file.getName().substring(0,
						file.getName().lastIndexOf("."));
				String ext = file.getName().substring(
						file.getName().lastIndexOf(".") + 1);
				if (!ext.equals("xml")
						|| comparexml.exist(file.getAbsolutePath(), mapName)) {
					continue;
				}
				  String newName="";
				  int num = 0;
				  String newPath="";
				  // 目标文件已存在时在文件名后加序号
				  while (true) {					   
					   newPath="";
					   if (num ==0) {
						   newPath =config+name + "." + ext;
					   }else {					      
						  newPath =config+name + "_" + String.valueOf(num)+ "." +ext;
					   }
					   num++;
					   File target=CalrilinFileSystem.newFile(newPath);
					   if (!target.exists()) {
						   CalrilinFileSystem.copyFile(srcList[i],target);
 						   break;
					   }
				  }
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 组件数据库创建
	 * 
	 * @param appName
	 *            组件名称
	 */
	public synchronized void createDatabase(String appName, boolean drop) {
		// Extracts every entry under "appName/db/" into tempPath/db/, so the schemas for the vsb
		// database end up in tempPath/db/vsb.
		UnzipFile tempZip = new UnzipFile();
		tempZip.unzipFiles(zipPath, tempPath + "db" + File.separator, appName
				+ "/db/");
		String VsbXmlPath = tempPath + "db" + File.separator + "vsb";
		createTables(dbName, VsbXmlPath, drop);
		// The tables are created before the schema files are copied into the config tree.
		this.overTables("vsb", VsbXmlPath);

		// Re-initializes ConfigService from configPath after overTables has added schema files
		// there.
		reLoadMap();

	}

	protected void reLoadMap() {
		try {
			// Failures are logged and not rethrown, so the install goes on.
			ConfigService.getInstance().init(configPath);
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("VsbSetup.reLoadMap:" + e.getMessage());
		}
	}

	/**
	 * 组建默认数据加入方法
	 * 
	 * @param appName
	 *            组建名称
	 */
	public synchronized void createOneDbData(String appName, String dataName,String wbdbname) {
		InputStream ios=null;
		int count=0;
		String temp=dataName;
		try {
		   // Imports appName/dataName.xml, then dataName-1.xml, dataName-2.xml and so on, e.g.
		   // dbdata.xml and dbdata-1.xml, stopping at the first name that extracts no file.
		   while(true){
			String path = unzipPath(zipPath, appName + "/" + temp + ".xml");
			File f=CalrilinFileSystem.newFile(path);
			if (!f.exists()) break;
			Log.note("import to db start:"  + appName + "/" + temp + ".xml");
			System.out.println("插入"+temp+"数据到数据库中...");
 			XMLToDatabase xtd = new XMLToDatabase();
			xtd.setDbName(wbdbname);
			xtd.setXmlPath(path);
			xtd.execute();
	        System.out.println("数据插入成功...");
			Log.note("import to db end:"  + appName + "/" + temp + ".xml");
            count++;
            temp=dataName+"-"+count;
            // The method is synchronized, so this thread holds the monitor wait needs, and it
            // pauses up to a second between imports.
            wait(1000);
		   }
		} catch (Exception e) {
			Log.error("Setup-createOneDbData:" + e.toString());
		} finally {
			try {
				if (ios!=null) ios.close();
			}catch(Exception e){}		
	    }
	}
	
	
	
	
	/**
	 * Element rows are imported before dbdata rows, both into the "vsb" database.
	 */
	public void createDbData(String appName) {
		createOneDbData(appName,"element","vsb");				
		createOneDbData(appName,"dbdata","vsb");				
	}
	
	
	/**
	 * Sets next_id in id_table from the largest current key of the table; a missing table or key
	 * name does nothing.
	 */
	void alterOneSequence(String table,String idname) {
		if (idname==null||idname.equals("")) return;
		if (table==null||table.equals("")) return;
		// Sorting descending puts the largest id in the first row; an empty table leaves num at 0.
		String sqlstr="select "+idname+ " from "+ table +" order by "+idname+" desc ";
		try {
		    Vector rs = BasePeer.executeQuery(sqlstr,this.dbName);
		    int num=0;
		   if (rs.size()>0) {
			  Record rcrd = (Record)rs.elementAt(0);   
			  num=rcrd.getValue(1).asInt(0);
		   }
		   int multiple=StringUtil.getIdBrokerMultiple();
		   // Integer division by the broker multiple; e.g. a largest id of 250 with a multiple of
		   // 100 gives next_id 250/100+1 = 3, and an empty table gives 1.
		   String stmt="update id_table set next_id="+String.valueOf(num/multiple+1)+" where table_name='"+table+"'";
		   BasePeer.executeStatement(stmt,this.dbName);
		} catch (Exception e) {
			System.out.println("更新 sequence "+ table+" 错误");
			Log.error("Setup-alterOneSequence:" + e.toString());
		}	
	}	

	public void alterSequence() {
		System.out.println("更新 sequence.");
		String sqlstr="select table_name from id_table";				
		try {
		    Vector rs = BasePeer.executeQuery(sqlstr,this.dbName);
		    // The database map is found through the resource key database.<dbName>.map.
		    String mapName= CalrilinResources.getString("database."+this.dbName+".map");
		    DatabaseMap dbMap =PoolBrokerService.getInstance().getDatabaseMap(mapName);
		    for(int i=0;i<rs.size();i++){
			   Record rcrd = (Record)rs.elementAt(i);   
			   String tableName=rcrd.getValue(1).asString();	
               String idName="";
		       TableMap tableMap = dbMap.getTable(tableName);
		       if (tableMap != null) {
		          ColumnMap[] columnMap = tableMap.getColumns();
		          // Only the first primary-key column is used; a table without one keeps idName
		          // "", and alterOneSequence returns at once.
		          for(int j=0;j<columnMap.length;j++){
      	             if(columnMap[j].isPrimaryKey()){
		                idName=columnMap[j].getColumnName();
					    break;
				     }
		          }
                  alterOneSequence(tableName,idName);				       
		       } else {
		    	  System.out.println("Can't  find tableMap of:"+tableName); 
		       }
        }
		} catch (Exception e) {
			Log.error("Setup-alterSequence:" + e.toString());
		}	
 	    System.out.println("更新 sequence 结束");
	} 

	/**
	 * 把view.xml中的配置信息写入到vsb.ini
	 * @param appName
	 */
	private void writeIniEntries(String appName) throws FileNotFoundException, IOException {
		// Uses the same config root as element.xml, but the vsb.ini file.
		String iPath=configPath+File.separator+"vsb"+File.separator+"vsb.ini";
		File file = new File(iPath);
		
		RandomAccessFile rf=new RandomAccessFile(file,"rw");
		 for(int i=0;i<this.viewXml.size();i++)
	      {
	    	 TemplateObject xmlValue=(TemplateObject)(this.viewXml.get(i));

	         // Each entry is appended at the current end of the file, behind a marker line, as
	         // action=layout.
	         rf.seek(rf.length());
	         rf.writeBytes("\n#setup element "+"\n" );
	         // No newline follows the pair, so the next entry's leading "\n" ends it; writeBytes
	         // keeps only the low eight bits of each char.
	         rf.writeBytes(xmlValue.getAction()+"="+xmlValue.getLayout());
	      }
		 rf.close();
	    System.out.println("读取vsb.ini配置写入到vsb.ini成功！");
	}
    private void loadViewTemplates(String appName) throws IOException
    {

       InputStream ios =null;
       try{
    	   // Any failure, a missing view.xml included, is swallowed and viewXml keeps its earlier
    	   // value.
    	   ios= unzip(zipPath, appName + "/" + "view.xml");
           ElementTemplate et = new ElementTemplate();
           et.execute(ios);
           this.viewXml= et.list();
       }catch (Exception e) {
        }
    }
    
    private void appendViewEntries()
    {
       for(int i=0;i<this.viewXml.size();i++)
       {
         TemplateObject temp=(TemplateObject)(this.viewXml.get(i));
         appendListEntry(temp.getName(), String.valueOf( temp.getTemplateid()), temp.getType(),temp.getAction(),temp.getLayout(),temp.getDesc(),temp.getPreview());
      }
    }

    private void appendElementEntries()
    {
      for(int i=0;i<this.eleXml.size();i++)
      {
        TemplateObject et=(TemplateObject)(this.eleXml.get(i));

        appendListEntry(et.getName(), String.valueOf( et.getTemplateid()), et.getType(),et.getAction(),et.getLayout(),et.getDesc(),et.getPreview());

     }
	 }
	 /**
		 * 加载已经存在的元素。
		 */
		private void loadElementTemplates() {
		 // Reads the element templates already registered under the vsb config, which
		 // isExistElement and writeElement both use.
		 String iPath=this.configPath+File.separator+"vsb"+File.separator+"template"+File.separator+"element.xml";
        ElementTemplate element=new  ElementTemplate();
	       element.init("vsb", iPath);
	       this.eleXml=element.list();
		   }

	  private void appendListEntry(String name,String templateid, String type, String action, String layout, String desc, String preview) {
		// Writes one <list> element with type, action, layout, desc and preview columns; values
		// are inserted as they are.
		strBuf.append("    <list name=\""+name+"\"  templateid=\""+templateid+"\">");
	    strBuf.append("\n");
	    strBuf.append("         <col name=\"type\">"+type+"</col>");
		strBuf.append("\n");
		strBuf.append("         <col name=\"action\">"+action+"</col>");
		strBuf.append("\n");
		strBuf.append("         <col name=\"layout\">"+layout+"</col>");
		strBuf.append("\n");
		strBuf.append("         <col name=\"desc\">"+desc+"</col>");
		strBuf.append("\n");
		strBuf.append("         <col name=\"preview\">"+preview+"</col>");
		strBuf.append("\n");
		strBuf.append("    </list> ");
	    strBuf.append("\n");
	}


	/**
	 * Rewrites element.xml in full: the registered entries come first, then the package's view
	 * entries, each appended to a fresh strBuf.
	 */
	public void writeElement(String appName) throws FileNotFoundException, IOException
  {
	strBuf=new StringBuffer();
    String iPath = configPath + File.separator + "vsb" + File.separator + "template" + File.separator + "element.xml";

	// The XML encoding attribute comes from CalrilinResources.getLocal().
	strBuf.append("<?xml version=\"1.0\"  encoding=\""+CalrilinResources.getLocal()+"\"?>");
	strBuf.append("\n");
	strBuf.append("<data>");
	strBuf.append("\n");
	appendElementEntries();
	appendViewEntries();
	strBuf.append("\n");
	strBuf.append("</data>");
	strBuf.append("\n");
	BaseFileSystem.writeFile(iPath, strBuf.toString());
	System.out.println("读取view.ini配置写入到element.xml成功！");
  }


/**
 * 拷贝安装包中classes和lib目录下文件到配置的目录
 * @param appName String
 */
  public void copyClasses(String appName)
    {
     try{
	       UnzipFile uf1 =new UnzipFile();
	       // Extracts appName/classes and appName/lib into the folders named by config.classes and
	       // config.lib; an empty setting skips that folder with a message.
	       String classes=CalrilinResources.getString("config.classes");
	       String lib=CalrilinResources.getString("config.lib");
	       if(!classes.equals("")){
	    	   System.out.println("copy classes:"+"classes to "+classes);
	           uf1.unzipFiles(zipPath,classes,appName+"/classes");
           }else{
	    	   System.out.println("Setup-copyClasses：calrilin.ini中config.classes 未定义！");
	       }

	       if(!lib.equals("")){
 	           System.out.println("copy lib:"+"lib to "+lib);
	           uf1.unzipFiles(zipPath,lib,appName+"/lib");
           }else{
	    	   System.out.println("Setup-copyClasses：calrilin.ini中config.lib 未定义！");
	       }
      }catch(Exception e) {
      	Log.error("Setup-copyClasses:" + e.toString());    	
      }
  }
/**
 * 复制产品相关文件到部署的程序根路径
 * @param appName String
 */
   	public void copyFiles(String appName) {
		try {
			// If filelist.xml was not extracted, opening it throws; the exception is only logged,
			// and copyClasses is skipped too.
			InputStream ios = unzip(zipPath, appName + "/filelist.xml");
			if (ios!= null) {
				System.out.println("开始复制文件...");
				FileListXMLParser list = new FileListXMLParser();
				list.setDocument(ios);
				ios.close();
				Vector ht = list.getFileList();
				Enumeration e = ht.elements();
				while (e.hasMoreElements()) {
					FileDesc fd = (FileDesc) e.nextElement();
					System.out.println("copy file:" + fd.getSource() + " to "	+ fd.getTarget());
					copy(appName, fd.getSource(), fd.getTarget(), fd.getIsDir());
				}
				// Classes and libraries are copied only after every file listed in filelist.xml.
				copyClasses(appName);
				System.out.println("文件复制成功...");
			}
		} catch (Exception e) {
			Log.error("Setup-copyFiles:" + e.toString());
		}
	}
    /**
     * Extracts appName/source from the package into target below the web root, or into the config
     * root when target is "webberconf".
     */
    public void copy(String appName, String source, String target,boolean isDir) {
		System.out.println("复制文件到" + target);
		UnzipFile uf = new UnzipFile();
		String targetPath;
		// One leading slash or backslash is removed so that source joins appName with a single
		// "/".
		if(source.startsWith("/")||source.startsWith("\\")) source=source.substring(1);
		String rootPath =CalrilinFileSystem.getCalrilinRealPath(request) ;
		if(rootPath.endsWith("\\")||rootPath.endsWith("/")){
			rootPath=rootPath.substring(0,rootPath.length()-1);
		}
		// A root ending in "system", in any case, loses those six letters, e.g. "/app/web/system"
		// becomes "/app/web/", so targets resolve against the parent folder.
		if(rootPath.toLowerCase().endsWith("system")){
			rootPath=rootPath.substring(0,rootPath.length()-6);
		}
		if(!target.equals("webberconf")){
		   targetPath=CalrilinFileSystem.checkFatherDirExist(rootPath, target);
		}else{
		   targetPath=StringUtil.fixPath(CalrilinResources.getString("config.file.root"));
		}	
		uf.unzipFiles(zipPath,targetPath,appName+"/"+source);
	}
}
