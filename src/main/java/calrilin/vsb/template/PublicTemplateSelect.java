/*
 * Builds, for one template series, a PublicTemplateHash that maps each public template directory
 * name to a PublicTemplateAttrib pairing its source path under the template base path with its
 * preview path under the preview root. The one-argument constructor scans the series' own
 * templatepublic folder. The two-argument constructor looks one level deeper, inside a named
 * template; it first unpacks that template from a sibling .zip when its directory is absent, and
 * it copies description and image files into the preview folders before scanning. The getters read
 * only the hash th built by the constructors.
 */
package calrilin.vsb.template;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.CalrilinFileSystem;
import calrilin.core.backup.Com;
import calrilin.core.compress.UnzipFile;

/**
 * 扫描模板系列目录，统计可选择的公共模板
 *
 */

public class PublicTemplateSelect {
	
	TemplateStruct templateStruct=null;
	
	String seriesName=null;// 模板系列名称
	int templateNums=0;	//该系列模板总数

	Vector templateNames=null;   //该系列所有模板名称
	
	Hashtable templates=null;    //该系列所有模板的模板属性信息
	
	PublicTemplateHash th=null;
	
	
	public Vector getTemplateNames() {
		return templateNames;
	}

	public PublicTemplateHash getTemplateHash(){
		return th;
	}

	/**
	 * With seriesName "blue" and tplname "t1", templates are read from base/blue/t1/templatepublic
	 * and previewed under preview/blue/t1/templatepublic. A null or blank tplname gives the same
	 * paths as the one-argument constructor.
	 */
	public PublicTemplateSelect(String seriesName,String tplname) {
		this.seriesName=seriesName;
		String tplbPath=SeriesSelect.getTemplateBasePath();
		String tplpPath=SeriesSelect.getTemplatePrePath();
        //公共模板位置
        String seriesPath=Com.uniteCatalog(tplbPath,seriesName);
		String publicTemplatePath=seriesPath;
		if(tplname!=null&&tplname.trim().length()>0){
			publicTemplatePath=Com.uniteCatalog(publicTemplatePath,tplname);
			String pubtp=publicTemplatePath+".zip";
			File f=new File(publicTemplatePath);
			if(!f.exists()){
				  //模板目录不存在时从同名zip包解压
				  CalrilinFileSystem.checkFatherDirExist(publicTemplatePath);
				  long starttime=(new Date()).getTime();
				  UnzipFile unzip=new UnzipFile();
				  System.out.println("正在解压文件("+publicTemplatePath+".zip) temppath="+publicTemplatePath);
				  System.out.println("......");
				  System.out.println("解压完成");
				  // The archive base/blue/t1.zip is extracted into base/blue/t1, so public
				  // templates are expected in its templatepublic subfolder, which is appended just
				  // below.
				  unzip.unzipFiles(publicTemplatePath+".zip",publicTemplatePath);
			  }
		}
		publicTemplatePath=Com.uniteCatalog(publicTemplatePath,"templatepublic");
		
		//公共模板预览显示位置
		String pubtmpPrePath=Com.uniteCatalog(tplpPath,seriesName);
		if(tplname!=null&&tplname.trim().length()>0){
			pubtmpPrePath=Com.uniteCatalog(pubtmpPrePath,tplname);
			pubtmpPrePath=Com.uniteCatalog(pubtmpPrePath,"templatepublic");
			
			
			// Only subdirectories already present in the preview location drive the copy, and each
			// gets _template.inf and template.gif from the same-named source directory.
			Vector tpls=Com.listfiles(pubtmpPrePath,"*.dir");
			int tplnum=tpls.size();
			for(int i=0;i<tplnum;i++){
				String ptplname=(String)tpls.elementAt(i);
				String srcpath=Com.uniteCatalog(publicTemplatePath,ptplname);
				String tarpath=Com.uniteCatalog(pubtmpPrePath,ptplname);
				CalrilinFileSystem.copyFile(Com.uniteCatalog(srcpath,"_template.inf"),Com.uniteCatalog(tarpath,"_template.inf"),false);
				CalrilinFileSystem.copyFile(Com.uniteCatalog(srcpath,"template.gif"),Com.uniteCatalog(tarpath,"template.gif"),false);
				
			}
		}else{
			pubtmpPrePath=Com.uniteCatalog(pubtmpPrePath,"templatepublic");
		}
		
		templateNames=new Vector();
		// The listing of source directories, not the preview directories, decides which templates
		// are registered.
		templateNames=Com.listfiles(publicTemplatePath,"*.dir");
		//获取模板属性列表
		th=new PublicTemplateHash();
		for(int i=0;i<templateNames.size();i++){
			String tName=(String)templateNames.get(i);
			String path=Com.uniteCatalog(publicTemplatePath,tName);
			String prepath=Com.uniteCatalog(pubtmpPrePath,tName);
			
			// Each attribute object receives both paths, so lookups by name later return data tied
			// to this series and template.
			PublicTemplateAttrib ts=new PublicTemplateAttrib(tName,path,prepath);
			if(ts!=null) th.put(tName,ts);
		}
	}
	
	public PublicTemplateSelect(String seriesName) {
		this.seriesName=seriesName;
		String tplbPath=SeriesSelect.getTemplateBasePath();
		String tplpPath=SeriesSelect.getTemplatePrePath();
        //公共模板位置
        String seriesPath=Com.uniteCatalog(tplbPath,seriesName);
		String publicTemplatePath=Com.uniteCatalog(seriesPath,"templatepublic");
		//公共模板预览显示位置
		String pubtmpPrePath=Com.uniteCatalog(Com.uniteCatalog(tplpPath,seriesName),"templatepublic");
		
		templateNames=new Vector();
		templateNames=Com.listfiles(publicTemplatePath,"*.dir");
		//获取模板属性列表
		th=new PublicTemplateHash();
		for(int i=0;i<templateNames.size();i++){
			String tName=(String)templateNames.get(i);
			String path=Com.uniteCatalog(publicTemplatePath,tName);
			String prepath=Com.uniteCatalog(pubtmpPrePath,tName);
			
			PublicTemplateAttrib ts=new PublicTemplateAttrib(tName,path,prepath);
			if(ts!=null) th.put(tName,ts);
		}
		
		
	
	}
	
	
	/**
	 * The count is taken from the hash rather than from templateNums, which nothing here assigns.
	 */
	public int getTemplateNums(){
		return th.size();
	}

		
	/*
	 * 获取模板的中文名
	 */
	public String getTemplateCName(String templateName){
		String cname=null;
		// A null or unregistered name returns null; a registered template with a blank Chinese
		// name falls back to its directory name, so "news" returns "news".
		if(templateName!=null&&th.get(templateName)!=null){
			cname=th.get(templateName).getTemplateCName();
			if(cname==null||cname.trim().equals("")){
				cname=templateName;
			}
			return cname;
		}else{
			return null;
		}
	}
	
	/*
	 * 获取模板的预览地址
	 */
	public String getPreviewPath(String templateName){
		// A null or unregistered name returns null instead of a path.
		if(templateName!=null&&th.get(templateName)!=null){
			return th.get(templateName).getPreviewPath();
		}else{
			return null;
		}
	}
	
	
	public static void main(String[] args) {
	}
	

}
