/*
 * Builds a single backup archive of the platform's configuration, database rows, site files, media
 * files and library jars. The caller sets backup type, incremental flag, temp and config paths,
 * then calls setOutFilePath, which creates the RecordManager and picks the output file, and
 * finally calls backup(). backup() opens a BackupZipFile over that record manager and runs a
 * type-dependent sequence of build steps, each writing into the same open archive. Intermediate
 * XML files are written to the temp directory and zipped, and that directory is deleted at the
 * end. A static flag shared by all instances stops a second backup from starting while one is
 * marked as running.
 */
package calrilin.vsb.backup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.UnzipFile;
import calrilin.core.config.ConfigService;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.tools.DatabaseToXml;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.sys.VsbResources;

/**
 * 系统备份
 */
public class VsbBackup extends BaseBackup {

	/**
	 * Names the database that rows are exported from and that buildFiles/buildMediaFiles compare
	 * owners against when not backing up all sites; setOwner replaces it with the owner's database
	 * name.
	 */
	protected String m_dbName = "vsb";				// 需要备份的数据库别名
	protected String owner = "";				// 所有者代码
	/**
	 * Static, so one running backup blocks backup() on every instance until the flag is cleared.
	 */
	private static boolean backupRunning = false;	// 备份的状态
	protected BackupZipFile backupPackage = null;			// 备份压缩包
	String	recordFile = null;							// 记录文件
	boolean	isIncBackup	= false;						// 是否增量备份
	/**
	 * Filled from the "inc.backup.file" setting in setOutFilePath and parsed there with IncName to
	 * locate the previous package.
	 */
	String	incBackupFile	= "";						// 上次备份的文件名
	/**
	 * Created only by setOutFilePath, so that method must run before backup(), which hands it to
	 * the zip file and saves it in backupRecordFile.
	 */
	RecordManager  recordManager  = null;				// 记录文件管理类
	/**
	 * Accumulates messages of failed build steps without separators; read through getErrorMessage.
	 */
	StringBuffer errorMessage  = new StringBuffer();	// 错误消息

	// 需要备份的表名
	Vector backupTables = null;

