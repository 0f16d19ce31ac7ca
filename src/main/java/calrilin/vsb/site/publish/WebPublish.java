/*
 * Publishes one owner's site. setPublishParam looks up the owner's name and SiteContext and
 * derives the local publish path. publishSite then has PublishManager produce the application
 * pages and walk the _webprj folder, queuing them on a Publish job bound for a local folder or
 * FTP; it waits for the job, then sends layouts through publishElements. Static helpers send
 * single files or media folders through Publish jobs of their own, each keyed by an integer id.
 * The remaining methods rewrite links by publish mode, resolve relative paths, build dynamic TPP
 * links and recompute stored view types from the wbaction and wblayout tables.
 */
package calrilin.vsb.site.publish;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpUtils;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.html.HtmlNode;
import calrilin.vsb.column.Manager;
import calrilin.vsb.lucene.NewsIndexer;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.site.publish.column.PublishManager;
import calrilin.vsb.site.publish.column.VsbUrl;
import calrilin.vsb.site.publish.tree.TreeTempUrl;
import calrilin.vsb.sys.VsbResources;

/**
 * 网页发布的主要逻辑单元。
 */
public class WebPublish {
	private String hostName = null; // 发布站点主机名
	/**
	 * Passed to PublishManager together with publishHost.
	 */
	private int portNumber = 80; // 发布站点主机端口号
	/**
	 * Set by setPublishParam; getPhysicalRootPath joins its paths with it.
	 */
	private String separator; // 路径分隔符
    /**
     * Filled once by loadActionTypes and shared by all instances and owners; values are wbtype
     * strings.
     */
    static Hashtable actionTypes = null;  //页面组件类型，以actionClass为键
    static Hashtable layoutTypes = null; //版式类型，以layoutUrl为键
    /**
     * Maps an owner id string to the WebPublish publishing it; a second publishSite for the same
     * owner returns at once while the entry exists.
     */
    static Hashtable publishing = new Hashtable(5); // 发布记录缓存
	//单位name
	private String ownerName = null;
	private String owner = null;
	//系统对应部署的根目录路径
	private String systemRootPath = null;
	//发布主机名
	private String publishHost = "127.0.0.1";
	//发布内容
	public static final int CONTENT_NEW = 0; //最新
	public static final int CONTENT_TODAY = 1; //今日
	public static final int CONTENT_DAY3 = 2; //近3天
	public static final int CONTENT_WEEK = 3; //本周
	public static final int CONTENT_MONTH = 4; //本月
	public static final int CONTENT_MONTH3 = 5; //近3月
	public static final int CONTENT_HALFYEAR = 6; //近半年
	public static final int CONTENT_YEAR = 7; //近一年
	public static final int CONTENT_ALL = 8; //全部
	/**
	 * Content range that publishSite asks PublishManager for; only CONTENT_ALL makes the site and
	 * _element jobs force every file instead of comparing publish records.
	 */
	public int m_pubContent = CONTENT_ALL;
	
	/**
	 * 网站发布模式。
	 */
	public static final int PUBLISH_AUTO = 0; //自动识别
	public static final int PUBLISH_DYNAMIC = 1; //动态
	public static final int PUBLISH_STATIC = 2; //静态
	public static final int PUBLISH_DEFAULT = 0; //默认发布
	public static final int PUBLISH_DOMAIN = 1; //域名发布
	/**
	 * These keys name the query parameters written by getTppContentDynamicPath.
	 */
	public static final String FLAG_DYNAMICLINK = "pagetype"; //动态链接标识
	public static final String FLAG_COLUMNID = "tree"; //栏目ID标识
	public static final String FLAG_INFOID = "wbnewsid"; //信息ID标识
	public static final String FLAG_PAGENUM = "wbpagenum"; //分页编号标识
	/**
	 * modeLink strips this player prefix, converts the media URL after it and puts the prefix
	 * back.
	 */
	public static final String vcastr = "/system/resource/swf/vcastr.swf?vcastr_file=";
	//默认为静态
	private int publishMode = PUBLISH_STATIC;
	//系统本地发布路径
	private String localPublishPath = "";
	//发布目标路径
	private String publishTargetPath;
	public int wbPubScheduleId = -1;
	/**
	 * Null until setPublishParam finds the owner's site; most publish methods read it.
	 */
	SiteContext siteContext = null;


