package calrilin.vsb.spider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import calrilin.core.Log;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.core.urlparse.URLParse;
import calrilin.core.urlparse.URLParseException;
import calrilin.vsb.site.publish.column.VsbUrl;

/**
 * The parse content tools of the gather.
 *
 */
public class SpiderParser {
	/**
	 * To filter special tags of a HTML content.
	 * 
	 * @param tree
	 *            Tree of parsing content
	 * @param filterTag
	 *            the tags to filter, or null to filter every tag.
	 * @return the new tree of HTML content
	 */
	public static HtmlTree filterContent(HtmlTree tree, String[] filterTag) {
		if (tree == null) {
			return null;
		}
		int size = tree.size();
		int state = 0;
		HtmlNode node = null;
		String tag = null;
		String contextName = null;
		int type = 0;
		for (int i = 0; i < size; i++) {
			node = tree.getNode(i);
			tag = node.getTag();
			type = node.getType();

			// State 0 scans normally; state 1 is inside a script, style, noscript, form, textarea
			// or object block, blanking every node up to and including the first matching closing
			// tag (type 1).
			switch (state) {
				case 0: {
					if (tag != null
							&& (tag.equalsIgnoreCase("script") || tag.equalsIgnoreCase("style")
									|| tag.equalsIgnoreCase("noscript")
									|| tag.equalsIgnoreCase("form")
									|| tag.equalsIgnoreCase("textarea") || tag.equalsIgnoreCase("object"))) {
						if (type == 0) {
							if (filterTag == null || StringUtil.contains(filterTag, tag)) {
								node.setHtmlNode("");
								contextName = tag;
								state = 1;
								continue;
							}
						}
					}
					// base and body tags are always blanked; a null filterTag blanks every tagged
					// node.
					if (tag != null
							&& (filterTag == null || StringUtil.contains(filterTag, tag)
									|| tag.equalsIgnoreCase("base") || tag.equalsIgnoreCase("body"))) {
						node.setHtmlNode("");
					}
					break;
				}
				case 1: {
					if (tag != null && type == 1) {
						if (tag.equalsIgnoreCase(contextName)) {
							state = 0;
						}
					}
					node.setHtmlNode("");
					break;
				}
			}
		}
		return tree;
	}

	/**
	 * To get the postion of the content with start Tag and end Tag to the position.
	 *
	 * @param content the String of the way posted string(from
	 *			getContent(String content, int[] position, String startTag, String endTag)). .
	 * @param position the position of the page.
	 * @param startTag
	 * @param endTag
	 * @return the retrive string of the start and end Tag.
	 */
	public static String getContent(String content, int[] position, String startTag,
			String endTag) {
		if (content == null) {
			return null;
		}
		if (startTag == null) {
			return null;
		}
		// position[0] is where the search starts and is moved just past the end tag; e.g.
		// "a<b>x</b><b>y</b>" with "<b>","</b>" from 0 returns "x" and sets 9, the next call
		// returns "y". -1 marks no further match.
		int startPos = content.indexOf(startTag, position[0]);
		if (startPos == -1) {
			position[0] = -1;
			return null;
		}
		startPos += startTag.length();
		int endPos = 0;
		endPos = content.indexOf(endTag, startPos);
		if (endPos == -1) {
			position[0] = -1;
			return null;
		}
		position[0] = endPos + endTag.length();
		return content.substring(startPos, endPos);
	}

	/**
	 * To get the content of the start Tag and end Tag.
	 *
	 * @param content the String of the way posted string.
	 * @param startTag the start Tag.
	 * @param endTag the end tag.
	 * @return the string of the start and end tag.
	 */
	public static String getContent(String content, String startTag, String endTag) {
		if (content == null) {
			return null;
		}
		if (startTag == null) {
			return null;
		}
		// CRLF is normalised in content and both tags so rules match whatever line endings the
		// page uses; the first match from the start is returned.
		content = StringUtil.replace(content, "\r\n", "\n");
		startTag = StringUtil.replace(startTag, "\r\n", "\n");
		int startPos = content.indexOf(startTag);
		if (startPos == -1) {
			return null;
		}
		startPos += startTag.length();
		endTag = StringUtil.replace(endTag, "\r\n", "\n");
		int endPos = 0;
		endPos = content.indexOf(endTag, startPos);
		if (endPos == -1) {
			return null;
		}
		return content.substring(startPos, endPos);
	}

	/**
	 * Patterns are tried in array order and the first that parses wins, so reordering entries
	 * changes results.
	 */
	final static String[] dateReg = {
		"yyyy年MM月dd日HH:mm",
		"yyyy年MM月dd日 HH:mm",
		"yyyy年MM月dd日 HH时mm分",
		"yyyy-MM-dd HH:mm",
		"yyyy/MM/dd HH:mm",
		"yyyy年MM月dd日HH时mm分",
		"yyyy-MM-dd",
		"yyyy-MM",
		"yyyy-MM-dd HH:mm:ss",
		"yyyy/MM/dd",
		"yyyy/MM",
		"yyyy/MM/dd HH:mm:ss",
		"yyyy年MM月dd日",
		"yyyy年MM",
		"yyyy年MM月dd日 HH:mm:ss",
		"yyyy年MM月dd日HH:mm:ss",
		"yyyy年MM",
		"yyyy年MM月dd日",
		"yyyy年MM月dd日 HH时mm分ss秒",
		"yyyy年MM月dd日HH时mm分ss秒",
		"yyyyMMdd"
	};

