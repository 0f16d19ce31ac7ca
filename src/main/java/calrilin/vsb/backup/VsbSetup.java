/*
 * Installs a zipped backup package into the running system. init reads setup.xml from the package
 * to get a file encoding and a table of applications. For each application, setup rebuilds tables
 * from XML schemas, imports the backup XML data, moves id sequences past the imported ids, copies
 * files and jars, and empties the temp directory. zipPath, dbName, encoding and recordManager are
 * instance state that init and copyFiles set and the later steps read, so init must run before
 * setup. The static setuping flag makes a second setup return at once while one is running, and
 * static helpers also create a per-firm database from a template connection.
 */
package calrilin.vsb.backup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.QuickSort;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.UnzipFile;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.ColumnMap;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.query.Record;
import calrilin.core.db.tools.XMLToDatabase;
import calrilin.core.db.tools.torque.XMLSchemaToSQL;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.VsbGlobals;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.application.type.ConTypeManager;
import calrilin.vsb.column.Manager;
import calrilin.vsb.fileshare.manage.FSPermissionManage;
import calrilin.vsb.lucene.NewsIndexer;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;

public class VsbSetup {

	protected ZipInputStream backupPackage = null;

	/**
	 * Null until init parses setup.xml; setup calls keys() on it, so calling setup without a
	 * successful init throws, and that is caught and reported as a setup error.
	 */
	protected Hashtable appList = null; // 裝載程序的table

	/**
	 * createOneDbData switches to vsb for wbfirm.xml alone; table creation, every other import and
	 * the sequence updates use this value.
	 */
	protected String dbName = "vsb"; // 将数据导入的数据库，默认为vsb

	protected HttpServletRequest request = null;

	protected String zipPath = "";

	protected String message = "";

	/**
	 * init replaces this with the encoding from setup.xml; copy converts extracted files when it
	 * differs from the local charset.
	 */
	String encoding = "GBK";
	
	String ownersPath = "";

	/**
	 * Stays null unless copyFiles resolves an incremental package; copy hands it to each
	 * SetupUnzipFile.
	 */
	RecordManager recordManager = null;

	/**
	 * Schema config root: createDatabase merges package schemas into it, and reLoadMap re-reads
	 * it.
	 */
	protected String configPath = StringUtil.fixPath(CalrilinResources
			.getString("config.file.root"));

	protected String tempPath = StringUtil.fixPath(CalrilinResources
			.getString("temp.file.root"));

	/**
	 * Base for file names given to the init overloads; isInBackupPath checks names against it.
	 */
	protected String backupPath = StringUtil.fixPath(CalrilinResources
			.getString("backup.file.root"));

	/**
	 * 为了防止多次同时安装,利用此标志位检测
	 */
	public static boolean setuping = false;

	/**
	 * Errors are logged and swallowed, so after a failure appList can still be null and setup will
	 * report an error.
	 */
	public void init(HttpServletRequest request, String zipPath) {
		try {
			this.zipPath = zipPath;
			if (zipPath == null || zipPath.equals("")
					|| !isValidZipFile(zipPath)) {
				System.out.println("不是合法的压缩包路径!");
				return;
			}
			this.ownersPath = StringUtil.localPath( VsbResources.getString( "context.realpath" )+"/_owners");
			this.request = request;
			InputStream ios = null;
			// setup.xml is first written under tempPath, then opened; the stream is closed once
			// parsing is done.
			ios = unzip(zipPath, "setup.xml");
			SetupXMLParser sxp = new SetupXMLParser();
			sxp.setDocument(ios);
			this.encoding = sxp.getEncoding();
			ios.close();
			this.appList = sxp.getAppList();
			if (this.appList != null) {
			}
		} catch (Exception e) {
			Log.error("Setup-initSetup:" + e.toString());
		}
	}

	/**
	 * Runs only when actiontype is exactly "setup"; it then initializes and installs in the same
	 * request.
	 */
	public void init(HttpServletRequest request) {
		String fileName = request.getParameter("filename");
		String actiontype = request.getParameter("actiontype");
		if (fileName != null && !fileName.equals("")) {
			if (actiontype != null && !actiontype.equals("")
					&& actiontype.equals("setup")) {
				// Rejects names that resolve outside backupPath, for example "../other.zip".
				if (!isInBackupPath(fileName)) {
					System.out.println("不是合法的压缩包路径!");
					return;
				}
				zipPath = backupPath + fileName;
				init(request, zipPath);
				this.setup();
			}
		}
	}