	/**
	 * 发布网站：在网站目录(_webprj)中重新生成静态页面和各应用的内容页面，
	 * 再传输到发布目标(本地目录或FTP)。
	 * @param publishColumnPath 网站内要发布的路径，空为整个网站
	 */
	public void publishSite(String publishColumnPath) {
		// With no SiteContext there is no target, so nothing is claimed or sent.
		if (siteContext == null) {
			calrilin.core.Log.error("WebPublish: no site for owner " + owner);
			return;
		}
		// null and "/" both become "", which means the whole _webprj folder.
		String path = publishColumnPath == null ? "" : StringUtil.fixUrl(publishColumnPath.trim());
		if (path.equals("/")) path = "";
		// put both checks and claims the owner: a second call sees the earlier entry and returns
		// before the try, so its finally never frees the running publish's claim.
		if (publishing.put(owner, this) != null) {
			calrilin.core.Log.warn("WebPublish: site " + ownerName + " is being published");
			return;
		}
		try {
			// The site job is keyed by the owner id, which finally removes again; force is on only
			// for CONTENT_ALL, and publish records are saved.
			Publish publish = new Publish(Integer.parseInt(owner), siteContext.getPublishTargetPath(),
					getPublishTargetUrlPath(), m_pubContent == CONTENT_ALL, true);
			// No publish method means the target is not supported; returning here still runs
			// finally.
			if (publish.getPublishMethod() == null) return;
			publish.setRealPath(systemRootPath);
			PublishManager manager = new PublishManager(owner, publishHost, portNumber, publish);
			// the applications' pages (news, column lists) are made first, so the site folders queued
			// after them find them sent already: a page made again in this run is not sent in its old form too
			manager.publishStatic(publish, null, m_pubContent);
			// source is _webprj plus the column path: a folder for a column, or a single file.
			File source = CalrilinFileSystem.newFile(siteContext.getWebprjRoot() + path);
			manager.publishStaticFiles(source, publish, path, 0);
			// the pages were queued as they were made: only a single file is queued here, then the end marked
			publish.publish(source.isFile() ? StringUtil.localPath(path) : null, true);
			// Blocks until the queued items are sent, so the status read next covers the whole
			// run.
			publish.waitFinished();
			String status = publish.getPublishMethod().getTransStatus();
			// A layout failure is appended to the status instead of ending the run, as the site
			// files are already sent.
			try {
				publishElements();
			} catch (Exception e) {
				calrilin.core.Log.error("WebPublish " + ownerName + ": " + e.toString());
				status += "; " + e.getMessage();
			}
			System.out.println("WebPublish " + ownerName + ": " + status);
		} finally {
			// Freeing the instance and the claim here lets a later publishSite for this owner run
			// even after an exception.
			Publish.removeInstance(Integer.parseInt(owner));
			publishing.remove(owner);
		}
	}

	/**
	 * 把网站中刚保存的一个文件传到发布目标(本地目录或FTP)，目标就是网站目录时不用传。
	 * @param localPath 文件的本地路径
	 * @param urlPath 文件在网站内的路径，如 /_attach/xx.doc
	 */
	public static void publishFileToRemote(String owner, String localPath, String urlPath) {
		// Example: /_attach/xx.doc gives dir /_attach and is sent to the site target plus
		// /_attach; a top-level /a.doc has pos 0 and goes to the target root.
		SiteContext context = Firm.getInstance().getSiteContext(owner);
		if (context == null || localPath == null || urlPath == null) return;
		String url = StringUtil.fixUrl(urlPath);
		int pos = url.lastIndexOf('/');
		String dir = pos > 0 ? url.substring(0, pos) : "";
		// The target is rebuilt from the context's publish manner, so no WebPublish instance or
		// setPublishParam call is needed.
		String target = getPublishTargetUrlPath(context,
				getPublishLocalPath(context.getOwnerName(), String.valueOf(context.getPublishManner())));
		transfer(CalrilinFileSystem.newFile(localPath), target + dir);
	}

	/**
	 * 把媒体库中的一个文件传到媒体文件的远程根目录(mediafile.remote.root，未设置时不传)。
	 * @param urlPath 如 /_mediafile/site/download/a.doc
	 */
	public static void publishMediaFileToRemote(String urlPath) {
		String remoteRoot = VsbResources.getString("mediafile.remote.root", "");
		// An empty remote root turns this off.
		if (remoteRoot.equals("") || urlPath == null) return;
		String url = StringUtil.fixUrl(urlPath);
		// Example: /_mediafile/site/download/a.doc is read from mediafile.root plus
		// /site/download/a.doc and sent to the remote root plus /site/download.
		if (url.startsWith("/_mediafile")) url = url.substring("/_mediafile".length());
		int pos = url.lastIndexOf('/');
		String dir = pos > 0 ? url.substring(0, pos) : "";
		File file = CalrilinFileSystem.newFile(StringUtil.localPath(VsbResources.getString("mediafile.root") + url));
		transfer(file, remoteRoot + dir);
	}

	/**
	 * 把本站的媒体库目录传到媒体文件的远程根目录(mediafile.remote.root，未设置时不传)。
	 * @param forcePublish 是否强制发布媒体文件(不比较发布记录)
	 */
	public void publishMediaFilesToRemote(boolean forcePublish) {
		// Nothing is sent without a site or a media remote root, or when the media folder is
		// missing.
		if (siteContext == null || siteContext.getMediaRemoteRoot().equals("")) return;
		File root = CalrilinFileSystem.newFile(siteContext.getMediaRoot());
		if (!root.exists()) return;
		// The owner name becomes a folder under the remote root. The id -owner-1, e.g. -6 for
		// owner 5, keeps this job apart from the site job keyed by the owner id and from the
		// element jobs near -1000000.
		transfer(-Integer.parseInt(owner) - 1, root.getPath(), siteContext.getMediaRemoteRoot() + "/" + ownerName,
				"", forcePublish, true);
	}

	/**
	 * 传输一个文件到目标目录(URL：file:///...或ftp://...)。
	 */
	private static void transfer(File file, String targetUrl) {
		// Folders and missing paths are skipped; the job id is the path's hash, force is on and no
		// publish record is saved.
		if (file.isFile())
			transfer(file.getPath().hashCode(), file.getParent(), targetUrl, file.getName(), true, false);
	}

