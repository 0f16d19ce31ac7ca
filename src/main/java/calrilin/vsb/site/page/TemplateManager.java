/*
 * Turns a site's pages into mother templates and copies their components into template records.
 * exportMotherTemplate rewrites one page's tpp markup into a template file: each tagged region
 * becomes a "${tagname}" placeholder, and in-site links are rebased onto the template directory,
 * with referenced resources copied there. exportTemplates walks the WEB-INF tree for page info
 * files. For each page that has a template, it records the page tags and saves each component as a
 * template view. The initFlag field is set by exportTemplates and read deep in the recursion by
 * exportComponent.
 */
package calrilin.vsb.site.page;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.dao.WbpagetagDAO;
import calrilin.vsb.dao.WbpageviewDAO;
import calrilin.vsb.dao.WbtplviewDAO;
import calrilin.vsb.dao.WbviewDAO;
import calrilin.vsb.entity.Wbpagetag;
import calrilin.vsb.entity.Wbpageview;
import calrilin.vsb.entity.Wbtplview;
import calrilin.vsb.entity.Wbview;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.publish.column.VsbUrl;

public class TemplateManager {
  SiteContext siteContext = null;
  String owner = null;
  String dbName = null;
  boolean initFlag = false;

  /**
   * Resolves the site context for the owner once; dbName is reused by every DAO call below.
   */
  public TemplateManager(String owner) {
    this.owner = owner;
    siteContext = Firm.getInstance().getSiteContext(owner);
    dbName = siteContext.getDbName();
  }

