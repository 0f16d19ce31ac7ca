/*
 * Parses one link from a page being published into path, query, file name and extension, and
 * resolves it to an absolute site path. It then looks up the page info for that path, which
 * getChangedUrl uses to pick a BaseUrl from UrlManager to rewrite the link. The constructor
 * normalises the href and runs init. init parses the href, may swap a tree-column link for the
 * column's real URL and reparse, and then fills in the file and page-info fields that the getters
 * read. Static helpers classify links as external, physical or relative and resolve relative ones
 * against a base href or the current page path.
 */
package calrilin.vsb.site.publish.column;

import java.net.InetAddress;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpUtils;

import calrilin.core.StringUtil;
import calrilin.vsb.column.Manager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.page.PageInfo;
import calrilin.vsb.site.page.TppManager;
import calrilin.vsb.site.publish.LinkPara;

/**
 * 处理VSB系统内部调用的URL或者被VSB系统需要分析和分割的URL
 * 与过程方法名无关
 *
 */

public class VsbUrl {

    String href = null;
    private String baseHref = null;
    String fileExt = null;
    String fileName = null;
    Hashtable query = null;
    String queryString = null;
    String path = null;
    SiteContext siteContext = null;
    String urlType = null;
    String owner = null;
    PageInfo pageInfo = null;
    LinkPara pagePara = null;
    /**
     * These cache the resolved link with and without the query. Each is computed on first request
     * and not recomputed afterwards.
     */
    String absoluteLinkWidthQuery = null;
    String absoluteLink = null;

    /**
     * 构造函数
     */

    public VsbUrl(LinkPara pagePara, String href, String baseHref) {
	this.pagePara = pagePara;
	// Null becomes "". Otherwise the href is trimmed and passed through fixUrl, and "&amp;" is
	// turned into "&" so the query splits on real separators.
	this.href = (href == null) ? "" : StringUtil.fixUrl(href.trim());
	this.href = StringUtil.replace(this.href, "&amp;", "&");
	this.baseHref = baseHref;
	owner = pagePara.getOwner();
	siteContext = Firm.getInstance().getSiteContext(owner);
	init();
    }

    /**
     * 解析URL,分析Query和path部分
     */
    private void parseHref() {
	// The split is at the first '?'. For example, "list.jsp?a=1&a=2" gives path "list.jsp" and a
	// query mapping a to {"1","2"}. A bare "?page=2" takes the current page's URL path as its
	// path.
	int pos = href.indexOf("?");
	path = href;
	if (pos >= 0) {
	    queryString = href.substring(pos + 1);
	    query = HttpUtils.parseQueryString(queryString);
	    path = href.substring(0, pos);
	    if (path.length() == 0) {
		path = pagePara.getUrlPath();
	    }
	}
    }

    private void init() {
	parseHref();
	urlType = getQueryValue("urltype");
	// A tree.TreeTempUrl link with a column parameter is replaced by the link Manager returns for
	// that column and parsed again, so path and query describe the real target.
	if (urlType != null && urlType.equals("tree.TreeTempUrl") ) {
	    String columnPosition = getQueryValue("column");
	    if (columnPosition != null) {
		href = Manager.getInstance().getLinkUrlContainTreeId(owner, columnPosition);
		parseHref();
	    }
	}
	fileName = getSuffixAfter(path, "/");  //the file name under current dir
	fileExt = getSuffixAfter(fileName, "."); //the file's suffix
	// This call fills the absoluteLink cache, so it must come after the final parse.
	pageInfo = TppManager.getPageInfo(owner, getAbsoluteLink());
    }

    public String getUrlType() {
	return urlType;
    }

    /*
     * get the string after the last delim
     */
    private String getSuffixAfter(String part, String token) {
	// Only null is checked on the argument; the text searched is always the path field. The piece
	// getEndfix returns loses its first character when it is non-empty and differs from the whole
	// path.
	if (part == null) {
	    return null;
	}
	part = StringUtil.getEndfix(path, token);
	if (part != null && part.length() > 0 && !part.equals(path)) {
	    part =  part.substring(1);
	}
	return part;
    }

