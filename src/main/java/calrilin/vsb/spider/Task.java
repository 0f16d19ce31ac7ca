/*
 * Crawls the list pages of one spider task and gathers the detail pages they link to. For each
 * list page, either the HTML or an RSS feed is downloaded and links are extracted into
 * Wblinkrecord objects. Each URL is looked up in the wblinkrecord table to separate new links from
 * ones already gathered or failed. run() loops over pages: analysePage fills links and
 * nextPageUrl, gatherDetailPages fetches and saves the new links, and computeNextPageUrl picks the
 * next page by the task's wbhasnextlist mode. Across pages the object keeps lastLinks, nowid,
 * linkPool and listNums, and it polls the TaskContext status so it can stop between steps.
 */
package calrilin.vsb.spider;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.httpclient.methods.GetMethod;

import calrilin.core.Log;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.frame.db.Adapter;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.core.urlparse.URLParseException;

/**
 * <p>Title: 全局任务</p>
 *
 * <p>Description: 此类分析并描述了一个任务的全局执行过程</p>
 *
 */

public class Task implements Runnable
{
  /**
   * 此类的属性：当前列表页的页面内容
   */
  private String pageContent;
  /**
   * 此类的属性：一个链接对象表，包含当前列表页上的所有链接
   */
  private ArrayList links;
  /**
   * 此类的属性：上一个链接对象表，包含上一次执行过程中的所有链接
   */
  private ArrayList lastLinks;
  /**
   * 此类的属性：下一列表页的链接串
   */
  private String nextPageUrl = null;
  /**
   * 以下变量用于标识页面内容及生成下一列表页地址
   */
  SpiderField spiderField = null;
  /**
   * Next ID substituted into the page template in mode 2, incremented after each use; with start 3
   * and end 5 the IDs 3, 4 and 5 are produced, then no further page.
   */
  int nowid = 0;
  int endid = 0;

  /**
   * Parsed from the task's next-page URL and later merged with a single "ID" entry taken from
   * nowid.
   */
  StringTemplate nextPageTemp = null;
  /**
   * 此类的属性：执行此任务时保存的任务上下文，用于和其他相关对象进行交互
   */
  private TaskContext taskContext;

  public static final int FALSE = 0;
  public static final int TRUE = 1;
  /**
   * 此类的属性：用于在此任务执行过程中保存所有处理过的链接
   */
  private LinkPool linkPool;

  /**
   * 此类的属性：此任务当前累计的采集条数
   */
  int listNums = 0;
  /**
   * Taken from the task context; used to pass to DetailService and to save every link record after
   * a detail attempt.
   */
  Adapter adapter = null;
  /**
   * 此类属性: 该采集任务对应站点的编码,子类在处理网页时可以使用该编码标识
   */
  String encode = "GB2312";
  /**
   * 构造函数，根据所传的任务上下文来执行任务
   * @param taskContext TaskContext
   */

  public Task(TaskContext taskContext) throws IOException
  {
    this.taskContext = taskContext;
    this.linkPool = new LinkPool();
    adapter = taskContext.getAdapter();
    // A negative start ID is clamped to 0, but the end ID is kept as configured, so an end below
    // the start makes mode 2 yield no next page at all.
    nowid = taskContext.getWbspidertask().getWbnextpagestartid();
    if (nowid <0) {
      nowid = 0;
    }
    endid = taskContext.getWbspidertask().getWbnextpageendid();
    nextPageTemp = new StringTemplate();
    nextPageTemp.parse(taskContext.getWbspidertask().getWbnextpageurl());
    spiderField = new SpiderField(taskContext.getWbspidertask().
                                  getWbfieldstring());
    // Falls back to GB2312 when the field string assigns no siteencode; the value is used when
    // downloading list pages as text.
    encode = spiderField.getAssignValue("siteencode", "GB2312");
    // Login runs last, after spiderField is built, because it receives the parsed field
    // definitions.
    taskContext.login(spiderField);
  }

  /**
   * 此类的构造函数，生成空对象
   */
  public Task()
  {
  }

  /**
   * 获得本任务执行过程中的上下文对象
   * @return TaskContext 本任务的上下文
   */

  public TaskContext getTaskContext()
  {
    return taskContext;
  }

