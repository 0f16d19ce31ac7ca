/*
 * Static helpers used when saving and publishing pages. They add a timestamp parameter to a URL,
 * read a page's base href, load an HTML tree with fixed tag settings, build a target path under
 * the publish root, and convert a page's template into its run form at that target.
 */
package calrilin.vsb.site.publish.column;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import calrilin.core.BaseFileSystem;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.file.Transform;
import calrilin.vsb.site.page.PageInfo;
import calrilin.vsb.site.publish.LinkPara;

/**
 * 保存、发布时候的一些文件处理
 */
public class PublishUtil
{

  /**
   * as*.jsp?wbapp=xx&...

   * @param url String
   * @return String as*.jsp?wbapp=xx&_scode_=xxxxxxxxxxxxx
   */
  static public String attachTimestamp(String url)
  {

    // The timestamp goes first and the original query follows. For example, "as.jsp?wbapp=x"
    // becomes "as.jsp?_scode_=<ms>&wbapp=x", and "as.jsp" becomes "as.jsp?_scode_=<ms>", where
    // <ms> is the current epoch time in milliseconds.
    int pos = url.indexOf("?");
    String prefix = url;
    String endfix = "";
    if (pos != -1)
    {
      prefix = url.substring(0, pos);
      endfix = "&" + url.substring(pos + 1);
    }

    Date d = new Date();
    String timestamp = String.valueOf(d.getTime());
    return new StringBuffer(prefix).append("?_scode_=").append(timestamp).
        append(endfix).toString();
  }

  static public String getBaseURL(HtmlTree tree)
  {
    // Returns the href of the base node found, or "" when there is no such node or it has no href.
    HtmlNode baseNode = tree.searchNode("base", 0);
    String baseURL = null;
    if (baseNode != null)
    {
      baseURL = baseNode.getAttr("href");
    }
    baseURL = (baseURL != null) ? baseURL : "";
    return baseURL;
  }

  /**
   *
   * @param is InputStream
   * @return HtmlTree
   */
  static public HtmlTree loadTree(InputStream is)
  {
    HtmlTree tree = new HtmlTree();
    String[] filterTag = new String[]
        {
        "html", "head", "title", "body", "base", "style","ul","ol"};

    tree.setFileterTag(filterTag);
    tree.setCaseSensitive(true);
    tree.load(is);
    return tree;
  }

  static public String getPublishTargetPath(SiteContext siteContext,
                                            String urlPath)
  {
    // The root and urlPath are joined without a separator, so urlPath should begin with "/". Every
    // '/' in the result, including any in the root, becomes the platform separator, e.g.
    // "/a/b.htm" gives "<root>\a\b.htm" on Windows.
    return new StringBuffer().append(siteContext.getPublishTargetPath()).append(urlPath).toString().replace(
        '/',
        File.separatorChar);
  }

  /**
   * 将静态页面修改为运行状态
   * @param owner String
   * @param linkPara LinkPara
   * @param mode int
   * @return String
   */
  static public String modifyPageToRun(String owner, LinkPara linkPara,int mode)
  {
    SiteContext siteContext = Firm.getInstance().getSiteContext(owner);
    String targetPath = PublishUtil.getPublishTargetPath(siteContext,
        linkPara.getUrlPath());
    BaseFileSystem.checkFileFatherDirExist(targetPath);
    PageInfo pageInfo = linkPara.getPageInfo();
    String tppPath = pageInfo.getTppPath();
    Transform webFile = new Transform();
    webFile.setOwner(owner);
    // Unlike rebuildPublishPage, which uses mode 2, writes over the source and passes false as the
    // last flag, this writes to the publish target with the caller's mode and passes true.
    HtmlTree tree = webFile.Tpp2Jsp(tppPath, targetPath, mode,
                                    pageInfo.getTppType(),
                                    pageInfo.getLanguage(),false,true);
    if (tree != null)
    {
      // When the transform returns null nothing is written, but the target path is still returned.
      tree.save(targetPath); ;
    }
    return targetPath;
  }

}