	/**
	 * 把本地目录 localRoot 下的 relPath(""为整个目录)传到目标目录并等传完；
	 * 目标不是支持的发布位置时返回 false。
	 */
	private static boolean transfer(int id, String localRoot, String targetUrl, String relPath, boolean force,
			boolean saveRecord) {
		Publish publish = new Publish(id, localRoot, targetUrl, force, saveRecord);
		if (publish.getPublishMethod() == null) return false;
		// relPath "" stands for the whole localRoot, and true ends the queue after it.
		publish.publish(relPath, true);
		publish.waitFinished();
		// The job is removed by the same id once it has finished, as publishSite does with its
		// own.
		Publish.removeInstance(id);
		return true;
	}

	/**
	 * Only refreshes the news entry in ownerName's search index; failures are printed and
	 * swallowed, and synchronized serialises calls on one instance.
	 */
	public synchronized void publishNews(int pubNewsId) {
		// 更新信息检索
		try {
			NewsIndexer.getInstance(ownerName).updateNews(pubNewsId);
		} catch (Exception e) {
			System.out.println("创建索引出错.");
			e.printStackTrace();
		}
	}

 

	public synchronized void publishFileList(Publish publish, ArrayList files){
		
	}


	/**
	 * 发布网站的页面组件版式到发布目标的 /_element 下，运行的页面(模式8、10)从那里引入版式：
	 * 网站专属版式(_element目录)为 /_element/版式名，网站组件用到的公共版式为 /_element + 版式url。
	 * @exception Exception
	 */
	public synchronized void publishElements() throws Exception{
		// Ids derive from the owner: owner 5 gives -1000005 for the site's _element folder and
		// -1000006 for the public layouts.
		int id = -Integer.parseInt(owner) - 1000000;
		// the public layouts by their URLs below the web root (the system folder's parent) to /_element; that
		// folder is queued first, as the FTP side makes a file's folders only below an existing one
		File webRoot = CalrilinFileSystem.newFile(systemRootPath).getParentFile();
		// Public layouts are forced and keep no publish record.
		Publish layouts = new Publish(id - 1, webRoot.getPath(), getPublishTargetUrlPath() + "/_element", true, false);
		PublishInterFace job = layouts.getPublishMethod();
		((BasePublish) job).items.add(new PublishItem(webRoot));
		// Selects the layout URLs of this owner's views that have wblayoutid -1; Record values are
		// read by 1-based column number.
		Criteria criteria = new Criteria(Firm.getInstance().getDbName(owner));
		criteria.addSelectColumn("wbview.wblayouturl");
		criteria.add("wbview.owner", Integer.parseInt(owner));
		criteria.add("wbview.wblayoutid", -1);
		Vector rs = BasePeer.doSelect(criteria);
		for (int i = 0; i < rs.size(); i++) {
			String url = ((Record) rs.elementAt(i)).getValue(1).asString("");
			// Only URLs under /system/ are queued, as paths relative to the web root;
			// /system/x/a.htm thus arrives as /_element/system/x/a.htm.
			if (url.startsWith("/system/")) layouts.publish(StringUtil.localPath(url), false);
		}
		// null queues nothing more and ends the layout job.
		layouts.publish(null, true);
		layouts.waitFinished();
		Publish.removeInstance(id - 1);
		// The site's own _element folder is sent only if it exists; force follows CONTENT_ALL and
		// records are saved.
		File root = CalrilinFileSystem.newFile(siteContext.getElementRoot());
		if (root.exists() && !transfer(id, root.getPath(), getPublishTargetUrlPath() + "/_element", "", m_pubContent == CONTENT_ALL, true))
			throw new Exception("不支持的发布位置:" + getPublishTargetUrlPath());
		// Layout errors are raised only after the site's element folder has been sent.
		if (job.getErrorNums() > 0) throw new Exception("版式: " + job.getTransStatus());
	}

	
	/**
	 * The result depends only on the link's URL path, mapped onto the local publish target by
	 * getLocalPath.
	 */
	public String getRunTargetPath(LinkPara linkPara, int pubMode){
		String targetPath = getLocalPath(linkPara.getUrlPath());
		return targetPath;
	}
	
	/**
	 * 将模板语法中资源链接加上栏目索引
	 * @param node HtmlNode
	 * @param linkPrefix String栏目索引
	 */
	public static void changeTemplateResourceLink(HtmlNode node, String linkPrefix){
		// Each URL attribute in HtmlNode.urlAttr that the node carries is rewritten through
		// modifiedLink.
		for (int i=0; i<HtmlNode.urlAttr.length; i++) {
			String href = node.getLinkAttr(HtmlNode.urlAttr[i]);
			if (href != null) {
				node.setLinkAttr(HtmlNode.urlAttr[i], modifiedLink(href, linkPrefix));				
			}
		}
	}

	
	/**
	 * 将模板语法中资源链接加上栏目索引
	 * @param href String
	 * @param linkPrefix String栏目索引
	 */
	static String modifiedLink(String href, String linkPrefix){
		href = (href != null ? href : "");
		// Only relative links that do not begin with a dot are changed.
		if (VsbUrl.isRelativeLink(href) && !href.startsWith(".") && !href.startsWith("..")) {	// 是相对链接
			String link = href.replace('\\','/');
			int ixs = link.indexOf("/");
			// The first segment is replaced by the prefix: images/a.gif with prefix /col gives
			// /col/a.gif, while a.gif, with no slash, is returned as is.
			if (ixs > 0) {
				link = link.substring(ixs);
				return linkPrefix + link;
			}
		}
		return href;
	}

