/*
 * Holds one site owner's runtime settings. initWithOwner fills the path templates with the context
 * real path, media root and owner name to get the site's local directories and URL paths. It then
 * reads the owner's publish settings from the wbvirhost table. The site.ini configuration,
 * SiteInfo, redirect and error pages and default content page are built on first use and cached;
 * initWithOwner and resetSiteInfo clear the cached configuration and SiteInfo. Request host and
 * port are only stored for callers.
 */
package calrilin.vsb.services.site;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.config.Configurations;
import calrilin.core.config.ExtendedProperties;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.vsb.DebugInit;
import calrilin.vsb.basecomponent.SiteInfo;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

/**
 * 站点的运行环境
 */
public class SiteContext {
		
	/**
	 * Owner id as text, "-1" until initWithOwner runs; initSitePublishParam parses it as an int
	 * and treats "0" specially.
	 */
	String owner = "-1";
	String ownerName = "";
	String dbname = "";
	
	
	String siteRoot = "";			// site root
	String elementRoot = "";		// element root
	String webinfoRoot = "";			// webinfo root
	String webprjRoot = "";			// published site's root
	String tempRoot = "";			// temp root
	String templateRoot = "";		// template root
	String attachRoot = "";		// attachment root
	String downloadRoot = "";		// download root
	String domainName = ""; //虚拟主机绑定的主机域名
	int publishManner=0 ;// 发布方式
	/**
	 * Default 1 equals PUBLISH_DYNAMIC and is also used when the stored column has no value.
	 */
	int publishMode=1;    //发布模式
	public static final int PUBLISH_DYNAMIC = 1;
	public static final int PUBLISH_STATIC = 2;
	/**
	 * True only when ftpDocRoot is not blank; set in initSitePublishParam.
	 */
	boolean ftpAnnounce = false;
	String ftpDocRoot = ""; //ftp存放的路径
	String requestHost = null;
	int requestPort = -1;

	/**
	 * URL-style paths under /system, kept without local path conversion.
	 */
	String systemWebprj = null;
	String systemOwnerRoot = null;

	String mediaRoot = "";			// 资源目录，用于图片等（直接浏览）
	String mediaShow = "";
	String mediaRemoteRoot = "";		// 远端资源目录
	
	String firstPageUrl = "/index.jsp";

	//站点的默认参数
	public static String SITE_ROOT = 		"${contextRealPath}/_owners/${ownerName}";
	public static String ELEMENT_ROOT = 	"${contextRealPath}/_owners/${ownerName}/_element";
	public static String WEBINFO_ROOT = 	"${contextRealPath}/_owners/${ownerName}/_webinfo";
	public static String WEBPRJ_ROOT = 	"${contextRealPath}/_owners/${ownerName}/_webprj";
	public static String TEMP_ROOT = 		"${contextRealPath}/_owners/${ownerName}/_temp";
	public static String ATTACH_ROOT = 		"${contextRealPath}/_owners/${ownerName}/_attach";
	public static String DOWNLOAD_ROOT = 		"${contextRealPath}/_owners/${ownerName}/_download";

	public static String SYSTEM_OWNER_ROOT = 		"/system/_owners/${ownerName}";
	public static String SYSTEM_WEBPRJ = 		"/system/_owners/${ownerName}/_webprj";
	public static String SYSTEM_WEBINFO = 		"/system/_owners/${ownerName}/_webinfo";	
	public static String SYSTEM_ATTACH = 		"/system/_owners/${ownerName}/_attach";
	public static String SYSTEM_DOWNLOAD= 		"/system/_owners/${ownerName}/_download";	
				
	public static String SYSTEM_MEDIA = 	"${mediafileRoot}/${ownerName}";
	public static String SYSTEM_MEDIA_SHOW = 	"/_mediafile/${ownerName}";
	
	public static String TEMPLATAE_ROOT_NAME = "tpl";
	
	/**
	 * Built by getConfig from site.ini; initWithOwner sets it back to null so the next call reads
	 * the file again.
	 */
	Configurations config = null;
	SiteInfo siteInfo = null;
	