  /**
   * Returns the names of directories under the active mother template root whose names end with
   * ".jsp". A missing or unreadable root gives an empty list.
   */
  public ArrayList getTemplateList() {
    String root = siteContext.getActiveMotherTemplateRoot();
    ArrayList list = new ArrayList();

    File f = new File(root);
    File[] files = f.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      if (files[i].isDirectory() && files[i].getName().endsWith(".jsp")) {
        list.add(files[i].getName());
      }
    }
    return list;
  }

  /**
   * Reads the page's "_jsp.tpp" under WEB-INF and empties each tagged region except for its
   * placeholder. It then saves the tree to the tpp path of the page with the same template name
   * under the active mother template directory.
   */
  public void exportMotherTemplate(String pageName) {
    PageInfo pageInfo = TppManager.getPageInfo(owner, pageName);
    String templateUrlPath = "/" + siteContext.TEMPLATAE_ROOT_NAME + "/" +
        siteContext.getActiveMotherTemplates() +
        "/" + pageInfo.getTemplate();

    String templateBasePath = "/" + siteContext.TEMPLATAE_ROOT_NAME + "/" +
        siteContext.getActiveMotherTemplates();

    String tppPath = siteContext.getWebinfoRoot() + pageName + File.separator +
        "_jsp.tpp";

    HtmlTree tree = new HtmlTree(tppPath);

    boolean beginTemplate = false;
    String tagName = null;
    for (int i = 0; i < tree.size(); i++) {
      HtmlNode node = tree.getNode(i);
      // node types: 3 = template start, 4 = template end, 0 = normal
      if (node.getType() == 3) {
        tagName = node.getAttr("tagname");
        node.setHtmlNode("${" + tagName + "}");
        beginTemplate = true;
      }
      else if (node.getType() == 4) {
        node.setHtmlNode("");
        beginTemplate = false;
      }
      else if (beginTemplate) {
        node.setHtmlNode("");
      }

      // Link rewriting only touches ordinary nodes; start and end markers are left alone.
      if (node.getHasLink() && node.getType() == 0) {
        rewriteLinks(pageName, templateBasePath, node);
      }
    }
    PageInfo templatePageInfo = TppManager.getPageInfo(owner, templateUrlPath);
    tree.save(templatePageInfo.getTppPath());
  }

  /**
   * Links that are missing, external or under "/system/" stay untouched, and relative links are
   * first made absolute against the page. Anchors and forms just gain the template base prefix.
   * Other tags' files are copied into the template directory unless already there; e.g. with base
   * "/B", src "/img/a.gif" is copied from webprj root + "/img/a.gif" to webprj root +
   * "/B/img/a.gif" and becomes "/B/img/a.gif".
   */
  private void rewriteLinks(String pageName, String templateBasePath,
                            HtmlNode node) {
    for (int i = 0; i < node.urlAttr.length; i++) {
      String href = node.getLinkAttr(node.urlAttr[i]);
      if (href != null && !VsbUrl.isExternalLink(href) &&
          !href.startsWith("/system/")) {
        if (VsbUrl.isRelativeLink(href)) {
          href = VsbUrl.getAbsoluteLink(href, "", pageName);
        }
        if (node.getTag().equals("a") || node.getTag().equals("form")) {
          href = templateBasePath + href;
        }
        else {
          if (!href.startsWith(templateBasePath)) {
            String srcPath = this.siteContext.getWebprjRoot() + href;
            String targetPath = this.siteContext.getWebprjRoot() +
                templateBasePath + href;
            BaseFileSystem.copyFile(srcPath, targetPath);
            href = templateBasePath + href;
          }
        }

        // Stores the link relative to the template base so it resolves from the template's own
        // location.
        String link = StringUtil.getRelateiveURL(templateBasePath, "", href);
        node.setLinkAttr(node.urlAttr[i], link);
      }
    }
  }

  /**
   * initFlag must be stored before the walk because exportComponent reads the field, not a
   * parameter.
   */
  public void exportTemplates(String templateName, boolean initFlag) {
    String webInfRoot = siteContext.getWebinfoRoot();
    this.initFlag = initFlag;
    System.out.println("导出到母版" + templateName);
    exportFiles(new File(webInfRoot), "", templateName);
  }

  /**
   * pageName accumulates the path below WEB-INF, starting from "". Only "_jsp.inf" files count,
   * and paths the site context marks as template pages are neither exported nor descended into.
   */
  private void exportFiles(File srcFile, String pageName, String templateName) {
    if (srcFile.isFile()) {
      if (!srcFile.getName().equals("_jsp.inf")) {
        return;
      }
      // strip the trailing "/_jsp.inf" to get the page url
      String pageUrl = pageName.substring(0, pageName.length() - 9);
      // Only directories named like JSP pages are exported; e.g. "/news/index.jsp/_jsp.inf" yields
      // "/news/index.jsp".
      if (pageUrl.endsWith(".jsp")) {
        exportPage(pageUrl, templateName);
      }
    }
    else {
      File[] arrayFiles = srcFile.listFiles();
      for (int i = 0; arrayFiles != null && i < arrayFiles.length; i++) {
        File file = arrayFiles[i];
        if (!siteContext.isTemplatePage(pageName + "/" + file.getName())) {
          exportFiles(file, pageName + "/" + file.getName(), templateName);
        }
      }
    }
  }

  /**
   * 复制页面的所有的组件
   */
  private void exportPage(String pageName, String templateName) {
    PageInfo pageInfo = TppManager.getPageInfo(owner, pageName);
    String pageTemplate = pageInfo.getTemplate();
    // Pages without an assigned template are skipped, so none of their components are exported.
    if (pageTemplate == null || pageTemplate.equals("")) {
      System.out.println("页面：" + pageName+"没有指定母板,不导出");
      return;
    }

    System.out.println("导出页面：" + templateName+"-"+pageName);

    List pageViews = WbpageviewDAO.find(pageName, owner, dbName);
    for (int i = 0; i < pageViews.size(); i++) {
      Wbpageview pageView = (Wbpageview) pageViews.get(i);
      // Mirrors the page view as a page-tag row. It is inserted only when no row exists for the
      // same page, tag name and view id, so repeated exports add no duplicates.
      Wbpagetag pageTag = new Wbpagetag();
      pageTag.setOwner(pageView.getOwner());
      pageTag.setWborder(pageView.getWborder());
      pageTag.setWbpagename(pageName);
      pageTag.setWbtagname(pageView.getWbtagname());
      pageTag.setWbviewid(pageView.getWbviewid());

      List pageTagViews = WbpagetagDAO.getPageTags(pageName,
          pageView.getWbtagname(), pageView.getWbviewid(),
          owner, dbName);
      if (pageTagViews.size() == 0) {
        WbpagetagDAO.insert(pageTag, dbName);
      }

      // Runs even when the tag row already existed.
      exportComponent(pageView, templateName);
    }
  }

  private void exportComponent(Wbpageview pageView, String templateName) {
    if (templateName == null || templateName.equals("")) {
      return;
    }

    // During an initial export, a component already saved for this template and owner is left as
    // it is. Otherwise it is saved again every time.
    if (initFlag) {
      List list = WbtplviewDAO.getWbtplviews(pageView.getWbviewid(),
                                             templateName,
                                             pageView.getOwner(),
                                             dbName);
      if(list.size()>0){
        return;
      }
    }

    Log.note("存入组件：" + pageView.getWbviewid() + " 母版：" + templateName);

    Wbtplview tplView = new Wbtplview();
    tplView.setWbtplname(templateName);
    // The template view takes its fields from the stored component record, looked up by the page
    // view's id.
    Wbview wbview = WbviewDAO.getById(pageView.getWbviewid(), dbName);

    tplView.setOwner(wbview.getOwner());
    tplView.setWbactionclass(wbview.getWbactionclass());
    tplView.setWbactionid(wbview.getWbactionid());
    tplView.setWbcachetime(wbview.getWbcachetime());
    tplView.setWbconfig(wbview.getWbconfig());
    tplView.setWbcontype(wbview.getWbcontype());
    tplView.setWbelementid(wbview.getWbelementid());
    tplView.setWblayoutid(wbview.getWblayoutid());
    tplView.setWblayouturl(wbview.getWblayouturl());
    tplView.setWbtreeid(wbview.getWbtreeid());
    tplView.setWbtrueurl(wbview.getWbtrueurl());
    tplView.setWbviewid(wbview.getWbviewid());
    tplView.setWbviewname(wbview.getWbviewname());

    String code = "";
    // A layout id of -1 means no element file is read and the stored code is empty. Otherwise the
    // file named by wbtrueurl under the element root supplies the code.
    if (wbview.getWblayoutid() != -1) {
      String wbtrueurl = siteContext.getElementRoot() + File.separator +
          wbview.getWbtrueurl();
      code = BaseFileSystem.readFile(wbtrueurl, true);
    }
    tplView.setWbcode(code);
    WbtplviewDAO.save(tplView, dbName);
    Log.note("存入组件：" + pageView.getWbviewid() + " 母版：" + templateName + "完成");
  }

  //for test
  public static void main(String[] args) {
    try {
      ConfigService.get().init("d:/VSB2008/web/webberconf");
      MMTemplate tpl = new MMTemplate("468776650");

    }
    catch (Exception ex) {
    }
  }

}