	/**
	 * Returns only the local target path for the link's URL path.
	 */
	public String publishInputStreamToJsp(InputStream is, LinkPara linkPara){
		String targetPath = getLocalPath(linkPara.getUrlPath());
		return targetPath;
	}

	
	/**
	 * 去掉预览地址中 /_webprj 之前的部分
	 * @param url
	 * @return
	 */
	private static String stripWebprjPrefix(String url, String ownerPath) {
		// Example: /preview/system/_owners/s/_webprj/news/a.htm becomes /news/a.htm; a url without
		// /_webprj/ is returned unchanged.
		int pos = url.indexOf("/_webprj/");
		if(pos >=0){
			url = url.substring(pos + "/_webprj".length());
		}
		return url;
	}	
	
	/**
	 * 将栏目跳转链接（linkcolumn.jsp、go.jsp）转换为含栏目ID的链接
	 * @param url
	 * @param owner
	 * @return
	 */
	private static String resolveColumnLink(String url, String owner) {
		if(url != null){
			String param = null;
			// linkcolumn.jsp is tried before go.jsp; a url containing neither is returned
			// untouched.
			int pos = url.indexOf("/system/linkcolumn.jsp?");
			if(pos >= 0){
				param = url.substring(pos + "/system/linkcolumn.jsp?".length());
			}else{
				pos = url.indexOf("/system/resource/code/go.jsp?");
				if(pos == -1) return url;
				param = url.substring(pos + "/system/resource/code/go.jsp?".length());
			}
			// &amp; is decoded first, so parameters escaped for HTML still split on &.
			param = StringUtil.replace(param, "&amp;", "&");
			Hashtable params = StringUtil.stringToHashtable(param, "&", "=");
			if(params == null || params.size() == 0) return url;
			String position = (String)params.get("column");
			if(position == null) return url;
			// Example: ...linkcolumn.jsp?column=a&amp;b=1 yields column a, and the url becomes the
			// one Manager builds for that owner and column.
			url = Manager.getInstance().getLinkUrlContainTreeId(owner, position);
		}
		return url;
	}
	
	/**
	 * 按发布模式转换链接
	 * @return
	 */
	public static String modeLink(String url, String requestUrl, int mode, 
			String owner){
		// A null url gives "".
		if(url==null) return "";
		//增加对flv播放器的兼容
		//需要剥离出真正的路径来进行修改,否则flv无法播放
		boolean flvprefix = false;
		
		// The real file follows vcastr_file=, so only that part is converted.
		if(url.startsWith(vcastr)){
			flvprefix = true;
			url = url.substring(vcastr.length());
		}
		
		
		//对目录转动态链接的连接进行转换。
		url = resolveColumnLink(url, owner);
		
		// The query is split off so that fixUrl normalises only the path; prefix keeps that path
		// for the .jsp test in mode 10.
		int pos = url.indexOf("?");
		String endfix = "";
		String prefix = url;
		
		if(pos!=-1){
			endfix = url.substring(pos);
			prefix = url.substring(0,pos);
		}
		
		prefix = StringUtil.fixUrl(prefix);
		url = prefix+endfix;
		
		String ownerName = Firm.getInstance().getOwnerName(owner);
		String ownerPath = "/system/_owners/" + ownerName;
		
		// Modes 1, 2 and 5 map absolute links into the owner's _webprj folder, modes 8 and 10
		// strip that folder, and any other mode leaves the normalised url.
		switch(mode){
		case 1:
		case 2:
		case 5:
			// Example: /news/a.htm for site s becomes /system/_owners/s/_webprj/news/a.htm;
			// /system and /_mediafile links stay put, except that an embedded /_webprj/ part is
			// re-rooted at this owner's folder.
			if(isAbsoluteLink(url)){
				if(!url.toLowerCase().startsWith("/system") && !url.startsWith("/_mediafile")){
					url = "/system/_owners/" + ownerName+"/_webprj" + url;
				}else {
					int position = url.indexOf("/_webprj/");
					if(position > 0){
						url = ownerPath + url.substring(position);
					}
				}
				// In mode 5, a jsp in that folder gains the sys_e_ prefix, e.g.
				// .../_webprj/list.jsp becomes .../_webprj/sys_e_list.jsp.
				url = getTppFilePath(url,mode);
			}
			break;
		case 8:
			url = stripWebprjPrefix(url,ownerPath);
			break;	
		case 10:
			// An absolute .jsp site link is rewritten by VsbUrl against the requesting page,
			// itself first freed of its _webprj prefix; all links are then stripped.
			if(!VsbUrl.isExternalLink(url) && !VsbUrl.isRelativeLink(url)) {//这些不应该修改
				if(!url.startsWith("/system") && !url.startsWith("/_mediafile")){	//系统中的不用
					if(isAbsoluteLink(url)){
						String requestTempUrl = stripWebprjPrefix(requestUrl,ownerPath);
						
						if(isJspLink(prefix)){
							LinkPara linkPara = new LinkPara(owner, requestTempUrl);
							VsbUrl vsbUrl = new VsbUrl(linkPara, url,"");
							url = vsbUrl.getChangedUrl(mode);
						}
					}
				}
			}
			
			url = stripWebprjPrefix(url,ownerPath);
			
			url = getTppFilePath(url,mode);
			break;
		}
		if (flvprefix)
			url=vcastr+url;
		return url;
	}
	
