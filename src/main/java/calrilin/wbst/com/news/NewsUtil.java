/*
 * Static helpers that turn news-record fields and component settings into HTML fragments for site
 * pages: titles with optional colour and an audit marker, attachment download links, a randomly
 * picked advertisement, body text with an advert spliced in, column and click-count labels,
 * previous/next links, sign buttons and keyword-highlight scripts. Most methods take a Container
 * view, read its settings through get, getNumber and getRadio, and build links with view.link, so
 * they are called while that view renders. getPageIndex runs two queries through BasePeer against
 * view.getDbName() and hands each result to getIndex. resultOrder reorders a result Vector in
 * place using compareRecords. Apart from static constants, the only state carried between calls is
 * a request attribute used by getClickString.
 */
package calrilin.wbst.com.news;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.security.Crypt;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.news.extend.ExtendField;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.sign.SignUtil;
import calrilin.vsb.site.publish.tree.TreeTempUrl;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.util.AttachTransform;
import calrilin.wbst.com.Container;

public class NewsUtil {
    /**
     * Milliseconds in one day, 86,400,000; the int product fits before it is widened to long, and
     * getEndImage multiplies it by a day count as a long.
     */
    static final long MILL_OF_DAYS = 1000 * 60 * 60 * 24;

    /**
     * 得到日期，按wbdate的格式格式化
     *
     * @param dateStr String
     * @return Date
     */
    public static Date getDate(String dateStr) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. Input must carry the full pattern, e.g. "2006-12-20 00:12:12"; a date-only
        // string does not parse.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            return formatter.parse(dateStr);
        } catch (ParseException ex) {
            // Unparseable input falls back to the current moment rather than null, so getEndImage
            // treats such a record as dated today.
            return new Date();
        }
    }

    /**
     * Returns an img tag for endimage while the record is younger than days whole days, otherwise
     * an empty string; an empty endimage returns empty at once.
     */
    public static String getEndImage(String endimage, String wbdate, int days)
    {
    	if(endimage.equals(""))
    	{
    		return "";
    	}
    	// Slash-separated dates such as 2006/12/20 00:00:00 are rewritten with dashes so they
    	// match the pattern in getDate.
    	if(wbdate.indexOf('/')>0)
    	{
    		wbdate=wbdate.replace('/', '-');
    	}
    	endimage = new StringBuffer()
            .append("<img src='").append(endimage)
            .append("' align=\"absmiddle\">").toString();

    	Date oldDate = getDate(wbdate);
        // Both dates are reduced to year, month and day before comparing, so the time of day plays
        // no part and only calendar days are measured.
        GregorianCalendar oldCalendar = new GregorianCalendar(oldDate.getYear(),oldDate.getMonth(),oldDate.getDate());

        Date nowDate = new java.util.Date();
        GregorianCalendar nowCalendar = new GregorianCalendar(nowDate.getYear(),nowDate.getMonth(),nowDate.getDate());

		// With days=5, a record dated exactly five days ago gives a difference equal to
		// 5*MILL_OF_DAYS, which is not less, so no image; four days ago the image is returned. A
		// future wbdate gives a negative difference and shows the image for any non-negative days.
		if((nowCalendar.getTimeInMillis()-oldCalendar.getTimeInMillis())<MILL_OF_DAYS*days)
		{
			return endimage;
		}

    	return "";
    }

    /**
     * 根据标题关软件参数生成标题
     *
     * @param title 标题
     * @param titlelength 标题长度
     * @param style 风格
     * @param audit 是否审核
     */
    public static String getTitle(String title, int titlelength,
                                  String style, boolean audit) {
        // Anything from an "<i>(" marker onward is an already-built suffix: it is cut off before
        // truncation and escaping and re-appended unchanged afterwards, so its markup survives.
        int index = title.indexOf("<i>(");
        String titletemp = title;
        
        if (index != -1) {
            titletemp = title.substring(0, index);
        }

        // titlelength is doubled before StringUtil.fixStrLen, and escaping runs after shortening,
        // so the entities it creates are never cut in half.
        titletemp = escapeHTMLTags(
        		StringUtil.fixStrLen(titletemp, titlelength * 2));
        
        if (index != -1) {
            titletemp = new StringBuffer().append(titletemp).
                append(title.substring(index)).toString();
        }

        // A style beginning with # and shorter than 10 characters, such as "#ff0000", is used as a
        // font colour; any other non-null value becomes inline CSS in a span. A null style leaves
        // the title unwrapped.
        if (style != null) {
            if (style.startsWith("#") && (style.length() < 10)) {
                titletemp = new StringBuffer().append(
                    "<font color=\"").append(style).append("\">").append(
                    titletemp).append("</font>").toString();
            } else {
                titletemp = new StringBuffer().append("<span style=\"").
                    append(style).append("\">").append(titletemp).append(
                    "</span>").toString();
            }
        }

        // The appended audit label begins with the "<i>(" marker, so feeding the result back into
        // getTitle keeps the label out of truncation and escaping.
        if (audit) {
            titletemp = new StringBuffer().append(titletemp).append(
                "<i>(<font color=red>\u672a</font><font color=green>\u5ba1</font><font color=blue>\u6838</font>)</i>").
            	toString();
        }

        return titletemp;
    }

    /**
     * Replaces all instances of '&lt;' and '&gt;' with their
     * respective HTML entities.
     *
     * @param in the string to escape.
     * @return the escaped string.
     */
    public final static String escapeHTMLTags(String in) {
        // Only '<' and '>' are rewritten. '&' and quotes pass through unchanged. For example,
        // "a<b" becomes "a&lt;b".
        if (in == null) {
            return null;
        }

        // last marks the start of the current run of unchanged characters; a run is copied in one
        // append only when a bracket is met, not character by character.
        int i = 0;
        int last = 0;
        char[] input = in.toCharArray();
        int len = input.length;
        // Capacity is sized to 130% of the input so a few expanded entities rarely force the
        // buffer to grow.
        StringBuffer out = new StringBuffer((int) (len * 1.3));
        char ch;
        for (; i < len; i++) {
            ch = input[i];
            // The single range test ch <= '>' skips most characters before the two exact
            // comparisons.
            if (ch <= '>') {
                if (ch == '<') {
                    if (i > last) {
                        out.append(input, last, i - last);
                    }
                    last = i + 1;
                    out.append(LT_ENTITY);
                } else if (ch == '>') {
                    if (i > last) {
                        out.append(input, last, i - last);
                    }
                    last = i + 1;
                    out.append(GT_ENTITY);
                }
            }
        }
        // last stays 0 only when no bracket was seen, since any bracket sets it to at least 1; the
        // original string is then returned without building a copy.
        if (last == 0) {
            return in;
        }
        // Copies the tail after the final bracket; for "a<b" the buffer gets "a", then "&lt;",
        // then this tail "b".
        if (i > last) {
            out.append(input, last, i - last);
        }
        return out.toString();
    }

    /**
     * <code>&amp;</code>
     */
    private final static char[] AMP_ENTITY = "&amp;".toCharArray();

    /**
     * <code>&lt;</code>
     */
    private final static char[] LT_ENTITY = "&lt;".toCharArray();

    /**
     * <code>&gt;</code>
     */
    private final static char[] GT_ENTITY = "&gt;".toCharArray();

    /**
     * 得到附件列表
     *
     * @param view Container 容器
     * @param attachStr String 附件名列表串
     * @param style String 风格
     * @return String 标签
     */
    public static String getAttach(Container view, String attachStr, String style) {
        StringBuffer ret = new StringBuffer("");
        // Attachment paths are separated by semicolons; the loop condition also covers a null
        // array from stringToArray.
        String[] attachs = StringUtil.stringToArray(attachStr, ';');
        new AttachTransform(view.getOwner());

        String link = null;
        String attachName = null;

        for (int i = 0; attachs != null && i < attachs.length; i++) {
            // Each attachment links to the download page with the owner and the URL-encoded stored
            // path, passed through view.link.
            link = view.link(new StringBuffer().
                    append("/system/_content/download.jsp?owner=").
                    append(view.getOwner()).append("&url=").
                    append(StringUtil.encodeURL(attachs[i])).toString());

            // style is inserted as raw attribute text in two span tags, so callers pass a full
            // attribute such as class="x" or an empty string.
            ret.append("<span ").append(style).append(
                ">\u9644\u4ef6\u3010<a href=\"").append(link).append(
                "\" ><span ").append(style).append(">");
            attachName = AttachTransform.getFileName(attachs[i]);
            try {
				// A name ending in .vsb loses those four characters; if the stored path holds an
				// underscore, the text after the first underscore of the name is URL-decoded with
				// the configured local encoding. For example "123_a%20b.vsb" is shown as "a b".
				if (attachName.endsWith(".vsb")) {
				  attachName = attachName.substring(0, attachName.length()-4);
				  if(attachs[i].indexOf("_")!=-1)
				  {
					attachName = URLDecoder.decode(
							attachName.substring(attachName.indexOf("_")+1),
							CalrilinResources.getLocal()); 
				  }
				}
			} catch (UnsupportedEncodingException ex2) {
			}
            // If the encoding is unsupported the exception is swallowed and the name is written
            // stripped of .vsb but not decoded.
            ret.append(attachName);
            ret.append("</span></a>\u3011</span><br>");
        }

        return ret.toString();
    }
    
	/**
	 * 得到广告配置信息
	 * 
	 * @param view Container
	 */
	public static String getADV(Container view)
	{
		// Table alignment comes from the advlocation setting, defaulting to left.
		String location = view.getLocation("advlocation","left");
		SiteContext siteContext=Firm.getInstance().getSiteContext(view.getOwner());
		String[]adv=siteContext.getAdv();
		StringBuffer content = new StringBuffer();

		if(adv!=null)
		{
			String[] advlink=siteContext.getAdvlink();
			Random random=new Random();
			// One advert is picked at random on each call, and advlink is read with the same index
			// i, so the link array must be at least as long as adv.
			int i=random.nextInt(adv.length);

			// The booleanadv setting hides the advert only when it is exactly "false"; any other
			// value, including the default "true", shows it.
			if(adv.length >= 0  && !view.getRadio("booleanadv","true").equals("false"))
			{
				// The media path sits under the owner's basecomponent folder; width and height are
				// passed as -1 when the settings are absent.
				String link = view.link(new StringBuffer().append("/system/_owners/").
						append(view.getOwnerName()).append("/_webprj/basecomponent/").
						append(adv[i]).toString());

				content.append("<table align=\"");
				content.append(location);
				content.append("\">");
				content.append("<tr><td><a href=\"");
				content.append(advlink[i]);
				content.append("\" target=\"blank\">");
				content.append(view.putMedia(link,
						view.getNumber("width", -1),
						view.getNumber("height", -1),
						0));
				content.append("</a></td></tr></table>");

				return content.toString();
			}else{
				return "";
			}
		}
		return "";
	}

    /**
     * 得到新闻正文
     *
     * @param view Container 容器
     * @return String 正文标签
     */
    public static String getContent(Container view) {
    	try {
    		// Only a wbformat of "0" gets an advert spliced into the text; any other format
    		// returns wbcontent as stored, without strFilter.
    		if(view.get("wbformat").equals("0")){
        		int len = view.get("wbcontent").length();
        		int index=0;
        		// The split point depends on length: over 300 characters splits at 300, over 150
        		// at 150, otherwise at 0, so short text gets the advert first. With 200
        		// characters, 150 go before the advert and 50 after.
        		if(len>300){
        			index=300;
        		}else{
        			if(len>150){
                		index=150;
                	}else{
                		index=0;
                	}
        		}
        		
        		StringBuffer content = new StringBuffer();
        		content.append(
        			StringUtil.strFilter(view.get("wbcontent").substring(0, index)));
        		
            	SiteContext siteContext = Firm.getInstance().getSiteContext(view.getOwner());
            	String[] adv = siteContext.getAdv();

            	if (adv != null) {
                	String[] advlink = siteContext.getAdvlink();
                	Random random = new Random();
                	int i = random.nextInt(adv.length);

                	// When adverts are switched off the whole text is returned filtered, and the
                	// partly built buffer is discarded.
                	if (adv.length < 0 || view.getRadio("booleanadv", "true").equals("false")) {
                    	return StringUtil.strFilter(view.get("wbcontent"));
                	}

                 	String link = view.link(new StringBuffer().
                    	append("/system/_owners/").
                    	append(view.getOwnerName()).append("/_webprj/basecomponent/").
                    	append(adv[i]).
                    	toString());

                	content.append("<a href=\"");
                	content.append(advlink[i]);
                	content.append("\" target=\"blank\">");

                	content.append("<img src=\"");

                	content.append(link);

                	// Width and height are written only when set in the view settings; -1 means
                	// unset.
                	if (view.getNumber("width", -1) != -1) {
                    	content.append(new StringBuffer().
                                   append("\" width=").append(view.getNumber("width", -1)).
                                   toString());
                	}

                	if (view.getNumber("height", -1) != -1) {
                    	content.append(new StringBuffer().
                                   append("\" height=").append(view.getNumber("height", -1)).
                                   toString());
                	}

                	content.append("\" align=left border=0>");
                	content.append("</a>");
            	}
        		// The remainder from index onward is appended whether or not an advert was added,
        		// so no text is dropped when adv is null.
        		content.append(StringUtil.strFilter(view.get("wbcontent").substring(index)));
        		return content.toString();
        	}
        	return view.get("wbcontent");
		} catch (Exception e) {
			// Any exception is printed to stderr and the method falls through to an empty string.
			e.printStackTrace();
		}
		return "";
    }

    /**
     * 得到附件列表
     *
     * @param view Container 容器
     * @param style 风格
     * @return String 标签信息
     */
    public static String getAttach(Container view, String style) {
        // Reads the semicolon-separated attachment list from the record's wbattach field.
        return getAttach(view, view.get("wbattach"), style);
    }

    /**
     * 得到标题前缀
     *
     * @param leader String 标题前缀图片地址
     * @param leaderchar String 标题前缀字符串
     * @return String 标签
     */
    public static String getLeaderString(String leader, String leaderchar) {
        // An image URL takes precedence; leaderchar is returned only when leader is null or empty,
        // and may itself be null.
        if (leader != null && !leader.equals("")) {
            return new StringBuffer().append("<img src=\"").append(leader).append(
                "\" align=\"absmiddle\">").toString();
        } else {
            return leaderchar;
        }
    }

    /**
     * 得到栏目名称
     *
     * @param columnName String 栏目名称
     * @param columnStyle String 栏目风格
     * @param columnRadio String 显示标志
     * @return String 标签
     */
    public static String getColumnString(String columnName,
                                         String columnStyle, String columnRadio) {
        // Only the exact value "true" shows the bracketed name; columnRadio must not be null.
        if (columnRadio.equals("true")) {
            return new StringBuffer("<span ").append(columnStyle).append(">[").
            append(columnName).append("]</span>").toString();
        } else {
            return "";
        }
    }

    /**
     * 得到所属栏目
     *
     * @param view Container 容器
     * @param columnId String 栏目号
     * @param columnStyle String 栏目风格
     * @param columnRadio String 是否显示上级栏目
     * @return String 标签
     */
    public static String getColumnString(Container view, String columnId,
                                         String columnStyle, String columnRadio) {
        // Null, empty or "false" hides the column label entirely.
        if (columnRadio == null || columnRadio.equals("") ||
            columnRadio.equals("false")) {
            return "";
        }

        int level = 0;

        // "true" means level 0; any other value must parse as an integer, else
        // NumberFormatException reaches the caller. For "2", getTreeLevelFather is asked for level
        // 2.
        if (columnRadio.equals("true")) {
            level = 0;
        } else {
            level = Integer.parseInt(columnRadio);
        }

        //栏目管理指针
        TreeManager treeManager = Manager.getInstance().getTreeManager(view.getOwner());
        Column c = treeManager.getTreeLevelFather(columnId, level);

        // When no column is found a fixed bracketed placeholder is shown instead of a name.
        if (c == null) {
            return new StringBuffer("<span ").append(columnStyle).append(">[\u672a\u5b9a\u4e49]</span>").
                toString();
        } else {
        	// The column page URL comes from TreeTempUrl for the column's tree id and is then
        	// passed through view.link.
        	String linkUrl = view.link(TreeTempUrl.getUrl(view.getOwner(), c.getDbtree().getWbtreeid()));

            String columnName = c.getName();

            // An empty URL shows the bracketed name without a link.
            if (!linkUrl.equals("")) {
                return new StringBuffer("<a href='").append(linkUrl).append("'><span ").
                    append(columnStyle).append(">[").append(columnName).
                    append("]</span></a>").toString();
            } else {
                return new StringBuffer("<span ").append(columnStyle).append(">[").
                    append(columnName).append("]</span>").toString();
            }
        }
    }

    /**
     * 得到点击数
     *
     * @param clickTimes String 点击数
     * @param clickStyle String 风格
     * @param clickRadio String 是否显示点击数
     * @return String 标签
     */
    public static String getClickString(String clickTimes,
                                        String clickStyle, String clickRadio) {
        // Only the exact value "true" shows the count; clickRadio must not be null.
        if (clickRadio.equals("true")) {
            return new StringBuffer("<span ").append(clickStyle).append(">").
                append(clickTimes).append("</span>").toString();
        } else {
            return "";
        }
    }

    /**
     * 得到包含点击数的标签
     *
     * @param request HttpServletRequest
     * @param title String 标题
     * @param showTimes String 点击数
     * @param wbnewsid String 新闻主键
     * @param owner String 站点号
     * @param clickStyle String 风格
     * @param clickRadio String 是否显示点击数
     * @return String 点击数标签
     */
    public static String getClickString(HttpServletRequest request, String title,
                                        String showTimes, String wbnewsid,
                                        String owner,
                                        String clickStyle, String clickRadio) {
        StringBuffer ret = new StringBuffer();

        if (clickRadio.equals("true")) {
            //动态运行
            if (request.getAttribute("HAS_PUT_CLICK_JS") == null) {
                ret.append(
                    "<script language=javascript src=/system/resource/js/prototype.js></script>");
                ret.append(
                    "<script language=javascript src=/system/resource/js/ajax.js></script>");
                request.setAttribute("HAS_PUT_CLICK_JS", "put");
            }

            // The count is not written here: an empty span with id "n" plus wbnewsid is emitted,
            // followed by a script call getClickTimes(wbnewsid, owner) that fills it.
            ret.append("<span ").append(clickStyle).append(">(").append(title);
            return ret.append("<span id=n").append(wbnewsid).append(
                "></span>)</span>")
                      .append("<script language=javascript>")
                      .append("getClickTimes('").append(wbnewsid).append("','")
                      .append(owner).append("')</script>").toString();
        }

        return "";
    }
    
    
    /**
     * content template for pageIndex sql
     */
    static String PAGE_INDEX_SQL_TEMPLATE = "select wbnewsid, wbtitle, wbtreeid, wblinkurl from wbnews "+ 
    " where wbnews.wbauditing=1 and wbtreeid in (select wbtreeid from wbnews where wbnewsid=${wbnewsid}) " +
    "and wbnews.wbauditing=1 and wbnews.wbnewsid${flag}${wbnewsid} order by wbnews.wbnewsid ${order}";


     /**
      * 得到上一条，下一条标签
      *
      * @param view Container 容器
      * @param wbnewsid String 新闻主键
      * @param style String 风格
      * @return String 标签结构
      */
     public static String getPageIndex(Container view, String wbnewsid, String style) {
         // A null or empty id yields no navigation at all.
         if ((wbnewsid == null) || (wbnewsid.length() == 0)) {
             return "";
         }

         StringBuffer ret = new StringBuffer();
         StringTemplate sqlTemplate = new StringTemplate();

         sqlTemplate.parse(PAGE_INDEX_SQL_TEMPLATE);
         try {
             @SuppressWarnings("unchecked")
			HashMap hm = new HashMap();
             // new Integer throws NumberFormatException for a non-numeric id, which the catch
             // below logs; the id enters the SQL as the Integer's decimal text.
             hm.put("wbnewsid", new Integer(wbnewsid));
             // With ">" and ascending order, the first row is the audited news in the same column
             // with the closest larger id, which is labelled with the first prompt.
             hm.put("flag", ">");
             hm.put("order", "asc");

             //上一条记录
             Vector rsPrev = BasePeer.executeQuery(sqlTemplate.merge(hm), 0, 1, view.getDbName(), false);

             // The same map is merged again with only flag and order changed, giving the closest
             // smaller id for the second prompt.
             hm.put("flag", "<");
             hm.put("order", "desc");

             //下一条记录
             Vector rsNext = BasePeer.executeQuery(sqlTemplate.merge(hm), 0, 1, view.getDbName(), false);

             // The table appears when at least one neighbour exists, and the missing side shows
             // getIndex's fallback text; with no neighbours nothing is output.
             if (rsPrev.size() > 0 || rsNext.size() > 0) {
                 ret.append("<table>");
                 ret.append("<tr><td ").append(style).append(">");
                 ret.append(getIndex(rsPrev, view, style, "\u4e0a\u4e00\u6761\uff1a", "\u5df2\u662f\u9996\u6761"));
                 ret.append("</td></tr>");
                 ret.append("<tr><td ").append(style).append(">");
                 ret.append(getIndex(rsNext, view, style, "\u4e0b\u4e00\u6761\uff1a", "\u5df2\u662f\u5c3e\u6761"));
                 ret.append("</td></tr>");
                 ret.append("</table>");
             }
         } catch (Exception ex) {
             // Errors from the id, the queries or getIndex are logged, and whatever was built so
             // far is returned.
             Log.error(new StringBuffer().append("getPageIndex error:").append(ex.toString()).toString());
         }

         return ret.toString();
     }

     /**
      * 得到所属记录集合的下标记录
      *
      * @param rsNext Vector 记录集合
      * @param view Container 容器
      * @param style String 风格
      * @param next String 提示信息
      * @param last String 如果为最下标，则显示的提示信息
      * @return StringBuffer
      * @throws DataSetException
      */
     static StringBuffer getIndex(Vector rsNext, Container view, String style,
                                         String next, String last) throws
         DataSetException {
         StringBuffer ret = new StringBuffer();

         // Only the first record is used: it links through view.newsUrl built from its column id
         // and news id, with the prompt text before its title. An empty vector gives the fallback
         // text, unlinked.
         if (rsNext.size() > 0) {
             Record rcrd = (Record) rsNext.elementAt(0);
             ret.append("<a href=\"").append(view.newsUrl(rcrd.getValue("wbtreeid").
                 asString(), rcrd.getValue("wbnewsid").asString(), "")).append("\"><span ").
                 append(style).append(">").append(next).append(rcrd.getValue("wbtitle")).
                 append("</span></a>");
         } else {
             ret.append(last);
         }

         return ret;
     }

    /**
     * 搜索结果排序
     *
     * @param rs Vector 搜索结果
     * @param maxSize int 搜索结果集最大长度
     * @param showOrder String 排序方式
     */
    public static void resultOrder(Vector rs, int maxSize, String showOrder) {
        // Sorting happens only when maxSize is positive and showOrder is exactly "weightfirst";
        // showOrder must not be null.
        if (maxSize <= 0 || (!showOrder.equals("weightfirst"))) {
            return;
        } else {
            // In-place bubble sort: after pass i the last i+1 places are settled, and neighbours
            // swap only when compareRecords returns a positive value, so equal records keep their
            // order. Cost is quadratic in rs.size().
            for (int i = 0; rs != null && i < rs.size(); i++) {
                for (int j = 0; j < rs.size() - i - 1; j++) {
                    if (compareRecords((Record) rs.get(j), (Record) rs.get(j + 1)) >
                        0) {
                        Object temp = rs.get(j);
                        rs.set(j, rs.get(j + 1));
                        rs.set(j + 1, temp);
                    }
                }
            }
        }
    }

    /**
     * 根据指定字段比较记录大小
     *
     * @param rcrd1 Record 比较项目1
     * @param rcrd2 Record 比较项目2
     * @return int -1：项目1大于项目2；1：项目1小于项目2；0：项目1等于项目2。
     */
    private static int compareRecords(Record rcrd1, Record rcrd2) {
        try {
            int top1 = rcrd1.getValue("wbtop").asInt(0);
            int top2 = rcrd2.getValue("wbtop").asInt(0);

            // A higher wbtop returns -1 and stays ahead. For tops 2 and 0 no swap happens; for
            // tops 0 and 2 the result is 1 and the pair swaps, moving the pinned record forward.
            if (top1 > top2) {
                return -1;
            } else if (top1 < top2) {
                return 1;
            } else {
                // With equal wbtop a larger first weight returns 1, so resultOrder moves the
                // smaller weight ahead; weights 5 then 3 are swapped to 3 then 5.
                int weight1 = rcrd1.getValue("wbweight").asInt(0);
                int weight2 = rcrd2.getValue("wbweight").asInt(0);

                if (weight1 > weight2) {
                    return 1;
                } else if (weight1 >= weight2) {
                    return 0;
                } else {
                    return -1;
                }
            }
        } catch (Exception e) {
            // A failed read treats the pair as equal, so resultOrder leaves them where they are.
            return 0;
        }
    }

    /**
     * 得到扩展内容段的标签
     *
     * @param wbtreeid String 栏目号
     * @param wbextends String 扩展字段名称串
     * @param winstyle String 输出格式
     * @param captionClass String 扩展字段名称显示风格
     * @param contentClass String 扩展字段内容段显示风格
     * @param dbName String 数据库名称
     * @return String 扩展字段标签
     */
    public static String getExtendFields(String wbtreeid, String wbextends,
                                         String winstyle, String captionClass,
                                         String contentClass, String dbName) {
        // When ExtendField.allowExtendField is false the result is empty; otherwise every argument
        // passes straight to ExtendField.getExtendName.
        if (ExtendField.allowExtendField()) {
            return ExtendField.getExtendName(wbtreeid, wbextends, winstyle,
                                             captionClass, contentClass, dbName);
        } else {
            return "";
        }
    }

    /**
     * 得到电子签收标签
     *
     * @param owner String 站点号
     * @param newsid String 新闻主键
     * @param style String 风格
     * @param signbutton String 签收按钮显示名称
     * @param lookbutton String 查看按钮显示名称
     * @return String 电子签收标签
     */
    public static String getSignString(String owner, String newsid, String style,
                                       String signbutton, String lookbutton) {
        if ((newsid == null) || (newsid.length() == 0)) {
            return "";
        }

        // Null or empty button labels fall back to fixed default labels.
        if ((signbutton == null) || "".equals(signbutton)) {
            signbutton = "\u7b7e\u6536";
        }

        if ((lookbutton == null) || "".equals(lookbutton)) {
            lookbutton = "\u67e5\u770b";
        }

        String issign = VsbResources.getString("news.sign");
        String signstr = "";

        // The block is built only when the news.sign resource, trimmed, is exactly "true" and
        // SignUtil.isSign accepts this owner and news id; otherwise the result is empty.
        if ((issign != null) && "true".equals(issign.trim())) {
            if (SignUtil.isSign(owner, newsid)) {
                StringBuffer sb = new StringBuffer();
                // The openwin.js include is written with every sign block and precedes a link that
                // opens sign.jsp through WinOpenPopWin and a link that opens signlist.jsp in a new
                // window.
                sb.append(
                    "<script language=javascript src=/system/resource/js/openwin.js></script>");
                sb.append(new StringBuffer()
                          .append("\u3010<a href='javascript:' class='")
                          .append(style)
                          .append(
                              "' onclick=\"WinOpenPopWin(window,'/system/resource/sign.jsp?owner=")
                          .append(owner).append("&wbnewsid=").append(newsid)
                          .append("',300,40,'','','','');\">")
                          .append(signbutton).append("</a>\u3011")
                          .toString());
                sb.append(new StringBuffer()
                          .append("\u3010<a href='/system/resource/signlist.jsp?owner=")
                          .append(owner)
                          .append("&wbnewsid=").append(newsid)
                          .append("' class='").append(style)
                          .append("' target=_blank>").append(lookbutton)
                          .append("</a>\u3011")
                          .toString());
                signstr = sb.toString();
            }
        }

        return signstr;
    }
    
    
    /**
	 * 获取关键字加亮JS
	 * @param mode String
	 * @param pageurl String
	 * @param owner String
	 * @param dbname String
	 */
	public static String getKeywordString(String mode,String pageurl,String owner,String dbname,int max, int fontcount) {
		StringBuffer hotscript = new StringBuffer();	
		hotscript.append("<script type=\'text/javascript\' src=\'/system/dwr/interface/KeywordUtil.js\'></script>\n");
		hotscript.append("<script type=\'text/javascript\' src=\'/system/dwr/engine.js\'></script>\n");
		hotscript.append("<script type=\'text/javascript\' src=\'/system/resource/js/newscontent.js\'></script>\n");
		hotscript.append("<script language=\'javascript\'>\n<!--\n");
		// Each argument is placed inside a single-quoted JavaScript string in the readhotkey call,
		// including max and fontcount, and the call follows the three script includes in the same
		// output.
		hotscript.append(new StringBuffer().append("readhotkey('").append(mode).append("','").
				append(pageurl).append("','").append(owner).append("','").append(dbname).append("','").append(max).append("','").append(fontcount).append("');\n").toString());
		hotscript.append("//-->\n</script>\n");
		return hotscript.toString();
	}
	

    /**
     * Calls getEndImage and Crypt.encode once, discarding both results and any exception.
     */
    public static void main(String[] args) {
        try {
            getEndImage("33", "2006-12-20 00:12:12", 5);
            Crypt.encode("sdsf");
        } catch (Exception e) {
        }
    }
}
