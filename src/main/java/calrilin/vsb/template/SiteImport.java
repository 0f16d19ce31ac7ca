/*
 * Restores a site backup package into an owner's directory and database. A constructor fixes the
 * owner id, user id, database name, the owner path under context.realpath/_owners and the
 * per-owner media root. importData and importDataWithZipPath then unpack the zip, restore tables
 * from the data XML files through DatabaseRestore, rewrite document ids from the extracted
 * _webinfo, and delete the _temp directory. importNewsDataWithZipPath unpacks the package and
 * feeds only the news tables to TransformService. The unzip step must run first because it sets
 * temppath, the encoding read from template.xml, and the file, data and media paths that the later
 * steps read.
 */
package calrilin.vsb.template;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringUtil;
import calrilin.core.backup.Com;
import calrilin.core.compress.UnzipFile;
import calrilin.core.config.ConfigService;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.exchange.TransformContext;
import calrilin.core.exchange.TransformService;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.template.site.DatabaseRestore;

public class SiteImport {
	
  String dbname = "";
  int owner;
  int sysuserid;
  
  /**
   * Set by unzipSite to <ownerPath>/_temp/ with a trailing separator, and empty until then;
   * cleanTemp deletes whatever path it holds.
   */
  String temppath = "";
  /**
   * Once a package is loaded these point at _temp/data and _temp/file; restoreDatabase and
   * importTable read datapath, and updateViewid reads filepath.
   */
  String datapath = "";
  String filepath = "";
  /**
   * Starts as the owner's folder under mediafile.root, which is where unzipSite extracts media
   * entries; the load methods repoint it to _temp/media afterwards.
   */
  String mediafilepath = "";
  boolean imData = true;

  String sysPath;

  String ownerName;
  String ownerPath;
  
  TemplateDbImport tdi;
  TemplateXml tempNode = null;
  Parser parser = null;

  String zipfilename=null;
  
  /**
   * Package charset, written by Parser.TEMPLATEParser while template.xml is parsed, and null
   * before that.
   */
  String encoding=null;
  
  
  /**
   * Passed to DatabaseRestore.restore through restoreMode; NEW_RESTORE_MODE is the default.
   */
  public final static int NEW_RESTORE_MODE = 0;
  public final static int OVERLAY_RESTORE_MODE = 1;
  
  int restoreMode = NEW_RESTORE_MODE;
  
  /**
   * 初始化站点导入类
   * @param owner String 站点所属资源
   * @param ownername String 站点所属资源名
   * @param dbName String 一个建好的数据库表空间
   * @param sysuserid String 导入用户ID
   */
  public SiteImport(String owner, String ownername, String dbName, String sysuserid) throws Exception {
    dbname = dbName;
    // Integer.valueOf throws NumberFormatException for a non-numeric owner or user id, so
    // construction fails instead of storing a bad id.
    this.owner = Integer.valueOf(owner).intValue();
    this.ownerName = ownername;
    this.sysuserid = Integer.valueOf(sysuserid).intValue();
    // ownerPath is <context.realpath>/_owners/<ownername>, and the _temp working directory is
    // created beneath it.
    ownerPath = Com.uniteCatalog(Com.uniteCatalog(getSysPath(), "_owners"), getOwnerName());
    mediafilepath = getMediafilepath();
  }

  /**
   * 初始化站点导入类
   * @param owner String 站点所属资源
   * @param ownername String 站点所属资源名
   * @param dbName String 一个建好的数据库表空间
   * @param sysuserid String 导入用户ID
   * @param zipName String 站点包名，去掉 .zip 扩展名后保存
   */
  public SiteImport(String owner, String ownername, String dbName, String sysuserid, String zipName) throws Exception {
    dbname = dbName;
    this.owner = Integer.valueOf(owner).intValue();
    this.ownerName = ownername;
    this.sysuserid = Integer.valueOf(sysuserid).intValue();
    ownerPath = Com.uniteCatalog(Com.uniteCatalog(getSysPath(), "_owners"), getOwnerName());
    // The suffix test ignores case and cuts at the first ".zip", so "demo.ZIP" becomes "demo";
    // other names are only trimmed, and " demo.zip " with spaces fails the test and becomes
    // "demo.zip".
    if(zipName.toLowerCase().endsWith(".zip")) {
		zipfilename=zipName.substring(0,zipName.toLowerCase().indexOf(".zip"));
	}else{
		zipfilename=zipName.trim();
	}
	mediafilepath = getMediafilepath();
  }
  