	/**
	 * @param href String
	 * @return boolean
	 */
	public static boolean isJspLink(String href) {
		// Case-insensitive, so LIST.JSP counts; a trailing query makes it false, which is why
		// modeLink passes prefix.
		if(href.toLowerCase().endsWith(".jsp")) return true;
		return false;
	}	
	
	/**
	 * @param href String
	 * @return boolean
	 */
	public static boolean isAbsoluteLink(String href) {
		// Backslashes count as slashes, so \a.htm is absolute; null is treated as empty and gives
		// false.
		boolean flag = false;
		String link = (href != null ? href : "");
		link = link.replace('\\','/');
		if (link.startsWith("/"))
			flag = true;
		return flag;
	}
	
	/**
	 * @param href String
	 * @return boolean
	 */
	public static boolean isSystemAbsoluteLink(String href) {
		// Like isAbsoluteLink, but compares case-insensitively with /system.
		boolean flag = false;
		String link = (href != null ? href : "");
		link = link.replace('\\','/');
		link = link.toLowerCase();
		if (link.startsWith("/system"))
			flag = true;
		return flag;
	}
	
	/**
	 * 
	 * @param href String
	 * @param baseHref String
	 * @param srcPath String
	 * @return String
	 */
	public String getNoSiteAbsoluteLink(String href, String baseHref, String srcPath) {
		// Drops the first segment of the absolute link: /site/news/a.htm gives /news/a.htm, while
		// /a.htm, having no second slash, is returned whole.
		String link = getAbsoluteLink(href, baseHref, srcPath);
		if (link == null) return "";
		link = link.replace('\\','/');
		
		if (link.startsWith("/")) {
			String url = link.substring(1);
			int pos = url.indexOf("/");
			if (pos == -1) return link;
			link = url.substring(pos);
			
		}
		return link;
	}
	
	/**
	 * 
	 * 得到相对于网站根目录的绝对路径
	 * @param href String
	 * @param baseHref String
	 * @param srcPath String
	 * @return String
	 */
	public String getAbsoluteLink(String href, String baseHref, String srcPath){
		String link = href;
		link = (link!=null? link: "");
		link = href.trim();
		
		// A link that is not relative returns trimmed; a relative one is resolved against baseHref
		// (itself first resolved against srcPath if relative), or against srcPath when baseHref is
		// empty.
		if (VsbUrl.isRelativeLink(link)) {
			if (baseHref == null || baseHref.equals("")) {
				return getAbsoluteLink(href, srcPath);
			}
			else {
				String stringSrc = baseHref;
				if(VsbUrl.isRelativeLink(baseHref))
					stringSrc = getAbsoluteLink(baseHref, srcPath);
				else
					stringSrc = baseHref;
				link=getAbsoluteLink(href, stringSrc);
			}
		}	
		return link;
	}
	
	/**
	 * 获得href的绝对路径
	 * @param href String
	 * @param srcPath String
	 * @return String
	 */
	public String getAbsoluteLink(String href, String srcPath) {
		// Resolves a relative href against the page path srcPath, whose last segment is taken as
		// the file name.
		String link = StringUtil.fixUrl(href);
		if (VsbUrl.isRelativeLink(link)) {
			String[] abs = StringUtil.stringToArray(srcPath.replace('\\','/'), '/');
			// With no srcPath segments, the link is placed at the root.
			if (abs == null)
				return "/".concat(link);
			String[] relate = StringUtil.stringToArray(link.replace('\\','/'), '/');
			// An href with no segments gives the normalised page path.
			if (relate==null){
				return StringUtil.fixUrl(srcPath);
			}
			int num = 0;        // ".."的个数
			boolean stopCount = false;
			Vector v = new Vector(2);	// 保存除..以外的所有目录名
			// Each .. raises num and each . is dropped; the other segments are kept in order.
			for (int i=0; i<relate.length; i++) {
				if(relate[i].equals("..")&&!stopCount)
					num ++;
				else if(relate[i].equals("."))
					;
				else {
					v.addElement(relate[i]);
				}
			}
			String ret = "";
			// Keeps srcPath's folders minus num from the end, skipping empty segments:
			// ../img/a.gif against /news/sub/page.htm keeps news and gives /news/img/a.gif.
			for(int i=0; i<abs.length-num-1; i++) {
				if (!abs[i].equals(""))
					ret = ret.concat("/").concat(abs[i]);
			}
			for(int i=0; i<v.size(); i++) {
				ret = ret.concat("/").concat((String)v.elementAt(i));
			}
			link = ret;
		}
		return link;
	}	

