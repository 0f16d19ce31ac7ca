/*
 * Imports a packaged site template into one user's site directory under the system path's _owners
 * folder. Each constructor fixes the owner directory and whether data is loaded. importData then
 * checks the series, extracts the template zip, loads its tables, copies page files, preview
 * images and template.xml, replaces page templates and refreshes the owner's cached registration.
 * Paths are filled in as side effects of the init and get methods, so unzipTemplate must run
 * before initFilePath and initDataPath, and those before the data and file steps. The nested
 * Parser writes what it reads into the shared tempNode, which the series checks compare with
 * seriesName.
 */
package calrilin.vsb.template;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.backup.Com;
import calrilin.core.compress.UnzipFile;
import calrilin.core.config.ConfigService;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

/******************************************************************************
 * 该类用来导入模板（数据资料、页面文件）到用户专用目录 系统目录/_owners/用户名 <p> 导入的顺序：
 * 1.TemplateImport t=new TemplateImport(..,..) 2.t.importData()
 */
public class TemplateImport
{   
	/**
	 * Target database name, passed to TemplateDbImport, UpdateViewid and PublicTemplateImport.
	 */
	String dbname="";
	/**
	 * Set only by init(HttpServletRequest); it stays null otherwise and is handed as is to
	 * PublicTemplateImport in replacSitePageTpl.
	 */
	private HttpServletRequest request;

	int owner; // 本次导入模板网站的用户ID
	int sysuserid; // 本次操作的用户Id
    String seriesName;
    String seriesCname;
    String templateName;
    String templateCname;
    /**
     * Extraction directory of the template, set by unzipTemplate to templatePath and returned by
     * getTemplatePath, so it is empty until unzipTemplate has run.
     */
    String temppath = "";
    /**
     * The data and file subdirectories of temppath, set by initDataPath and initFilePath during
     * init().
     */
    String datapath = "";
    String filepath = "";
    /**
     * Passed to TemplateDbImport; the six-argument constructor sets it false when the owner's site
     * already belongs to this series.
     */
    boolean imData=true;//是否导入数据资料
    
	/**
	 * Static, so all instances share it, and both getTemplateBasePath and getTempPath overwrite
	 * it, each from a different configuration key.
	 */
	static String templateBasePath; // 存放模板的位置
	String templatePath;
    String seriesPath;
	String sysPath;
	String ownerName;
	/**
	 * Owner site directory, fixed once by initOwnerPath in each constructor; every copy target and
	 * both series checks resolve against it.
	 */
	String ownerPath;

	TemplateDbImport tdi; // 数据库导入对象

	/**
	 * Filled by the nested Parser while a template.xml is parsed; null until the first parse or
	 * isAkindSeries creates it.
	 */
	TemplateXml tempNode = null;
	Parser parser = null;
	
	
	/**
	 * When true, each import phase prints its elapsed milliseconds to standard output.
	 */
	boolean DEBUG = true;

	/***************************************************************
	 * @param seriesName
	 *            模板系列名
	 * @param templateName
	 *            模板名
	 * @param dbName
	 *            导入到的数据库名
	 * @param owner
	 *            要导入到的用户ID 目录:系统目录/_owners/用户名/
	 * @param ownername
	 *            用户名 （常参与于构建目录）
	 * @param sysuserid
	 *            执行该操作的用户ID（可能是系统管理员）
	 */
	public TemplateImport(String seriesName, String templateName,
			String dbName, String owner, String ownername, String sysuserid) throws Exception
	{
		// Rejects names that would nest or climb directories before they are joined into paths.
		checkPathName(seriesName);
		checkPathName(templateName);
		this.seriesName = seriesName;
		this.templateName = templateName;
		this.dbname = dbName;
		// Integer.valueOf throws NumberFormatException for a non-numeric id, so construction fails
		// before any path is computed.
		this.owner = Integer.valueOf(owner).intValue();
		this.ownerName=ownername;
		this.sysuserid = Integer.valueOf(sysuserid).intValue();
		// Needs ownerName already assigned, because getOwnerName reads that field; isSeriesMatch
		// then reads the owner's template.xml from this path, and a match such as owner series
		// Shop against seriesName "shop " turns data import off.
		this.initOwnerPath();	
		//是否导入数据资料
		imData=!isSeriesMatch();		
	}
	
