/*
 * Loads the display data for one template. In the constructor, init derives an app-root-based
 * preview path and copies the preview image from the template folder into the preview folder when
 * it is missing there. It then reads the template's info file to replace the default Chinese name.
 * getProperty answers name, cname and previewpath from these fields and passes every other key to
 * the loaded PublicTemplateInfo. The two setters only affect a later explicit init call.
 */
package calrilin.vsb.template;

import java.io.File;

import calrilin.core.CalrilinFileSystem;
import calrilin.core.backup.Com;

/*
 *	公共模版属性，它将模版的属性，标识，类型，名称和预览图片全部由此类统一加载出来
 * 然后通过下面的三个函数相应调用属性
 * 1>getPreviewPath() 返回模版的预览图片路径，这里返回的路径是相对路径。
 * 2>getTemplateName() 返回模版的名称
 * 3>getTemplateCName() 返回模版的中文名称
 * 存放预览图片的路径如下。
 * tpspaths+"\系列模版名\templatepublic\模版名\有关预览和模版属性的文件"
 */
public class PublicTemplateAttrib {
	public static final String KEY_NAME        = "name";
    public static final String KEY_CNAME       = "cname";
    public static final String KEY_TYPE        = "type";
    public static final String KEY_ATTRIBUTE   = "attribute";
    public static final String KEY_DESCRIPTION = "description";
    public static final String PREVIEW_PATH    = "previewpath";	
	private String infoFileName="_template.inf";	//配置文件名称
	private String preFileName="template.gif";		//预览图片的文件名称
	
	String templateName=null;	//模板的标识名称
	String templateCName=null;	//模板的中文名称
	String preViewPath=null;	//预览图片路径（化成了相对路径）
	
	String templatePath=null;	//模板文件物理路径（绝对路径）eg:(F://root/_webpub/系列名称/模板名称)
	String prePath=null;		//模板的预览图片存放路径（绝对路径）eg:(F://root/_webpub/templatepublic/系列名称/模板名称)
	String tplInfoFile=null;	//配置文件的路径
	
	PublicTemplateInfo ptplInfo=null;
	
	/**
	 * 设置配置文件的名称
	 */
	public String setInfoFileName(String name){
		// Returns the previous name; a null or blank argument leaves the current name as it is.
		// setPreFileName follows the same rule.
		String str=infoFileName;
		if((name!=null)&&(name.trim().length()>0)){
			infoFileName=name;
		}
		return str;
	}
	
	/**
	 * 设置预览图片的名称
	 */
	public String setPreFileName(String name){
		String str=preFileName;
		if((name!=null)&&(name.trim().length()>0)){
			preFileName=name;
		}
		return str;
	}
	
	/**
	 * @return
	 * 返回模板的中文名
	 */
	public String getTemplateCName(){
		return templateCName;
	}
	
	/**
	 * @return
	 * 返回模板的名称
	 */
	public String getTemplateName(){
		return templateName;
	}
	
	/**
	 * @return
	 * 返回预览路径
	 */
	public String getPreviewPath(){
		return preViewPath;
	}
	
	/**
	 * @param templateName
	 * @param templatePath
	 * 初始化属性类的信息，
	 * templateName：模板的名称(注意这里注意传入的是模板名称，或者叫做标识)
	 * templatePath：模板文件的物理绝对路径
	 * tplprePath: 存放的预览图片的路径
	 */
	public PublicTemplateAttrib(String templateName,String templatePath,String tplprePath) {
		this.templateName=templateName;
		this.templateCName=templateName;	//缺省的中文名就是模板的名称
		this.templatePath=templatePath;
		this.prePath=tplprePath;
		init();
	}
	
	/**
	 * 初始化一些重要的参数，这些参数方便对一个模板进行操作
	 * 1>viewpath:将预览图片存放路径中系统路径之后的部分接到应用根路径上
	 * 2>预览图片不存在时，从模板目录复制过来
	 * 3>生成预览图片路径
	 * 4>初始化模板属性。
	 */
	public void init(){
		String syspath=SeriesSelect.getSysPath();
		int syspathLen=syspath.length();
		// prePath must contain syspath. For example, syspath "/sys" and prePath "/sys/tp/s1/t1"
		// leave "/tp/s1/t1", which is then joined onto the app root.
		String viewpath=prePath.trim().substring(prePath.indexOf(syspath)+syspathLen);
		String approot=CalrilinFileSystem.getAppRoot();
		viewpath=Com.uniteCatalog(approot,viewpath);
		////////////////////////////////////////////////
		String tarfile=Com.uniteCatalog(prePath,preFileName);
		File f=CalrilinFileSystem.newFile(tarfile);
		// Copying only when the file is absent keeps any existing preview image; the source is the
		// same file name inside the template folder.
		if(!f.exists()){
			String ofile=Com.uniteCatalog(templatePath,preFileName);
			CalrilinFileSystem.copyFile(ofile,tarfile);
		}
		////////////////////////////////////////////////	
		preViewPath=Com.uniteCatalog(viewpath,preFileName);	
		////////////////////////////////////////////////////
		//初始化属性类
		tplInfoFile=Com.uniteCatalog(templatePath,infoFileName);
		ptplInfo=new PublicTemplateInfo(tplInfoFile);
		String tempStr=ptplInfo.getProperty(PublicTemplateInfo.KEY_CNAME);
		//默认的中文模板名就是模板的名称
		if(tempStr!=null && tempStr.trim().length()>0){
			this.templateCName=tempStr;
		}
	}
	
	/**
	 * @param name
	 * @return
	 * 得到制定属性的值
	 */
	public String getProperty(String name){
		// The three local keys are matched after trimming and ignoring case; other names go
		// unchanged to the info file, where Properties lookup is case-sensitive. A null name
		// throws NullPointerException.
		if(name.trim().equalsIgnoreCase(PREVIEW_PATH)) return getPreviewPath();
		else if(name.trim().equalsIgnoreCase(KEY_NAME)) return getTemplateName();
		else if(name.trim().equalsIgnoreCase(KEY_CNAME)) return getTemplateCName();
		else{
			return this.ptplInfo.getProperty(name);
		}
	}
	public static void main(String[] args) {
	}

}