  /**
   * 获得下一列表页的链接串
   * @return String 下一列表页
   */

  public String getNextPageUrl()
  {
    return nextPageUrl;
  }

  /**
   * 获得当前列表页的链接串
   * @return ArrayList 当前页的链接对象数组
   */
  public ArrayList getLinks()
  {
    return links;
  }

  /**
   * 获得上一列表页的链接串
   * @return ArrayList 上一列表页的链接对象数组
   */
  public ArrayList getLastLinks()
  {
    return lastLinks;
  }

  /**
   * 用来判断当前列表页上的链接是否和上一列表页一样，这样就说明当前任务已到结尾
   * 在判断当前页是否在最后一页时由调用
   * @return boolean 是否一样
   */
  public boolean sameLinks()
  {
    // Two null lists count as the same; when only one is null they count as different.
    if (links == null && lastLinks == null)
    {
      return true;
    }
    if (links == null || lastLinks == null)
    {
      return false;
    }
    if (links.size() != lastLinks.size())
    {
      return false;
    }
    // URLs are compared position by position, so the same URLs in a different order count as a
    // different page.
    for (int i = 0; i < links.size(); i++)
    {
      Wblinkrecord linkRecord = (Wblinkrecord) links.get(i);
      Wblinkrecord lastlinkRecord = (Wblinkrecord) lastLinks.get(i);
      if (!linkRecord.getWburl().equals(lastlinkRecord.getWburl()))
        return false;
    }
    return true;
  }

  /**
   * 使用采集字段所定义的标识来从页面中截取标识串
   * @param markerName String 标识的名称
   * @return String 此标识所在的内容串
   */
  private String getMarkedContent(String markerName) {
    return SpiderParser.
        getContent(pageContent,spiderField.getStartTag(markerName),
                   spiderField.getEndTag(markerName));
  }

  /**
   * 分析链接页面的内容并对内容的链接列表和下一列表页给出求值
   * @param wbtaskurl String 需要分析的页面地址
   * @return boolean 是否有新的链接
   */
  public boolean analysePage(String wbtaskurl)
  {
    if (links != null) {
      // The clone is taken before clearing so that lastLinks keeps the previous page's records for
      // sameLinks; the clone is shallow, so both lists share the record objects.
      lastLinks = (ArrayList) links.clone();
  links.clear();
    }
   boolean hasNewLink = false;
     // An RSS source has no next page, so nextPageUrl is set to null and run ends after this one
     // feed.
     if (taskContext.getWbspidertask().getWbisrss()==Wbspidertask.TRUE) {//如果是rss源
       hasNewLink = loadLinkFromRss(wbtaskurl);
       nextPageUrl = null;
     }
     else {

  pageContent = DownloadService.getText(taskContext.getHttpClient(),wbtaskurl,encode);
    // On a failed download this returns before nextPageUrl is reset, but links was cleared above,
    // so run's empty-links check still ends the loop.
    if (pageContent == null)
    {
      return false;
    }
    nextPageUrl = null;
    String content = null;
    // AUTO_GET_VALUE means no list markers were set, so the whole page is searched; otherwise only
    // the text between the list start and end tags is searched.
    if(spiderField.getWays("list").equals("AUTO_GET_VALUE"))
    {
      //说明没有对列表作标记,
      content = pageContent;
    }
    else{
      content = getMarkedContent("list");
    }

    //根据列表链接的标记方式选择分析算法
    try
    {
      // With automatic listlink, anchors are parsed from HTML; otherwise every span between the
      // listlink tags is taken as a URL.
      if (spiderField.getWays("listlink","AUTO_GET_VALUE").equals("AUTO_GET_VALUE"))
      {
        hasNewLink = parseListLinks(content, wbtaskurl);
      }
      else{
        hasNewLink =
            parseListLinks(content,wbtaskurl,spiderField.getStartTag("listlink"),
                           spiderField.getEndTag("listlink"));
      }
    }
    catch (Exception e)
    {
      // A parsing error is only printed; hasNewLink stays false and the next page is still
      // computed below.
      e.printStackTrace();
    }

    //分析是否有下一页
    taskContext.addMessage("",
                           taskContext.getSiteName() +
                           " 获取列表下一页链接");
    // The next page is computed even when no link is new; already gathered links still fill the
    // list, so run can move past a page of old links.
    nextPageUrl = computeNextPageUrl(wbtaskurl);
    taskContext.addMessage("",
                           taskContext.getSiteName() + " 下一页链接为:" +
                           escapeMarkup(nextPageUrl));
      }
    //若没有新的链接可以选取,则此任务应停止
    if (!hasNewLink)
    {
      // Returning false here only skips gatherDetailPages; run decides separately whether to
      // continue.
      taskContext.addMessage("",
                             "任务：" + taskContext.getSiteName() +
                             " 没有新的可供下载的链接");
       return false;
    }
    return true;
  }

