/*
 * Turns one crawled link into a stored news item. It downloads the page, or a rewritten URL's page
 * followed by the original. It pulls title, content, date, source, author, summary and keywords
 * out by configured marker tags or automatic parsing, then applies include and exclude keyword
 * rules and an MD5 duplicate check. It follows next-page links into extra page records, downloads
 * rewritten images and attachments under the site's project root, inserts the news and its pages
 * and queues the news for audit. getDetailPage drives the run; the other steps share pageText,
 * nextPageUrl, relativePath and the collected link lists, so the order of calls matters.
 */
package calrilin.vsb.spider;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.httpclient.methods.GetMethod;

import calrilin.core.GenerateUniqueId;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.core.security.MD5Encode;
import calrilin.core.urlparse.URLParseException;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbnewspage;
import calrilin.vsb.services.auditing.audit;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.content.attach.WebAttach;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.select.SelectImage;

/**
 * Holds the state of one gathering run; the keyword, encoding and site settings are read once in
 * the constructor from the task's field string.
 */
public class DetailService {
    private String pageText; //the whole page of the news wbtext
    /**
     * Placed between the changed-URL page text and the original page text inside pageText, so
     * marker searches run over both, and setContent looks for it when choosing the base URL for
     * attachment links.
     */
    public static final String SEPRATOR_STR =
            "<!--BELOW IS PAGEURL CONTENT--!>";
    /**
     * Non-null only while the current page was reached through the changeurl rule; analysePage
     * resets it on each call.
     */
    private String changedUrl = null;
    private String nextPageUrl; //the next part of the news wbtext's url
    /**
     * Set by getDetailPage before any page is analysed, because getFileUrlPath prefixes every
     * local image name with it; left at "" the names would become "/name".
     */
    private String relativePath = ""; //relative path of the downloaded pictures

    /**
     * Absolute URLs added by either collectAttachLinks overload and read by addAttachs; entries
     * are only ever added, so they build up over every page handled by one instance.
     */
    private ArrayList attachFiles; //the attach links
    /**
     * Absolute source URLs of images whose attributes were rewritten to local paths in
     * filterAndRewriteContent; downloadFiles fetches them to the matching local places.
     */
    private ArrayList imageFiles; //the image links
    SpiderField spiderField = null;
    Wbnews wbnews = null; //the news item info
    Wbnewspage wbnewspage = null; //the next pages of news
    TaskContext taskContext = null;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/");
    SiteContext siteContext = null;
    Wblinkrecord linkRecord = null; //links table record
    /**
     * analysePage resets it to 0, and setTitle and setContent each add one when their text misses
     * the include keywords, so the value 2 means both failed.
     */
    int matchKeyWord = 0; //if two kind of keywords are all not matched
    // the count of not matched keywords increase one

    Wbspidertask wbspidertask = null;
    String[] includeKeywords = null;
    String[] notincludeKeywords = null;
    String iwordRelation = "and"; //relation of the include keywords: "and" or any other value
    /**
     * Starts with the first page URL in getDetailPage; getNextLink feeds next-page candidates into
     * it and takes the next URL to fetch from it.
     */
    private LinkPool linkPool; //the class instance for the chain links
    String encode = "GB2312"; //site coding
    /**
     * Used as a set: keys are MD5 digests of page texts already seen by this instance, values are
     * empty strings.
     */
    Hashtable contentsMd5 = null;

    /**
     * Reads the include and exclude keyword lists, the keyword relation and the site encoding from
     * the task's field string, and finds the site context from the task owner. The picture URL
     * starts as "" because checkPicUrl treats "" as no picture chosen yet.
     */
    public DetailService(TaskContext taskContext, Wblinkrecord linkRecord) {
        this.taskContext = taskContext;
        wbspidertask = taskContext.getWbspidertask();
        this.linkRecord = linkRecord;

        spiderField = new SpiderField(wbspidertask.getWbfieldstring());
        includeKeywords = splitKeywords(spiderField.getAssignValue(
                "includewords"));
        notincludeKeywords = splitKeywords(spiderField.getAssignValue(
                "notincludewords"));
        iwordRelation = spiderField.getAssignValue("iwordrelation", "and");

        encode =
                spiderField.getAssignValue("siteencode", "GB2312");

        siteContext = Firm.getInstance().
                      getSiteContext(String.valueOf(wbspidertask.getOwner()));
        wbnews = new Wbnews();
        wbnews.setWbpicurl("");
        wbnews.setWbsourceid(1);
        attachFiles = new ArrayList();
        imageFiles = new ArrayList();
        linkPool = new LinkPool();
        contentsMd5 = new Hashtable();
    }

    //create the keywords array
    private String[] splitKeywords(String value) {
        // Full-width commas are turned into ASCII commas first, so "a，b,c" splits into the three
        // keywords a, b and c.
        value = StringUtil.replace(value, "，", ",");
        return StringUtil.stringToArray(value, ',');

    }

