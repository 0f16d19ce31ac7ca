/*
 * Publishes one site page to its static target file. Plain HTML sources are copied as they are.
 * Other JSP pages are fetched over HTTP from the site's own host and port, their link attributes
 * and style urls are rewritten to relative addresses, and the result is saved. publish picks the
 * handling from the page type and then hands the modified URL path to Publish. publishContent does
 * the reading and rewriting, calling changeHyperLink for each link attribute and publishStyleNode,
 * then changeStyleUrl, then parseValueUrl for style blocks. All of these steps share the LinkPara
 * given to the constructor and the SiteContext looked up from its owner.
 */
package calrilin.vsb.site.publish.column;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.publish.LinkPara;
import calrilin.vsb.site.publish.Publish;

/**
 * VSB系统内发布的页面(包括:JSP,HTML)
 */

public class VsbPage {

    LinkPara linkPara = null;
    String owner = null;
    SiteContext siteContext = null;

    /**
     * The site context is looked up once here from the page's owner. It later supplies the target
     * path and the host and port used to fetch JSP output.
     */
    public VsbPage(LinkPara linkPara) {
	this.linkPara = linkPara;
	this.owner = linkPara.getOwner();
	siteContext = Firm.getInstance().getSiteContext(owner);
    }

    /**
     * 发布
     */
    public void publish(Publish publish, boolean isDeleted) {
	System.out.print("publish Static:" + linkPara.getSystemUrlPath());
	if (linkPara.isHtml()) {
	    publishContent(linkPara, isDeleted);
	    publish.publish(linkPara.getModifiedUrlPath(), false);
	} else if (linkPara.isJsp()) {
	    // Interactive JSP pages get no static file. Only the first page of such a set goes to
	    // PublishUtil.modifyPageToRun with mode 10, and Publish is not called for them.
	    if (linkPara.getTppType().equals("TPP_INTERACT")) //如果是动态页面，只有第一页拷贝
            {
		if (linkPara.isFirstPage()) {
		    PublishUtil.modifyPageToRun(owner, linkPara, 10);
		}
	    } else {
		publishContent(linkPara, isDeleted);
		publish.publish(linkPara.getModifiedUrlPath(), false);
	    }
	}
	System.out.println(" ==>" + linkPara.getModifiedUrlPath() + " ...OK");
    }

    /**
     * 发布所有内容
     */
    private void publishContent(LinkPara pagePara, boolean isDeleted) {
	HtmlTree htmlTree = null;
	java.io.DataInputStream dataInputStream = null;
	java.io.InputStream is = null;
	String htmlPathName = PublishUtil.getPublishTargetPath(siteContext, pagePara.getModifiedUrlPath());
	// The parent directory is created before either the copy or the save below writes to
	// htmlPathName.
	BaseFileSystem.checkFileFatherDirExist(htmlPathName);
	if (!isDeleted) { //未撤销发布，读取原内容
	    try {
		// HTML sources are copied directly and the method returns from inside the try. Their links
		// are not rewritten and no UTF-8 BOM is added. The finally block still runs, with both
		// streams null.
		if (pagePara.isHtml()) { //如果页面是标准html，直接拷贝
		    BaseFileSystem.copyFile(pagePara.getSrcPath(), htmlPathName);
		    return;
		} else if (pagePara.isJsp()) {
		    // A timestamp is attached to the system URL path, and the page is requested from the
		    // site's own request host and port, so what is saved is the rendered JSP output.
		    java.net.URL url = new java.net.URL("http", siteContext.getRequestHost(),
			    siteContext.getRequestPort(),PublishUtil.attachTimestamp(pagePara.getSystemUrlPath()));
		    is = url.openStream();
		    dataInputStream = new DataInputStream(is);
		}
		htmlTree = PublishUtil.loadTree(dataInputStream);
		if (htmlTree.size() > 0) {
		    String baseURL = PublishUtil.getBaseURL(htmlTree);
		    // For a node of type 0 that has links, each URL attribute is rewritten against the
		    // document's base URL. For a style node whose node two places later is of type 1 with
		    // tag style, the node between them holds the style text and is rewritten.
		    for (int i = 0; i < htmlTree.size(); i++) {
			HtmlNode node = htmlTree.getNode(i);
			if (node.getType() == 0 && node.getHasLink()) {
			    for (int j = 0; j < HtmlNode.urlAttr.length; j++) {
				String href = node.getLinkAttr(HtmlNode.urlAttr[j]);
				if (href != null) {
				    String link = changeHyperLink(pagePara, href, baseURL);
				    node.setLinkAttr(HtmlNode.urlAttr[j], link);
				}
			    }
			} else if (i + 2 < htmlTree.size() && node.getType() == 0
				&& node.getTag().equalsIgnoreCase("style")) {
			    HtmlNode node2 = htmlTree.getNode(i + 2);
			    if (node2.getType() == 1 && node2.getTag().equalsIgnoreCase("style")) {
				HtmlNode node1 = htmlTree.getNode(i + 1);
				String content = publishStyleNode(pagePara, node1.getContent(), baseURL);
				node1.setHtmlNode(content);
			    }
			}
		    }
		}
	    } catch (Exception ex) {
		// Any failure while fetching or rewriting is only logged. The method returns before save,
		// so it writes no target file in that case.
		Log.error("publishInputStream:" + ex.toString());
		return;
	    } finally {
		try {
		    if (dataInputStream != null) {
			dataInputStream.close();
		    }
		} catch (java.io.IOException e) {
		}
		;
		try {
		    if (is != null) {
			is.close();
		    }
		} catch (java.io.IOException e) {
		}
		;
	    }
	} else { //如果是已经撤销
	    // A withdrawn page is overwritten with a fixed notice page rather than removed.
	    htmlTree = new HtmlTree();
	    htmlTree.add(new HtmlNode("<html><head><title>已撤销的内容</title></head><body>该内容已经被撤销。</body></html>"));
	}
	//本地编码为UTF-8时，加上UTF-8(BOM)标识
	if (calrilin.core.resources.CalrilinResources.getLocal().equalsIgnoreCase("UTF-8")) {
	    // The BOM is inserted as node 0 just before saving, so it precedes all content. This
	    // happens only when the local encoding is UTF-8.
	    htmlTree.insert(new HtmlNode(StringUtil.utf8BomHeadStr), 0);
	}
	htmlTree.save(htmlPathName);
    }//end of publishContent