  /**
   * 计算下一列表页的地址
   * @param pageUrl String 当前页
   * @return String 下一页
   */
  private String computeNextPageUrl(String pageUrl) {
    String url = null;
    // Mode 0 means no next page; any value other than 0 to 3 also leaves url null.
    if (taskContext.getWbspidertask().getWbhasnextlist() == 0) { //没有下一页
      url = null;
    }
    else if (taskContext.getWbspidertask().getWbhasnextlist() == 1) { //下一页另由标记给出
      // Links in the listnextpage marker are added to the pool, which persists across pages, and
      // the pool's getFixLink result becomes the next page.
      String content = this.getMarkedContent("listnextpage");
      SpiderParser.addLinkToPool(linkPool,content,pageUrl);
      url = linkPool.getFixLink();
    }
    else if (taskContext.getWbspidertask().getWbhasnextlist() == 2) { //下一页由地址模板及编号范围生成
       // For a start ID of 3 the template gets ID="3", nowid becomes 4, and after endid is passed
       // every later call returns null.
       if( nowid <= endid){
         HashMap hm = new HashMap();
         hm.put("ID", String.valueOf(nowid));
         url = nextPageTemp.merge(hm);
         // An empty merge result is treated as no next page.
         if (url.equals("")) {
           url = null;
         }
         nowid ++;
       }

    }
    else if (taskContext.getWbspidertask().getWbhasnextlist() == 3) { //下一页由标记内的链接给出
      // Same as mode 1, except the next page is taken from the pool's getNextLink.
      String content = this.getMarkedContent("listnextpage");
      SpiderParser.addLinkToPool(linkPool,content,pageUrl);
      url = linkPool.getNextLink();

    }
    return url;
  }

  /**
   * 测试当前任务是否被停止，如果停止，则记录日志并返回真，否则返回假
   * @param stopSpot String 进一步的详细信息
   * @return boolean 是否处于被终止状态
   */

  public boolean testThreadStopped(String stopSpot)
  {
    // The status is changed through the TaskContext; this only reads it, and it logs where the
    // crawl stopped.
    if (taskContext.getStatus().equals("正在停止"))
    {
      taskContext.addMessage("", "任务在" + escapeMarkup(stopSpot) + "处中止\n");
      return true;
    }
    return false;
  }

  /**
   * 将文本中的HTML特殊字符转换为实体，用于在消息中显示
   * @param text String 原文本
   * @return String 转换后的文本
   */
  private static String escapeMarkup(String text)
  {
    if (text == null)
    {
      // A null input yields the text "null", so messages show the missing value literally.
      return String.valueOf(text);
    }
    // The ampersand is replaced first; otherwise the entities made by the later replacements would
    // be escaped again, turning "<" into "&amp;lt;" instead of "&lt;".
    String ret = StringUtil.replace(text, "&", "&amp;");
    ret = StringUtil.replace(ret, "<", "&lt;");
    ret = StringUtil.replace(ret, ">", "&gt;");
    ret = StringUtil.replace(ret, "\"", "&quot;");
    ret = StringUtil.replace(ret, "'", "&#39;");
    return ret;
  }