  /**
   * Has effect only if called before an import method, because restoreDatabase reads restoreMode
   * when it runs; any int is accepted unchecked.
   */
  public void setRestoreMode(int mode) {
    this.restoreMode = mode ;
  }

  private boolean needsMigration() {
    return false;
  }

  /**
   * Holds the series and template names read from template.xml; the package charset goes to
   * SiteImport.encoding rather than to this class.
   */
  public class TemplateXml {
      String seriesName = "";
      String templateName = "";
      String encoding = "GBK";
      public String getSeriesName() {
    	  return this.seriesName;
      }
      
      public String getTemplateName() {
    	  return this.templateName;
      }

      public String getEncoding() {
    		return this.encoding ;
      }
  }

  public class Parser extends XMLParser {
    public Parser() {
      super();
    }

    /**
     * Copies the name attribute of the current element into tempNode.seriesName, creating tempNode
     * if it is still null.
     */
    public boolean SERIESParser() {
    	String value=(String)attributes.get("name");
    	if(tempNode==null) tempNode = new TemplateXml();
    	tempNode.seriesName=value;
    	return true;
    }

    public boolean TEMPLATEParser() {
    	String value=(String)attributes.get("name");
    	if(tempNode==null) tempNode = new TemplateXml();
    	tempNode.templateName=value;
		
    	// A missing, empty or GB2312 (any case) encoding becomes "GBK", so encoding="gb2312"
    	// yields "GBK" while "UTF-8" is kept as given.
    	SiteImport.this.encoding=(String)attributes.get("encoding");
    	if(SiteImport.this.encoding==null || SiteImport.this.encoding.equals("") || SiteImport.this.encoding.equalsIgnoreCase("GB2312")) {
    		SiteImport.this.encoding="GBK";
    	}
    	
    	return true;
    }

  }

  private String getOwnerName() throws Exception {
    return this.ownerName;
  }
  
  /**
   * Besides returning the path, this overwrites the mediafilepath field with
   * <mediafile.root>/<ownername>, so calling it after a load discards the _temp/media path.
   */
  public String getMediafilepath() throws Exception {
    String ownerName = getOwnerName();
    String sysPath = StringUtil.fixPath(VsbResources.getString("mediafile.root"));
    mediafilepath = Com.uniteCatalog(sysPath  , ownerName);
	return mediafilepath;
  }
  
  private String getSysPath() {
    // Re-reads context.realpath on every call and caches the result in sysPath.
    return (sysPath = StringUtil.fixPath(VsbResources.getString("context.realpath")));
  }
  
  public static String getTempPath() {
    return StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
  }
  