    /**
     * Checking also records the digest, so the first call for a given text returns true and every
     * later call with the same text returns false.
     */
    private boolean isNewContent(String pageText) {
        String contentMD5 = MD5Encode.encode(pageText);
        if (contentsMd5.get(contentMD5) != null) {
            taskContext.addMessage("DETAIL", "下载的正文MD5和已有的正文重复,不采集此条内容.<br>");
            return false;
        }
        else {
            contentsMd5.put(contentMD5, "");
            return true;
        }
    }

    //process the page has news wbtext
    public boolean analysePage(String pageUrl) {
        changedUrl = null;
        // With changeurl set to GATHER_VALUE, the start and end tags of that field act as the old
        // and new URL templates for rewriting the page URL.
        if (spiderField.getWays("changeurl", "AUTO_GET_VALUE").equals(
                "GATHER_VALUE")) {
            String templateOldUrl = spiderField.getStartTag("changeurl");
            String templateNewUrl = spiderField.getEndTag("changeurl");
            changedUrl = SpiderParser.getChangedUrl(pageUrl, templateOldUrl,
                    templateNewUrl);
            if (changedUrl == null) {
                taskContext.addMessage("DETAIL", "转换内容链接" + escapeHtml(pageUrl) +
                                       "失败,不采集此条内容.<br>");
                return false;
            }
            taskContext.addMessage("DETAIL", "转换内容链接" + escapeHtml(pageUrl) +
                                   "到" + escapeHtml(changedUrl) + "成功.<br>");
        }

        // The changed-URL page comes first, then the separator, then the original page, so every
        // marker lookup below searches both texts in that order.
        if (changedUrl != null) {
            pageText = new StringBuffer(DownloadService.getText(taskContext.getHttpClient(),
                    changedUrl, encode)).append(SEPRATOR_STR).
                    append(DownloadService.getText(taskContext.getHttpClient(), pageUrl, encode)).
                    toString();
        }
        else {
            pageText = DownloadService.getText(taskContext.getHttpClient(),
                                               pageUrl, encode);
        }
        // Cleared before the early returns, so a page that fails here leaves no next page for
        // getDetailPage to follow.
        nextPageUrl = null;

        if (pageText == null) {
            return false;
        }

        // The duplicate check runs before any field is filled, so a repeated text leaves the news
        // fields as they were.
        if (!isNewContent(pageText)) {
            return false;
        }

        wbnews.setOwner(wbspidertask.getOwner());
        wbnews.setWbtreeid(wbspidertask.getWbtreeid());
        wbnews.setWbcontentid(wbspidertask.getWbcontentid());

        wbnews.setWbtop(0);
        wbnews.setWbshowpic(1);
        wbnews.setWbrecommend(0);
        wbnews.setWbfirst(0);
        // A non-numeric wbsysuserid value makes parseInt throw NumberFormatException, which leaves
        // this method.
        int userid = Integer.parseInt(spiderField.getAssignValue("wbsysuserid",
                "0"));
        wbnews.setWbsysuserid(userid);
        // A wbisaudit value of "0" (also the default) marks the item unused and unaudited; any
        // other value sets both flags to 1.
        if (spiderField.getAssignValue("wbisaudit", "0").equals("0")) {
            wbnews.setWbhasuse(0);
            wbnews.setWbauditing(0);
        }
        else {
            wbnews.setWbhasuse(1);
            wbnews.setWbauditing(1);
        }
        // A gathered date has its HTML filtered out and its tags escaped and is trimmed before
        // parsing; otherwise the gather time is used.
        if (spiderField.getWays("date").equals("GATHER_VALUE")) {
            String dateStr = StringUtil.escapeHTMLTags(filterHtml(
                    getMarkedContent("date")));
            if (dateStr != null) {
                dateStr = dateStr.trim();
            }
            wbnews.setWbdate(SpiderParser.parseDate(dateStr));
        }
        else {
            wbnews.setWbdate(new Date());
        }
        wbnews.setWbupdatedate(new Date());
        wbnews.setWbformat(wbspidertask.getWbistext());

        wbnews.setWbinfosize(0);
        wbnews.setWbreplytimes(0);
        wbnews.setWbweight(10);
        // Reset here because setTitle and setContent below each add to it for a missed include
        // keyword.
        matchKeyWord = 0;
        if (!setTitle()) {
            return false;
        }
        if (!setContent(pageUrl)) {
            return false;
        }
        // When the task skips detail pages, setContent never counts a miss, so only the title
        // check can fail and this rejection cannot happen.
        if (matchKeyWord == 2) { //a news wbtext must have a keyword searched
            taskContext.addMessage("DETAIL", "标题和内容均<font color=red>不匹配关键词:[" +
                                   spiderField.getAssignValue("includewords") +
                                   "]</font>,不采集此条内容.<br>");
            return false;
        }

        if (wbspidertask.getWbfilterkeyword() != null) {
            wbnews.setWbkeyword(wbspidertask.getWbfilterkeyword());
        }
        else {
            wbnews.setWbkeyword("");
        }

        String sourceName = "";
        if (spiderField.getWays("source").equals("ASSIGN_VALUE")) {
            sourceName = spiderField.getAssignValue("source");
        }
        else {
            sourceName = StringUtil.escapeHTMLTags(filterHtml(
                    getMarkedContent("source")));
        }
        if (sourceName == null) {
            sourceName = "";
        }
        // Source names are cut to 30 characters with a message; a 35-character source keeps its
        // first 30.
        if (sourceName.length() > 30) {
            taskContext.addMessage("DETAIL", "资料来源名称超过了30个字,将截断资料来源.<br>");
            wbnews.setWbsourcename(sourceName.substring(0, 30));
        }
        else {
            wbnews.setWbsourcename(sourceName);
        }

        String author = "";
        if (spiderField.getWays("author").equals("ASSIGN_VALUE")) {
            author = spiderField.getAssignValue("author");
        }
        else {
            author = StringUtil.escapeHTMLTags(filterHtml(getMarkedContent(
                    "author")));
        }
        if (author == null) {
            author = "";
        }
        // Author names longer than 100 characters are cut to 100 with a message.
        if (author.length() > 100) {
            taskContext.addMessage("DETAIL", "作者名称超过了100个字,将截断作者.<br>");
            wbnews.setWbauthor(author.substring(0, 100));
        }
        else {
            wbnews.setWbauthor(author);
        }
        //summary
        String summary = "";
        // RSS tasks always take the summary from the link record; an ASSIGN_VALUE summary is
        // instead built later in setContent from the content.
        if (taskContext.getWbspidertask().getWbisrss() == Wbspidertask.TRUE) {
            summary = linkRecord.getWbsumcontent();
        }
        else if (spiderField.getWays("summary").equals("GATHER_VALUE")) {
            summary = StringUtil.escapeHTMLTags(filterHtml(getMarkedContent(
                    "summary")));
        }
        if (summary == null) {
            summary = "";
        }
        // Summaries longer than 1024 characters are cut to 1024 with a message.
        if (summary.length() > 1024) {
            taskContext.addMessage("DETAIL", "摘要文字超过了1024个字, 将截断摘要.<br>");
            wbnews.setWbsummary(summary.substring(0, 1024));
        }
        else {
            wbnews.setWbsummary(summary);
        }

        if (spiderField.getWays("keyword").equals("ASSIGN_VALUE")) {
            wbnews.setWbkeyword(spiderField.getAssignValue("keyword"));
        }
        else {
            wbnews.setWbkeyword(StringUtil.escapeHTMLTags(filterHtml(
                    getMarkedContent("keyword"))));
        }

        // An empty or null keyword falls back to the stored title.
        if (wbnews.getWbkeyword() == null ||
            wbnews.getWbkeyword().equals("")) {
            wbnews.setWbkeyword(wbnews.getWbtitle());
        }

        return true;
    }