  /**
   * Matches on URL, content id, owner and spider task id, and single quotes in the URL are doubled
   * for the SQL literal. Only the first row is used, and any exception is logged and returns null,
   * so the link is then treated as new.
   */
  private Wblinkrecord findLinkRecord(String href){
  Wblinkrecord wblinkrecord = null;
     try {
     Vector rs = BasePeer.executeQuery("select * from  wblinkrecord where wburl='"+StringUtil.replace(href,"'","''")+
         "' and wbcontentid="+taskContext.getWbspidertask().getWbcontentid()+
         " and owner="+taskContext.getWbspidertask().getOwner() +
         " and wbspidertaskid="+taskContext.getWbspidertask().getWbspidertaskid(),
         taskContext.getDbName());
         if (rs.size()>0){
           Record rcrd = (Record) rs.elementAt(0);
           // Copies each column of the row into a fresh record so that callers can read its grasp
           // flag and title.
           wblinkrecord = new Wblinkrecord();
           wblinkrecord.setOwner(rcrd.getValue("owner").asInt());
           wblinkrecord.setWbgraspdate(rcrd.getValue("wbgraspdate").asDate());
           wblinkrecord.setWbgraspflag(rcrd.getValue("wbgraspflag").asInt());
           wblinkrecord.setWblinkrecordid(rcrd.getValue("wblinkrecordid").asInt());
           wblinkrecord.setWbpubdate(rcrd.getValue("wbpubdate").asString());
           wblinkrecord.setWbspidertaskid(rcrd.getValue("wbspidertaskid").asInt());
           wblinkrecord.setWbsumcontent(rcrd.getValue("wbsumcontent").asString());
           wblinkrecord.setWbtitle(rcrd.getValue("wbtitle").asString());
           wblinkrecord.setWburl(rcrd.getValue("wburl").asString());
           wblinkrecord.setWbcontentid(rcrd.getValue("wbcontentid").asInt());
           wblinkrecord.setWbtreeid(rcrd.getValue("wbtreeid").asInt());
         }
     }catch (Exception ex) {
       Log.error(ex.toString());
     }
     return wblinkrecord;
  }

  /**
   * 设置缺省方式的link分析方法
   * @param content String 需要分析的截取的标识串
   * @param wbtaskurl String 需要分析的页面地址
   * @return boolean 是否有新的链接
   */

  private boolean parseListLinks(String content, String wbtaskurl)
  {
    boolean ret = false;
    if (content == null)
    {
      return false;
    }
    // Every tag is parsed into a flat node list; for each node of type 0 with tag "a", the href is
    // resolved against the page URL and the title is collected from the nodes after it.
    HtmlTree tree = new HtmlTree();
    tree.setParseAllTag(true);
    tree.load(new StringBuffer(content));
    int size = tree.size();
    // A fresh list replaces the one analysePage cleared; addLinkToList appends to this field, so
    // it must exist first.
    links = new ArrayList();
    for (int i = 0; i < size; i++)
    {
      HtmlNode node = tree.getNode(i);
      if (node.getType() == 0 &&
          node.getTag().equalsIgnoreCase("a"))
      {
        String href = node.getAttr("href");
        try
        {
          href = SpiderParser.getAbsoluteURL(wbtaskurl, href);
        }
        catch (URLParseException ex)
        {
          Log.note("Link of:" + href + "is incorrecet, do not catch it." +
                   ex.toString());
          // A link whose URL cannot be made absolute is skipped and logged; the rest of the page
          // is still processed.
          continue;
        }
        if (addLinkToList(collectLinkText(tree, i + 1, size), href, null))
        {
          ret = true;
        }
      }
    }
    return ret;
  }

  /**
   * 设置使用采集字段所定义的起止标记的link分析方法
   * @param content String 需要分析的截取的标识串
   * @param wbtaskurl String 需要分析的页面地址
   * @param startTag 需要分析标识的起始标记
   * @param endTag String 需要分析标识的结束标记
   * @return boolean 是否有新的链接
   */