  /**
   * A fresh tempNode is created so names from an earlier package do not carry over; a missing file
   * only prints a stack trace and returns.
   */
  private void parseTemplateXml(String templatePath) {
    try {
      tempNode = new TemplateXml();
      Parser x= new Parser();
      
      x.setDocument(new FileInputStream(templatePath));
      x.parse();
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
  }
  
  private void unzipSite(String siteZip) {
    /*
     * 将站点包解压到目标站点目录 _owners/<ownername>/ 下：
     * template.xml 和 data 解压到 _owners/<ownername>/_temp/ 目录下，
     * file 目录解压到 _owners/<ownername>/，media 目录解压到多媒体目录。
     * zip 包的编码与本地编码不同时，解压文件和多媒体时进行转换。
     */
    temppath = ownerPath + File.separator + "_temp" + File.separator;
    // Any leftover _temp directory from an earlier run is deleted before extraction.
    File f = new File(temppath);
    if (f.exists())
      BaseFileSystem.deletePath(temppath);
    BaseFileSystem.checkFatherDirExist(f);

    UnzipFile unzip = new UnzipFile();

    System.out.println("解压" + siteZip + " 到　" + ownerPath);

    System.out.println("解压 template.xml" + " 到　" + temppath);
    // template.xml is extracted and parsed before any other entry because the encoding it declares
    // decides whether the entries that follow need charset conversion.
    UnzipFile.unzip(siteZip, "template.xml", temppath + "template.xml");
    parseTemplateXml(temppath + "template.xml");

    System.out.println("解压文件到 " + ownerPath);
    // This comparison relies on TEMPLATEParser having set encoding during the parse above;
    // conversion is turned on only when the package charset differs from the local one.
    if(!this.encoding.equals(CalrilinResources.getLocal())){
		unzip.setConverCharset(true, this.encoding, CalrilinResources.getLocal());
	}
    unzip.unzipFiles(siteZip, ownerPath, "file");

    // 解压 _webinfo 到临时目录，供修正文档ID使用
    String tmpwebinfo=ownerPath+File.separator+"_temp"+File.separator+"file"+File.separator+"_webinfo";
    System.out.println("解压临时文件到 "+tmpwebinfo);
    // This extra copy under _temp/file/_webinfo is what updateViewid reads through filepath, and
    // cleanTemp removes it while the copy under ownerPath stays.
    unzip.unzipFiles(siteZip, tmpwebinfo, "file"+"/"+"_webinfo");
    
    System.out.println("解压多媒体文件到 " + mediafilepath );
    // At this point mediafilepath still holds the owner's media root from the constructor, because
    // the load methods repoint it only after unzipSite returns.
    unzip.unzipFiles(siteZip, mediafilepath, "media");

    // Conversion is switched off before the data entries, so the XML under _temp/data is extracted
    // without charset conversion.
    unzip.setConverCharset(false, null,null) ;

    System.out.println("解压数据到" + ownerPath + File.separator + "_temp" + File.separator + "data");

    unzip.unzipFiles(siteZip, ownerPath + File.separator + "_temp" + File.separator + "data", "data");
  }


  public String getTemplatePath() {
    return temppath;
  }

  /**
   * 加载备份的压缩包
   * 
   * @param filename 指定备份的压缩包名
   */
  private void loadBackupZip(String filename) throws Exception{
	  	  
	String sitezip="";
	this.zipfilename=filename;
	
	String bakPath = SeriesSelect.getSiteBakPath();
	// Names ending in .vsbsitepackage or in the configured backup.site.ext are used as they are;
	// any other name gets ".zip" appended, so "site_0721" becomes <bakPath><owner>/site_0721.zip.
	if(zipfilename.toLowerCase().endsWith(".vsbsitepackage") || zipfilename.toLowerCase().endsWith("."+VsbResources.getString("backup.site.ext","vsbsitepackage").toLowerCase())) {
		sitezip=bakPath + ownerName + File.separator + zipfilename;
	}else{
		sitezip=bakPath + ownerName + File.separator + zipfilename+".zip";
	}
	
	File ownerBakDir = new File(bakPath + ownerName);
	// Both checks compare canonical paths, so a name such as ../other/x.zip that resolves outside
	// <bakPath><owner> throws before anything is unzipped.
	if(!isWithin(new File(bakPath), ownerBakDir) || !isWithin(ownerBakDir, new File(sitezip))) {
		throw new Exception("Invalid backup file name: " + filename);
	}
	
	unzipSite(sitezip);
    filepath = Com.uniteCatalog(getTemplatePath(), "file");
    datapath = Com.uniteCatalog(getTemplatePath(), "data");
    mediafilepath = Com.uniteCatalog(getTemplatePath(), "media");
    
    	  
 }
 
  private static boolean isWithin(File base, File target) throws IOException {
    String basePath = base.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // The separator is appended before the prefix test, so with base /bak/a the target /bak/ab
    // does not match while /bak/a/x.zip does.
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return targetPath.equals(basePath) || targetPath.startsWith(prefix);
  }

  /**
   * 加载备份的压缩包
   * 
   * @param templateZipPath 指定备份的压缩包路径
   */
  private void loadZipPath(String templateZipPath) throws Exception{
		   
  	// Unlike loadBackupZip, the path is used as given, with no extension handling and no directory
  	// check.
  	unzipSite(templateZipPath);
    filepath = Com.uniteCatalog(getTemplatePath(), "file");
    datapath = Com.uniteCatalog(getTemplatePath(), "data");
    mediafilepath = Com.uniteCatalog(getTemplatePath(), "media");
    
 }

 private boolean updateViewid() {

	System.out.println("文件导入开始...");
	new UpdateViewid();
	// Passes the temporary _webinfo copy, the owner path, the owner id and the database name; the
	// method always reports true.
	UpdateViewid.update(Com.uniteCatalog(filepath,"_webinfo"),ownerPath,String.valueOf(owner),dbname);
	System.out.println("文件导入完成.");
	return true;
 }
 
 private void importNews() throws Exception { 
   //文章
   TransformContext tc = new TransformContext("NewsImporter");
   // Only the news context receives sysuserid; the government news context gets only owner, table
   // name and database name.
   tc.setImporterParam("owner", String.valueOf(owner));
   tc.setImporterParam("sysuserid", String.valueOf(sysuserid));
   tc.setImporterParam("tableName", "wbnews");
   tc.setImporterParam("dbName", dbname);
   importTable("wbnews", tc);
   
   //政务公开
   TransformContext gvtc = new TransformContext("GovNewsImporter");
   gvtc.setImporterParam("owner", String.valueOf(owner));
   gvtc.setImporterParam("tableName", "wbgovpubnewsex");
   gvtc.setImporterParam("dbName", dbname);
   importTable("wbgovpubnewsex", gvtc);
   
 }
 
 private void importTable(final String tableName, final TransformContext tc){
	    String filePath = datapath+File.separator+tableName;
      	String fileFullPath = filePath + ".xml";
        File f = new File(fileFullPath);
        int i=0;
        // 依次导入 <表名>.xml、<表名>-1.xml、<表名>-2.xml ...
        while(f!=null && f.exists()){

            System.out.println("Importing file "+f.getName()+"...");
            TransformService.getInstance().transformFile(tc, fileFullPath);
            fileFullPath = filePath+"-"+(i+1)+".xml";
            f = new File(fileFullPath);
            i++;
        }
 }
 
 private void restoreDatabase() throws Exception {
   DatabaseRestore dr = new DatabaseRestore() ;
   // Hands DatabaseRestore the .xml files listed in datapath after Com.checkVector filters them
   // with "-", together with datapath and the current restoreMode.
   dr.restore(String.valueOf(owner), String.valueOf(sysuserid),Com.VectorToArray(Com.checkVector(Com.listfiles(datapath, ".xml"),"-")), datapath, this.restoreMode) ;
 }

  /**
   * 完成站点全导入操作
   */
  public int importData() throws NotIsAkindSeries,Exception {
  	// Delegates to importData(ownerName, true), so the backup loaded is the one named after the
  	// owner.
  	return this.importData(true);
 }

 /**
  * 完成站点全导入操作
  */
 public int importData(boolean isForciblyImport) throws Exception {

 	return this.importData(this.ownerName, isForciblyImport);
 }

 /**
  * 完成站点全导入操作
  * @param String filename
  * @param boolean isForciblyImport 标志是否强制导入
  */
 public int importData(String filename, boolean isForciblyImport) throws Exception {

	System.out.println("开始恢复备份包" + filename + "...");
	
	// The steps must run in this order: the restore and the id rewrite both read files under
	// _temp, which cleanTemp deletes last.
	this.loadBackupZip(filename);
 	this.restoreDatabase();
	this.updateViewid();	//修正文档ID
	this.needsMigration();
	this.cleanTemp();
	System.out.println("恢复" + filename + "完成");
 
 	return 0;
 }


 /**
  * 根据站点包路径完成站点全导入操作
  * @param String zipPath
  */
 public int importDataWithZipPath(String zipPath) throws Exception {

     System.out.println("开始恢复备份包" + zipPath + "...");
	
     this.loadZipPath(zipPath);
     this.restoreDatabase();
	this.updateViewid();	//修正文档ID
	this.needsMigration();
	this.cleanTemp();
	System.out.println("恢复" + zipPath + "完成");
 
 	return 0;
 }
 
 /**
  * 根据文章包路径完成文章导入操作
  * @param String zipPath
  */
 public int importNewsDataWithZipPath(String zipPath) throws Exception {

	  System.out.println("开始导入文章包" + zipPath + "...");
	
  	// Only the two news tables are imported here; the database restore and the document id rewrite
  	// done by importDataWithZipPath are not run.
  	this.loadZipPath(zipPath);
	  this.importNews();
 	
   this.needsMigration();
	 this.cleanTemp();
 	 System.out.println("导入" + zipPath + "完成");
 
 	return 0;
 
 }
 
 /**
  * clean the temp data not use
  */
 private boolean cleanTemp() {
 	// Removes the whole _temp working directory, including template.xml, data and the _webinfo
 	// copy.
 	BaseFileSystem.deletePath(temppath);
 	return true;
 }




  /**
   * 获取导入失败的表
   */
  public Vector getImportErrTables() {
    // When tdi is null an empty Vector is returned, so callers never receive null from this
    // method.
    if (tdi == null) return new Vector();
    return tdi.getImportErrTables();
  }
  
  
   public static void main(String[] args) {
   	try {
       	// Any exception from configuration init is ignored, and the import below is attempted
       	// anyway.
       	ConfigService.getInstance().init("d:\\vsb2008\\web\\webberconf");	
       } catch (Exception e) {
       }
  	
  	try {
  		SiteImport siteImport=new SiteImport("519715860","test","vsb","0","demo_080214");
  		try {
  			siteImport.importDataWithZipPath("D:/VSB2008/web/webapps/system/site_backup/test/test_080721.vsbsitepackage");
		} catch (Exception e) {
			e.printStackTrace();
		}
 	  	} catch (Exception e) {
  		e.printStackTrace();
  	}
  	
   }
   
}