	/**
	 * 备份路径过滤器
	 */
	ArrayList backupPaths = null;
	/**
	 * 设置备份所有者
	 * @param owner
	 */
	public void setOwner(String owner){
		this.owner = owner;
		// The owner's database name replaces the default, so later exports and owner filtering use
		// that owner's database.
		this.m_dbName = Firm.getInstance().getDbName(owner);
	}
	/**
	* 设置是否增量备份
	* @param isIncBackup
	*/
	public void setIsIncBackup(boolean isIncBackup){
		this.isIncBackup = isIncBackup;
	}
	/**
	 * 备份数据，入口
	 */
	public void backup() throws Exception {
		// A concurrent call returns without building anything or throwing, so the caller only sees
		// the printed message.
		if(backupRunning)
		{
			System.out.println("系统正在进行备份，请等待......");
			return;
		}
		backupRunning = true;
		try {
			// Setup runs in its own try so that a failure here clears the running flag and
			// rethrows to the caller instead of being recorded in errorMessage.
			backupPackage = new BackupZipFile(recordManager);
			backupPackage.setOutputFile(outfilePath);
			backupPackage.setBackupPaths(backupPaths);
			CalrilinFileSystem.checkFatherDirExist(temp);
			FilesTotal ft = new FilesTotal();
			// When FilesTotal reports open, its size check runs before any content is written; an
			// exception from it leaves through the setup catch.
			if(FilesTotal.isOpen())
				ft.isOverFlowSize();
		} catch(Exception e) {
			backupRunning = false;
			throw e;
		}
		try {
			System.out.println("-----------开始备份-----------");
			System.out.println("-----------备份文件列表xml文件.......");
			buildFileList();
			System.out.println("-----------备份包属性文件.......");
			buildProperties();

			// This test stands alone, not in the else-if chain below, so after the "all" block the
			// chain is still evaluated; no branch of it matches "all".
			if(backupType.equals("all"))
			{
				 System.out.println("-----------备份表结构.......");
				buildTableStructure();
				System.out.println("-----------备份数据库数据.......");
				buildDatabase();
				System.out.println("-----------备份文件列表.......");
				buildFiles(true);
				System.out.println("-----------备份定制库文件列表.......");
				backupLibFiles();
			}
			
			if(backupType.equals("media"))
			{
				System.out.println("-----------备份表结构.......");
				buildTableStructure();
				System.out.println("-----------备份数据库数据.......");
				buildDatabase();
				System.out.println("-----------备份文件列表.......");
				buildFiles(true);
				System.out.println("-----------备份多媒体文件列表.......");
				buildMediaFiles(true);
				System.out.println("-----------备份定制库文件列表.......");
				backupLibFiles();
			}
			else if(backupType.equals("file"))
			{
				System.out.println("-----------备份文件列表.......");
				buildFiles();
				System.out.println("-----------备份多媒体文件列表.......");
				buildMediaFiles(true);
				System.out.println("-----------备份定制库文件列表.......");
				backupLibFiles();
			}
			else if(backupType.equals("data"))
			{
				System.out.println("-----------备份表结构.......");
				buildTableStructure();
				System.out.println("-----------备份数据库数据.......");
				buildDatabase();
			}
			else if(backupType.equals("empty"))
			{
				// Runs the same table-structure and data steps as "data".
				System.out.println("-----------备份数据库数据.......");
				System.out.println("-----------备份表结构.......");
				buildTableStructure();
				buildDatabase();
			}
			else if(backupType.equals("base"))
			{
				System.out.println("-----------备份基础数据.......");
				buildDatabase();
			}
			else if(backupType.equals("content"))
			{
				System.out.println("-----------备份平台数据.......");
				buildDatabase();
				System.out.println("-----------备份平台多媒体文件列表.......");
				buildMediaFiles(true);
			}
			else if(backupType.equals("style"))
			{
				System.out.println("-----------备份样式数据.......");
				buildDatabase();
				System.out.println("-----------备份样式资源文件.......");
				buildStyleFiles();
			}
			System.out.println("-----------备份记录文件.......");
			// Runs for every type, after the type-specific steps.
			backupRecordFile();
		} catch(Exception e) {
			// Any step failure ends the remaining steps, but the exception is logged and appended
			// to errorMessage instead of propagating, so the caller must check getErrorMessage.
			Log.error(e.toString() + ":" + e.getMessage());
			errorMessage.append(e.getMessage());
		}
		// Reached after both success and a recorded failure: the archive is closed, temp is
		// removed and the running flag is cleared.
		backupPackage.close();
		System.out.println("-----------清除临时目录.......");
		FileHandle.deleteFolder(temp);
		System.out.println("-----------备份结束-----------");
		backupRunning = false;
	}

	/**
	 * 备份定制库文件
	 */
	private void backupLibFiles(){
		// Both LibRoot and LibNames must be set; LibNames is split on ";" and each name is
		// resolved under LibRoot, and only names that resolve to an existing regular file are
		// zipped into backup/lib.
		String libRoot = VsbResources.getString("LibRoot");
		// 如果此目录为空，取消lib的导入！
		if(null == libRoot || libRoot.equals(""))
			return;

		String libNames = VsbResources.getString("LibNames");
		if(null == libNames || libNames.equals(""))
			return;

		String[] jars = StringUtil.stringToStringArray(libNames, ";");
		for( int i= 0; null != jars && i <  jars.length; i++ ) {
			String truePath = libRoot+File.separator+jars[i];
			File f = new File(truePath);
			if(f.isFile() && f.exists())
			{
				System.out.println("-----------备份库文件：" + truePath);
				backupPackage.zip(truePath,"backup/lib",true);
			}
		}
	}

	/**
	 * 备份记录文件
	 */
	private void backupRecordFile(){
		// The record is saved to disk first, then its new file is zipped at the archive root.
		recordManager.saveRecord();
		backupPackage.zip(recordManager.getNewRecordPath(),"",true);
	}