	/**
	 * Redirect and error pages start with defaults, so the Firm lookup in their getters runs only
	 * after a setter stores null.
	 */
	String redirectIpPage 	= "/system/resource/code/auth/ipauth.htm";
	String redirectPage 	= "/system/resource/code/auth/auth.htm";
	String errorPage 		= "/system/resource/code/error/errorPage.htm";	
	String defaultContentPage  =null;
	
	public static String LAN_CHINESE = "zh_CN";
	public static String LAN_ENGLISH = "en";
	String language = LAN_CHINESE;
	
	boolean ftpPassive = false;
	
	public SiteContext(String owner, String ownerName, String dbname) {
		initWithOwner(owner, ownerName, dbname);
	}

	/**
	 * Looks up the owner name and database name through Firm, then runs the full initialization.
	 */
	public void initWithOwner(String owner) {
		Firm company = Firm.getInstance();
		initWithOwner(owner, company.getOwnerName(owner), company.getDbName(owner));		
	}
	
	public void initWithOwner(String owner, String ownerName, String dbname) {
		
		// Any exception, including one from initSitePublishParam, is only logged as a warning;
		// fields set before the failure keep their new values and resetSiteInfo is skipped.
		try {
			this.owner = owner;
			this.ownerName = ownerName;
			this.dbname = dbname;
							
			// Values for the three placeholders used by the templates.
			HashMap params = new HashMap(5);
			params.put("contextRealPath",
						   VsbResources.getString("context.realpath"));
			params.put("mediafileRoot",
						   VsbResources.getString("mediafile.root"));
			params.put("ownerName", ownerName);
			
			// One template object is reused: each parse replaces the pattern, and the following
			// merge fills it with the same values.
			StringTemplate st = new StringTemplate();
			
			st.parse(SITE_ROOT);
			this.siteRoot = StringUtil.localPath(st.merge(params));
	
			st.parse(ELEMENT_ROOT);
			this.elementRoot = StringUtil.localPath(st.merge(params));
	
			st.parse(WEBINFO_ROOT);
			this.webinfoRoot = StringUtil.localPath(st.merge(params));
	
			st.parse(WEBPRJ_ROOT);
			this.webprjRoot = StringUtil.localPath(st.merge(params));
	
			st.parse(TEMP_ROOT);
			this.tempRoot = StringUtil.localPath(st.merge(params));
	
			st.parse(ATTACH_ROOT);
			this.attachRoot = StringUtil.localPath(st.merge(params));	
			
			st.parse(DOWNLOAD_ROOT);
			this.downloadRoot = StringUtil.localPath(st.merge(params));		
			
			// System paths are kept as merged, without localPath, because they are URL paths
			// rather than files.
			st.parse(SYSTEM_WEBPRJ);	
			this.systemWebprj = st.merge(params);	
			
			st.parse(SYSTEM_OWNER_ROOT);	
			this.systemOwnerRoot = st.merge(params);												
			
			st.parse(SYSTEM_MEDIA);
			this.mediaRoot = StringUtil.localPath(st.merge(params));		
			
			st.parse(SYSTEM_MEDIA_SHOW);
			this.mediaShow = st.merge(params);	
			
			this.mediaRemoteRoot = VsbResources.getString("mediafile.remote.root","");	
			
			this.config = null;
			
			initSitePublishParam();
			// Clears the cached SiteInfo so the next getSiteInfo builds it for the new owner.
			resetSiteInfo();
		} catch (Exception e) {
			Log.warn(e.toString());
		}
	}
	/**
	 * 得到站点的发布参数设置
	 *
	 * @throws Exception
	 */
	public void initSitePublishParam() throws Exception {
		try {
//			 do the query to get the publish parament
			Criteria criteria = new Criteria("vsb");

			criteria.addSelectColumn("wbvirhost.wbdomain");
			criteria.addSelectColumn("wbvirhost.wbpublishmanner");
			criteria.addSelectColumn("wbvirhost.wbpublishmode");
			criteria.addSelectColumn("wbvirhost.wbdocroot");
			criteria.addSelectColumn("wbvirhost.wbftphost");
			criteria.add("wbvirhost.owner",Integer.parseInt(this.owner), "=");
			Vector rs = BasePeer.doSelect(criteria);
			Record rcrd;
			if (rs.size()>0) {
			      rcrd= (Record) rs.elementAt(0);
			      // Values are indexed from 1 in select order; the arguments to asString and asInt
			      // are the defaults for empty values.
			      domainName=rcrd.getValue(1).asString("");
			      publishManner=rcrd.getValue(2).asInt(0);
			      publishMode=rcrd.getValue(3).asInt(1);
			      ftpDocRoot=rcrd.getValue(4).asString();
			      if(ftpDocRoot==null || ftpDocRoot.trim().equals("")){
			      	ftpAnnounce=false;
			      }else{
			      	ftpAnnounce=true;
			      }
			      
			      // Passive FTP only when wbftphost is exactly "PASV"; an empty value falls back
			      // to "PORT", giving false.
			      ftpPassive=(rcrd.getValue(5).asString("PORT").equals("PASV"));
			} else
			  {
			  	if(this.owner.equals("0")){
			  		return;
			  	}
			      System.out.println("Warning:OwnerName [" + this.ownerName +
			                         "]; dbname is [" + this.dbname +
			                     "] 没有配置虚拟主机参数，不能作为站点运行。");
			 }
		} catch (Exception e) {
			throw new Exception("警告：初始化站点出错，无法获得站点参数, ownerName is [" + this.ownerName +
			                         "]; dbname is [" + this.dbname +
			                     "]");
		}
	}
  /**
   * The site title, keyword, logo and advertisement getters all go through the cached SiteInfo.
   */
  public String getSitetitle(){
  	return getSiteInfo().getSiteTitle();
  }
  