  private boolean parseListLinks(String content, String wbtaskurl,
                                 String startTag, String endTag)
  {
    boolean ret = false;
    if (content == null)
    {
      return false;
    }
    // Must be set before addLinkToList is called, because that method appends to links.
    links = new ArrayList();
    // Line endings are normalized in the content and in both tags, so markers entered with CRLF
    // still match pages with LF and the other way round.
    content = StringUtil.replace(content, "\r\n", "\n");
    startTag = StringUtil.replace(startTag, "\r\n", "\n");
    endTag = StringUtil.replace(endTag, "\r\n", "\n");
    // The one-element array lets getContent return the offset where the next search starts; the
    // loop ends only when no further span is found.
    int[] position = new int[1];
    position[0] = 0;
    while (true)
    {
      String href = SpiderParser.getContent(content, position, startTag, endTag);
      if (href == null)
      {
        return ret;
      }
      try
      {
        href = SpiderParser.getAbsoluteURL(wbtaskurl, href);
      }
      catch (URLParseException ex)
      {
        Log.note("Link of:" + href + "is incorrecet, do not catch it." +
                 ex.toString());
        continue;
      }
      // No anchor text is available in this mode, so the resolved URL also serves as the title.
      if (addLinkToList(href, href, null))
      {
        ret = true;
      }
    }

  }


  /**
   * 将新分析得到的链接加入到列表中，已经采集过的URL只加入列表而不算作新链接
   * @param title String 分析到的链接标题
   * @param href String  分析到的链接地址
   * @param summary String 分析到的链接标题注释
   * @return boolean 是否为新链接
   */
  public boolean addLinkToList(String title, String href, String summary)
  {
    // Requires links to be non-null. A URL not yet in the database becomes a NO_GATHER record with
    // the current date and the task's ids and returns true. A known URL flagged HAS_GATHER or
    // GATHER_FAIL is added only so the page counts as non-empty, and returns false. A known URL
    // with any other flag is not added.
    if (href == null)
    {
      return false;
    }
    Wblinkrecord linkRecord=findLinkRecord(href);
    if (linkRecord==null )//测试URL是否存在于数据库wblinkrecord
    {
      linkRecord  = new Wblinkrecord();
      linkRecord.setOwner(taskContext.getWbspidertask().getOwner());
      linkRecord.setWbgraspdate(new java.util.Date());
      linkRecord.setWbgraspflag(Wblinkrecord.NO_GATHER);
      linkRecord.setWbspidertaskid(taskContext.getWbspidertask().
                                  getWbspidertaskid());
      linkRecord.setWburl(href);
      linkRecord.setWbtreeid(taskContext.getWbspidertask().getWbtreeid());
      linkRecord.setWbcontentid(taskContext.getWbspidertask().getWbcontentid());
      // The title may hold raw markup collected from HTML nodes, so tags are escaped before it is
      // stored.
      linkRecord.setWbtitle(StringUtil.escapeHTMLTags(title));
      linkRecord.setWbsumcontent(summary);
      links.add(linkRecord);
      return true;
    }
    else if(linkRecord.getWbgraspflag() == Wblinkrecord.HAS_GATHER || linkRecord.getWbgraspflag() == Wblinkrecord.GATHER_FAIL){
      this.links.add(linkRecord);   //已采集过的URL也加入链接集合，采集时跳过
    }
    return false;
  }

  /**
   * 抓取链接之后的文本,作为链接的标题
   * 当碰到链接A或表格项TABLE、TD、TR的标识时结束抓取
   * @param tree HtmlTree
   * @param start int
   * @param size int
   * @return String
   */
  private String collectLinkText(HtmlTree tree, int start, int size)
  {
    // Appends the text form of each node from start until a type 1 node with tag a, td, tr or
    // table; the result may contain markup, which addLinkToList escapes.
    StringBuffer ret = new StringBuffer();
    for (int i = start;
         i < size; i++)
    {
      HtmlNode node = tree.getNode(i);
      if ( (node.getType() == 1 && node.getTag().equalsIgnoreCase("a")) ||
          (node.getType() == 1 &&
           (node.getTag().equals("td") || node.getTag().equals("tr") ||
            node.getTag().equals("table")))
          )
      {
        break;
      }
      ret.append(node.toString());
    }
    return ret.toString();
  }