    public String getChangedUrl(int mode) {
	// The href is returned unchanged when no page info exists or UrlManager has no handler for the
	// page's template type and urlType.
	if (pageInfo == null) {
	    return getHref();
	}
	String url = null;
	UrlManager urlManager = new UrlManager();
	BaseUrl baseUrl = urlManager.getUrl(pageInfo.getTppType(), urlType);

	if (baseUrl == null) {
	    return getHref(); //if it is an unknown type
	}
	baseUrl.init(owner, mode);
	url =  baseUrl.getChangedUrl(this, pageInfo.getTppType());
	return url;
    }

    public String[] getQueryArrayValue(String key) {
	if (query == null) {
	    return null;
	}
	return (((String [])query.get(key)));
    }

    public String getQueryValue( String key) {
	if (query == null) {
	    return null;
	}
	// HttpUtils stores each parameter as a String array. Only its first value is returned, and
	// null is returned when there is no query or the key is missing.
	String[] values = ((String [])query.get(key));
	if (values == null || values.length == 0) {
	    return null;
	}
	return values[0];
    }

    public String getFileName() {
	return fileName;
    }

    /**
     * 是否是system类型的页面
     */
    public boolean isSystemUrl() {
	if (href.startsWith("/system")) {
	    return true;
	}
	return false;
    }

    /**
     * is this href is *.htm
     */
    public boolean isHtml() {
	if (fileExt.equals("htm") || fileExt.equals("html")) {
	    return true;
	}
	return false;
    }

    /**
     * is this href is *.jsp
     */
    public boolean isJsp() {
	if (fileExt.equals("jsp")) {
	    return true;
	}
	return false;
    }

    public String getPath() {
	return path;
    }

    public String getHref () {
	return href;
    }

    /**
     * 是否是本机的物理连接地址，如:d:\web\
     */
    public static boolean isPhysicalLink(String href) {
	boolean flag = false;
	String link = (href != null) ? href : "";
	link = link.trim().toLowerCase();
	if (link.length() > 1) {
	    char driveLetter = link.charAt(0);
	    char driveSeparator = link.charAt(1);
	    if (driveLetter >= 'a' && driveLetter <= 'z' && driveSeparator == ':') { //盘符
		flag = true;
	    } else if (link.startsWith("file:")) {
		flag = true;
	    }
	}
	return flag;
    }

    public static boolean isExternalLink(String href)  {
	if (href == null)
	    return false;
	for (int i = 0; i < href.length(); i++) {
	    if (href.charAt(i) == ':' && i != 0) {
		return true;
	    }
	    if ((href.charAt(i) > '9' || href.charAt(i) < '0') &&
		(href.charAt(i) > 'z' || href.charAt(i) < 'a') &&
		(href.charAt(i) > 'Z' || href.charAt(i) < 'A') &&
		href.charAt(i) != '.')  {
		return false;
	    }
	}
	return false;
    }

    public static boolean isPhysicalUrl() {
	// Returns true for every call; it takes no input.
	return true;
    }
    /**
     * 是否是相对路径：不是外部链接，不以"/"开始，也不是本机物理路径
     * 如"d:/temp/"不属于相对路径
     */
    public static boolean isRelativeLink(String href) {
	boolean flag = false;
	String link = (href != null) ? href : "";
	link = link.trim().toLowerCase();
	link = link.replace('\\','/');
	// Both branches set true, so anything that is not external, not starting with '/' and not
	// physical counts as relative, including an empty string.
	if (!isExternalLink(link)  && !link.startsWith("/") && !isPhysicalLink(link)) {
	    if (link.startsWith("../") || link.startsWith("./")) {
		flag = true;
	    } else {
		flag = true;
	    }
	}
	return flag;
    }

    public static boolean isLocalhost(String hostname) {
	boolean flag = false;
	try {
	    String name = InetAddress.getLocalHost().getHostName();
	    String ip = InetAddress.getLocalHost().getHostAddress();
	    if ((hostname.equalsIgnoreCase("localhost") ||
		 hostname.equals("127.0.0.1")) ||
		(hostname.equalsIgnoreCase(name)) || hostname.equals(ip)) {
		flag = true;
	    }
	} catch (Exception ex) {}
	return flag;
    }

    public String getAbsoluteLinkWithQuery() {
	if (absoluteLinkWidthQuery == null) {
	    absoluteLinkWidthQuery = getAbsoluteLink(path, baseHref, pagePara.getUrlPath());
	    if (queryString != null && !queryString.equals("")) {
		absoluteLinkWidthQuery = absoluteLinkWidthQuery + "?" + queryString;
	    }
	}
	return absoluteLinkWidthQuery;
    }