    /**
     * When the task skips detail pages, the news only links to pageUrl and none of the content,
     * keyword, attachment or next-page steps run. Otherwise content comes from markers or
     * TableParser, is filtered and has its links rewritten, is checked against the keyword lists,
     * and feeds the summary, attachment and next-page steps. It returns false only when an exclude
     * keyword is found.
     */
    public boolean setContent(String pageUrl) {

        if (taskContext.getWbspidertask().getWbgetdetail() == 0) {
            wbnews.setWblinkurl(pageUrl);
        }
        else {
            String content = null;
            if (spiderField.getWays("content").equals("GATHER_VALUE")) {
                content = getMarkedContent("content");
            }
            else {
                TableParser tableParser = new TableParser();
                content = tableParser.parseContent(pageText);
            }

            // Missing content is reported but not fatal; the item goes on with "" as its content.
            if ((content == null) || content.equals("")) {
                taskContext.addMessage("DETAIL", taskContext.getSiteName() +
                        "提取正文失败.");
                content = "";
            }

            // Plain-text tasks filter with null tags; other tasks use the task's filter tags, or
            // {"NOTAGS"} when none are set.
            if (wbspidertask.getWbistext() == Wbspidertask.IS_TEXT) {
                content = filterAndRewriteContent(content, null, pageUrl);
            }
            else {
                String[] filterTags = wbspidertask.getFilterTags();
                if (filterTags == null) {
                    filterTags = new String[] {
                                 "NOTAGS"};
                }
                content = filterAndRewriteContent(content,
                        filterTags, pageUrl);
            }

            if (matchExKeywords(content, notincludeKeywords)) {
                taskContext.addMessage("DETAIL", taskContext.getSiteName() +
                                       "正文不允许<font color=red>包含关键词：" +
                                       spiderField.getAssignValue(
                                               "notincludewords") +
                                       "</font>，不采集本条内容.");

                return false;
            }
            if (!matchKeywords(content, includeKeywords)) {
                matchKeyWord = matchKeyWord + 1;
            }
            wbnews.setWbcontent(content);
            wbnews.setWbinfosize(content.length());

            // With an ASSIGN_VALUE summary on a non-RSS task, the assigned value is read as a
            // length for trunkString; a value of 0 or less gives a null summary.
            if (spiderField.getWays("summary").equals("ASSIGN_VALUE") &&
                taskContext.getWbspidertask().getWbisrss() == Wbspidertask.FALSE) {
                wbnews.setWbsummary(trunkString(filterHtml(content.trim()),
                        StringUtil.parseInt(spiderField.getAssignValue(
                                "summary"))));
            }

            // Attachment errors are logged and swallowed, so the content gathered above is still
            // kept.
            if (wbspidertask.getWbdownloadattach() == 1) {
                try {
                    String attachContent = getMarkedContent("attachContent");
                    if (attachContent != null) {
                        String tempContent = StringUtil.replace(pageText,
                                "\r\n", "\n");
                        String startTag = StringUtil.replace(spiderField.
                                getStartTag(attachContent), "\r\n", "\n");

                        int sepPos = tempContent.indexOf(SEPRATOR_STR);
                        int startPos = tempContent.indexOf(startTag);
                        String currentUrl = pageUrl;
                        if ((sepPos != -1) && (startPos != -1) &&
                            (sepPos < startPos)) {
                            currentUrl = changedUrl;
                        }

                        // In automatic mode every <a> link in the attachment block is taken;
                        // otherwise only the text between the attachlink start and end tags is
                        // taken.
                        if (spiderField.getWays("attachlink", "AUTO_GET_VALUE").
                            equals("AUTO_GET_VALUE")) {
                            collectAttachLinks(attachContent, currentUrl);
                        }
                        else {
                            collectAttachLinks(attachContent, currentUrl,
                                               spiderField.getStartTag(
                                                       "attachlink"),
                                               spiderField.getEndTag(
                                                       "attachlink"));
                        }
                    }
                }
                catch (Exception e) {
                    Log.error(e.toString());
                    e.printStackTrace();
                }
            }
            nextPageUrl = getNextLink(pageUrl);
        }
        return true;
    }