  public String getKeyword(){
  	return getSiteInfo().getKeyword();
  }  

  public String getLogo(){
	  	return getSiteInfo().getLogo();
  }
  
  public String getOwner(){
  	return owner;
  }  
  
  public String[] getAdv(){
	  	return getSiteInfo().getAdv();
  } 
  
  public String[] getAdvlink(){
	  	return getSiteInfo().getAdvlink();
  } 
  
  public String getOwnerName(){
  	return ownerName;
  }

  public String getDbName(){
  	return dbname;
  }

  public String getSiteRoot(){
  	return siteRoot;
  }

  public String getElementRoot(){
  	return elementRoot;
  }
  
  public String getWebinfoRoot(){
  	return this.webinfoRoot;
  }
  
  public String getWebprjRoot(){
	  	return webprjRoot;
  }  
  
  public String getTempRoot(){
	  	return tempRoot;
  }
  
  public String getDownloadRoot(){
	  	return downloadRoot;
  }
  
  public String getAttachRoot(){
  	return attachRoot;
  }
  
  /**
   * Published output goes to the same directory as getWebprjRoot.
   */
  public String getPublishTargetPath(){
  	return this.webprjRoot;
  }
  
  //绑定的虚拟主机域名
  public String getDomainName(){
  	return this.domainName;
  }
  //发布方式
  public int getPublishManner(){
  	return this.publishManner;
  }
  //发布模式
  public int getPublishMode(){
  		return publishMode;
  }
   public String getSystemWebprj(){
   	return systemWebprj;
   }
   
   public String getSystemOwnerRoot(){
	   	return systemOwnerRoot;
   }
   
   public String getMediaRoot(){
   	return mediaRoot;
   }
   
    public String getMediaShow(){
   	return mediaShow;
   } 
   
   public String getMediaRemoteRoot(){
   	return mediaRemoteRoot;
   }   
  
  /**
   * Read from resources on every call, not cached.
   */
  public String getContextRealPath(){
  	return VsbResources.getString("context.realpath");
  }  
  
  /**
   * Opens site.ini in the site root and creates an empty file if it is missing. On an IOException
   * it logs the error and caches an empty Configurations, so later calls do not retry.
   */
  public Configurations getConfig() {
    if (config == null) {
      File f = new File(StringUtil.localPath(siteRoot + File.separator + "site.ini"));
      try{
      if(!f.exists()){
        f.createNewFile();
      }
      config = new Configurations(new ExtendedProperties(f.getAbsolutePath()));
    }catch(IOException ex)
    {
      Log.error(ex.toString());
      config=new Configurations();
    }
  }
    return config;
  }
  