	public void setOutFilePath() throws Exception{
		// Chooses between continuing an incremental chain and starting a new package, and in both
		// cases assigns outfilePath and recordManager.
		incBackupFile = VsbResources.getString("inc.backup.file");
		IncName incName = null;
		// incName stays null when no previous file is configured; the condition below tests that
		// case first, so getNextIndex is only reached with a non-null incName.
		if(incBackupFile != null && !incBackupFile.equals(""))
			incName = new IncName(incBackupFile);

		//  如果上次备份文件存在，并且选择增量，但备份类型不是data，那么输出文件路径使用下一个增量包的文件名
		if( incBackupFile != null && !incBackupFile.equals("")
			&& isIncBackup
			&& !backupType.equals("data")
			&& incName.getNextIndex() != 0
		)
		{
			// 解压上一个包中的记录文件
			String lastIncPackagePath = incName.getIncBackupFilePath(incName.getLastIndex());
			// Only the previous package's record file is extracted, to temp plus that same name,
			// for the new RecordManager to build on; a failed extraction aborts with an exception
			// that tells the user to retry without the incremental option.
			String filter = RecordManager.getRecordName(incName.getLastIndex());
			boolean unzipSuccess = UnzipFile.unzip(
				lastIncPackagePath,
				filter,
				temp + filter,
				true,
				true
			);
			if(!unzipSuccess)
			{
				throw new Exception(
					"增量备份文件:" + lastIncPackagePath + "错误，无法进行增量备份，请尝试重新备份(不选择增量备份)"
				);
			}
			// The record manager takes the next index and the output goes to the package file for
			// that index.
			recordManager = new RecordManager(temp, RecordManager.SYSTEM_BACKUP, incName.getNextIndex(), m_dbName,RecordManager.BACKUP_ACTION);
			outfilePath = incName.getIncBackupFilePath(incName.getNextIndex());
		}
		else
		{
			outfilePath = IncName.getNewBackupFilePath(backupType);
			// A fresh chain starts at record index 0.
			recordManager = new RecordManager(temp, RecordManager.SYSTEM_BACKUP, 0, m_dbName,RecordManager.BACKUP_ACTION);
			// 把输出的文件名保存到配置中，供增量备份时使用
			String[] paths = StringUtil.fixUrl(outfilePath).split("/");
			// "data" backups never overwrite the stored name, so they don't become the base of a
			// later incremental chain; for a fixed path a/b/c.zip the value stored is c.zip.
			if(!backupType.equals("data")){
				VsbResources.set("inc.backup.file",paths[paths.length-1]);
				VsbResources.save();
			}
		}
	}
	/**
	 * Same encoding as outPrintln but with no line ending appended.
	 */
	static void outPrint(FileOutputStream out, String s) throws IOException {
		out.write(s.getBytes(CalrilinResources.getLocal()));
	}
	/**
	 * Ends each line with CR LF (13, 10). The text is encoded with CalrilinResources.getLocal(), the
	 * same charset the XML headers declare.
	 */
	static void outPrintln(FileOutputStream out, String s) throws IOException {
		out.write(s.getBytes(CalrilinResources.getLocal()));
		out.write(13);
		out.write(10);
	}
	/**
	 * 创建备份文件的文本列表
	 */
	protected void buildFileList() {
		FileOutputStream out = null;
		// The list is written to temp and then zipped under "backup"; a write failure is only
		// logged, and the possibly partial file is still zipped.
		String path = this.temp + "filelist.xml";
		try {
			out = new FileOutputStream(path);
			outPrintln(out, "<?xml version=\"1.0\" encoding=\"" + CalrilinResources.getLocal()
					+ "\"?>");
			outPrintln(out, "<filelist>");
			// 基础文件的备份
			outPrintln(out, "<path isdir=\"true\">");
			// Declares two directory mappings, system and _mediafile, each with the same source
			// and target name.
			outPrintln(out, "<source>system</source>");
			outPrintln(out, "<target>system</target>");
			outPrintln(out, "</path>");
			outPrintln(out, "<path isdir=\"true\">");
			outPrintln(out, "<source>_mediafile</source>");
			outPrintln(out, "<target>_mediafile</target>");
			outPrintln(out, "</path>");
			outPrintln(out, "</filelist>");
		} catch(Exception e) {
			Log.error(e.toString());
		} finally {
			try {
				if(out != null) {
					out.close();
				}
			} catch(IOException io_e) {}
		}
		// 备份文件列表
		backupPackage.zip(path, "backup",true);
	}