  /**
   * RSS解析处理,从RSS源地址读取数据并将其中的条目加入链接列表
   * @param wbtaskurl String RSS源地址
   * @return boolean 是否有新的链接
   */
  public boolean  loadLinkFromRss(String wbtaskurl){
    // The URL is escaped as GBK, fetched with the context's HTTP client, and the body is streamed
    // into Parser, whose callbacks call addLinkToList.
    BufferedInputStream fsrc = null;
    // 请求方法对象
    GetMethod method  = null;
    Parser parser = null;
    // Reset here because the Parser callbacks append to links while parsing.
    links = new ArrayList();
    InputStream is = null;

    try{
       wbtaskurl = DownloadService.escapeUrl(wbtaskurl,"GBK");
       method = new GetMethod(wbtaskurl);
       // 通过模拟得到页面
       taskContext.getHttpClient().executeMethod(method);
       //读出采集到的输入流
       is = method.getResponseBodyAsStream();
       fsrc = new BufferedInputStream(is);

      parser = new Parser();
     parser.setDocument(fsrc);
     parser.parse();
    }catch (Exception e){
     e.printStackTrace();
    } finally {
      // The connection is released and both streams closed whether or not parsing succeeded; close
      // errors are ignored.
      if(method != null) {
        method.releaseConnection();
      }
     if (fsrc != null) {
      try {
        fsrc.close();
       } catch (IOException e1) {
       }
     }
     if (is != null) {
      try {
        is.close();
       } catch (IOException e1) {
       }
     }
    }
    // If an error hit after the Parser was created, its partial hasNewLink is still returned;
    // false comes back only when parsing never started.
    if(parser == null) return false;
    else  return parser.getHasNewLink();
  }

  /**
   * Each element handler stores the current node's text in a field, and fields are not reset
   * between items, so an item missing an element inherits the previous item's value.
   */
  public class Parser extends XMLParser{
    String title =null;
    String link =null;
    String description =null;
    String pubDate =null;
    boolean itemParserInProcess = false;
    boolean hasNewLink = false;
    public Parser(){
      super();
    }

    public boolean titleParser(){
     title = getNodeTextValue(currentNode);
      return true;
    }

    public boolean linkParser(){
      link = getNodeTextValue(currentNode);
      return true;
    }

    public boolean pubDateParser(){
      pubDate = getNodeTextValue(currentNode);
      return true;
    }

    public boolean descriptionParser(){
      description = getNodeTextValue(currentNode);
      return true;
    }

    /**
     * For items A and B: the first item call only sets the flag; the second adds A's collected
     * fields; B is added later by finalCommand.
     */
    public boolean itemParser(){
      if (!itemParserInProcess){
        itemParserInProcess = true;
        hasNewLink = false;
      }else{
        // 遇到下一个条目时，加入上一个条目的链接
        if(addLinkToList(title,link,description))
          hasNewLink = true;
      }
      return true;
    }
    /**
     * Adds the last item, which no following item call would add; nothing is added when the feed
     * has no items.
     */
    public void finalCommand(){
      if(itemParserInProcess)
        if(addLinkToList(title,link,description))
          hasNewLink = true;
    }

    public boolean getHasNewLink(){
      return hasNewLink;
    }
  }