    //get the next url in page
    private String getNextLink(String pageUrl) {
        String url = null;
        if (wbspidertask.getWbhasnextpage() == 0) {
            url = null;
        }
        else if (wbspidertask.getWbhasnextpage() == 1 ||
                 wbspidertask.getWbhasnextpage() == 2) {
            String content = getMarkedContent("nextpage");
            SpiderParser.addLinkToPool(this.linkPool, content, pageUrl);
            url = linkPool.getNextLink();
        }
        return url;
    }

    //truncate the text to about the given length
    public static String trunkString(String text, int trunkLength) {
        if (text == null) {
            return null;
        }
        if (trunkLength <= 0) {
            return null;
        }
        int i = 0;

        // Strips leading spaces, CR, LF, tabs, ideographic spaces and &nbsp; entities. If the text
        // holds nothing else, the loop ends without cutting and the text is kept as given.
        for (i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c != ' ') && (c != '\r') && (c != '\n') && (c != '\t') &&
                (c != '　')) {
                if (!text.startsWith("&nbsp;", i)) {
                    text = text.substring(i);
                    break;
                }
                else {
                    // Minus one because the loop's i++ supplies the last step, so an &nbsp; entity
                    // is skipped as a whole, like leading whitespace.
                    i = i + "&nbsp;".length() - 1;
                }
            }
        }

        // The budget is twice trunkLength in width units: characters 0–255 count 1 and others
        // count 2, so trunkLength 6 allows 12 ASCII or 6 CJK characters. The first '。' ends the
        // text early and is kept.
        i = 0;
        int count = 0;
        for (i = 0; (count < trunkLength + trunkLength) && (i < text.length()); i++) {
            char c = text.charAt(i);
            if (c == '。') { //stop at the first full stop
                return text.substring(0, i + 1);
            }
            else if (c >= 0 && c <= 255) {
                count = count + 1;
            }
            else {
                count = count + 2;
            }
        }
        // The loop stops on budget or end of text; "..." is added only when characters were left
        // over.
        if (i < text.length()) {
            return text.substring(0, i) + "...";
        }
        else {
            return text;
        }
    }

    /**
     * AUTO_GET_VALUE takes the link record's title and GATHER_VALUE the "title" marker; any other
     * way yields a title only for RSS tasks. Exclude keywords are checked on the raw title before
     * filtering, and the repeat check runs on the filtered and escaped title that is stored.
     */
    public boolean setTitle() {
        String title = null;
        String ways = spiderField.getWays("title");
        if (ways.equals("AUTO_GET_VALUE")) {
            title = linkRecord.getWbtitle();
        }
        else if (ways.equals("GATHER_VALUE")) {
            title = getMarkedContent("title");
        }
        else if (taskContext.getWbspidertask().getWbisrss() == Wbspidertask.TRUE) {
            title = linkRecord.getWbtitle();
        }

        if ((title == null) || title.equals("")) {
            taskContext.addMessage("DETAIL", taskContext.getSiteName() +
                                   "提取标题失败，不采集本条内容."); return false;
        }
        if (matchExKeywords(title, notincludeKeywords)) {
            taskContext.addMessage("DETAIL", taskContext.getSiteName() +
                                   "标题不允许包含<font color=red>关键词：[" +
                                   spiderField.getAssignValue(
                                           "notincludewords") +
                                   "]</font>，不采集本条内容.");

            return false;
        }
        if (!matchKeywords(title, includeKeywords)) {
            matchKeyWord = matchKeyWord + 1;
        }
        wbnews.setWbtitle(StringUtil.escapeHTMLTags(filterHtml(title.trim())));
        if (spiderField.getWays("wbrepeat", "NOT_CHECK").equals("CHECK")) {
            if (isTitleRepeat()) { taskContext.addMessage("DETAIL",
                        "本地系统中已存在标题为<font color=red>" +
                        wbnews.getWbtitle() + "</font>的内容, " +
                        "不采集本条内容<br>");
                return false;
            }
        }
        return true;
    }

    //whether a news with the same title already exists in the column
    private boolean isTitleRepeat() {
        Vector rs = null;
        try {
            rs = BasePeer.executeQuery(
                    "select wbnewsid from wbnews where wbauditing<>10 and wbtitle='" +
                    StringUtil.replace(wbnews.getWbtitle(), "'", "''") +
                    "' and wbtreeid=" +
                    taskContext.getWbspidertask().getWbtreeid() + " and owner=" +
                    taskContext.getWbspidertask().getOwner(),
                    taskContext.getDbName());
        }
        catch (Exception ex) {
            Log.error(ex.toString()); return false;
        }

        if (rs.size() > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    //whether the content matches the keywords
    public boolean matchKeywords(String content, String[] keywords) {
        if (keywords == null) {
            return true;
        }
        for (int i = 0; i < keywords.length; i++) {
            if ((keywords[i] != null) && !keywords[i].equals("")) {
                if (iwordRelation.equals("and")) {
                    if (content.indexOf(keywords[i]) == -1) {
                        return false;
                    }
                }
                else {
                    if (content.indexOf(keywords[i]) >= 0) {
                        return true;
                    }
                }
            }
        }
        if (iwordRelation.equals("and")) {
            return true;
        }
        else {
            return false;
        }
    }


    //whether has any keyword in the content
    public boolean matchExKeywords(String content, String[] keywords) {
        if (keywords == null) {
            return false;
        }
        for (int i = 0; i < keywords.length; i++) {
            if ((keywords[i] != null) && !keywords[i].equals("")) {
                if (content.indexOf(keywords[i]) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }


    public String getNextPageUrl() {
        return nextPageUrl;
    }

    /**
     * Unlike setContent, only AUTO_GET_VALUE uses TableParser here and every other way reads the
     * "content" marker. The content length is added to the news size. The next link is found
     * before the duplicate check, so a duplicate page returns false but still leaves nextPageUrl
     * set for getDetailPage's loop to follow.
     */
    public boolean getDetailNextPage(String pageUrl) {
        pageText = DownloadService.getText(taskContext.getHttpClient(), pageUrl, encode);
        nextPageUrl = null;
        if (pageText == null) {
            return false;
        }
        // A fresh page object is built on each call so the ones already collected by getDetailPage
        // keep their own content.
        wbnewspage = new Wbnewspage();
        wbnewspage.setWbtitle(linkRecord.getWbtitle());
        String content = null;
        if (spiderField.getWays("content").equals("AUTO_GET_VALUE")) {
            TableParser tableParser = new TableParser();
            content = tableParser.parseContent(pageText);
        }
        else {
            content = getMarkedContent("content");
        }
        if (content == null) {
            content = "";
        }

        if (wbspidertask.getWbistext() == Wbspidertask.IS_TEXT) {
            content = filterAndRewriteContent(content, null, pageUrl);
        }
        else {
            String[] filterTags = wbspidertask.getFilterTags();
            if (filterTags == null) {
                filterTags = new String[] {
                             "NOTAGS"};
            }
            content = filterAndRewriteContent(content, filterTags, pageUrl);
        }

        wbnewspage.setWbcontent(content);
        wbnews.setWbinfosize(wbnews.getWbinfosize() + content.length());

        nextPageUrl = getNextLink(pageUrl);
        if (!isNewContent(pageText)) {
            return false;
        }

        return true;
    }

    public Wbnewspage getWbnewspage() {
        return wbnewspage;
    }

    //down load status, make into local system
    public void downloadFiles(ArrayList list) {
        if ((list != null) && list.size() > 0) {
            wbnews.setWbrelativepath(relativePath);

        }
        for (int i = 0; (list != null) && (i < list.size()); i++) {
            String href = (String) list.get(i);
            try {
                String urlPath = getFileUrlPath(href);
                String webprjPath = getLocalPath(siteContext.
                        getWebprjRoot(), urlPath);
                DownloadService.downloadFile(taskContext.getHttpClient(), href,
                                             webprjPath, encode);
                WebPublish.publishFileToRemote(siteContext.getOwner(),
                                               webprjPath, urlPath);
            }

            catch (MalformedURLException ex) {
                taskContext.addMessage("DETAIL", "下载 " + escapeHtml(href) + " 不成功！");
                Log.error("下载 " + href + " 不成功" + ex.toString());

            }
            catch (IOException ex) {
                taskContext.addMessage("DETAIL", "下载  " + escapeHtml(href) + " 不成功！");
                Log.error("下载 " + href + " 不成功" + ex.toString());

            }
            catch (Exception e) {
                taskContext.addMessage("DETAIL", "下载  " + escapeHtml(href) + " 不成功！");
                Log.error("下载 " + href + " 不成功" + e.toString());
            }
        }
    }

    //escape text for inclusion in html messages
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private String getAttachName(String href, String changedName) {
        if (changedName != null) {
            href = changedName;
        }
        href = href.toLowerCase();
        int pos = href.indexOf("://");
        if (pos != -1) {
            href = href.substring(pos + 3);
        }
        if (href.startsWith("./")) {
            href = href.substring(2);
        }
        pos = href.indexOf("?");
        if (pos != -1) {
            href = href.substring(0, pos);
        }
        if (href.endsWith("/")) {
            href = href.substring(0, href.length() - 1);
        }
        pos = href.lastIndexOf("/");
        String name = "";
        if (pos == -1) {
            name = href;
        }
        else {
            name = href.substring(pos + 1);
        }
        if (name.indexOf(".") == -1) {
            name = GenerateUniqueId.getIdentifier();
        }
        return name;
    }

    //add attachment to system
    public void addAttachs(String pageUrl) {
        ArrayList list = getAttachFiles();
        StringBuffer attachField = new StringBuffer();
        for (int i = 0; (list != null) && (i < list.size()); i++) {
            String href = (String) list.get(i);
            GetMethod method = null;

            try {
                ResponseParameter resParam = new ResponseParameter();
                method = DownloadService.getServerResponseMethod(
                        taskContext.getHttpClient(), href, resParam, 0, encode);
                if (method == null) {
                    taskContext.addMessage("DETAIL", "找不到下载附件地址" + escapeHtml(href) +
                                           "不能下载");
                    continue;
                }
                // The storage path depends on the news date, so analysePage must already have set
                // it.
                String attachPath = WebAttach.getAttachFileRealPath(wbnews.
                        getWbdate());
                // Any return code other than NOT_CHANGED is reported as a move to the returned
                // location, which getAttachName then uses for the file name.
                if (resParam.getRetCode() != ResponseParameter.NOT_CHANGED) {
                    taskContext.addMessage("DETAIL", "下载附件地址改变到" +
                                           escapeHtml(resParam.getLocaltion()));
                }
                String name = getAttachName(href, resParam.getLocaltion());
                taskContext.addMessage("DETAIL",
                                       "下载附件：<a href=\"" +
                                       escapeHtml(SpiderParser.getAbsoluteURL(pageUrl, href)) +
                                       "\">" + escapeHtml(href) + "</a>...");
                attachField.append(attachPath).append(":").append(name).
                        append(";");
                String urlPath = StringUtil.fixUrl("/_attach/" + attachPath);
                String webprjPath = getLocalPath(siteContext.getWebprjRoot(),
                        urlPath);
                DownloadService.downloadFile(method, webprjPath);
                WebPublish.publishFileToRemote(siteContext.getOwner(),
                                               webprjPath, urlPath);
                taskContext.addMessage("DETAIL", "成功。");

            }

            catch (MalformedURLException ex) {
                taskContext.addMessage("DETAIL", "下载 " + escapeHtml(href) + " 不成功！");
                Log.error("下载 " + href + " 不成功" + ex.toString());

            }
            catch (IOException ex) {
                taskContext.addMessage("DETAIL", "下载  " + escapeHtml(href) + " 不成功！");
                Log.error("下载 " + href + " 不成功" + ex.toString());
            }
            catch (Exception e) {
                taskContext.addMessage("DETAIL", "下载  " + escapeHtml(href) + " 不成功！");
                Log.error("下载 " + href + " 不成功" + e.toString());
            }
            finally {
                if (method != null) {
                    method.releaseConnection();
                }
            }
        }
        wbnews.setWbattach(attachField.toString());
    }

    public Wbnews getWbnews() {
        return wbnews;
    }

    public ArrayList getAttachFiles() {
        return attachFiles;
    }

    public ArrayList getImageFiles() {
        return imageFiles;
    }

    /**
     * Used on single-value fields (title, date, source, author, summary, keyword): the text is
     * parsed into an HTML tree, run through SpiderParser's filter with no tag list, and written
     * back out.
     */
    private String filterHtml(String content) {
        if (content == null) {
            return null;
        }
        HtmlTree tree = new HtmlTree();
        tree.setParseAllTag(true);
        tree.load(new StringBuffer(content));

        SpiderParser.filterContent(tree, null);
        return tree.toString();
    }

    //if image down load status, make link into local
    private String getImageUrl(String href) {
        href = getFileUrlPath(href);
        if (href == null) {
            return null;
        }

        return siteContext.getSystemWebprj() + href;
    }

    /**
     * Normalizes the URL the same way getAttachName does, so "./Img/Pic.JPG?x=1" becomes
     * relativePath + "/pic.jpg". Returns null when the last segment has no dot.
     */
    private String getFileUrlPath(String href) {
        href = href.toLowerCase();
        int pos = href.indexOf("://");
        if (pos != -1) {
            href = href.substring(pos + 3);
        }
        if (href.startsWith("./")) {
            href = href.substring(2);
        }
        pos = href.indexOf("?");
        if (pos != -1) {
            href = href.substring(0, pos);
        }
        if (href.endsWith("/")) {
            href = href.substring(0, href.length() - 1);
        }
        pos = href.lastIndexOf("/");
        String name = "";
        if (pos == -1) {
            name = href;
        }
        else {
            name = href.substring(pos + 1);
        }
        if (name.indexOf(".") == -1) {
            return null;
        }

        return relativePath + "/" + name;

    }

    //get local path use the input path
    private String getLocalPath(String rootPath, String href) {
        return StringUtil.localPath(rootPath + href);
    }

    //add pictures
    private boolean checkPicUrl(String tag, String path) {
        if (tag.equals("img") && wbnews.getWbpicurl().equals("") &&
            spiderField.getWays("addimagefield").equals("ADD_IMAGE") &&
            path.toLowerCase().endsWith(".jpg")) {
            wbnews.setWbpicurl(path);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * After filtering, every URL attribute of each link-bearing node is rewritten. By Java
     * precedence the condition reads img OR (param AND .swf). Such tags, when image download is on
     * and the name has an extension, point to a local copy and their absolute URL is queued in
     * imageFiles; every other link becomes absolute. A link that fails to parse is logged and its
     * attribute left unchanged.
     */
    private String filterAndRewriteContent(String content,
                                           String[] filterTags,
                                           String pageUrl) {
        if (content == null) {
            return null;
        }

        HtmlTree tree = new HtmlTree();
        tree.setParseAllTag(true);
        tree.load(new StringBuffer(content));

        tree = SpiderParser.filterContent(tree, filterTags);

        for (int i = 0; i < tree.size(); i++) {
            HtmlNode node = tree.getNode(i);
            String tag = node.getTag();
            if (node.getHasLink()) {
                for (int j = 0; j < HtmlNode.urlAttr.length; j++) {
                    String href = node.getLinkAttr(HtmlNode.urlAttr[j]);
                    if (href != null) {
                        try {
                            String modHref = null;
                            if (wbspidertask.getWbdownloadimage() == 1 &&
                                (tag.equalsIgnoreCase("img") ||
                                 tag.equalsIgnoreCase("param") &&
                                 href.toLowerCase().endsWith(".swf"))) {
                                modHref = getImageUrl(href);
                                if (modHref != null) {
                                    imageFiles.add(SpiderParser.
                                            getAbsoluteURL(pageUrl, href));
                                    node.setAttr(HtmlNode.urlAttr[j], modHref);
                                }
                                else {
                                    modHref = SpiderParser.getAbsoluteURL(
                                            pageUrl, href);
                                }
                            }
                            else {
                                modHref = SpiderParser.getAbsoluteURL(pageUrl,
                                        href);
                            }
                            checkPicUrl(tag, modHref);
                            node.setAttr(HtmlNode.urlAttr[j], modHref);
                        }
                        catch (URLParseException ex) {
                            Log.error("Link of:" + href + "is incorrecet." +
                                      ex.toString());
                        }
                    }
                }
            }
        }
        return tree.toString();
    }

    //collect the attach links between the start and end tags
    private void collectAttachLinks(String content, String pageUrl,
                                    String startTag, String endTag) {
        if ((content == null) || content.equals("")) {
            return;
        }
        content = StringUtil.replace(content, "\r\n", "\n");
        startTag = StringUtil.replace(startTag, "\r\n", "\n");
        endTag = StringUtil.replace(endTag, "\r\n", "\n");
        int[] position = new int[1];
        position[0] = 0;
        while (true) {
            String href = SpiderParser.getContent(content, position,
                                                  startTag, endTag);
            if ((href == null) || href.equals("")) {
                break;
            }

            try {
                href = SpiderParser.getAbsoluteURL(pageUrl, href);
                attachFiles.add(SpiderParser.getAbsoluteURL(pageUrl, href));
            }
            catch (URLParseException ex) {
                Log.note("Link of:" + href +
                         "is incorrecet, do not catch it." + ex.toString());
            }
        }
    }

    /**
     * Automatic mode: every URL attribute of every <a> node in the block is resolved against
     * pageUrl and added; links that fail to parse are logged and skipped.
     */
    private void collectAttachLinks(String content, String pageUrl) {
        if (content == null) {
            return;
        }
        HtmlTree tree = new HtmlTree();
        tree.setParseAllTag(true);
        tree.load(new StringBuffer(content));

        for (int i = 0; i < tree.size(); i++) {
            HtmlNode node = tree.getNode(i);
            if (node.getHasLink() && node.getTag().equalsIgnoreCase("a")) {
                for (int j = 0; j < HtmlNode.urlAttr.length; j++) {
                    String href = node.getLinkAttr(HtmlNode.urlAttr[j]);
                    if (href != null) {
                        try {
                            attachFiles.add(SpiderParser.getAbsoluteURL(pageUrl,
                                    href));
                        }
                        catch (URLParseException ex) {
                            Log.error("Link of:" + href + "is incorrecet." +
                                      ex.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * relativePath must be set before analysePage, because image rewriting builds local paths from
     * it. Extra pages are fetched while nextPageUrl is non-null. Images and attachments are
     * downloaded next, since attachment paths need the news date. The news is inserted to get its
     * id, each page is inserted with that id, and the news enters the column audit flow.
     */
    public boolean getDetailPage(Adapter adapter, Wblinkrecord linkRecord) {
        String wburl = linkRecord.getWburl();
        relativePath = SelectImage.createResourceRelativePath();
        linkPool.addLink(wburl, 1);

        if (!analysePage(wburl)) {
            taskContext.addMessage("DETAIL", taskContext.getSiteName() +
                                   "采集页面:<a target=_blank href=\"" + escapeHtml(wburl) + "\">" +
                                   escapeHtml(linkRecord.getWbtitle()) + "</a> Fail.");
            return false;
        }

        ArrayList pages = new ArrayList();

        while (nextPageUrl != null) {
            // A false result keeps the loop going with whatever nextPageUrl was left: a failed
            // download cleared it and ends the loop, while a duplicate page leaves the next link
            // to follow.
            if (!this.getDetailNextPage(nextPageUrl)) {}
            else {
                Wbnewspage wbnewspage = this.getWbnewspage();
                if (wbnewspage == null) {
                    break;
                }
                else {
                    wbnewspage.setOwner(wbnews.getOwner());
                    // Extra pages are numbered from 1 in fetch order, and the news counts them
                    // plus one for its own first page.
                    wbnewspage.setWborder(pages.size() + 1);
                    pages.add(wbnewspage);
                    taskContext.addMessage("DETAIL", taskContext.getSiteName() +
                                           "获取内容的下一页:" + escapeHtml(nextPageUrl));
                    taskContext.refreshTask();
                }
            }
        }

        this.downloadFiles(this.getImageFiles());
//取得附件
        this.addAttachs(wburl);

        wbnews.setWbpages(pages.size() + 1);
        int newsId = adapter.insert(wbnews);
        for (int i = 0; i < pages.size(); i++) {
            Wbnewspage wbnewspage = (Wbnewspage) pages.get(i);
            wbnewspage.setWbnewsid(newsId);
            adapter.insert(wbnewspage);
        }

        //audit for the news
        audit a = new audit();
        a.setDbname(taskContext.getDbName());
        a.setOwner(wbnews.getOwner());
        a.addIntoColumnAuditFlow(1, newsId,
                                 String.valueOf(wbnews.getWbtreeid()),
                                 wbnews.getWbsysuserid());
        taskContext.addMessage("DETAIL", taskContext.getSiteName() +
                               "采集页面:<a target=_blank href=\"" + escapeHtml(wburl) + "\">" +
                               escapeHtml(linkRecord.getWbtitle()) + "</a> OK.");

        return true;

    }

    //get the marked content for news wbcontent based on the lable provided
    private String getMarkedContent(String markerName) {
        return SpiderParser.getContent(this.pageText,
                                       spiderField.getStartTag(markerName),
                                       spiderField.getEndTag(markerName));

    }

    /**
     * Trace: the leading spaces, CR and both &nbsp; entities are skipped, leaving "仍在酝酿2006年".
     * With a budget of 12, the four CJK characters use 8 and "2006" uses 4, so the loop stops
     * before '年' and the output is "仍在酝酿2006...".
     */
    public static void main(String[] args) {
        System.out.println(trunkString("  \r &nbsp;&nbsp;  仍在酝酿2006年", 6));
    }
}