	/**
	 * 构造建表语句
	 */
	protected void buildTableStructure() {
		String path = "";

		// XML table definitions from the default and vsb config directories go to
		// backup/db/default and backup/db/vsb through zipFiles.
		path = configPath + "default"+ File.separator + "db" + File.separator;
		zipFiles(path,"default");

		path = configPath + "vsb"+ File.separator + "db" + File.separator;
		zipFiles(path,"vsb");

		path = configPath + "vsb" + File.separator + "vsb.ini";
		// vsb.ini and the menu and content files are placed under "modify/...", separate from the
		// "backup/..." tree.
		backupPackage.zip(path,"modify/webberconf/vsb",true);

		String contextRealpath = VsbResources.getString("context.realpath");
		// 系统菜单的备份
		path = StringUtil.fixPath(
			contextRealpath + "/frame/sysmenu.xml"
		);
		backupPackage.zip(path,"modify/system/frame",true);
		// 计算机出版功能菜单的备份
		path = StringUtil.fixPath(
			contextRealpath + "/cms/frame/cmsmenu.xml"
		);
		backupPackage.zip(path,"modify/system/cms/frame",true);

		// content.xml 的备份
		path = StringUtil.fixPath(
			contextRealpath + "/content/content.xml"
		);
		backupPackage.zip(path,"modify/system/content",true);
	}

	/**
	 * 压入文件列表
	 * @param path 路径
	 * @param entry 备份包内路径
	 */
	protected void zipFiles(String path,String entry){
		// For path ".../default/db/" and entry "default", each XML file found is zipped under
		// backup/db/default.
		String baseEntry = "backup/db/";
		if(path== null || path.equals(""))
			return;
		// A null entry becomes "", placing files directly in backup/db/.
		if(entry==null) entry = "";
		File parent = CalrilinFileSystem.newFile(path);
		if(parent.isDirectory()) {
			// listFiles() is called again for each index and each use, so the directory is
			// rescanned on every access.
			for(int i=0;i<parent.listFiles().length;i++){
				if(isXMLFile(parent.listFiles()[i].getAbsolutePath())){
					backupPackage.zip(parent.listFiles()[i].getAbsolutePath(),baseEntry+entry,true);
				}
			}
		}
	}
	/**
	 * 判断后缀为xml的文件
	 * @param filePath
	 * @return
	 */
	protected boolean isXMLFile(String filePath){
		// Only an existing regular file counts, and the suffix test ignores case, so "A.XML"
		// passes while a directory named "x.xml" does not.
		File file = CalrilinFileSystem.newFile(filePath);
		//不是文件或者不存在
		if(!file.exists() || !file.isFile())
			return false;
		if(filePath.toLowerCase().endsWith(".xml"))
			return true;
		return false;
	}
	/**
	* 构建数据库数据文件
	*/
	protected void buildDatabase() throws Exception {
		DatabaseMap 	dbMap	= null;
		try {
			// Table names are lowercased before this lookup, so the list entries must be
			// lowercase; Derby adds wbjobentry to the exclusions.
			String[]		notExportTables	= new String[] {
				"wboperatenote","wbstatdata", "wbtemp", "wbfilerec","wbtwins","id_table" };
			String dbType = CalrilinResources.getString("database.default.db");
			if("derby".equals(dbType)) {
				notExportTables	= new String[] {
					"wboperatenote","wbstatdata", "wbtemp", "wbfilerec","wbtwins","id_table", "wbjobentry"
				};
			}
			// The table list comes from the "default" and "vsb" maps (the restore recreates the
			// tables of both, e.g. the scheduler's wbjobentry), while the rows are exported from
			// m_dbName.
			String[] maps = { "default", "vsb" };
			for(int m = 0; m < maps.length; m++) {
			// Each map is fetched by name and its table list walked in order.
			dbMap	= PoolBrokerService.getInstance().getDatabaseMap(maps[m]);
			TableMap[]		tables	= dbMap.getTables();
			for(int i = 0; tables != null && i < tables.length; i++) {
				String tableName = tables[i].getName();
				// 对于不需要备份的表跳过
				if(StringUtil.contains(notExportTables,tableName.toLowerCase())){
					continue;
				}
				// 如果该表不需要备份，那么跳过。
				if(!isTableBackup(tableName)){
					continue;
				}
				// 文件的保存路径
				String path = temp + tableName + ".xml";
				// 导出xml文件
				DatabaseToXml dtx = new DatabaseToXml();
				dtx.setTables(tableName);
				dtx.setSeparate(true);
				dtx.setMaxCount(3000);
				int maxNo = dtx.createXMLData(path,m_dbName);
				zipSeparateFiles(path,"backup",maxNo);
			}
			}
		} catch(Exception e) {
			// Rethrown so backup() stops the remaining steps and records the message.
			Log.error("DatabaseToXML-builddata:" + e.toString());
			throw e;
		}
	}

