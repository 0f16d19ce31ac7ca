/*
 * Installs a template package into one owner's personal space under the system path's _owners
 * folder. The constructors resolve the owner name and site context from the owner id, and
 * getTemplateZipPath locates template.zip for a series, unpacking a site-template archive on first
 * use. createFromTemplate and createFromSiteTemplate first check that their targets stay inside
 * the owner's _webprj and _webinfo trees. They then unzip the package into a random temp folder,
 * copy its file/_webinfo part (and for createFromTemplate also its file/_webprj and
 * file/_absolute_prj parts) into place, create an empty project file, rewrite view ids through
 * UpdateViewid and generate the JSP from the copied _jsp.tpp. init supplies the request passed to
 * Page.genJsppage; without it, null is passed.
 */
package calrilin.vsb.template;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.backup.Com;
import calrilin.core.compress.UnzipFile;
import calrilin.core.config.ConfigService;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.file.Transform;
import calrilin.wbst.com.Page;

/**
 * 导入模版
 *
 */
public class PublicTemplateImport {
	/**
	 * DEBUG only switches on the console trace in createFromTemplate.
	 */
	boolean DEBUG=false;
	
	private HttpServletRequest request;
	String seriesName=null;
	String siteTplname=null;
	String templateName=null;
	String dbName=null;
	String owner=null;
	String ownername=null;
	String sysuserid=null;
	/**
	 * temppath is reassigned by each create call and then read to find the unzipped files and to
	 * delete them.
	 */
	String temppath=null;
	String targetPath=null;
	String templateZipPath=null;
	
	SiteContext siteContext=null;
	
	/**
	 * ownername and siteContext are looked up from Firm by the owner id at construction.
	 */
	public PublicTemplateImport(String seriesName,String templatename,String dbname,String owner,String sysuserid) {
		this.seriesName=seriesName;
		this.templateName=templatename;
		this.dbName=dbname;
		this.owner=owner;
		this.ownername=Firm.getInstance().getOwnerName(this.owner);
		this.sysuserid=sysuserid;
		siteContext=Firm.getInstance().getSiteContext(this.owner);
	}
	/**
	 * getTemplateZipPath inserts siteTplname between the series folder and templatepublic.
	 */
	public PublicTemplateImport(String seriesName,String siteTplname,String templatename,String dbname,String owner,String sysuserid) {
		this.seriesName=seriesName;
		this.siteTplname=siteTplname;
		this.templateName=templatename;
		this.dbName=dbname;
		this.owner=owner;
		this.ownername=Firm.getInstance().getOwnerName(this.owner);
		this.sysuserid=sysuserid;
		siteContext=Firm.getInstance().getSiteContext(this.owner);
	}
	/**
	 * Leaves seriesName and templateName null; the create methods do not read them because they
	 * take the zip path as an argument.
	 */
	public PublicTemplateImport(String dbname,String owner,String sysuserid){
		this.dbName=dbname;
		this.owner=owner;
		this.ownername=Firm.getInstance().getOwnerName(this.owner);
		this.sysuserid=sysuserid;		
		siteContext=Firm.getInstance().getSiteContext(this.owner);
	}
	
	public void init(HttpServletRequest request) {
		this.request=request;
	}
	