    /**
     * Null is treated as empty. External, physical and empty links are returned unchanged. Other
     * links are made absolute against the base or page path, JSP targets go through
     * VsbUrl.getChangedUrl(10), and the result is made relative to the page's modified URL path.
     */
    public static String changeHyperLink(LinkPara linkPara, String href, String baseHref) {
	if (href == null) {
	    href = "";
	}
	if (VsbUrl.isExternalLink(href) || VsbUrl.isPhysicalLink(href) || href.equals("")) { //如果是外部资源、物理路径或空链接，不做修改
	    return href;
	}
	VsbUrl vsbUrl = new VsbUrl(linkPara, href, baseHref);
	String link = vsbUrl.getAbsoluteLinkWithQuery();
	if (vsbUrl.isJsp()) {
	    link = vsbUrl.getChangedUrl(10);
	} else {
	    // Example: "/system/_webprj/img/a.gif" has pos 7, and substring(15) keeps the final slash
	    // of "/_webprj/", giving "/img/a.gif".
	    int pos = link.toLowerCase().indexOf("/_webprj/");
	    if (link.startsWith("/system") && pos >= 0)  {
		link = link.substring(pos + 8);
	    }
	}
	// Backslashes are turned into slashes before the relative URL is computed.
	link = StringUtil.replace(link, "\\", "/");
	link = StringUtil.getRelateiveURL(linkPara.getModifiedUrlPath(), baseHref, link);
	return link;
    }

    /**
     * 对style样式修改(取style内的url地址)
     *the format style like :P { font-size: 12px; background:url(test.jpg);}
     */
    String publishStyleNode(LinkPara linkPara, String content, String baseURL) {
	int prefix = -1, postfix = -1;
	String result = "";
	while (true) {
	    prefix = content.indexOf("{", postfix + 1);
	    if (prefix == -1) {
		break;
	    }
	    result += content.substring(postfix + 1, prefix);
	    postfix = content.indexOf("}", prefix + 1);
	    if (postfix == -1) {
		break;
	    }
	    String post = content.substring(prefix + 1, postfix);
	    post = changeStyleUrl(linkPara, post, baseURL);
	    result += "{" + post + "}";
	}
	// With no further '{', the rest after the last '}' is appended. A '{' without a closing '}' is
	// appended unchanged from that brace to the end.
	if (prefix == -1) {
	    result += content.substring(postfix + 1);
	} else {
	    result += content.substring(prefix);
	}
	return result;
    }

    /**
     * 对style属性修改(取style内的url地址)
     *
     */
    protected static String changeStyleUrl(LinkPara linkPara, String style, String baseUrl) {
	// Blank bodies come back as "", so the caller writes "{}".
	if (style == null || style.trim().equals("")) {
	    return "";
	}
	String[] imageStyle = {"background", "background-image", "list-style", "list-style-image"};
	// Declarations are split on ';' and ':' into a Hashtable and rebuilt from it, so they may come
	// back in a different order than they were written.
	Hashtable ht = StringUtil.stringToHashtable(style, ";", ":");
	Enumeration e = ht.keys();
	while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    if (StringUtil.contains(imageStyle, key)) {
		String value = (String)ht.get(key);

		//修改图片url连接
		String url = parseValueUrl(value);
		// One surrounding quote is dropped on each side, so "'a.jpg'" becomes "a.jpg" before
		// rewriting.
		if (url.startsWith("\"") || url.startsWith("\'")) {
		    url = url.substring(1);
		}
		if (url.endsWith("\"") || url.endsWith("\'")) {
		    url = url.substring(0, url.length() - 1);
		}
		// Only the first url(...) is replaced, and the text around it is kept. For example,
		// "url(a.jpg) no-repeat" becomes "url(" plus the new link plus ") no-repeat".
		int pos = value.toLowerCase().indexOf("url(");
		if (pos >= 0) {

		    int pos1 = value.toLowerCase().indexOf(")", pos);
		    if (pos1 > 0) {
			value = new StringBuffer(value.substring(0, pos)).append("url(").
			    append(changeHyperLink(linkPara, url, baseUrl)).append(")").
			    append(value.substring(pos1 + 1)).toString();
		    }
		}
		ht.put(key, value);
	    }
	}
	return StringUtil.hashtableToString(ht, ";", ":");
    }

    /**
     * 对类似:url('test.jpg')取里面的值
     * param: url('test.jpg')
     * return:test.jpg
     */
    protected static String parseValueUrl(String value) {
	if (value == null || value.equals("")) {
	    return "";
	}
	int pos = value.toLowerCase().indexOf("url(");
	if (pos == -1)  {
	    return value;
	}
	int endPos = value.indexOf((char)41,pos + 4);
	if(endPos == -1) {
	    return value;
	}
	String url = value.substring(pos + 4, endPos);
	return url;
    }

    public static void main(String[] args) {
	String t1 = "background:url(/ssss) color";
	changeStyleUrl(null, t1, "");
    }

}