	/**
	 * 把多个文件压入backup目录
	 * @param path
	 * @param name
	 * @param maxNo
	 */

	private void zipSeparateFiles(String path,String name,int maxNo){
		String truePath = path;
		// The base file is always zipped, then parts 1 to maxNo using the names getSeparateFile
		// gives; with maxNo 2 that is three entries, all under "backup", and with maxNo 0 only the
		// base file.
		backupPackage.zip(truePath,"backup",true);
		for(int i = 1;i<=maxNo;i++ ){
			truePath = DatabaseToXml.getSeparateFile(path,i) ;
			backupPackage.zip(truePath,"backup",true);
		}
	}
	/**
	 * 建立部分表数据库备份
	 * @param tables 表集合 内容用","分开
	 * @param path 输出路径
	 * @param notExportTables 不需要备份的表的集合 内容用","分开
	 * @param dbName 数据库名称
	 * @param condition 导出条件
	 */
	public void createOneDatabase(String tables,String path,String notExportTables,String dbName,Hashtable condition)throws Exception{
		try {
			// Writes into backupPackage, so it only works after backup() has created the package;
			// conditions and the exclusion list are passed to DatabaseToXml unchanged.
			DatabaseToXml dtx = new DatabaseToXml();
			dtx.setConditions(condition);
			dtx.setTables(tables);
			dtx.setNotExportTables(notExportTables);
			int maxNo = dtx.createXMLData(path,dbName);
			zipSeparateFiles(path,"backup",maxNo);
		} catch(Exception e) {
			Log.error("DatabaseToXML-createOneDatabase:" + e.toString());
			throw e;
		}
	}
	/**
	 * 创建备份属性文本
	 */
	protected void buildProperties() {
		try {
			// Writes setup.xml with an inline DTD describing the package and zips it at the
			// archive root; any failure is only logged.
			String path = temp + "setup.xml";
			FileOutputStream out = new FileOutputStream(path);
			outPrintln(out, "<?xml version=\"1.0\" encoding=\"" + CalrilinResources.getLocal()
					+ "\"?>");
			outPrintln(out, "<!DOCTYPE setup[");
			outPrintln(out, "<!ELEMENT setup (application+)>");
			outPrintln(out, "<!ELEMENT application (name, version, date, company, description)>");
			outPrintln(out, "<!ATTLIST application name CDATA #REQUIRED>");
			outPrintln(out, "<!ELEMENT name (#PCDATA)>");
			outPrintln(out, "<!ELEMENT version (#PCDATA)>");
			outPrintln(out, "<!ELEMENT date (#PCDATA)>");
			outPrintln(out, "<!ELEMENT company (#PCDATA)>");
			outPrintln(out, "<!ELEMENT description (#PCDATA)>");
			outPrintln(out, "]>");
			outPrintln(out, "<setup name=\"vsb\">");
			outPrintln(out, "<application name=\"backup\" type=\"system\" encoding=\"" +
					CalrilinResources.getLocal() +
					"\">");
			outPrintln(out, "<name>系统备份</name>");
			outPrintln(out, "<version>vsbsg</version>");
			// The date is Date.toString() of the moment of writing.
			outPrintln(out, "<date>" + new Date() + "</date>");
			outPrintln(out, "<company>calrilin</company>");
			outPrintln(out, "<description><![CDATA[备份文件]]></description>");
			outPrintln(out, "</application>");
			outPrintln(out, "</setup>");
			out.close();
			backupPackage.zip(path,"",true);
		} catch(Exception e) {
			Log.error( e.toString());
		}
	}
	protected void buildFiles() {
	    // False restricts the owner directories to owners whose database matches m_dbName.
	    buildFiles(false);
	}