	/***************************************************************
	 * @param seriesName
	 *            模板系列名
	 * @param templateName
	 *            模板名
	 * @param dbName
	 *            导入到的数据库名
	 * @param owner
	 *            要导入到的用户ID 目录:系统目录/_owners/用户名/
	 * @param ownername
	 *            用户名 （常参与于构建目录）
	 * @param sysuserid
	 *            执行该操作的用户ID（可能是系统管理员）
	 * @param ifimportData
	 * 			  是否导入数据资料
	 */
	public TemplateImport(String seriesName, String templateName,
			String dbName, String owner, String ownername, String sysuserid,
			boolean ifimportData) throws Exception
	{
		checkPathName(seriesName);
		checkPathName(templateName);
		this.seriesName = seriesName;
		this.templateName = templateName;
		this.dbname = dbName;
		this.owner = Integer.valueOf(owner).intValue();
		this.ownerName=ownername;
		this.sysuserid = Integer.valueOf(sysuserid).intValue();
		// Same path setup as the six-argument constructor, but the caller sets imData directly and
		// the owner's template.xml is not read here.
		this.initOwnerPath();
		//是否导入数据资料
		imData=ifimportData;
	}

	
	/**
	 * 导入注册
	 * @return
	 */
	private boolean importRegister(){
		return false;
	}
	
	
	
	
	/**
	 * 判断当前导用户网站与本模板是否同一系列
	 * @throws FileNotFoundException 用户目录下没有 template.xml 时抛出

	 */
	private boolean isAkindSeries() throws FileNotFoundException
	{
		// Unlike isSeriesMatch, seriesName is compared without trimming, and a missing owner
		// template.xml raises FileNotFoundException instead of returning false.
		boolean b=false;
		String templateXml = Com.uniteCatalog(this.ownerPath, "template.xml");
		File f = CalrilinFileSystem.newFile(templateXml);
		if (f.exists())
		{
			// A fresh node drops values from any earlier parse. If the file has no series tag, or
			// parsing fails and is only logged, the node's series name stays empty and the check
			// returns false.
			tempNode = new TemplateXml();
			this.parseXml(templateXml);
			if(seriesName.equalsIgnoreCase(tempNode.getSeriesName())){
				b=true;
			}
			return b;
		}else{
			throw new FileNotFoundException();
		}
	}
	
	
	/**
	 * 描述模板XML的结构
	 */
	public class TemplateXml
	{
		/**
		 * Empty strings until a matching tag is parsed; a tag with no name attribute sets the name
		 * field to null.
		 */
		String seriesName = "";
		String templateName = "";
		String seriesCname = "";
		String templateCname = "";
		
		TemplateXml()
		{
		}

		public String getSeriesName()
		{
			return seriesName;
		}
		
		public String getTemplateName()
		{
			return templateName;
		}
		public String getSeriesCname()
		{
			return seriesCname;
		}
		public String getTemplateCname()
		{
			return templateCname;
		}
	}
	
	public void init(HttpServletRequest request)
	{
		this.request = request;
	}
	
	
	
	/**
	 * template.xml 的XML解析结构

	 */
	public class Parser extends XMLParser
	{

		// 描述series标签
		public boolean SERIESParser()
		{
			// attributes is inherited from XMLParser and holds the current tag's attributes; cname
			// falls back to name when it is absent or blank, so a series tag with only name s1
			// gives cname s1.
			String name = (String) attributes.get("name");
			String cname = name;
			String tempstr = (String) attributes.get("cname");
			if (tempstr != null && tempstr.trim().length() > 0)
			{
				cname = tempstr;
			}

			// Created on demand because isSeriesMatch parses before anything has set tempNode.
			if (tempNode == null)
			{
				tempNode = new TemplateXml();
			}
			tempNode.seriesName = name;
			tempNode.seriesCname = cname;
			return true;
		}

		// 描述template标签
		public boolean TEMPLATEParser()
		{
			// Same fallback for the template tag: a missing or blank cname becomes the name.
			String name = (String) attributes.get("name");
			String cname = name;
			String tempstr = (String) attributes.get("cname");
			if (tempstr != null && tempstr.trim().length() > 0)
			{
				cname = tempstr;
			}

			if (tempNode == null)
			{
				tempNode = new TemplateXml();
			}
			tempNode.templateName = name;
			tempNode.templateCname = cname;
			return true;
		}
	}
	