    public String getAbsoluteLink() {
	if (absoluteLink == null) {
	    absoluteLink = getAbsoluteLink(path, baseHref, pagePara.getUrlPath());
	}
	return absoluteLink;
    }
    /**
     * 判断父路径与子路径关系，判断子路径是否为绝对路径，如果是相对路径，给出绝对路径
     */
    public static String getAbsoluteLink(String link, String baseHref, String urlPath) {
	String stringSrc = null;
	// Only relative links are changed. Without a base they resolve against urlPath. A relative
	// base is first resolved against urlPath, and the link is then resolved against that result.
	if (isRelativeLink(link)) {
	    if (baseHref == null || baseHref.equals("")) {
		return getAbsoluteLink(link, urlPath);
	    } else {
		//首先判断父链接是否是绝对的，否就找出绝对的父链接
		if ( isRelativeLink(baseHref) ) {
		    stringSrc = getAbsoluteLink(baseHref, urlPath);
		} else {
		    stringSrc = baseHref;
		}
		link = getAbsoluteLink(link, stringSrc);
	    }
	}
	return link;
    }

    /**
     * 如果是相对路径，根子页面路径给出全路径
     */
    public static String getAbsoluteLink(String href, String urlPath) {
	// Example: urlPath "/a/b/page.htm" with "../img/x.gif" gives num 1 and kept segments img and
	// x.gif. The loop keeps "/a", giving "/a/img/x.gif".
	String link = StringUtil.fixUrl(href);
	if (isRelativeLink(link)) {
	    String[] abs = StringUtil.stringToArray(urlPath.replace('\\','/'), '/');
	    if (abs == null) {
		return "/" + link;
	    }
	    String[] relate = StringUtil.stringToArray(link.replace('\\','/'), '/');
	    if (relate == null) {
		return StringUtil.fixUrl(urlPath);
	    }
	    int num = 0;
	    boolean stopCount = false;
	    Vector v = new Vector(2);
	    for (int i = 0 ; i < relate.length; i++) {
		// stopCount never becomes true, so every ".." segment is counted wherever it appears, and
		// "." segments are dropped.
		if (relate[i].equals("..") && !stopCount) {
		    num++;
		} else if (!relate[i].equals(".")) {
		    v.addElement(relate[i]);
		}
	    }
	    StringBuffer ret = new StringBuffer();
	    // The file name plus one parent per ".." are dropped. If num is too large the loop does
	    // not run, and the result starts at the site root.
	    for (int i = 0 ; i < (abs.length - num -1); i ++) {
		if (!abs[i].equals("")) {
		    ret.append("/").append(abs[i]);
		}
	    }
	    for (int i = 0; i < v.size(); i++) {
		ret.append("/").append(v.elementAt(i));
	    }
	    link = ret.toString();
	}
	return link;
    }//end of getAbsoluteLink

    /**
     * Times 100000 isExternalLink calls on one external and one internal sample, then prints forms
     * of a parsed URL.
     */
    public static void main(String[] args) {
	String url = "rtsp://www.localhost.com/system/local/server.jsp?account=sa&pwd=111";
	System.out.println("测试外部连接" + url + " " + isExternalLink(url));
	long start = System.currentTimeMillis();
	for (int i = 0; i < 100000; i++) {
	    isExternalLink(url);
	}
	long end = System.currentTimeMillis();
	System.out.println("测试外部连接判断100000个耗时" + (end - start) + "毫秒");
	url = "test.jsp?url=http://www.localhost.com/system/local/server.jsp?account=sa&pwd=111";
	System.out.println("测试内部连接" + url + " " + isExternalLink(url));
	start = System.currentTimeMillis();
	for (int i = 0; i < 100000; i++) {
	    isExternalLink(url);
	}
	end = System.currentTimeMillis();
	System.out.println("测试内部连接判断100000个耗时" + (end - start) + "毫秒");
	try {
	    URL u = new URL("http://www.localhost.com/system/local/server.jsp?account=sa&pwd=111");
	    System.out.println(u.toExternalForm());
	    System.out.println(u.getDefaultPort());
	    System.out.println(u.toString());
	} catch (java.net.MalformedURLException ex){
	    ex.printStackTrace();
	}

    }
}