	/**
	 * 平台模板资源的备份
	 */
	protected void buildStyleFiles(){
		String sysPath = StringUtil.fixPath(
			VsbResources.getString("context.realpath") +
			File.separator + "resource" + File.separator + "images" +
			File.separator + "com" + File.separator
		);
		// Zips resource/images/com under backup/system/resource using the two-argument zip.
		backupPackage.zip(sysPath, "backup/system/resource");
	}

	/**
	 * 备份网站下的文件，放入文件列表中
	 */
	protected void buildFiles(boolean ballsites) {
	    // 备份各网站所用的站点资源、站点附属信息和站点元素
	    String sysPath = StringUtil.fixPath(
			VsbResources.getString("context.realpath")) + "_owners" + File.separator;
        // Checking is switched on for all owner and custom-directory zips and switched off again
        // at the end.
        Enumeration ownerSet = Firm.getInstance().getOwners();
        backupPackage.setNeedCheck(true);
        while(ownerSet.hasMoreElements())
        {
            String owner = ownerSet.nextElement().toString();
            String ownerName = Firm.getInstance().getOwnerName(owner);
            String wbdbname = Firm.getInstance().getDbName(owner);
            // Unless all sites are requested, owners whose database name differs from m_dbName are
            // skipped.
            if(!ballsites){
            	if(!wbdbname.equals(m_dbName))
                    continue;
            }
            String context = sysPath + ownerName + File.separator;
            String folder = "backup/system/_owners/"+ownerName;

            // 设置备份路径
			String[] backup_path=new String[]{"_webprj","_webinfo","_element"};
			// Each of _webprj, _webinfo and _element is zipped under
			// backup/system/_owners/<ownerName> only if the folder exists.
			for(int i=0;i<backup_path.length;i++){
			    String owners = context+backup_path[i];
			    if(FileHandle.folderExists(owners)){
			        backupPackage.zip(owners,folder);
			    }
			}
			// 备份 site.ini
			File f = new File(
			    context + "site.ini"
			);
			// site.ini is added only when it is an existing non-directory.
			if(f.exists() && !f.isDirectory()){
			    backupPackage.zip(context + "site.ini",folder);
			}
        }
        // 备份定制目录
        String appsPath = StringUtil.localPath(
        	VsbResources.getString("context.realpath") + "/custom"
        );
        // The custom directory and resource/custom are each zipped only when they exist as
        // directories.
        File f = new File(appsPath);
        if(f.exists() && f.isDirectory())
        {
        	backupPackage.zip(appsPath, "backup/system", true);
        }
        String resourcePath = StringUtil.localPath(
        	VsbResources.getString("context.realpath") + "/resource/custom"
        );
        f = new File(resourcePath);
        if(f.exists() && f.isDirectory())
        {
        	backupPackage.zip(resourcePath, "backup/system/resource", true);
        }

        backupPackage.setNeedCheck(false);
	}