	/**
	 * 解析指定路径的 template.xml
	 * @param path
	 */
	private void parseXml(String path)
	{
		// Any exception is logged and swallowed, so callers see only what tempNode holds
		// afterwards; the stream is closed in finally either way.
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(path);
			parser = new Parser();
			parser.setDocument(fis);
			parser.parse();
		}
		catch (Exception e)
		{
			Log.error("Sysmenu-parseSysmenu: " + e.toString());
		}
		finally
		{
			try
			{
				if (fis != null)
					fis.close();
			}
			catch (IOException e1)
			{
			}
		}
	}
	
	
	/**
	 * 判断当前导用户网站与本模板是否同一系列
	 * @return
	 */
	private boolean isSeriesMatch()
	{
		// Returns false instead of throwing when the owner has no template.xml or parsing left
		// tempNode null; seriesName is trimmed and compared without regard to case.
		boolean b=false;
		String templateXml = Com.uniteCatalog(this.ownerPath, "template.xml");
		File f = CalrilinFileSystem.newFile(templateXml);
		if (f.exists())
		{
			this.parseXml(templateXml);
			if(tempNode != null && seriesName.trim().equalsIgnoreCase(tempNode.getSeriesName())){
				b=true;
			}
		}
		return b;
	}

	private String getOwnerName() throws Exception
	{
		return ownerName;
	}

	/**
	 * 求出系统目录（context.realpath）
	 */
	private String getSysPath()
	{
	    // Recomputed from configuration on each call and stored in sysPath as a side effect.
	    sysPath = StringUtil.fixPath( VsbResources.getString("context.realpath") );
		return this.sysPath; 
	}

	/**
	 * 求出模板存放的上层目录
	 */
	private String getTemplateBasePath()
	{
	    templateBasePath = StringUtil.fixPath(VsbResources.getString("template.basepath"));
		return this.templateBasePath;
	}
	

	/**
	 * Reads temp.file.root but writes the same static field as getTemplateBasePath, so whichever
	 * runs last decides its value.
	 */
	public static  String getTempPath(){
		templateBasePath=StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
		return templateBasePath;		
	}
	/**
	 * 模板用户网站(本次要导入的)的目录 : 系统目录/_owners/用户名/
	 */
	private String initOwnerPath() throws Exception
	{
		// Joins the system path, _owners and the owner name in that order and stores the result in
		// ownerPath.
		return ownerPath = Com.uniteCatalog(Com.uniteCatalog(this.getSysPath(),
				"_owners"), this.getOwnerName());
	}

	/**
	 * 用户要导入的模板中页面文件的路径
	 * */
	private String initFilePath()
	{
		// Goes through getTemplatePath, which returns temppath, so the result is a usable path
		// only after unzipTemplate.
		return this.filepath = Com.uniteCatalog(this.getTemplatePath(), "file");

	}
	/**
	 * 用户要导入的模板中数据资料的路径
	 * */
	private String initDataPath()
	{
		return this.datapath = Com.uniteCatalog(this.getTemplatePath(), "data");

	}

 /**
	 * 得到模板解压目录
	 */
	private String initTemplatePath()
	{
		// The template directory is the series directory plus the template name; the zip sits
		// beside it as that path plus .zip.
		return templatePath =  Com.uniteCatalog(this.getSeriesPath(), this.templateName) ;
	
	}

	
	
	private void unzipTemplate()
	{
		this. initTemplatePath();
		
        // The extraction target is the template directory itself.
        this.temppath = this.templatePath ;
          
        //解压之前看是否已经解压过
        File f = new File(this.temppath);
        // An existing directory counts as already extracted and is reused as is, even if the zip
        // has changed since.
        if (f.exists()){
            return;
        }
        
        //确定父目录存在
        CalrilinFileSystem.checkFatherDirExist( this.temppath ); 
        
        Date d = new Date();
        long lasttime = d.getTime();
          
		UnzipFile unzip = new UnzipFile();
		
		//解压模板文件 
		System.out.println("正在解压文件(" + this.templatePath + ".zip) temppath=" + this.temppath); 
		System.out.println("......"); 
		System.out.println("解压完成"); 
		unzip.unzipFiles(this.templatePath + ".zip", this.temppath);
		
		if (DEBUG)
		{
			d = new Date();
			long tmptime = d.getTime();
			System.out.println("unzipFiles 用时：" + (tmptime - lasttime));
		}	        
	}

	public String getTemplatePath()
	{
		return this.temppath;
	}

	private String getSeriesPath()
	{
		return seriesPath=Com.uniteCatalog(this.getTemplateBasePath(), this.seriesName);		
	}

	
	/**
	 * 解压模板并求出模板中文件和数据资料的目录
	 * */

	private void init() throws Exception
	{		
		//解压
		unzipTemplate();		
		//得到模板中文件存放目录
		this.initFilePath();		
		//得到模板中数据资料存放目录
		this.initDataPath();

	}

	/**
	 * 将模板中的页面文件原封不动地复制到用户目录下

	 * @return
	 */
	private boolean importFiles()
	{
		
		//复制模板文件
		CalrilinFileSystem.copyDir(Com.uniteCatalog(this.filepath,"_webinfo"), Com.uniteCatalog(this.ownerPath,"_webinfo"),false);
		CalrilinFileSystem.copyDir(Com.uniteCatalog(this.filepath,"_attach"), Com.uniteCatalog(this.ownerPath,"_attach"),false);
		CalrilinFileSystem.copyDir(Com.uniteCatalog(this.filepath,"_element"), Com.uniteCatalog(this.ownerPath,"_element"),false);
		CalrilinFileSystem.copyDir(Com.uniteCatalog(this.filepath,"_webprj"), Com.uniteCatalog(this.ownerPath,"_webprj"),false);
		
		//修改页面中vid			
		UpdateViewid uv=new UpdateViewid();
		// Updates view ids using the template's _webinfo folder as source, together with the owner
		// path, owner id and database name.
		uv.update( Com.uniteCatalog(this.filepath,"_webinfo"), this.ownerPath,String.valueOf(this.owner),this.dbname);  
        
        //复制模板xml文件到新网站中
        CalrilinFileSystem.copyFile( Com.uniteCatalog(this.temppath,"template.xml"), Com.uniteCatalog(this.ownerPath,"template.xml"), false );
        
		// The template.xml copied into the owner directory is what later series checks read, so a
		// second import of the same series finds a match. Always returns true.
		return true;
	}

	/**
	 * 导入模板中的数据库表
	 */
	private int importDbdata() throws Exception
	{
		Date d = new Date();
		long otime = d.getTime();
		long lasttime = otime;
		if(DEBUG){
			System.out.println("   importDbdata    开始时间："+otime);
		}
		
		// Receives imData, so the constructor's series check or explicit flag governs data
		// loading.
		tdi = new TemplateDbImport(this.dbname, this.datapath, this.owner,
				this.sysuserid,this.imData);
		if(DEBUG){
			d = new Date();
			long tmptime = d.getTime();
			System.out.println("   TemplateDbImport构造用时："+ (tmptime-lasttime) );
			lasttime = tmptime;
		}		
		// The count from importTables is returned, though importData ignores it and returns 0.
		int impts=tdi.importTables();
		if(DEBUG){
			d = new Date();
			long tmptime = d.getTime();
			System.out.println("   TemplateDbImport importTables用时："+ (tmptime-lasttime) );
			lasttime = tmptime;
		}
		return impts;
	}

	/**
	 * @return int 0
	 */
	public int importData() throws NotIsAkindSeries,FileNotFoundException,Exception
	{
		// The default import refuses a template from another series.
		return importData(false);
	}
	/**
	 * ******************************************************************
	 * <p>
	 * import 执行导入 一、文件的生成 二、数据库的生成
	 */
	 public int importData(boolean isForciblyImport) throws NotIsAkindSeries,FileNotFoundException,Exception 
	{
		// Unless forced, the owner must already have a template.xml of the same series. A missing
		// file propagates FileNotFoundException and a different series throws NotIsAkindSeries
		// before anything is extracted or written.
		if(!isForciblyImport){
			if(!this.isAkindSeries())
			{
				System.out.println("isAkindSeries:NotIsAkindSeries");
				throw new NotIsAkindSeries();
			}
		}

		Date d = new Date();
		long otime = d.getTime();
		long lasttime = otime;
		if(DEBUG){
			System.out.println("开始时间："+otime);
		}		
		// Extraction and path setup must come first, since the later steps read datapath, filepath
		// and temppath.
		this.init();
		if(DEBUG){
			d = new Date();
			long tmptime = d.getTime();
			System.out.println("init 用时："+ (tmptime-lasttime) );
			lasttime = tmptime;
		}
		// Tables are loaded before page files are copied, so if importDbdata throws, no files have
		// been copied yet.
		this.importDbdata();
		if(DEBUG){
			d = new Date();
			long tmptime = d.getTime();
			System.out.println("importDbdata 用时："+ (tmptime-lasttime));
			lasttime = tmptime;
		}
		this.importFiles();
		if(DEBUG){
			d = new Date();
			long tmptime = d.getTime();						
			System.out.println("importFiles 用时："+ (tmptime-lasttime) );
			lasttime = tmptime;
		}		
		this.importRegister();
		if(DEBUG){
			d = new Date();
			long tmptime = d.getTime();						
			System.out.println("importRegister 用时："+ (tmptime-lasttime) );
			lasttime = tmptime;
		}		
		this.importSitePreview();
		if(DEBUG){
			d = new Date();
			long tmptime = d.getTime();						
			System.out.println("importSitePreview 用时："+ (tmptime-lasttime) );
			lasttime = tmptime;
		}		
		this.destroy();
		if(DEBUG){
			d = new Date();
			long tmptime = d.getTime();						
			System.out.println("destroy 用时："+ (tmptime-lasttime) );
			lasttime = tmptime;
		}			
		// Runs after the other import steps and reads the extracted templatepublic folder.
		this.replacSitePageTpl();//替换页面模板
		if(DEBUG){
			d = new Date();
			long tmptime = d.getTime();						
			System.out.println("replacSitePageTpl 用时："+ (tmptime-lasttime) );
			lasttime = tmptime;
		}
		d = new Date();
		long tmptime = d.getTime();						
		System.out.println("导入模板共用时："+ (tmptime-otime));
		lasttime = tmptime;		
		//更新缓存登记内容
		Firm.getInstance().refreshFirm(Integer.toString(owner));
		// Success always returns 0; failures surface only as exceptions.
		return 0;
	}	
	
	
	
	private int replacSitePageTpl(){
		// Owner and operator ids are turned back into strings for PublicTemplateImport, which gets
		// the request stored by init(HttpServletRequest).
		PublicTemplateImport pti=new PublicTemplateImport(this.dbname,owner+"",sysuserid+"");
		pti.init(request);
		String spath=Com.uniteCatalog(this.getTemplatePath(),"templatepublic");
		return pti.replacAllPageTpl(spath);
	}
	
	/**
	 * 将模板的预览图复制到用户目录 (preview)
	*/
	private void importSitePreview(){
		String tpdir,urldir;
		// The template's preview folder is copied to a preview folder in the owner directory,
		// after its parent directory is created.
		tpdir=Com.uniteCatalog(this.ownerPath,"preview");
		CalrilinFileSystem.checkFatherDirExist( tpdir );
		urldir=Com.uniteCatalog(this.temppath,"preview");
		CalrilinFileSystem.copyDir(urldir,tpdir);
	}
	
	private boolean destroy()
	{
		return true;
	}

	/**
	 * 模板系列名、模板名只能是模板目录下的单级目录名
	 */
	private static void checkPathName(String name)
	{
		// Rejects any slash or backslash and the name .. after trimming, so a name stays one
		// directory level deep; a/b and " .. " fail, while ..x and null pass.
		if (name != null && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
				|| name.trim().equals("..")))
		{
			throw new IllegalArgumentException("Invalid template name: " + name);
		}
	}

	/**
	 * @return 导入数据库中发生错误的表的名称
	 */
	public Vector getImportErrTables()
	{
		// tdi is set only by importDbdata, so calling this before importData has reached that step
		// throws NullPointerException.
		return tdi.getImportErrTables();
	}

	public static void main(String[] args)
	{
		try
		{
			// Manual test driver; a configuration error here is ignored.
			ConfigService.getInstance().init(
					"f:\\devuser\\webberconf");
		}
		catch (Exception e1)
		{
		}
		
		try{			
			//测试初始化
			TemplateImport templateImport = new TemplateImport("templateSeriesOne", "test", "test", "27167997", "test", "107");
			try
			{
				// Import exceptions are printed but not rethrown.
				templateImport.importData();
				
			} 
			catch(Exception ee)   {
				ee.printStackTrace();
			}
			
			String sb="dddd";
			
		}catch (Exception e){
			e.printStackTrace();			
		}
	}
}