	/**
	 * Used without a request (as by main); it only initializes, and the caller must call setup.
	 */
	public void init(String fileName) {
		if (fileName != null && !fileName.equals("")) {
			if (!isInBackupPath(fileName)) {
				System.out.println("不是合法的压缩包路径!");
				return;
			}
			zipPath = backupPath + fileName;
			init(null, zipPath);
		}
	}

	/**
	 * Canonicalizes both paths and walks the file's parents looking for the base. Example:
	 * backupPath "/data/backup/" and "a/b.zip" give /data/backup/a/b.zip, whose parent chain
	 * reaches /data/backup, so true; "../x.zip" gives /data/x.zip, whose parents /data and / never
	 * match, so false. The loop starts at the parent, so the base itself never passes, and an
	 * empty backupPath means ".".
	 */
	private boolean isInBackupPath(String fileName) {
		try {
			File base = new File(backupPath.length() == 0 ? "." : backupPath)
					.getCanonicalFile();
			File file = new File(backupPath + fileName).getCanonicalFile();
			for (File p = file.getParentFile(); p != null; p = p.getParentFile()) {
				if (p.equals(base)) {
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Checks only existence, not-a-directory and a case-insensitive ".zip" suffix; "A.ZIP" passes,
	 * and the contents are not read.
	 */
	protected boolean isValidZipFile(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			return false;
		}
		String name = file.getName();
		name = name.toLowerCase();
		if (!name.endsWith(".zip")) {
			return false;
		}
		return true;
	}

	public String getMessage() {
		return message;
	}
	
	/**
	 * 
	 * @param zipPath,来源文件
	 * @param filter,要从zip文件中过滤出来的文件名
	 * @return 目标文件的路径
	 */
	public String unzipPath( String zipPath, String filter )
	{
//	  复制到临时目录中
	    String target = tempPath + filter;
	    // Derives the directory part of filter so it exists under tempPath: "app/filelist.xml"
	    // gives "app/", "a\\b.xml" gives "a\\", and a bare name gives "", which puts the target
	    // directly in tempPath.
	    String dirname = filter;
	    int pos = dirname.lastIndexOf( "/" );
	    if ( pos == -1 )
	    {
	        pos = dirname.lastIndexOf( "\\" );
	    }
	    if ( pos != -1 )
	    {
	        dirname = dirname.substring( 0, pos+1 );
	    }
	    else
	    {
	        dirname = "";
	    }
	    CalrilinFileSystem.checkFatherDirExist( tempPath, dirname );
	    File f = CalrilinFileSystem.newFile( target );
	    // Removes an earlier extraction of the same name before unzipping over it.
	    if ( f.exists( ) )
	    {
	        f.delete( );
	    }
	    UnzipFile.unzip( zipPath,  filter, target, true, true );
	    return target;
	}
	
	/**
	 * 解压指定的文件到temp目录中
	 * @param zipPath 压缩包的路径
	 * @param filter 指定要查找文件的名字
	 * @return 文件输入流
	 * @throws Exception FileNotFound或者解压缩错误
	 */
	public InputStream unzip(String zipPath, String filter) throws Exception {
		// The caller owns the returned stream and must close it; FileNotFoundException propagates
		// when nothing was extracted to the target.
		InputStream ios = null;
		try
		{
		    String target = unzipPath( zipPath, filter );
		    File f = CalrilinFileSystem.newFile( target );
			ios = new FileInputStream( f );
		}
		catch(FileNotFoundException e)
		{
			throw e;
		}
		return ios;
	}

	/**
	 * Deletes everything inside the temp root but keeps the root directory.
	 */
	private void clearTempDir() {
		String tempPath = StringUtil.fixPath(CalrilinResources
				.getString("temp.file.root"));
		File file = CalrilinFileSystem.newFile( tempPath );
		if (file.exists()) {
			File[] fi = file.listFiles();
			if (fi != null) {
				for (int i = 0; i < fi.length; i++) {
					if (fi[i].isFile()) {
						fi[i].delete();
					} else {
						FileHandle.deleteFolder(fi[i]);
					}
				}
			}
		}
	}

	/**
	 * Reloads firms, empties the group and user caches, and refreshes site, column, type and
	 * file-permission managers so they match the imported data; a failure to re-init sites is
	 * ignored.
	 */
	public static void reset() {
		calrilin.vsb.services.data.Firm.getInstance().initFirms();
		VsbGlobals.groupmanager.getGroupCache().clear();
		VsbGlobals.usermanager.getUManager().getUserCache().clear();
		VsbGlobals.aManager.reset();
		try {
			VsbSys.getApp().initSites();
		} catch (Exception ex) {

		}
		Manager atm = Manager.getInstance();
		atm.reset();
		AppTypeManager.getInstance().refresh();
		ConTypeManager.getInstance().refresh( );

		// 初始化文件系统权限
		FSPermissionManage.reset();
	}

	/**
	 * An exception escaping setupApp stops the remaining applications, but the reset and index
	 * clearing below still run.
	 */
	public void setup() {
		if (VsbSetup.setuping) {
			System.out
					.println("Another setup is running, please wait and try again.");
			return;
		}

		// Set before clearing temp so a concurrent call sees it and returns at once.
		VsbSetup.setuping = true;
		clearTempDir();
		try {
			Enumeration e = appList.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Hashtable value = (Hashtable) (appList.get(key));
				setupApp(key, value);
			}
		} catch (Exception e) {
			message = "Setup error!failed." + e;
			Log.error(message, e);
		}
        try {
            //初始化分站点
            reset();
            // Owners are read after reset, so they come from the freshly imported firm data.
            Enumeration owners = Firm.getInstance().getOwners( );
            while (owners.hasMoreElements( ) ) {
                String siteowner = (String) owners.nextElement( );
                calrilin.core.frame.log.Log.debug(this,"将要清空的站点是:="+siteowner);
                //不清理编号为0的站点的索引
                if("0".equals(siteowner)) {
                    continue;
                }
                NewsIndexer.getInstance(Firm.getInstance().getOwnerName(siteowner)).clear();
            }

            
        } catch (Exception e) {
            System.out.println("Setup error! reset failed.");
        }
		// Both blocks above catch Exception, so a failed install or reset still clears the flag.
		VsbSetup.setuping = false;
	}

	/**
	 * Order matters: tables must exist before the import, and sequences are moved only after the
	 * import so they see the highest imported ids. drop=true recreates existing tables.
	 */
	protected synchronized void setupApp(String appName, Hashtable appData) {

		System.out.println("开始安装程序" + appName + "...");
		boolean drop = true;
		createDatabase(appName, drop);
		importDbData(appName);
		alterSequence();
		copyFiles(appName);
		copyLibFiles();
		clearTempDir();
		System.out.println("安装完成.");
	}

	/**
	 * 在指定的数据库上创建表格
	 * 
	 * @param dbName
	 *            String 数据库名
	 * @param dir
	 *            String 所有的表结构描述xml文件所在的目录
	 * @param drop
	 *            boolean 是否删除表
	 */
	public void createTables(String dbName, String dir, boolean drop) {
		if (dir == null || dir.equalsIgnoreCase("")) {
			return;
		}
		{
			File parent = CalrilinFileSystem.newFile( dir );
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
	}

	/**
	 * Same as the instance version but never drops tables; createFirmDb uses it on a fresh
	 * database.
	 */
	public static void createTables(String dbName, String dir) {
		if (dir == null || dir.equalsIgnoreCase("")) {
			return;
		}
		{
			File parent = CalrilinFileSystem.newFile( dir );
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
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * The first argument is the destination. A package schema is copied only when configPath lacks
	 * a file of that name, so existing config schemas take precedence; a failed copy is logged and
	 * the loop continues.
	 */
	protected void overTables(String configPath, String backupPath) {
		File[] srcList = CalrilinFileSystem.newFile(backupPath).listFiles();
		for (int i = 0; srcList != null && i < srcList.length; i++) {
			File backupFile = srcList[i];
			try {
				if (backupFile.getName().endsWith(".xml")) {
					File configFile = new File(configPath + File.separator
							+ backupFile.getName());
					if (!configFile.exists()) {
						BaseFileSystem.copyFile(backupFile, configFile);
					}
				}
			} catch (Exception e) {
				Log.error("表覆盖错误:" + e.toString() + "-"
						+ backupFile.getAbsolutePath());
			}
		}
	}

	/**
	 * 
	 * @param appName
	 *            要创建表的程序,uniquename
	 * @param drop
	 *            是否删除掉原来的表
	 */
	public synchronized void createDatabase(String appName, boolean drop) {
		// Extracts appName/db/ to temp/db, which holds default and vsb subfolders. Tables are then
		// created from the config folders, which hold the merged schemas, including ones the
		// package did not bring.
		UnzipFile tempZip = new UnzipFile();
		tempZip.unzipFiles(zipPath, tempPath + "db" + File.separator, appName
				+ "/db/", true);

		String defaultXmlPath = tempPath + "db" + File.separator + "default";
		String configDefaultXmlPath = configPath + "default" + File.separator
				+ "db";
		String VsbXmlPath = tempPath + "db" + File.separator + "vsb";
		String configVsbXmlPath = configPath + "vsb" + File.separator + "db";

		// vsb和自定义程序
		overTables(configDefaultXmlPath, defaultXmlPath);
		overTables(configVsbXmlPath, VsbXmlPath);
		createTables(dbName, configDefaultXmlPath, drop);
		createTables(dbName, configVsbXmlPath, drop);

		// Reloads the table maps so the import and alterSequence see the new tables.
		reLoadMap();
	}

	/**
	 * 重新加载描述表的Map
	 * 
	 */
	protected void reLoadMap() {
		try {
			ConfigService.getInstance().init(configPath);
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("VsbSetup.reLoadMap:" + e.getMessage());
		}
	}

	/**
	 * 
	 * @param f
	 *            xml文件
	 */
	public synchronized void createOneDbData(File f) {
		// A file that does not exist is skipped without a message.
		String dbName = this.dbName;
		// 保存帐号需要建立在vsb数据库
		if(f.getName().equals("wbfirm.xml"))
		{
			dbName = "vsb";
		}
		if (f.exists()) {
			System.out.println("导入" + f.getName() + "数据到数据库中...");
			XMLToDatabase xtd = new XMLToDatabase();
			xtd.setDbName(dbName);
			xtd.setXmlPath(f.getAbsolutePath());
			xtd.execute();
			System.out.println("数据导入成功...");
		}
	}

	/**
	 * Orders numbered parts of the same table numerically: "news-2.xml" and "news-10.xml" share
	 * the prefix "news", and 2-10 is negative, so news-2 loads first, while a plain string compare
	 * would put news-10 first. Names whose prefixes differ, that do not split into two parts, or
	 * whose suffix parses to -1 fall back to string order. Each name must contain ".xml", which
	 * the import pattern ensures.
	 */
	public class BackupFileComparable implements calrilin.core.Comparable {
		public BackupFileComparable() {
		}

		public int compare(Object f1, Object f2) {
			String fileName1 = ((File) f1).getName();
			String fileName2 = ((File) f2).getName();
			fileName1 = fileName1.substring(0, fileName1.indexOf(".xml"));
			fileName2 = fileName2.substring(0, fileName2.indexOf(".xml"));
			String[] fn1 = StringUtil.stringToStringArray(fileName1, "-");
			String[] fn2 = StringUtil.stringToStringArray(fileName2, "-");
			if ((fn1.length == 2) && (fn2.length == 2)
					&& (fn1[0].equals(fn2[0]))) {
				int num1 = StringUtil.parseInt(fn1[1]);
				int num2 = StringUtil.parseInt(fn2[1]);
				if ((num1 == -1) || (num2 == -1)) {
					return fileName1.compareTo(fileName2);
				} else {
					return num1 - num2;
				}
			} else {
				return fileName1.compareTo(fileName2);
			}
		}
	}

	private void importDbData(String appName) {
		UnzipFile up = new UnzipFile();
		up.unzipFilesWithPattern(zipPath, tempPath,
				"^backup/(\\w|-)*(\\.xml)$", true);
		String path = tempPath + "/backup";
		File f = new File(path);
		File[] files = f.listFiles();

		QuickSort.sort(files, new BackupFileComparable());
		for (int i = 0; files != null && i < files.length; i++) {
			try {
				createOneDbData(files[i]);
			} catch (Exception e) {
				Log.error("导入错误：" + files[i].getName());
			}
		}
		try {
			// Fills a null update date with the creation date; any failure here is ignored.
			String fixsql = "update wbnews set wbupdatedate=wbdate where wbupdatedate is null";
			BasePeer.executeStatement(fixsql, dbName);
		} catch (Exception ex) {

		}
	}

	/**
	 * Does nothing when table or idname is blank, as for a table with no primary key.
	 */
	void alterOneSequence(String table, String idname) {
		if ((idname == null) || idname.equals("")) {
		} else if ((table == null) || table.equals("")) {
		} else {
			// The first row of the descending query holds the highest id; an empty table leaves
			// num at 0.
			String sqlstr = "select " + idname + " from " + table
					+ " order by " + idname + " desc ";
			try {
				Vector rs = BasePeer.executeQuery(sqlstr, dbName);
				int num = 0;
				if (rs.size() > 0) {
					Record rcrd = ((Record) rs.elementAt(0));
					num = rcrd.getValue(1).asInt(0);
				}
				// next_id counts blocks of multiple ids, with a floor of 1000 blocks. Example,
				// multiple 10: max id 25340 gives 2534 blocks and next_id 2535; max id 500 gives
				// 50, raised to 10000, so next_id 1001.
				int multiple = StringUtil.getIdBrokerMultiple();
				if ((num / multiple) < 1000) {
					num = multiple * 1000;
				}
				String stmt = "update id_table set next_id=" + (num / multiple + 1) + " where table_name='" + table + "'";
				BasePeer.executeStatement(stmt, dbName);
			} catch (Exception e) {
				System.out.println("更新 sequence " + table + " 错误");
				Log.error("Setup-alterOneSequence:" + e.toString());
			}
		}
	}

	/**
	 * For each table registered in id_table, finds its first primary-key column from the table
	 * maps and advances its sequence; a failure ends the whole loop and is logged.
	 */
	public void alterSequence() {
		System.out.println("更新 sequence.");
		try {
			Vector rs = BasePeer.executeQuery("select table_name from id_table",
					dbName);
			String mapName = CalrilinResources.getString("database." + dbName
					+ ".map");
			DatabaseMap dbMap = PoolBrokerService.getInstance().getDatabaseMap(
					mapName);

			for (int i = 0; i < rs.size(); i++) {
				Record rcrd = ((Record) rs.elementAt(i));
				String tableName = rcrd.getValue(1).asString();
				// A renamed schedule table is looked up under its configured name.
				if (tableName.equals("wbjobentry")) {
					String table = CalrilinResources.getString("schedule.table");
					// 用户更改了quatz表的名称
					if ((table != null) && !table.equals("")
							&& !table.equals("wbjobentry")) {
						tableName = table;
					}
				}

				String idName = "";
				TableMap tableMap = dbMap.getTable(tableName);
				// the framework's own tables (wbjobentry) are defined in the default map
				if (tableMap == null) {
					tableMap = PoolBrokerService.getInstance().getDatabaseMap("default").getTable(tableName);
				}
				// Tables with no map in either database map get a warning and keep their sequence.
				if (tableMap != null) {
					ColumnMap[] columnMap = tableMap.getColumns();
					for (int j = 0; j < columnMap.length; j++) {
						if (columnMap[j].isPrimaryKey()) { // 是主键
							idName = columnMap[j].getColumnName();
							break;
						}
					}
					alterOneSequence(tableName, idName);
				} else {
					System.out.println("Warning: Can't  find tableMap of:"
							+ tableName);
				}
			}
		} catch (Exception e) {
			Log.error("Setup-alterSequence:" + e.toString());
		}
		System.out.println("更新 sequence 结束");
	}

	/**
	 * Extracts backup/lib entries into LibRoot; an empty or missing LibRoot setting skips the
	 * copy.
	 */
	public void copyLibFiles() {
		try {
			String libRoot = VsbResources.getString("LibRoot");
			System.out.println("复制扩充应用程序jar到" + libRoot);
			if (libRoot == null || libRoot.equals("")) {
				System.out.println("未在vsb.ini中定义扩充程序的libRoot路径：" + libRoot);
				return;
			}
			UnzipFile uf = new UnzipFile();
			uf.unzipFiles(zipPath, libRoot, "backup/lib", true);
			System.out.println("复制扩充应用程序jar完成");
		} catch (Exception e) {
			Log.error(e.toString());
		}
	}

	/**
	 * 
	 * @param appName
	 *            程序的唯一id
	 */
	public void copyFiles(String appName) {
		try {
			IncName incName;
			// The package file name, taken as the last path segment, is parsed by IncName to
			// detect an incremental series.
			String temp = StringUtil.fixUrl(zipPath);
			String[] paths = temp.split("/");
			if (paths == null) {
				copyFileList(zipPath, appName);
			} else {
				// Incremental restore: the record of the latest index is extracted from the last
				// package, then packages 0 through the current index are copied in order, so later
				// packages overwrite earlier files. Any exception here falls back to a full
				// restore from zipPath.
				try {
					incName = new IncName(paths[paths.length - 1]);

					String lastIncPackagePath = incName.getIncBackupFilePath(incName
							.getCurrentIndex());
					// 解压Record
					String filter = RecordManager.getRecordName(incName
							.getCurrentIndex());
					UnzipFile.unzip(lastIncPackagePath, filter, tempPath + filter,
							true, true);

					recordManager = new RecordManager(tempPath, RecordManager.SYSTEM_BACKUP, incName
							.getCurrentIndex() + 1, dbName, RecordManager.SETUP_ACTION);
					for (int i = 0; i <= incName.getCurrentIndex(); i++) { // 从第1个传送
						String incZipPath = incName.getIncBackupFilePath(i);
						copyFileList(incZipPath, appName);
					}
				}
				// 全量恢复
				catch (Exception e) {
					copyFileList(zipPath, appName);

				}
			}
			// 将上传的文件保存到多媒体服务器
			FilesTotal ft = new FilesTotal();
			// When the media service is open, uploaded and media files are also sent to it.
			if (ft.isOpen()) {
				// 将上传的文件保存到多媒体服务器
				ft.setUpcopyFile();

				ft.setUpMediaFile();
			}
		} catch (Exception e) {
			Log.error("Setup-copyFiles:" + e.toString());
		}
	}

	/**
	 * Reads appName/filelist.xml and copies each listed source to its target; any failure logs and
	 * stops the rest of this list.
	 */
	private void copyFileList(String zipPath, String appName) {
		try {
			InputStream ios = unzip(zipPath, appName + "/filelist.xml");
			if (ios != null) {
				System.out.println("安装文件" + zipPath);
				FileListXMLParser list = new FileListXMLParser();
				list.setDocument(ios);
				ios.close();
				Vector ht = list.getFileList();
				Enumeration e = ht.elements();
				while (e.hasMoreElements()) {
					FileDesc fd = (FileDesc) e.nextElement();
					System.out.println("copy file:" + fd.getSource() + " to "
							+ fd.getTarget());
					copy(zipPath, appName, fd.getSource(), fd.getTarget(), fd
							.getIsDir());
				}
				System.out.println("安装文件" + zipPath + "成功");
			}

		} catch (Exception e) {
			Log.error("Setup-copyFiles:" + e.toString());
		}

	}

	/**
	 * The source is made relative by dropping one leading slash. A root ending in "system" loses
	 * those 6 characters, so "/web/system" becomes "/web/".
	 */
	public void copy(String zipPath, String appName, final String source,
			String target, boolean isDir) {
		System.out.println("复制文件到" + target);
		SetupUnzipFile uf = new SetupUnzipFile(recordManager);
		uf.setNeedCheck(true);
		String src = source;
		if ((source.startsWith("/") || source.startsWith("\\"))) {
			src = source.substring(1);
		}
		String rootPath = VsbResources.getString("context.realpath");
		if (rootPath.toLowerCase().endsWith("system")) {
			rootPath = rootPath.substring(0, rootPath.length() - 6);
		}

		// Only "system", "_mediafile" and "webberconf" map to a directory; any other target leaves
		// targetPath as "".
		String targetPath = "";
		if (target.equals("system")) {
			targetPath = CalrilinFileSystem.checkFatherDirExist(rootPath,target);
		}
		// 复制多媒体路径的文件
		else if (target.equals("_mediafile")) {
			targetPath = StringUtil.fixPath(VsbResources
					.getString("mediafile.root"));
		}
		// 复制webberconf路径的文件
		else if (target.equals("webberconf")) {
			targetPath = StringUtil.fixPath(CalrilinResources
					.getString("config.file.root"));
		}

		if (!encoding.equalsIgnoreCase(CalrilinResources.getLocal())) {
			uf.setConverCharset(true, encoding, CalrilinResources.getLocal());
		}
		uf.unzipFiles(zipPath, targetPath, appName + "/" + src);
	}

	/**
	 * 
	 * @param dbname
	 *            自定义数据库名称
	 * @param singledb
	 *            是否单独数据库方式,目前只支持此种模式
	 * @param templetdb
	 *            模板数据库名称,模板数据库方式:模板数据库和自定义数据库
	 * @throws Exception
	 */
	public static void createFirmDb(String dbname, boolean singledb,
			String templetdb) throws Exception {
		if (!singledb)
			return;

		// 取模板数据库链接
		String db = CalrilinResources.getString("database." + templetdb + ".db",
				"");
		String map = CalrilinResources
				.getString("database." + templetdb + ".map", "");
		String driver = CalrilinResources.getString("database." + templetdb
				+ ".driver", "");
		String url = CalrilinResources
				.getString("database." + templetdb + ".url", "");
		String username = CalrilinResources.getString("database." + templetdb
				+ ".username", "");
		String password = CalrilinResources.getString("database." + templetdb
				+ ".password", "");

		// 建立用户自定义数据库
		if (db.length() == 0) {
			Log.error("未建立模版数据库sitedb");
			throw new Exception("未建立模版数据库sitedb");
		}
		// The configured regex must match the whole lowercased url and groups() must equal 1; the
		// span of group 1 is then replaced by dbname, so a span covering "sitedb" in the url
		// becomes the new name.
		if (db.equals("mssql2000")) {
			// 取url正则表达式
			String regex = CalrilinResources.getString("database.regex."
					+ db.toLowerCase(), "");

			// 正则表达式不存在
			if (regex.length() == 0) {
				Log.error("不支持此模版数据库");
				throw new Exception("不支持此模版数据库");
			}

			// 模式匹配正则表达式
			PatternCompiler compiler = new Perl5Compiler();
			Pattern p = compiler.compile(regex.toLowerCase());
			PatternMatcher m = new Perl5Matcher();
			if (!m.matches(url.toLowerCase(), p)) {
				Log.error("模版数据库url不匹配");
				throw new Exception("模版数据库url不匹配");
			}
			MatchResult r = m.getMatch();
			// 一个匹配组
			if (r.groups() != 1) {
				Log.error("模版数据库url不匹配");
				throw new Exception("模版数据库url不匹配");
			}
			// 修改连接串
			url = url.substring(0, r.begin(1)) + dbname
					+ url.substring(r.end(1));
			// 新建自定义名称数据库
			try {
				BasePeer.executeStatement("create database " + dbname,
						templetdb);
			} catch (Exception e) {
				Log.error("创建数据库出错:" + e.getMessage());
				throw new Exception("创建数据库出错:" + e.getMessage());
			}
		} else if (db.equals("oracle")) {
			username = dbname;
			BasePeer
					.executeStatement(
							"create user "
									+ username
									+ " IDENTIFIED BY "
									+ password
									+ " DEFAULT TABLESPACE USERS TEMPORARY TABLESPACE TEMP QUOTA UNLIMITED on USERS",
							templetdb);
			BasePeer
					.executeStatement(
							"grant create session, create table, insert any table, update any table, select any table to "
									+ username, templetdb);
		} else {
			// Database types other than mssql2000 and oracle are rejected before any settings are
			// saved.
			throw new Exception("不支持此模版数据库");
		}
		// 保存新数据库的连接配置
		Hashtable ht = new Hashtable();
		ht.put("database." + dbname + ".db", db);
		ht.put("database." + dbname + ".map", map);
		ht.put("database." + dbname + ".driver", driver);
		ht.put("database." + dbname + ".url", url);
		ht.put("database." + dbname + ".username", username);
		ht.put("database." + dbname + ".password", password);
		CalrilinResources.save(ht);

		// 建表
		String mappath = StringUtil.fixPath(CalrilinResources
				.getString("config.file.root"))
				+ "vsb" + File.separator + "sitedb";
		VsbSetup.createTables(dbname, mappath);

	}

	/**
	 * Takes the config root and the package file name (relative to backupPath) from args when at
	 * least two are given, otherwise uses the defaults, then initializes config, the package and
	 * the install in that order.
	 */
	public static void main(String[] args) throws Exception {
		String conf = "D:\\VSB2008\\web\\webberconf";
		String zip = "vsb_media_090320-2.000.zip";
		if (args.length >= 2) {
			conf = args[0];
			zip = args[1];
		}
		try {
			ConfigService.get().init(conf, new java.io.File(conf).getAbsoluteFile().getParent()); // ${appPath}: the web root holding the conf root

		} catch (Exception e) {
			e.printStackTrace();
		}
		VsbSetup setup = new VsbSetup();
		setup.init(zip);
		setup.setup();
	}
}