	/**
	 * 备份文件系统
	 */
	protected void buildMediaFiles(boolean ballsites) {
		FilesTotal ft = new FilesTotal();
		// When FilesTotal is open and its isSurpassLength flag is set, the media files are handed
		// to FilesTotal instead of being zipped per owner here.
		if(FilesTotal.isOpen() && FilesTotal.isSurpassLength){
			ft.backUpMediaFile();
		}else{
			String sysPath = StringUtil.fixPath(
					VsbResources.getString("mediafile.root")
			);
			Enumeration ownerSet = Firm.getInstance().getOwners();
			backupPackage.setNeedCheck(true);
			while(ownerSet.hasMoreElements())
			{
			    String owner = ownerSet.nextElement().toString();
	            String ownerName = Firm.getInstance().getOwnerName(owner);
	            String wbdbname = Firm.getInstance().getDbName(owner);
	            if(!ballsites){
	            	// Same owner filter as buildFiles: only the current database's owners unless
	            	// all sites are requested.
	            	if(!wbdbname.equals(m_dbName))
	                    continue;
	            }
	            // Each owner's media folder under mediafile.root goes into backup/_mediafile, so
	            // owner folders sit side by side there.
	            String context = sysPath + ownerName;
	            String folder = "backup/_mediafile";
				if(FileHandle.folderExists(context))
				backupPackage.zip(context,folder);
			}
			// The _park and egov folders are shared and only added when all sites are backed up.
			if(ballsites)
			{
				String folder = "backup/_mediafile";
	            String context = sysPath + "_park";
				if(FileHandle.folderExists(context))
				backupPackage.zip(context,folder);
				// 电子政务的资源目录
	            context = sysPath + "egov";
				if(FileHandle.folderExists(context))
				backupPackage.zip(context,folder);
			}
			backupPackage.setNeedCheck(false);
		}
	}

	/**
	 * 取得错误列表
	 * @return String
	 */
	public String getErrorMessage() {
		// Empty when no step failed; otherwise the failed steps' messages run together.
		return errorMessage.toString();
	}

	/**
	 * 判断表是否需要备份，未设置过滤表时全部备份
	 * @param tableName
	 * @return
	 */
	private boolean isTableBackup(String tableName){
		// No filter, or an empty one, exports every table not otherwise excluded.
		if(backupTables ==null || backupTables.size() == 0){
			return true;
		}
		for(int i = 0 ; i < backupTables.size(); i++){
			String filterName = (String)backupTables.get(i);
			// Blank filter entries are ignored, and matching ignores case, so an entry "Abc"
			// selects table "abc".
			if(filterName != null
				&& !filterName.equals("")
				&& filterName.equalsIgnoreCase(tableName)){
				return true;
			}
		}
		return false;
	}
	/**
	 * 设置需要备份的表名
	 * @param tableNames 内容用","分隔。
	 * @param backupPaths 备份路径过滤
	 */
	public void setBackupFilter(String tableNames,ArrayList backupPaths){
		// Must be called before backup(), which passes backupPaths to the zip file when it creates
		// it.
		backupTables = StringUtil.stringToVector(tableNames,",");
		this.backupPaths = backupPaths;
	}

	/**
	 * 测试方法
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception
	{
		// 设置配置目录
		String conf = "D:\\VSB2008\\05_Setup\\source\\db\\windows\\vsb2008lic\\normal\\webberconf";
		// A first argument replaces the default config directory.
		if(args.length >= 1)
			conf = args[0];

		try {
			// A config load failure is only printed, and the run continues.
			ConfigService.get().init(conf, new java.io.File(conf).getAbsoluteFile().getParent()); // ${appPath}: the web root holding the conf root
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// 测试类
		VsbBackup backup = new VsbBackup();
		// 设置备份类型
		backup.setBackupType("data");
		// 设置增量备份
		backup.setIsIncBackup(false);
		// 设置临时路径
		backup.setTempPath();
		// 设置配置文件目录
		backup.setConfigPath();

		// 设置输出路径
		backup.setOutFilePath();
		// Runs a non-incremental "data" backup after setOutFilePath has created the record
		// manager.
		backup.backup();
	}
}
