/*
 * Drives static publishing for one owner. The constructor looks up the owner's database name and
 * site context and sets the request host and port on that context. publishStatic runs every
 * publishing application by name. publishStaticFiles walks a source tree: interactive JSP pages
 * are converted to run mode 10. Other JSP pages are rebuilt; general pages with no tree page are
 * also published through VsbPage, and pages other than the first page are converted to run mode.
 * Other files are copied to the publish target.
 */
package calrilin.vsb.site.publish.column;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.file.Transform;
import calrilin.vsb.site.page.PageInfo;
import calrilin.vsb.site.page.TppManager;
import calrilin.vsb.site.publish.LinkPara;
import calrilin.vsb.site.publish.Publish;

public class PublishManager
{

  private String owner = null;
  private String dbName = null;
  SiteContext siteContext = null;
  Publish publish = null;

  public PublishManager(String owner, String host, int port, Publish publish)
  {
    this.owner = owner;
    this.dbName = Firm.getInstance().getDbName(owner);
    this.siteContext = Firm.getInstance().getSiteContext(owner);
    this.publish = publish;
    // Host and port are set on the context object that Firm returned for this owner.
    this.siteContext.setRequestHost(host);
    this.siteContext.setRequestPort(port);

  }


  /**
   * The handler is initialized before execute; a class that cannot be created is logged and
   * skipped, so one missing application does not stop the others.
   */
  public void publishAppStatic(HashMap params, String appName)
  {
    System.out.println("发布应用:" + appName);

    AppPublishManager apm = new AppPublishManager();
    BaseAppPublish appPublish = apm.getAppPublish(appName);
    if (appPublish == null)
    {
      Log.error("不能执行发布应用程序:" + appName);
    }
    else
    {
      appPublish.init(this.owner, this.publish);
      if (params == null)
      {
        params = new HashMap();
      }
      appPublish.execute(params);
    }
    System.out.println("发布应用:" + appName + "完成");
  }

  /**
   * 依次发布所有发布应用的静态内容
   * @param publish Publish
   * @param publishTreeId String
   * @param pubContent int
   */
  public void publishStatic(Publish publish, String publishTreeId,
                            int pubContent)
  {
    AppPublishManager apm = new AppPublishManager();
    ArrayList contents = apm.getAppPublishNames(dbName);
    // The same map goes to every application in turn, so any change one application makes to it is
    // seen by the later ones.
    HashMap params = new HashMap();
    params.put("WBTREEID", publishTreeId);
    params.put("PUB_CONTENT", new Integer(pubContent));
    for (int i = 0; contents != null && i < contents.size(); i++)
    {
      System.out.println("publish apps:" + contents.get(i));
      publishAppStatic(params, (String)contents.get(i));
    }
  }

  /**
   * 重新生成发布页面
   * @param linkPara LinkPara
   * @return String
   */
  private String rebuildPublishPage(LinkPara linkPara)
  {
    // Rebuilds the page in mode 2 and saves the result over its own source path; nothing is saved
    // when the transform returns null.
    System.out.println("重新生成发布页面:" + linkPara.getUrlPath());

    String targetPath = linkPara.getSrcPath();
    PageInfo pageInfo = linkPara.getPageInfo();
    String tppPath = pageInfo.getTppPath();

    Transform webFile = new Transform();
    webFile.setOwner(this.owner);
    HtmlTree tree = webFile.Tpp2Jsp(tppPath, targetPath, 2,
                                    pageInfo.getTppType(),
                                    pageInfo.getLanguage(),false,false);
    if (tree != null)
      tree.save(targetPath);
    return targetPath;
  }

  /**
   * 静态内容发布：
   * 交互页面直接修改为运行状态；其余jsp页面先重新生成，
   * 没有树页面关联的普通页面单独发布，非首页再修改为运行状态；
   * 非jsp文件直接复制到发布目录。
   */
  public void publishStaticFiles(File srcFile, Publish publish,
                                 String urlPath,
                                 int level)
  {
    if (srcFile.isFile())
    {
      TppManager.remove(this.owner, urlPath);
      LinkPara linkPara = new LinkPara(this.owner, urlPath);
      if (linkPara.isJsp())
      {
        // A null page type falls through to the rebuild branch.
        if (linkPara.getTppType() != null &&
            linkPara.getTppType().equals("TPP_INTERACT"))
        {
          System.out.println("Publish Page Static:" + linkPara.getUrlPath());
            PublishUtil.modifyPageToRun(this.owner, linkPara,
                                        10);
        }
        else
        {
          System.out.println("Publish rebuild page static:" +
                             linkPara.getUrlPath());

            rebuildPublishPage(linkPara);
            Vector treePages = TreePageManager.getTreeids(this.owner, urlPath);
            //如果没有树页面与之关联，就只能转向其生成的静态页面
            if ( treePages.size() == 0 && linkPara.getTppType() != null && linkPara.getTppType().equals("TPP_GENERAL" ) ) {
                VsbPage vsbPage = new VsbPage( linkPara );
                vsbPage.publish( publish, false );
            }
            // The first page stays in its rebuilt form; every other page is converted to run mode.
            if (!linkPara.isFirstPage()){
              PublishUtil.modifyPageToRun(this.owner, linkPara,
                                          10);
          }
        }
      }
      else
      {
        System.out.println("Publish File:" + linkPara.getUrlPath());
        // The target is the publish root joined to urlPath, with '/' turned into the platform
        // separator.
        BaseFileSystem.copyFile(srcFile,
                                new File(PublishUtil.getPublishTargetPath(this.
            siteContext, linkPara.getUrlPath())));

      }
    }
    //目录：递归处理所有不以sys_开头的子项，顶层目录的每一项处理后再发布
    else
    {
      System.out.println("Publish Directory Static:" + urlPath);
      publish.setActionStatus("发布目录:" + urlPath);
      // listFiles returns null for an unreadable directory, which the loop condition treats as
      // empty.
      File[] arrayFiles = srcFile.listFiles();
      for (int i = 0; arrayFiles != null && i < arrayFiles.length; i++)
      {
        File file = arrayFiles[i];
        if(file.getName().startsWith("sys_"))
          continue;
        publishStaticFiles(file, publish,
                           urlPath + "/" + file.getName(),
                           level + 1);
        // Only entries directly under the starting directory (level 0) are passed to
        // Publish.publish, each right after its own subtree is processed.
        if (level == 0)
        {
          publish.publish(StringUtil.localPath(urlPath + "/" + file.getName()),
                          false);
        }

      }
    }

  }

}