	/**
	 * 列出目录下的模板(*.dir)，返回模板个数
	 * @param tplpath
	 * @return
	 */
	public int replacAllPageTpl(String tplpath){
		Vector tpls=Com.listfiles(tplpath,"*.dir");
		int tplnum=tpls.size();
		for(int i=0;i<tplnum;i++){
			String tplname=(String)tpls.elementAt(i);
			String tplzippath=Com.uniteCatalog(tplpath,tplname);
			tplzippath=Com.uniteCatalog(tplzippath,"template.zip");
		}
		
		return tplnum;
	}
	/**
	 * 从站点模板体系中导入模板
	 */	
	public void createFromSiteTemplate(String templateZipPath,String relatePath,String tppName,String tppCName){
		try {
			String ownerPath=getOwnerPath(ownername);
			String webprjBase=ownerPath+File.separator+"_webprj";
			String webinfoBase=ownerPath+File.separator+"_webinfo";
			// Both targets are made canonical and must stay under their base, so a relatePath such
			// as "../x" makes the method log and return before anything is unzipped. The _webprj
			// check joins relatePath and tppName with a separator, while the _webinfo check
			// concatenates them, matching how each destination is built below.
			if(!isWithin(webprjBase,webprjBase+File.separator+relatePath+File.separator+tppName)
					||!isWithin(webinfoBase,webinfoBase+File.separator+relatePath+tppName)){
				Log.error("PublicTemplateImport: invalid path "+relatePath+tppName);
				return;
			}
			// The temp folder is "a" plus 8 random characters under TemplateImport's temp path, so
			// each call unpacks into a freshly named folder.
			temppath=Com.uniteCatalog(tempBasePath(),"a"+StringUtil.randomString(8));
			unzipTo(templateZipPath,temppath);
			//导入工程文件并初始化工程文件
			String descWebprj=StringUtil.localPath(ownerPath+File.separator+"_webprj"+File.separator+relatePath);		
			String prjfilename=StringUtil.localPath(StringUtil.fixPath(descWebprj)+tppName);	//工程文件路径
			File f=new File(prjfilename);
			CalrilinFileSystem.checkFileFatherDirExist(prjfilename);
			// createNewFile leaves an existing project file untouched and returns false, and that
			// result is ignored.
			f.createNewFile();
			//导入webinfo资料
			String srcWebinfo =StringUtil.localPath(temppath+File.separator+"file"+File.separator+"_webinfo");
			String descWebinfo=StringUtil.localPath(ownerPath+File.separator+"_webinfo"+File.separator+relatePath+tppName);
			//更新viewid
			UpdateViewid.upSiteTemplateViewid(temppath,this.dbName,this.owner,this.sysuserid,tppName,tppCName);
			CalrilinFileSystem.checkFatherDirExist(descWebinfo);
			CalrilinFileSystem.copyDir(srcWebinfo,descWebinfo,false);
			//生成jsp页面
			String tpppath=descWebinfo+File.separator+"_jsp.tpp";
			Page.genJsppage(tpppath,prjfilename,this.owner,this.ownername,this.request);			
			// Reached only when every earlier step succeeded; an exception jumps to the catch and
			// leaves the temp folder in place.
			CalrilinFileSystem.deletePath(temppath);
			
			// Of the two create methods, only this one records file history for the generated
			// _jsp.tpp.
			Transform.saveFileHistory(tpppath);
		} catch (Exception e) {
			// Failures are logged and printed but not rethrown, so the caller gets no result.
			Log.error("PublicTemplateImport:"+e.toString());
			e.printStackTrace();			
		}
	}
	
	/**
	 * 从模板体系中导入模板
	 */
	public void createFromTemplate(String templateZipPath,String relatePath,String tppName,String tppCName){
		try {
			//1、构造模板解压后的临时目录
			String ownerPath=getOwnerPath(ownername);
			String webprjBase=ownerPath+File.separator+"_webprj";
			String webinfoBase=ownerPath+File.separator+"_webinfo";
			// Three targets are checked here: the project file, the _res_ folder beside it and the
			// _webinfo folder.
			if(!isWithin(webprjBase,webprjBase+File.separator+relatePath+File.separator+tppName)
					||!isWithin(webprjBase,webprjBase+File.separator+relatePath+File.separator+"_res_"+tppName)
					||!isWithin(webinfoBase,webinfoBase+File.separator+relatePath+tppName)){
				Log.error("PublicTemplateImport: invalid path "+relatePath+tppName);
				return;
			}
			temppath=Com.uniteCatalog(tempBasePath(),"a"+StringUtil.randomString(8));
			//2、解压模板
			unzipTo(templateZipPath,temppath);
			//3、导入工程文件并初始化工程文件
			//3.1、导入相对位置的工程文件
			String srcWebprj=StringUtil.localPath(temppath+File.separator+"file"+File.separator+"_webprj");	//重要
			String descWebprj=StringUtil.localPath(ownerPath+File.separator+"_webprj"+File.separator+relatePath);
			if(DEBUG){
				System.out.println("______________________________________________");
				System.out.println("复制相对模板文件,以及复制模板相关文件");
				System.out.println("srcWebprj:"+srcWebprj+"------->"+"descWebprj:"+descWebprj);
				System.out.println("______________________________________________");
			}
			CalrilinFileSystem.checkFatherDirExist(descWebprj+File.separator+"_res_"+tppName);
			// Relative package files go into a _res_ folder next to the project file; for example,
			// relatePath "test/" and tppName "new.jsp" give _webprj/test/_res_new.jsp.
			CalrilinFileSystem.copyDir(srcWebprj,descWebprj+File.separator+"_res_"+tppName,false);
			//3.2、导入工程文件(绝对位置)
			String absolutesrc=StringUtil.localPath(temppath+File.separator+"file"+File.separator+"_absolute_prj");	//重要
			String absolutedesc=StringUtil.localPath(ownerPath+File.separator+"_webprj");
			if(DEBUG){
				System.out.println("______________________________________________");
				System.out.println("复制绝对位置模板文件");
				System.out.println("absolutesrc:"+absolutesrc+"------->"+"absolutedesc:"+absolutedesc);
				System.out.println("______________________________________________");
			}
			// The _absolute_prj part is copied straight onto the _webprj root, not under
			// relatePath.
			CalrilinFileSystem.copyDir(absolutesrc,absolutedesc,false);			
			//3.3、导入工程文件
			String prjfilename=StringUtil.localPath(descWebprj+File.separator+tppName);	//工程文件路径
			File f=new File(prjfilename);
			f.createNewFile();	
			
			//4、更新viewid
			// Runs on the unzipped _jsp.tpp before it is copied, so the installed page gets the new
			// viewids and title.
			UpdateViewid.upTemplateViewid(temppath,this.dbName,this.owner,this.sysuserid,tppName,tppCName);
			//5、导入webinfo资料
			String srcWebinfo =StringUtil.localPath(temppath+File.separator+"file"+File.separator+"_webinfo");
			String descWebinfo=StringUtil.localPath(ownerPath+File.separator+"_webinfo"+File.separator+relatePath+tppName);
			if(DEBUG){
				System.out.println("______________________________________________");
				System.out.println("复制 webinfo 处模板文件");
				System.out.println("srcWebinfo:"+srcWebinfo+"------->"+"descWebinfo:"+descWebinfo);
				System.out.println("______________________________________________");
			}
			CalrilinFileSystem.checkFatherDirExist(descWebinfo);
			CalrilinFileSystem.copyDir(srcWebinfo,descWebinfo,false);
			//6、生成jsp文件-模板生成自己的jsp数据
			String tpppath=descWebinfo+File.separator+"_jsp.tpp";
			// genJsppage reads the copied _jsp.tpp and the project file path, so it must follow
			// both the webinfo copy and the file creation.
			Page.genJsppage(tpppath,prjfilename,this.owner,this.ownername,this.request);			
			
			//7、删除解压的临时目录
			CalrilinFileSystem.deletePath(temppath);
			
		} catch (Exception e) {
			Log.error("PublicTemplateImport:"+e.toString());
			e.printStackTrace();			
		}
	}
	/**
	 * 得到系统路径
	 * @return
	 */
	public static String getSysPath() {
		return SeriesSelect.getSysPath();
	}
	/**
	 * 构造以owner命名的个性空间一级目录：用于生成html文件使用
	 * @param ownername
	 * @return String
	 */
	public static String getOwnerPath(String ownername){
		return Com.uniteCatalog(Com.uniteCatalog(PublicTemplateImport.getSysPath(),"_owners"),ownername);
	}
	public static String getSysTemplateXmlPath(String ownername){
		return Com.uniteCatalog(PublicTemplateImport.getOwnerPath(ownername),"template.xml");
	}
	
