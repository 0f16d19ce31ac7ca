/*
 * Points the SelectFile listing at the resource folder of one news item, image or announcement.
 * initialize resolves the site context and runs SelectFile.initialize, then reads the folder's
 * relative path from the row whose id is mediaid. When that yields nothing, it reuses a path kept
 * in the session for the same id, or creates a new dated path and stores it there. The session
 * keeps one entry per resource kind, so only the last id used for a kind keeps its generated path.
 */
package calrilin.vsb.site.select;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.GenerateUniqueId;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Value;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;

public class SelectImage extends SelectFile {
	public static final String IMAGE_ROOT="/images";
	/**
	 * These values index RESOURCE_ROOT and RESOURCE_SQL; any other value fails with an index
	 * exception in initialize.
	 */
	public static final int NEWS_RESOURCE_ID=0;
	public static final int IMAGE_RESOURCE_ID=1;
	public static final int ANNO_RESOURCE_ID=2;
	/**
	 * Session attribute names, one per resource kind.
	 */
	static final String [] RESOURCE_ROOT={"NEWS_RESOURCE_ROOT","IMAGE_RESOURCE_ROOT","ANNO_RESOURCE_ROOT"};
	/**
	 * Each query ends in "=" so the id is appended directly, followed by an owner filter.
	 */
	static final String [] RESOURCE_SQL=
		{"select wbrelativepath  from wbnews where wbnewsid=",
		"select wbrelativepath  from wbimage where wbimageid=",
		"select wbrelativepath  from wbanno where wbannoid="};
	int resourceId=NEWS_RESOURCE_ID;
	String mediaid = null;
	String resoureRoot=null;
	String resourceRelativePath=null;
	String dbname="vsb";
	HttpServletRequest request=null;
	SiteContext siteContext=null;

	public SelectImage() {}
	
	/**
	 * Order matters: the owner name comes from the site context, and loadResourceRelativePath
	 * needs request, mediaid and resourceId already set.
	 */
	public void initialize(HttpServletRequest request,String owner,String mediaid,int resourceId) {
		siteContext=Firm.getInstance().getSiteContext(owner);
		super.initialize(owner,siteContext.getOwnerName());
		dbname=siteContext.getDbName();
		this.request=request;
		this.mediaid=mediaid;
		this.resourceId=resourceId;
		resoureRoot=RESOURCE_ROOT[resourceId];
		loadResourceRelativePath();
		// Drops the leading slash so the path is relative to basePath, for example
		// /images/yy/MM/dd/id becomes images/yy/MM/dd/id.
		setPath(resourceRelativePath.substring(1));
	}
	private void loadResourceRelativePath() {
		resourceRelativePath=null;
		// Only ids of digits with an optional minus sign reach the database; others go straight to
		// the session fallback.
		if (mediaid!=null && mediaid.matches("-?\\d+")) {
			Value v=BasePeer.getOneValue(RESOURCE_SQL[resourceId] + mediaid + " and owner="+owner,dbname);
			if (v != null) {
				resourceRelativePath=v.asString();				
			}
		}
		// An empty stored path counts as missing.
		if (resourceRelativePath==null || resourceRelativePath.equals("")) {
			resourceRelativePath=this.getSessionResourcePath(mediaid);
			if (resourceRelativePath == null) {
				// Saved to the session so a later initialize in the same session with the same id
				// reuses this folder.
				resourceRelativePath=SelectImage.createResourceRelativePath();	
				setSessionResourcePath(mediaid,resourceRelativePath);				
			}
		}
	}
	/**
	 * @param relativePath 资源文件夹的相对路径（不要最后的'/'，要'/'开头）
	 */
	public void setResourceRelativePath(String relativePath) {
		resourceRelativePath=relativePath;
		setPath(resourceRelativePath.substring(1));
	}
	/**
	 * @return 资源文件夹的绝对路径字符串（不要最后的'/'）
	 */
	public String getResourceAbsolutePath() {
		return basePath + getResourceRelativePath();
	}
	/**
	 * @return 按日期生成的唯一资源路径（相对路径）
	 */
 	public static String createResourceRelativePath() {
 		 // Yields /images/yy/MM/dd/ followed by a unique identifier, with no trailing slash.
 		 SimpleDateFormat formatter = new SimpleDateFormat ("/yy/MM/dd/");		
 		 return IMAGE_ROOT + formatter.format(new Date()) + GenerateUniqueId.getIdentifier();
 	}
	/**
	 * @return 资源文件夹的相对路径（不要最后的'/'，要'/'开头）
	 */
	public String getResourceRelativePath() {
		return resourceRelativePath;
	}
	//----------------共享属性的操作--------------------------
	private String getSessionResourcePath(String id) {
		// The value is stored as id-path and split at the first "-"; a null id is compared as "".
		String temp=(String)request.getSession().getAttribute(resoureRoot);
		if (temp==null) return null;
		int pos=temp.indexOf("-");
		if (pos==-1) return null;
		String tempId=temp.substring(0,pos);
		if (tempId.equals(id==null?"":id)) 
			return temp.substring(pos+1);
		else
			return null;				
	}
	/**
	 * A null id is stored with an empty prefix, matching how getSessionResourcePath compares it.
	 */
	private void setSessionResourcePath(String id,String resourceRelativePath) {
		if (id==null)
			request.getSession().setAttribute(resoureRoot,"-"+resourceRelativePath);
		else 
			request.getSession().setAttribute(resoureRoot,id+"-"+resourceRelativePath);
	}
}