  public void setActiveMotherTemplates(String motherTemplatesName){
  	getSiteInfo().setActiveMotherTemplates(motherTemplatesName);
  }
  
  public String getActiveMotherTemplates(){
  	return getSiteInfo().getActiveMotherTemplates();
  }  
  
//  获得当前个母板模板文件的目录路径，用于模板处理
  public String getActiveMotherTemplateRoot(){
  	// Result is the webinfo root, then "tpl", then the active template set name, joined with the
  	// platform separator.
  	return new StringBuffer(this.getMotherTemplateRoot()).append(File.separator).append(getActiveMotherTemplates()).toString();
  }  
  
  public String getMotherTemplateRoot(){
	  return new StringBuffer(this.webinfoRoot).append(File.separator).append(TEMPLATAE_ROOT_NAME).toString();
  }  
  
  /**
   * True only for names beginning with "/tpl/", e.g. "/tpl/a.htm" is true while "/tpl" and
   * "/tplx/a.htm" are false.
   */
  public static boolean isTemplatePage(String pageName){
  	if(pageName.startsWith(new StringBuffer().append("/").append(TEMPLATAE_ROOT_NAME).append("/").toString()))
  		return true;
  	
  	return false;
  }

  
  
  public String getRequestHost() {
    return requestHost;
  }
  
  public void setRequestHost(String requestHost) {
    this.requestHost = requestHost;
  }

  public int getRequestPort() {
    return requestPort;
  }
  
  public String getFirstPageUrl(){
	  return firstPageUrl;
  }
  

  public void setRequestPort(int requestPort) {
    this.requestPort = requestPort;
  }
  
  public String getIpRedirectPage(){
  	return this.redirectIpPage;
  }
  
  public String getRedirectPage(){
  	// Asks Firm for the owner's page only while the field is null, then caches the result.
  	if (this.redirectPage == null) {
			this.redirectPage = Firm.getInstance().getRedirectPage(this.owner);
		}
  	
  	return this.redirectPage;
  }
  public void setRedirectPage(String redirectPage){
  	this.redirectPage=redirectPage;
  }
  
  public String getErrorPage(){
  	if (this.errorPage == null) {
			this.errorPage = Firm.getInstance().getErrorPage(this.owner);
		}
  	return this.errorPage;
  }
  public void setErrorPage(String errorPage){
	  	this.errorPage=errorPage;
  }  
  
  public void resetSiteInfo(){
	  siteInfo=null;
  }
  public String getFtpDocRoot(){
	  return ftpDocRoot;
  }
  
  public boolean getFtpAnnounce(){
	  return ftpAnnounce;
  }
  
  /**
   * Built from the owner id on first call and reused until resetSiteInfo clears it.
   */
  public SiteInfo getSiteInfo(){
	  if(siteInfo==null){
	  	siteInfo = new SiteInfo(owner);
	  }
	  
	  return siteInfo;
  }
  /**
   * Returns true when any non-blank sensitive word occurs in the text; a null word list or null
   * text gives false.
   */
  public boolean checkSensitiveWords(String text){
	  String words[]=getSiteInfo().getSensitiveWords();
	  if(words==null || text==null){
		  return false;
	  }
	  // Only the text is lowercased, so a word is found when it occurs as written in the
	  // lowercased text, e.g. "bad" matches "BAD day".
	  String temp=text.toLowerCase();
	  for(int i=0;i<words.length;i++){
		  if(words[i]==null || words[i].trim().equals(""))continue;
		  if(temp.indexOf(words[i])>=0){
			  return true;
		  }
	  }//end for(int i=0;i<words.length;i++)
	  return false;
  }
  
  public String  getDefaultContentPage(){
	  
	 // Loaded from resources on first call; if the resource returns null, the lookup repeats on
	 // later calls.
	 if(this.defaultContentPage==null){
		 this.defaultContentPage=VsbResources.getString("site.defaultcontent");
	  }
	
	  return this.defaultContentPage;
  }
  
  public boolean getFtpPassive(){
	  return ftpPassive;
  }
  
  public String getLanguage(){
	  return language;
  }
  
  public static void main(String[] args) {
		// Only runs debug initialization; nothing else is exercised.
		DebugInit.init();
  }
}
