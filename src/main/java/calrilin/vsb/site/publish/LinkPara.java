/*
 * Derives, for one page URL of a site, the values recorded when that page is published. These are
 * the source file path under the web project, the URL path without its query, the system URL, the
 * template page info, the file extension, and the URL the published file will have. init does all
 * the work and first re-points tree-template links to their column's link URL. Later code reads
 * the results through getters and may replace the published URL with setModifiedUrlPath.
 */
package calrilin.vsb.site.publish;

import java.io.File;
import java.util.Hashtable;

import javax.servlet.http.HttpUtils;

import calrilin.core.StringUtil;
import calrilin.vsb.column.Manager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.page.PageInfo;
import calrilin.vsb.site.page.TppManager;
import calrilin.vsb.site.publish.column.VsbUrl;

/**
 * 为方便地在数据表publishedurl中进行查找与插入操作,
 *
 * 主要用于发布过程构建publishedurl所需的字段.
 * 
 */
public class LinkPara {
	///////////////////////////////
	//////patameter for  publishedurl
	String srcPath = null;
	/**
	 * URL path with the query string removed; used as the key for the page-info lookup and for the
	 * first-page test.
	 */
	String urlPath = null;
	String systemUrlPath = null;
	PageInfo pageInfo = null;
	String fileExt = null;
	
	///////////////////////////////////////
	//extra parameter needed in the publish
	//////process
	String modifiedUrlPath = null;
	String createDescPath = null;
	
	String tppType = null;
	SiteContext siteContext = null;
	String owner = null;
	/**
	 * Parsed query of the URL, mapping each name to a String[]; null when the URL has no '?'.
	 */
	Hashtable query = null;
	String urlType = null;
	boolean isFirstPage = false;
	
	public LinkPara(String owner, String absoluteUrl) {
		// The page-less form passes "-1" and -1 as the info ID and page number.
		init(owner, absoluteUrl, "-1", -1);
	}
	
    public LinkPara(String owner, String absoluteUrl, String infoID, int pageNum) {
    	init(owner, absoluteUrl, infoID, pageNum);
    }//end 	
    
	private void parseUrl(String absoluteUrl) {
  	    // Splits at the first '?'. query is set only when a '?' is found, so a second call on a
  	    // URL without one keeps the earlier parameters.
  	    int pos = absoluteUrl.indexOf("?");
  	    urlPath = absoluteUrl;
  	    if (pos >= 0) {
	        query = HttpUtils.parseQueryString(absoluteUrl.substring(pos + 1));
  	        urlPath = absoluteUrl.substring(0, pos);
		}//end
    }
    
    /**
     * 初始化参数信息
     */
    public void init(String owner, String absoluteUrl, String infoID, int pageNum) {
    	parseUrl(absoluteUrl);
        urlType = getQueryValue("urltype");
        if (urlType != null && urlType.equals("tree.TreeTempUrl")) {
            String columnPosition = getQueryValue("column");
            if (columnPosition != null) {
                // A tree-template link names a column position, and the column's own link URL
                // replaces it. The original query is kept when that URL has none:
                // "/t.jsp?urltype=tree.TreeTempUrl&column=2" with link "/c/list.jsp" becomes
                // "/c/list.jsp?urltype=tree.TreeTempUrl&column=2".
                String linkUrl = Manager.getInstance().getLinkUrlContainTreeId(owner, columnPosition);
                parseUrl(linkUrl);
                absoluteUrl = linkUrl.indexOf("?") >= 0 ? linkUrl : linkUrl + absoluteUrl.substring(absoluteUrl.indexOf("?"));
            }
        }//end
    	this.owner = owner;
    	// The owner's SiteContext is dereferenced directly below, so owner must name a known site.
    	siteContext = Firm.getInstance().getSiteContext(owner);
    	srcPath = siteContext.getWebprjRoot() + urlPath;
    	// For example, the web project root plus "/news/a.jsp", with every '/' turned into the
    	// local separator.
    	srcPath = StringUtil.replace(srcPath,"/",String.valueOf(File.separatorChar));
    	pageInfo = TppManager.getPageInfo(owner,urlPath);
    	// A system page (e.g. the default content page /system/content/content.jsp) is served at its own URL.
    	systemUrlPath = absoluteUrl.startsWith("/system/") ? absoluteUrl : siteContext.getSystemWebprj() + absoluteUrl;
    	// Lowercased so that isHtml and isJsp also match "HTM" or "JSP".
    	fileExt = WebPublish.getExtension(srcPath).toLowerCase();
		
		if (urlPath.equals(siteContext.getFirstPageUrl()))
        	isFirstPage = true;
    	else
    		isFirstPage = false;
    	
        // 得到生成文件的实际url地址
        modifiedUrlPath = urlPath;
        // Only JSP pages with page info get a template type; every other page keeps its plain URL
        // path.
        if (isJsp() && pageInfo != null) {
        	tppType = pageInfo.getTppType();
        } else {
        	tppType = null;
        }//end
        
        // Template pages other than TPP_INTERACT get a rewritten published URL from VsbUrl in the
        // PUBLISH domain. Interactive pages and non-template pages are published under their own
        // path.
        if (tppType != null && !tppType.equals("TPP_INTERACT")) {
            VsbUrl vsbUrl = new VsbUrl(this,absoluteUrl, "");
            modifiedUrlPath = vsbUrl.getChangedUrl(PublishConst.PUBLISH);
        } else {
            modifiedUrlPath = urlPath;
        }//end if  	
    }//end 	
    
    public String getUrlType() {
    	return urlType;
    }//end 	
    
    /**
     * 获取页面中链接的url参数
     */
    public String getQueryValue(String key) {
        if (query == null) {
            return null;
		}//end
        // parseQueryString stores each name with a String[] of values; only the first value is
        // returned.
        String[] values = (String[])query.get(key);
        if (values == null || values.length == 0) {
        	return null;
		}//end
        return values[0];
    }// end function getQueryValue.//end 
 
	public String getSystemUrlPath() {
		return systemUrlPath;
	}	

	public String getOwner() {
		return owner;
	}	

	public String getTppType() {
		return tppType;
	}
	
	public String getSrcPath() {
		return srcPath;
	}	
	
	public String getUrlPath() {
		return urlPath;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public String getFileExt() {
		return fileExt;
	}

	public String getModifiedUrlPath() {
		return modifiedUrlPath;
	}
	
	/**
	 * 获取发布后的路径名
	 */
    public String getModifiedPath() {
        // The published URL placed under the site's publish target and converted to a local file
        // path.
        String modifiedPath = siteContext.getPublishTargetPath() + modifiedUrlPath;
        modifiedPath = StringUtil.localPath(modifiedPath);
        return modifiedPath;
    }//end function getModifiedPath.//end 

	/**
	 * 更新发布后的路径
	 */
	public void setModifiedUrlPath(String modifiedUrlPath) {
		this.modifiedUrlPath = modifiedUrlPath;
	}
	
	/**
	 * 是否是HTML页面
	 */
	public boolean isHtml() {
		if (fileExt.equals("htm") || fileExt.equals("html"))
			return true;
		else
			return false;
	}// end function isHtm.//end 
    
    /**
     * 是否是JSP页面
     */
    public boolean isJsp() {
    	if (fileExt.equals("jsp"))
    		return true;
    	else
    		return false;
    }//end function isjsp.//end 	
    
    public boolean isFirstPage() {
    	return isFirstPage;
    }//end function isFirstPage.//end 
}//end class