  /**
   * 线程任务执行的实际位置，从任务地址开始逐页采集列表页及其详细页
   */
  public void run()
  {
    try
    {
      // Each pass of the loop below handles one list page: analyse it, gather its details, then
      // decide whether to go on.
      taskContext.setStatus("执行中");
      //分析根目录
      String wbtaskurl = taskContext.getWbspidertask().getWbtaskurl();
      // The gather count is reset only here, so the task's limit applies across all pages of one
      // run.
      listNums = 0;
      this.taskContext.addMessage("", "开始采集 " +
                                  this.taskContext.getSiteName() + ":" +
                                  wbtaskurl);
      while (true)
      {
        if (this.testThreadStopped("详细页" + wbtaskurl))
        {
          break;
        }
        //分析列表页为下面的内容采集打基础
        if (this.analysePage(wbtaskurl))
        {
          gatherDetailPages();
        }

        // 达到采集条数上限、没有下一页或当前页没有链接时结束
        if (taskContext.getWbspidertask().getWblistnums() != -1 &&
            listNums >= taskContext.getWbspidertask().getWblistnums())
        {
          break;
        }
        // Stops when there is no next page or the page gave no records at all; records already
        // gathered still count, so a page of old links does not end the crawl.
        if (this.getNextPageUrl() == null || this.getLinks() == null ||
            this.getLinks().size() == 0)
        {
          break;
        }
        //下一页的链接与上一页相同时,说明已停留在同一页上,结束循环
        if (taskContext.getWbspidertask().getWbhasnextlist() == 1 &&
            this.sameLinks())
        {
          break;
        }
        if (this.testThreadStopped("详细页" + wbtaskurl))
        {
          break;
        }
        taskContext.refreshTask();
        //循环遍历
        wbtaskurl = this.getNextPageUrl();
        taskContext.addMessage("",
                               taskContext.getSiteName() +
                               "采集下一页:" + escapeMarkup(wbtaskurl) + "");
        taskContext.refreshTask();
      }
    }

    catch (Exception e)
    {
      try
      {
        e.printStackTrace();
        // The inner catch keeps a failure while reporting from skipping the finally block that
        // sets the final status.
        taskContext.addMessage("",
                               taskContext.getSiteName() +
                               "执行过程中发生错误：" + e.toString() + "被终止执行。");
      }
      catch (Exception ex)
      {
      }
    }
    finally{
       try
       {
         // A stop request ends as the stopped status; every other exit, including one after an
         // error, is recorded as completed.
         if (taskContext.getStatus().equals("正在停止"))
         {
           taskContext.addMessage("",
                                  taskContext.getSiteName() + "被终止");
           taskContext.setStatus("停止");
         }
         else {
           taskContext.addMessage("",
                                  taskContext.getSiteName() + "执行完成");
           taskContext.setStatus("执行完毕");
         }
       }
       catch (Exception ex1)
       {
       }
    }

  }

  /**
   * Processes the current links from last to first and skips records flagged gathered or failed.
   * Each remaining record goes to DetailService, gets the current date and a success or failure
   * flag, and is saved through the adapter.
   */
  private void gatherDetailPages() {
    ArrayList detailLinks = this.getLinks();
    taskContext.addMessage("",
                           "开始采集 " + taskContext.getSiteName() + "，共有" +
                           detailLinks.size() + "个链接" );
    int startGather = detailLinks.size();
    // With three links the order is index 2, then 1, then 0.
    for (int i = startGather - 1; i >= 0; i--) { //从列表末尾向前采集

      Wblinkrecord linkRecord = (Wblinkrecord) detailLinks.get(i);
           if (this.testThreadStopped("链接" + linkRecord.getWburl())) {
             //检查是否被终止
         break;
           }
      if( linkRecord.getWbgraspflag() == Wblinkrecord.HAS_GATHER || linkRecord.getWbgraspflag() == Wblinkrecord.GATHER_FAIL){
        taskContext.addMessage("DETAIL","<a taget=_blank href=\"" + escapeMarkup(linkRecord.getWburl()) + "\">" + linkRecord.getWbtitle() + "</a>" + "曾经采集过,不再采集。");
        continue;
      }
      DetailService detailService = new DetailService(taskContext,
          linkRecord);

      // Only a successful detail page raises listNums; failures are saved too, so later runs find
      // them in the database and skip them.
      boolean success = detailService.getDetailPage(adapter, linkRecord);

      //更新链接记录的采集时间及状态
      linkRecord.setWbgraspdate(new java.util.Date());
      if(success){
        linkRecord.setWbgraspflag(Wblinkrecord.HAS_GATHER);
        listNums++;
      } else
        linkRecord.setWbgraspflag(Wblinkrecord.GATHER_FAIL);

      adapter.save(linkRecord);

      // Checked after every save, so the limit can stop the loop partway through a page; run then
      // sees the same count and stops too.
      if (taskContext.getWbspidertask().getWblistnums() != -1 &&
          listNums >= taskContext.getWbspidertask().getWblistnums()) {
        taskContext.addMessage("",
                               taskContext.getSiteName() +
                               "采集条数已达到任务设置的最大限制，任务完成。");
        break;
      }
      if (this.testThreadStopped("链接" + linkRecord.getWburl())) {
        //检查是否被终止
        break;
      }
      // Called once per processed link, after its record has been saved and the limit and stop
      // checks have passed.
      taskContext.refreshTask();
    }
    taskContext.addMessage("",
                           taskContext.getSiteName() +
                           "内容链接采集完成，共采集" + listNums + "条");

  }

}