	/**
	 * Parse Date string with dateReg.
	 *
	 * @param dateStr The string of date.
	 * @return the parsed date, or the current date when no pattern matches.
	 */
	public static Date parseDate(String dateStr) {
		if (dateStr == null) {
			// Null or unparseable input yields the current time, indistinguishable from a real
			// parse.
			return new Date();
		}
		for (int i = 0; i < dateReg.length; i++) {
			SimpleDateFormat formmater = new SimpleDateFormat(dateReg[i]);
			try {
				Date date = formmater.parse(dateStr);
				return date;
			} catch (ParseException ex) {
				// try the next pattern
			}
		}
		return new Date();
	}

	private static boolean isExternalURL(String url) {
		return VsbUrl.isExternalLink(url);
	}

	/**
	 * To parse the links and get the correct links.
	 *
	 * @param basePath
	 * @param link
	 * @return the absolute link, or null when it cannot be resolved.
	 * @throws URLParseException
	 */
	public static String getAbsoluteURL(String basePath, String link)
			throws URLParseException {
		if ((link == null) || basePath == null) {
			return null;
		}
		if (isExternalURL(link)) {
			return link;
		}
		// Relative links can only be resolved against an absolute base; otherwise null.
		if (!isExternalURL(basePath)) {
			return null;
		}
		StringBuffer ret = new StringBuffer();
		URLParse urlParse = null;
		urlParse = new URLParse(basePath);
		String scheme = new StringBuffer().append(urlParse.getProtocol()).append("://")
				.append(urlParse.getAuthority()).toString();
		if (link.startsWith("/")) {
			return new StringBuffer(scheme).append(link).toString();
		}
		String path = urlParse.getPath();
		// A query-only link keeps the full base path, including any file name.
		if(link.startsWith("?")) {
			return scheme + path + link;
		}
		int pos0 = path.lastIndexOf(".");
		int pos1 = path.lastIndexOf("/");
		if(pos1 == -1) {
			if(pos0 != -1) {
				path = "";
			}
		}
		else if(pos1 < pos0) {
			path = path.substring(0, pos1);
		}
		if(path.endsWith("/")) {
			path = path.substring(0, path.length()-1);
		}
		if(link.startsWith("./")) {
			link = link.substring(2);
		}
		// Each ../ removes one path segment; climbing above the root throws.
		while(link.startsWith("../")) {
			link = link.substring(3);
			int pos = path.lastIndexOf("/");
			if(pos == -1) {
				throw new URLParseException("Error of url link");
			}	
			path = path.substring(0, pos);
		}
		ret.append(scheme);
		ret.append(path);
		ret.append("/");
		ret.append(link);
		return ret.toString();
	}

	/**
	 * To get the url of Changed with the Template string.
	 * @param inputStr
	 * @param oldTemplateStr
	 * @param newTemplateStr
	 * @return the merged url, or null when inputStr does not match the old template.
	 */
	public static String getChangedUrl(String inputStr, String oldTemplateStr,
			String newTemplateStr) {
		StringTemplate oldTemplate = new StringTemplate();
		oldTemplate.parse(oldTemplateStr);
		// Values captured by the old template are merged into the new one; null means inputStr did
		// not fit the old template.
		HashMap valueMap = oldTemplate.getTagValue(inputStr);
		if (valueMap == null) {
			return null;
		}
		StringTemplate newTemplate = new StringTemplate();
		newTemplate.parse(newTemplateStr);
		return newTemplate.merge(valueMap);
	}

	/**
	 * To add new Link to pool with the content.
	 * @param linkPool
	 * @param content
	 * @param pageUrl
	 */
	public static void addLinkToPool(LinkPool linkPool, String content, String pageUrl) {
		if (content == null) {
			return;
		}
		HtmlTree tree = new HtmlTree(new StringBuffer(content));
		for (int i = 0; i < tree.size(); i++) {
			HtmlNode node = tree.getNode(i);
			// Only anchor tags are followed; each URL attribute is resolved against the page URL,
			// and one bad link is logged without stopping the rest.
			if(node.getHasLink() && node.getTag().equalsIgnoreCase("a")){
				for (int j = 0; j < HtmlNode.urlAttr.length; j++) {
					String href = node.getLinkAttr(HtmlNode.urlAttr[j]);
					if (href != null) {
						try {
							linkPool.addLink(getAbsoluteURL(pageUrl, href.trim()));
						} catch (URLParseException ex) {
							Log.error("Link of:" + href + "is incorrecet." + ex.toString());
						}
					}
				}
			}
		}
		return;
	}


	public static void main(String args[]) {
		System.out.println(getContent("ab中国cd中盛efgd胜利f", "中国", "gd"));
		try {
			getAbsoluteURL("http://news.site.example/info.asp?tid={73922675-BBE8-449C-A457-2E6C08837544}", "xxjeb3c4560nm20070206n01.bmp");
		} catch (URLParseException e) {
		}
		System.out.println(SpiderParser.parseDate("20040608"));
		System.out.println(SpiderParser.parseDate("2004/06/08"));
		System.out.println(SpiderParser.parseDate("2004-06-08"));
		System.out.println(SpiderParser.parseDate("2004-06-08  12:12:12"));
		System.out.println(SpiderParser.parseDate("2004/06/08  12:12:12"));
		System.out.println(SpiderParser.parseDate("yyyy\\年MM\\月dd\\日 HH:mm:ss"));
		System.out.println(SpiderParser.parseDate("yyyy\\年MM\\月dd\\日"));
	}
}