	/**
	 * get path of URL for dynamic content based on provided parameter
	 * @param urlPath String
	 * @param treeid String
	 * @param newsid String
	 * @return String
	 */
	public static String getTppContentDynamicPath(String urlPath,
			String treeid, String newsid) {
		// Both ids are required; a non-numeric id makes parseInt throw NumberFormatException.
		if (treeid == null || treeid.equals("") || newsid == null
				|| newsid.equals("")) {
			return "";
		}
		StringBuffer ret = new StringBuffer(urlPath);
		if (ret.indexOf("?") == -1) ret.append("?");
		else ret.append("&");
		// Example: /a.jsp with tree 12 and news 34 gives
		// /a.jsp?pagetype=TPP_CONTENT&wbnewsid=34&tree=12&wbtreeid=12; an existing query gets &
		// instead of ?.
		ret.append(FLAG_DYNAMICLINK).append("=").append("TPP_CONTENT")
			.append("&").append(FLAG_INFOID).append("=").append(Integer.parseInt(newsid))
			.append("&").append(FLAG_COLUMNID).append("=").append(Integer.parseInt(treeid)) 
			.append("&").append("wbtreeid".concat("=")).append(Integer.parseInt(treeid)); 
        return ret.toString();
	}
	
	/**
	 * The column URL comes from TreeTempUrl; an empty treeid gives "" and a non-numeric one
	 * throws.
	 */
	public static String getTppColumnDynamicPath(String owner, String treeid) {
		if (treeid == null || treeid.equals("")) {
			return "";
		}
		return TreeTempUrl.getUrl(owner,Integer.parseInt(treeid));
	}	
	
	public static String getQueryString(String queryString, String key) {
		Hashtable queries = new Hashtable();
		try {
			// Everything after the first ? is parsed; without a ?, indexOf gives -1, ixs becomes 0
			// and the whole string is parsed.
			int ixs = queryString.indexOf("?");
			ixs++;
			String subQuery;
			if(ixs >=0 )
				subQuery = queryString.substring(ixs);
			else
				subQuery = queryString;
			queries = HttpUtils.parseQueryString(subQuery);
			// Only the first value of a repeated key is returned; a missing key or a bad query
			// raises inside the try and yields null.
			String[] f =(String[]) queries.get(key);
			return f[0];
		}catch(Exception e){ 
		}
		return null;
	}	
	
	/**
	 * Return prefix for file, i.e. return c:\\temp\\test for c:\\temp\\test.doc
	 * @param myFileName String
	 * @return String
	 */
	public static String getPrefix(String myFileName) {
		int index = myFileName.lastIndexOf(".");
		if (index > -1) {
			return myFileName.substring(0, index);
		} else
			return myFileName;
	}

	/**
	 * Return extension for file, i.e. return doc for c:\\temp\\test.doc
	 * @param myFileName String
	 * @return String
	 */
	public static String getExtension(String myFileName) {
		// Example: a.tar.gz gives gz; a name with no dot gives "", as index becomes 0.
		int index = myFileName.lastIndexOf(".")+1;
		if (index > 0) {
			return myFileName.substring(index, myFileName.length());
		} else
			return "";
	}	

	/**
	 * Only modes 1, 5 and 10 touch .jsp paths under /system/_owners that contain _webprj; anything
	 * else is returned as given.
	 */
	public static String getTppFilePath(String path,int mode){
		if(path==null) return "";
		String oldpath = path;
		if(mode != 1 && 
				mode != 5 &&
				 mode != 10) return path;
		//must be system file address
		if(!path.toLowerCase().startsWith("/system/_owners")) return path;
		if(path.toLowerCase().indexOf("_webprj")==-1) return path;
		int pos = path.indexOf("?");
		String endfix = "";
		// The query is kept without its ? and appended again after the file name.
		if(pos!=-1){
			endfix = path.substring(pos+1);
			path = path.substring(0,pos);
		}
		
		String prefix = "";
		String fileName = path;
		// This .jsp test is case-sensitive, unlike the /system/_owners test; other files return
		// the original path with its query.
		if(!path.trim().endsWith(".jsp")){
			//不是jsp页面
			return oldpath;
		}else{
			pos = path.lastIndexOf("/");
			if(pos!=-1){
				prefix = path.substring(0,pos);
				fileName = path.substring(pos+1);
			}
			// Only mode 5 renames: /system/_owners/s/_webprj/a/list.jsp?x=1 becomes
			// .../a/sys_e_list.jsp?x=1, while modes 1 and 10 rebuild the same path.
			switch(mode){
			case 5:
				fileName = "sys_e_"+fileName;
				break;
			}
			if(endfix.equals(""))
				return prefix+"/"+fileName;
			else
				return prefix+"/"+fileName+"?"+endfix;
		}
	                    
    }
	 