	/**
	 * With a site template name, the series folder becomes base/series/site, and
	 * base/series/site.zip is unpacked there first if its templatepublic folder is missing. The
	 * result is .../templatepublic/templateName/template.zip, which is also kept in
	 * templateZipPath.
	 */
	public String getTemplateZipPath(){
		String seriespath=Com.uniteCatalog(SeriesSelect.getTemplateBasePath(),this.seriesName);
		if(this.siteTplname!=null&&siteTplname.trim().length()>0){
			seriespath=Com.uniteCatalog(seriespath,this.siteTplname);
			String publicpath=Com.uniteCatalog(seriespath,"templatepublic");
			File f=new File(publicpath);
			if(!f.exists()){
				new UnzipFile();
				unzipTo(seriespath+".zip",seriespath);
			}
		}
		String publicpath=Com.uniteCatalog(seriespath,"templatepublic");
		String templatePath=Com.uniteCatalog(publicpath,this.templateName);
		this.templateZipPath=Com.uniteCatalog(templatePath,"template.zip");
		return this.templateZipPath;
	}
	
	/**
	 * 获取临时路径
	 * @return
	 */
	private String tempBasePath(){
		return TemplateImport.getTempPath();
	}
	
	/**
	 * 判断路径是否位于基目录之内
	 * @param basePath
	 * @param path
	 * @return
	 */
	private static boolean isWithin(String basePath,String path) throws IOException{
		// getCanonicalPath resolves ".." segments, and the separator suffix stops a sibling such
		// as _webprj2 from passing as inside _webprj. Its IOException reaches the callers' catch.
		String base=new File(StringUtil.localPath(basePath)).getCanonicalPath();
		String target=new File(StringUtil.localPath(path)).getCanonicalPath();
		String prefix=base.endsWith(File.separator)?base:base+File.separator;
		return target.equals(base)||target.startsWith(prefix);
	}
	
	/**
	 * 将templatePath解压缩到tempPath目录
	 * @param templatePath
	 * @param tempPath
	 */
	private void unzipTo(String templatePath,String tempPath){
		UnzipFile unzip=new UnzipFile();
		unzip.unzipFiles(templatePath,tempPath);		
	}
	
	/**
	 * Manual run against a local config folder; any exception is swallowed.
	 */
	public static void main(String[] args) {
	 try{
		ConfigService.get().init("f:\\example\\webberconf");

		String seriesName="templateSeriesOne";
		String dbName="test";
		String owner="27168019";
		
		PublicTemplateImport p=new PublicTemplateImport(seriesName,"test",dbName,owner,"");
		String templateZipPath=p.getTemplateZipPath();
		p.createFromTemplate(templateZipPath,"test/","new.jsp","");
	 }catch(Exception e){}
	}	
}