	/*
	 * 从数据库中读取所有视图，取得视图对应的页面组件类型和版式类型，
	 * 得到视图类型后保存至数据库指定属性。
	 *
	 */
	public void resetAllViewType(){
		// The type tables are loaded before the owner's views are read.
		loadActionTypes();
		loadLayoutTypes();
		String dbname =Firm.getInstance().getDbName(owner);
		try{
			//为了避免影响其他单位的视图配置，只加载本单位的视图
			Vector rs = BasePeer.executeQuery(
					"select wbviewid, wbactionclass, wblayouturl, " +
					"wbtreeid from wbview " +
					"where owner="+owner, dbname);
			// Record columns are numbered from 1 in select order, so 4 is wbtreeid.
			for (int i = 0; i < rs.size(); i++) {
				calrilin.core.db.query.Record rcrd = (calrilin.core.db.query.Record)
					rs.elementAt(i);
				int wbtreeid = rcrd.getValue(4).asInt();
				String wbviewid = rcrd.getValue(1).asString();
				String actionClass = rcrd.getValue(2).asString("").trim();
				String layoutUrl = rcrd.getValue(3).asString("").trim();
				// Views lacking a class or a layout are skipped without logging.
				if(actionClass.equals("") || layoutUrl.equals("")) continue;
				String actionType = (String)actionTypes.get(actionClass);
				String layoutType = (String)layoutTypes.get(layoutUrl);
				if(actionType == null){
					calrilin.core.Log.error("Can't find actionType of actionClass:"+actionClass);
				}else if(layoutType == null){
					calrilin.core.Log.error("Can't find layoutType of layoutUrl:"+layoutUrl);
				}else{
					int aType = Integer.parseInt(actionType);
					int lType = Integer.parseInt(layoutType);
					// The view type is the larger of the two types, e.g. action 2 and layout 5
					// give 5; it is stored in wbtreeid and written only when it differs.
					int type = (aType > lType) ? aType : lType;
					if(type != wbtreeid){
						String sql = new StringBuffer("update wbview set wbtreeid=").
							append(String.valueOf(type)).append(" where wbviewid=").
							append(wbviewid).toString();
						BasePeer.executeStatement(sql, dbname);
						System.out.println(new StringBuffer("更新页面组件类型：").
								append(wbviewid).append(" 从 ").append(wbtreeid).
								append("至").append(type).toString());
					}
				}
			}
		}catch(Exception e){
			// A failure, such as a non-numeric type, stops the remaining views.
			e.printStackTrace();
		}
	}
	 
	private void loadActionTypes(){
		// Loads only while the static table is null, so later changes to wbaction are not read
		// again by this class.
		if(actionTypes == null){
			actionTypes = new Hashtable(20);
			try{
				Vector rs = BasePeer.executeQuery("select wbactionclass, wbtype from wbaction", "vsb");
				for (int i = 0; i < rs.size(); i++) {
					calrilin.core.db.query.Record rcrd = (calrilin.core.db.query.Record)
						rs.elementAt(i);
		            String wbtype = rcrd.getValue("wbtype").asString("");
		            String actionClass = rcrd.getValue("wbactionclass").asString("").trim();
					// Empty class names are ignored; names are trimmed so they match the trimmed
					// keys looked up in resetAllViewType.
					if(!actionClass.equals("")){
						actionTypes.put(actionClass, wbtype);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	 
	private void loadLayoutTypes(){
		// Loads the layout type table once from the vsb database, keyed by trimmed layout URL.
		if(layoutTypes == null){
			layoutTypes = new Hashtable(20);
			try{
				Vector rs = BasePeer.executeQuery("select wblayouturl, wbtype from wblayout", "vsb");
				for (int i = 0; i < rs.size(); i++){
					calrilin.core.db.query.Record rcrd = (calrilin.core.db.query.Record)
						rs.elementAt(i);
					String wbtype = rcrd.getValue("wbtype").asString("");
					String wblayouturl = rcrd.getValue("wblayouturl").asString("").trim();
					if(!wblayouturl.equals("")){
						layoutTypes.put(wblayouturl, wbtype);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void setHostName(String host){
		// A null host is ignored; publishHost takes the host only when vsb.publish.forcelocalhost
		// is false, and otherwise keeps its loopback default.
		if(host!=null){
			hostName = host.trim();
			if(!VsbResources.getBoolean("vsb.publish.forcelocalhost",true)){
				publishHost = hostName;
			}
		}
	}
	public void setPortNumber(int port){
		portNumber = port;
	}
	public void setOwner(String owner){
		this.owner = owner;
	}
	public void setOwnerName(String ownerName){
		this.ownerName = ownerName;
	}
	public void setSystemRootPath(String path){
		this.systemRootPath = path;
	}
	public void setPublishMode(int mode){
		this.publishMode =mode;
	}
	public int getPublishMode(){
		return this.publishMode;
	}
	public void setPublishTargetPath(String path){
		this.publishTargetPath = path;
	}
	
	/**
	 * 获得发布目标路径
	 * @param siteContext
	 * @param publishTargetPath
	 * @return
	 */
	public static String getPublishTargetUrlPath(
			SiteContext siteContext,
			String publishTargetPath){
		if(siteContext.getFtpAnnounce()){
			System.out.println("FTP发布开始， 位置为：" + siteContext.getFtpDocRoot());
			return siteContext.getFtpDocRoot();
		}else{
			return StringUtil.fixUrl("file:///" + publishTargetPath);
		}		
	}
	
	/**
	 * Needs setPublishParam first, since it reads siteContext.
	 */
	public String getPublishTargetUrlPath(){
		return getPublishTargetUrlPath(siteContext,publishTargetPath);
	}
	
	public String getPublishTargetPath(){
		return publishTargetPath;
	}
	//type usage:
	// 1 = rootPath
	// 2 = rootPath/_owners
	// 3 = rootPath/_owners/sitename
	// 4 = rootPath/_owners/sitename/_webprj
	// 5 = rootPath/_owners/sitename/_webinfo
	// 6 = rootPath/_owners/sitename/_template
	// 7 = rootPath/_owners/sitename/_temp
	public String getPhysicalRootPath(int option){
		// Needs setPublishParam first, which sets separator and ownerName. A root that does not
		// exist gives "", and a failed canonical lookup keeps the configured path.
		String resultPath = "";
		String rootPath = this.systemRootPath;
		if(rootPath!=null){
			try{
				File virtualFile = CalrilinFileSystem.newFile(rootPath);
				if(!virtualFile.exists()){
					return resultPath;
				}
				rootPath = FileHandle.getCanonicalPath(rootPath);
			}catch(IOException ioe){}
			// Option 8 adds _element and 10 returns the local publish path; unknown options give
			// "".
			switch(option){
			case 1:
				resultPath = rootPath;
				break;
			case 2:
				resultPath = rootPath.concat(this.separator)
					.concat("_owners");
				break;
			case 3:
				resultPath = rootPath.concat(this.separator)
					.concat("_owners")
					.concat(this.separator)
					.concat(this.ownerName);
				break;
			case 4:
				resultPath = rootPath.concat(this.separator)
					.concat("_owners")
					.concat(this.separator)
					.concat(this.ownerName)
					.concat(this.separator)
					.concat("_webprj");
				break;
			case 5:
				resultPath = rootPath.concat(this.separator)
					.concat("_owners")
					.concat(this.separator)
					.concat(this.ownerName)
					.concat(this.separator)
					.concat("_webinfo");
				break;
			case 6:
				resultPath = rootPath.concat(this.separator)
					.concat("_owners")
					.concat(this.separator)
					.concat(this.ownerName)
					.concat(this.separator)					
					.concat("_template");
				break;
			case 7:
				resultPath = rootPath.concat(this.separator)
					.concat("_owners")
					.concat(this.separator)
					.concat(this.ownerName)
					.concat(this.separator)					
					.concat("_temp");
				break;	
			case 8:
				resultPath = rootPath.concat(this.separator)
					.concat("_owners")
					.concat(this.separator)
					.concat(this.ownerName)
					.concat(this.separator)					
					.concat("_element");
				break;
			case 10:
				resultPath = localPublishPath;
				break;				
			case 11:
				resultPath = "THIS IS BEING DEPRECIATE.";
				break;
			}
			return resultPath;
		}else{
			return resultPath;
		}
	}
	
	public static String getPublishLocalPath(String ownername, String publishmanner){
		StringTemplate stringTemplate = new StringTemplate();
		HashMap h = new HashMap();
		// Manner "0" fills the default path template with no variables; any other manner fills the
		// domain template with ownername, appPath and separator.
		if(publishmanner.equals("0")){
			stringTemplate.parse(VsbResources.getString("virtualhost.default.path"));
		}else{
			stringTemplate.parse(VsbResources.getString("virtualhost.domain.path", false));
			h.put("ownername", ownername);
			h.put("appPath", ConfigService.get().getAppPath());
			h.put("separator", File.separator);
		}
		return stringTemplate.merge(h);
	}

	
	
	private void initLocalPath(String ownername, String publishmanner){
		// 得到发布目录
		localPublishPath = getPublishLocalPath(ownername, publishmanner);
		BaseFileSystem.checkFatherDirExist(localPublishPath);
	}
	

	public int getPubContent() {
		return m_pubContent;
	}

	public void setPubContent(String pubContent){
		// Null or empty means CONTENT_NEW; text that is not a number keeps the previous value
		// (CONTENT_ALL by default), and numbers are not range-checked.
		if(pubContent==null || pubContent.equals("")){
			m_pubContent = CONTENT_NEW;
		}else{
			try{
				m_pubContent = Integer.parseInt(pubContent);
			}catch(Exception e){}
		}
	}


	private String getLocalPath(String urlPath) {
		// Example: target /pub and /a/b.htm give \pub\a\b.htm where the separator is a backslash,
		// as each / becomes File.separatorChar.
		return (getPublishTargetPath()+urlPath).replace('/',File.separatorChar);
	}	

	
	/**
	 * 设置发布参数
	 * @param hostName String
	 * @param portNumber int
	 * @param owner String
	 * @param pubContent String
	 */
	public void setPublishParam(String hostName, int portNumber, String owner, String pubContent) {
		// Owner and content range come first, then the name and context are looked up; when the
		// owner has no site, mode and paths stay unset and publishSite returns at once.
		setHostName(hostName);
		setPortNumber(portNumber);
		setOwner(owner);
		setPubContent(pubContent);
		separator = File.separator;
		Firm firm = Firm.getInstance();
		setOwnerName(firm.getOwnerName(owner));
		siteContext = firm.getSiteContext(owner);
		setSystemRootPath(VsbResources.getString("context.realpath"));
		if (siteContext != null) {
			setPublishMode(siteContext.getPublishMode());
			initLocalPath(ownerName, String.valueOf(siteContext.getPublishManner()));
			setPublishTargetPath(localPublishPath);
		}
	}
	
	/**
	 * Sample run: configures an owner with content range 8, i.e. CONTENT_ALL, then sends media
	 * files, resets view types and publishes the whole site; a configuration error is ignored.
	 */
	public static void main(String[] args) {
		try {
			ConfigService.get().init("d:/VSB2008/web/webberconf");	// 设置配置文件根目录
		} catch (Exception e) {}
		
		
		WebPublish publish;
		
		// 初始化配置数据
		publish = new WebPublish();
		
		publish.setPublishParam("localhost", 8080, "582669051", "8");
		publish.publishMediaFilesToRemote(true);
		
		publish.resetAllViewType();
		
		publish.publishSite("");
	}	
}//endclass
