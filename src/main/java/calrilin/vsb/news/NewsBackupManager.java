/*
 * Exports a site's news articles into a zip package and restores such packages, for one owner per
 * instance. outNewsPackage builds a SQL filter and writes the matching wbnews rows to XML in a
 * per-owner temp directory. It then copies their pictures, attachments and image folders
 * alongside, writes the linked wbgovpubnewsex rows, zips the temp directory into the backup folder
 * and deletes it. setup imports a chosen package through SiteImport in overlay mode, while
 * getpackageList and delete manage the package files. The static restoring and exporting tables,
 * keyed by owner name, stop a second import or export for the same owner while one is running.
 */
package calrilin.vsb.news;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.QuickSort;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.ZipFile;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Util;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.DebugInit;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.template.SiteBackupManager;
import calrilin.vsb.template.SiteImport;
import calrilin.vsb.util.HashMapUtil;

public class NewsBackupManager extends SiteBackupManager
{
  /**
   * Owner names with an import in progress; shared by all instances and cleared in setup's finally
   * block.
   */
  static Hashtable restoring = new Hashtable(5);
  /**
   * Owner names with an export in progress; outNewsPackage adds and removes the entry.
   */
  static Hashtable exporting = new Hashtable(5);

  /**
   * Both paths are computed on first use and then cached for the life of the instance, so
   * ownername must be set before either getter runs.
   */
  String newsBackupPath = null;
  String newsBackupTempPath = null;
  public NewsBackupManager()
  {

  }

  /**
   * Temp root of the owner's site context plus "news"; every export step writes below this
   * directory, and zipNewsPackage deletes it after a successful zip.
   */
  private String getNewsBackupTempPath()
  {
    if (newsBackupTempPath == null) {
      Firm f = Firm.getInstance();
      String owner = f.getOwnerFromName(this.ownername);
      SiteContext sc = f.getSiteContext(owner);
      this.newsBackupTempPath = new StringBuffer().append(sc.getTempRoot()).append(File.separator).append("news").toString();
    }
    return this.newsBackupTempPath;
  }

  private String getBackupPath()
  {
    if (newsBackupPath == null)
        newsBackupPath = getNewsBackupPath(ownername);

    return newsBackupPath;
  }


  /**
   * The configured site.backuppath, then the owner name, then "news", joined with the platform
   * separator; every package listed, imported or deleted lives directly in this folder.
   */
  public static String getNewsBackupPath(String ownerName)
  {
    return new StringBuffer(VsbResources.getString("site.backuppath")).
           append(File.separator).
           append(ownerName).
           append(File.separator).append("news").toString();
  }

  /**
   * Slash-separated form of the same location under /system/site_backup, independent of the
   * configured backup root and the platform separator.
   */
  public static String getNewsBackupSystemPath(String ownerName)
  {
    return new StringBuffer("/system/site_backup/").append(ownerName).append("/news").toString();
  }

  /**
   * Fills the inherited fileList with one Hashtable per .zip or .vsbnews file in the backup
   * folder, matched case-insensitively, holding size, name, formatted date and absolute path. A
   * missing folder or a failed listing leaves the list empty rather than null.
   */
  protected void getpackageList()
  {
    this.fileList = new Vector();
    File parent = new File(this.getBackupPath());
    if (!parent.exists())
      return;

    File[] files = parent.listFiles(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(".zip") || name.toLowerCase().endsWith(".vsbnews");
      }
    });

    if (files == null)
      return;

    // Sorts ascending by modification time, so the oldest package comes first; equal times compare
    // as 0.
    QuickSort.sort(files, new calrilin.core.Comparable() {
      public int compare(Object o1, Object o2)
      {
          File f1 = (File) o1;
          File f2 = (File) o2;
          if (f1.lastModified() > f2.lastModified()) {
              return 1;
          } else if (f1.lastModified() == f2.lastModified()) {
              return 0;
          } else {
              return -1;
          }
      }
    });

    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      Hashtable item = new Hashtable();
      item.put(FILE_SIZE, String.valueOf(file.length()));
      item.put(FILE_NAME, String.valueOf(file.getName()));
      item.put(FILE_DATE, String.valueOf(dateToString(file.lastModified())));
      item.put(FILE_PATH, file.getAbsolutePath());
      fileList.add(item);
    }
  }


  /**
   * Imports the package named by the request's filename parameter into this owner's site. A
   * concurrent call for the same owner prints a notice and returns without importing or throwing.
   */
  public void setup() throws Exception
  {
    String ownerName = ownername;
    if (restoring.get(ownerName) != null) {
        System.out.println("*** the Setup topic of " + ownerName + " is running, can't run anothor setup! ***");
        return;
    }

    // Registered before the try, so the finally block below always releases it, even when the
    // import fails.
    restoring.put(ownername, ownername);
    try
    {
      VsbSys sys = (VsbSys) request.getSession().getAttribute("sys");
      String fileName = StringUtil.getParameter(request, "filename");

    Firm f = Firm.getInstance();
    SiteImport si = new SiteImport(f.getOwnerFromName(ownerName),ownerName, f.getDbNameFromName(ownerName), sys.getUserID());
    si.setRestoreMode(SiteImport.OVERLAY_RESTORE_MODE);
    String zipPath = new StringBuffer(getBackupPath()).append(File.separator).append(fileName).toString();
    // The canonical-path check rejects names such as "../other/x.zip" that would resolve outside
    // the backup folder.
    if (!isInBackupPath(zipPath))
      throw new Exception("Invalid package file name: " + fileName);
    si.importNewsDataWithZipPath(zipPath);

    } catch (Exception e)
    {
      // The cause is only printed; callers get the same generic message for every failure,
      // including a rejected file name.
      e.printStackTrace();
      throw new Exception("Setup topic package has error...");
    } finally {
        restoring.remove(ownername);
    }
  }

  /**
   * Writes the rows selected by sql to data/wbnews.xml under the temp path, creating the data
   * directory first.
   */
  private void exportNewsXml(String sql,String dbName) throws Exception
  {
    String owner = Firm.getInstance().getOwnerFromName(ownername);
    NewsToXml dtx = new NewsToXml(owner);
    dtx.setSeparate(true);
    dtx.setVersion("3");
    dtx.setMaxCount(3000);
    String path = new StringBuffer(getNewsBackupTempPath()).append(File.separator).append("data").
                                                                 append(File.separator).append("wbnews.xml").toString();
    CalrilinFileSystem.checkFileFatherDirExist(new File(path));
    dtx.createXMLData(path, sql,"wbnews",dbName);
  }

  /**
   * Writes into the same data directory without creating it, so it depends on exportNewsXml having
   * run first, as it does in outNewsPackage.
   */
  private void exportGovNewsXml(String sql,String dbName) throws Exception
  {
    String owner = Firm.getInstance().getOwnerFromName(ownername);
    GovNewsToXml govdtx = new GovNewsToXml(owner);
    govdtx.setSeparate(true);
    govdtx.setVersion("3");
    govdtx.setMaxCount(3000);
    String path = new StringBuffer(getNewsBackupTempPath()).append(File.separator).append("data").
                                                                 append(File.separator).append("wbgovpubnewsex.xml").toString();
    govdtx.createXMLData(path, sql,"wbgovpubnewsex",dbName);
  }

  /**
   * True only for an existing directory with at least one entry; a missing path, a plain file or a
   * failed listing gives false.
   */
  private boolean isNonEmptyDir(String path)
  {
    File f = new File(path);
    if (f.exists()) {
      if (!f.isDirectory())
        return false;
      
      File[] files = f.listFiles();
      if (files == null || files.length <= 0)
        return false;

      return true;
    }
    return false;
  }

  private boolean isExistingFile(String filePath)
  {
    File f = new File(filePath);
    if (f.exists() && f.isFile())
        return true;
    else
        return false;
  }

  /**
   * Copies each exported article's files from the live _owners/<ownername>/_webprj tree into
   * file/_webprj under the temp path, keeping the same relative layout. A query or copy error is
   * logged and ends the copying early, but template.xml is still written afterwards; the method
   * returns false on every path.
   */
  private boolean copyNewsResources(String sql,String dbname)
  {
    System.out.println("复制文章的图片和附件...");
    String rpath = new StringBuffer(VsbResources.getString("context.realpath")).
           append(File.separator).
           append("_owners").append(File.separator).append(ownername)
           .append(File.separator).append("_webprj").toString();
    String mpath = new StringBuffer(getNewsBackupTempPath()).
           append(File.separator).append("file").append(File.separator).
           append("_webprj").toString();
    try {
      Vector records = BasePeer.executeQuery(sql, dbname);
      System.out.println(new StringBuffer().append("复制文章的图片和附件...").append(sql).toString());
      for (int i=0; i<records.size(); i++) {
        Record r = (Record) records.elementAt(i);
        // getValue is indexed from 1 here, matching the column order wbpicurl, wbattach,
        // wbrelativepath of the query built in outNewsPackage.
        String wbpicurl = r.getValue(1).asString("");
        String attach = r.getValue(2).asString("");
        String imgroot = r.getValue(3).asString("");
        // Only picture URLs starting with "/" are appended to the site root and copied; other
        // values are skipped.
        if (!"".equals(wbpicurl) && wbpicurl.startsWith("/"))
            BaseFileSystem.copyFile(new StringBuffer().append(rpath).append(wbpicurl).toString(),
                                    new StringBuffer().append(mpath).append(wbpicurl).toString());

        if (!"".equals(attach)) {
          // wbattach holds entries separated by ';', each split on ':' with its first part taken
          // as a file name under _attach; for "a.doc:x;b.pdf:y" the files a.doc and b.pdf are
          // copied. Names not present on disk are skipped.
          String[] attachItems = StringUtil.stringToArray(attach, ';');
          String rattachPath = new StringBuffer().append(rpath).append(File.separator).append("_attach").append(File.separator).toString();
          String mattachPath = new StringBuffer().append(mpath).append(File.separator).append("_attach").append(File.separator).toString();
          for (int n = 0; n < attachItems.length; n++) {
            String[] file_path = StringUtil.stringToArray(attachItems[n], ':');
            if (isExistingFile(new StringBuffer().append(rattachPath).append(file_path[0]).toString())) {
              BaseFileSystem.copyFile(
                      new StringBuffer().append(rattachPath).append(file_path[0]).toString(),
                      new StringBuffer().append(mattachPath).append(file_path[0]).toString());
            }
          }
        }

        // wbrelativepath names a directory that is copied whole, but only when it exists and has
        // content.
        if (!"".equals(imgroot) && isNonEmptyDir(new StringBuffer().append(rpath).append(imgroot).toString()))
            BaseFileSystem.copyDir(new StringBuffer().append(rpath).append(imgroot).toString(),
                                   new StringBuffer().append(mpath).append(imgroot).toString());
      }

      // The gather directory is copied once per export, outside the per-article loop.
      if (isNonEmptyDir(new StringBuffer().append(rpath).append(File.separator).append("gather").toString()))
              BaseFileSystem.copyDir(
                      new StringBuffer().append(rpath).append(File.separator).append("gather").toString(),
                      new StringBuffer().append(mpath).append(File.separator).append("gather").toString());
      System.out.println("复制文章的图片和附件 OK.");

    } catch (Exception ex) {
      Log.error(new StringBuffer().append("Copy Error.").append(ex.toString()).toString());
    }

    // template.xml is written whatever happened above; a failure while writing it is ignored.
    try {
      this.writeTemplateXml();
    } catch (Exception ex) {}

    return false;
  }

  /**
   * Zips the whole temp directory into a new, uniquely named .zip in the backup folder and returns
   * only that file name. The temp directory is deleted only when zip reports success; otherwise it
   * is left in place.
   */
  private String zipNewsPackage()
  {
    ZipFile zf = new ZipFile();

    String filename = new StringBuffer().append(buildPackageName(getBackupPath())).append(".zip").toString();
    System.out.println(new StringBuffer().append("打包到文章数据包开始：").append(filename).toString());
    zf.setOutputFile(new StringBuffer().append(getBackupPath()).append(File.separator).append(filename).toString());
    if (zf.zip(getNewsBackupTempPath(), null)) {
      System.out.println(new StringBuffer().append("删除临时目录：").append(getNewsBackupTempPath()).toString());
      CalrilinFileSystem.deletePath(getNewsBackupTempPath());
      System.out.println("删除临时目录完成");
    }
    zf.close();
    System.out.println(new StringBuffer().append("打包到文章数据包完成:").append(filename).toString());
    return filename;
  }

  /** 写入模板数据 */
  private void writeTemplateXml() throws Exception
  {
    // The declared XML encoding comes from CalrilinResources.getLocal(), and outPrintln encodes
    // each line with the same charset, so the declaration matches the bytes.
    String tplxmlfilePath = new StringBuffer().append(getNewsBackupTempPath()).append(File.separator).append("template.xml").toString();
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(tplxmlfilePath);
      outPrintln(out, new StringBuffer().append("<?xml version=\"1.0\" encoding=\"").append(CalrilinResources.getLocal()).append("\"?>").toString());
      outPrintln(out, "<!DOCTYPE TREE[");
      outPrintln(out, "<!ELEMENT TREE (SERIES+, TEMPLATE+)>");
      outPrintln(out, "<!ATTLIST SERIES");
      outPrintln(out, "    name CDATA #REQUIRED");
      outPrintln(out, ">");

      outPrintln(out, "<!ATTLIST TEMPLATE");
      outPrintln(out, "\tname CDATA #REQUIRED");
      outPrintln(out, "\tcname CDATA #REQUIRED");
      outPrintln(out, ">");
      outPrintln(out, "]>");

      // One empty SERIES and one empty TEMPLATE element meet the DTD's one-or-more content model
      // (SERIES+, TEMPLATE+).
      String seriesStr = "<SERIES name=\"\"></SERIES>";
      String templateStr = "<TEMPLATE name=\"\" cname=\"\"></TEMPLATE>";
      outPrintln(out, "<TREE>");
      outPrintln(out, seriesStr);
      outPrintln(out, templateStr);
      outPrintln(out, "</TREE>");
    }
    finally {
      // A close error is ignored so it cannot replace an exception thrown by the writes.
      try {
        if (out != null)
          out.close();
      }
      catch (IOException e) {}
    }
  }

  /**
   * Deletes a package by name; a name that resolves outside the backup folder is silently ignored.
   */
  public void delete(String filename)
  {
    String path = new StringBuffer().append(getBackupPath()).append(File.separator).append(filename).toString();
    if (!isInBackupPath(path))
      return;
    CalrilinFileSystem.deleteFile(path);
  }

  /**
   * Compares canonical paths and requires the target to start with the folder plus a separator, so
   * the folder itself and a sibling such as news2 do not match. An IOException while resolving
   * counts as outside.
   */
  private boolean isInBackupPath(String path)
  {
    try {
      String base = new File(getBackupPath()).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
    catch (IOException e) {
      return false;
    }
  }

  /**
   * Writes s in the configured charset, then CR LF (bytes 13 and 10).
   */
  static void outPrintln(FileOutputStream out, String s) throws IOException
  {
    out.write(s.getBytes(CalrilinResources.getLocal()));
    out.write(13);out.write(10);
  }

  /**
   * 导出文章数据包
   */
  public String outNewsPackage(HashMap hm, String dbName) throws Exception
  {
     String fileName = "";
     // This check and its throw sit outside the try, so a rejected call never reaches the finally
     // block and cannot clear the entry of the task already running.
     if (exporting.get(ownername) != null) {
         System.out.println("*** the export task of topic " + ownername + " is running, can't run anothor export task! ***");
         throw new Exception("另一个打包任务尚未完成,请稍等再试");
     }

     try {
         exporting.put(ownername, ownername);

         // One condition string filters all three queries, so the XML, the copied files and the
         // government rows cover exactly the same articles.
         String condition = buildCondition(hm, dbName);
         String sql = new StringBuffer("select * from wbnews where 1=1 ").append(condition).toString();

         // Order matters: this call creates the data directory that exportGovNewsXml writes into,
         // and zipNewsPackage must come last because it deletes the temp directory.
         this.exportNewsXml(sql, dbName);

         Util.notEmptyString(dbName, "wbnews.wbpicurl");
         String sqlCopy = new StringBuffer("select wbpicurl, wbattach, wbrelativepath from wbnews where (").
                       append(Util.notEmptyString(dbName, "wbpicurl")).append(" or ").
                       append(Util.notEmptyString(dbName, "wbattach")).append(" or ").
                       append(Util.notEmptyString(dbName, "wbrelativepath")).append(" ) and 1=1 ").
                       append(condition).toString();
         
         this.copyNewsResources(sqlCopy,dbName);
         // Government rows are tied to the exported articles through wbnewsid instead of being
         // filtered on their own.
         sql = new StringBuffer("select * from wbgovpubnewsex where wbnewsid in (select wbnewsid from wbnews where 1=1 ").
                      append(condition).append(")").toString();

         this.exportGovNewsXml(sql,dbName);
         fileName = zipNewsPackage();
     }
     catch (Exception e) {
         throw e;
     }
     finally {
        exporting.remove(ownername);
     }
     return fileName;
  }

  /**
   * The base name is news_<ownername>_ plus today's yyMMdd, made unique by uniqueFileName; the
   * backup folder is created first if it is missing.
   */
  private String buildPackageName(String path)
  {
    String filename = "";
    CalrilinFileSystem.checkFileFatherDirExist(path);
    SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
    filename = sdf.format(new Date());
    filename = new StringBuffer().append("news_").append(this.ownername).append("_").append(filename).toString();
    return uniqueFileName(path, filename, 0);
  }

  /**
   * Recurses until no .zip of that name exists. If N.zip exists, attempt 0 passes N on unchanged,
   * attempt 1 tries N-1, and if that exists too, attempt 2 cuts at the first '-' and tries N-2,
   * and so on.
   */
  private String uniqueFileName(String path, String filename, int attempt)
  {
    File f = new File(new StringBuffer().append(path).append(File.separator).append(filename).append(".zip").toString());
    if (f.exists()) {
      if (attempt != 0) {
        int index = filename.indexOf("-");
        if (index != -1)
          filename = filename.substring(0, index);

        filename = new StringBuffer().append(filename).append("-").append(attempt).toString();
      }
      return uniqueFileName(path, filename, attempt + 1);
    }
    else {
      return filename;
    }
  }

  /**
   * Builds the AND clauses appended after "where 1=1". exporttimetype 0 keeps articles updated
   * after midnight today, 1 keeps those strictly between begintime and endtime, and any other
   * value adds no time filter. A datasource from 0 to 3 adds a wbsourceid match.
   */
  private String buildCondition(HashMap hm, String dbName)
  {
    StringBuffer sb = new StringBuffer();
    int exporttimetype = HashMapUtil.getParameterInt(hm,"exporttimetype", -1);
    int datasource = HashMapUtil.getParameterInt(hm,"datasource",-1);
    String begintime = HashMapUtil.getParameterString(hm,"begintime", "");
    String endtime = HashMapUtil.getParameterString(hm, "endtime", "");

    switch(exporttimetype) {
      case 0:
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String datestr = new StringBuffer().append(sdf.format(d)).append(" 00:00:00").toString();
        sb.append(new StringBuffer().append(" and wbupdatedate>").append(Util.toDate(dbName,datestr)).append("").toString());
      break;
      // Case 1 falls through to default, which only breaks, so no further clause is added.
      case 1:
        sb.append(new StringBuffer().append("and wbupdatedate>").append(Util.toDate(dbName,begintime)).
                  append(" and  wbupdatedate<").append(Util.toDate(dbName,endtime)).append(" ").toString());
      default: break;
    }

    String treeid = "";
    sb.append(treeid);
    if(datasource>=0 && datasource<=3){
      sb.append(new StringBuffer().append(" and wbsourceid=").append(datasource).append(" ").toString());
    }
    String owner = Firm.getInstance().getOwnerFromName(ownername);
    // Always added: skips rows with wbauditing 10 or a negative wbtreeid, and keeps only articles
    // whose wbcontentid is a 'news' content node with wbstatus 0 of the same owner.
    sb.append(" and wbauditing<>10 and wbtreeid>=0 and owner=").append(owner).
       append(" and wbcontentid in (select wbtreecontentid from wbtreecontent where wbcontype='news' and wbstatus=0 and owner=").
       append(owner).append(")");
    return sb.toString();
  }

  /**
   * Manual harness that imports a fixed package for demosite in overlay mode, without a request
   * and without the concurrency guard.
   */
  public static void main(String[] args)
  {
    DebugInit.init();
    new NewsBackupManager();
    try
    {
      Firm f = Firm.getInstance();
      SiteImport si = new SiteImport(f.getOwnerFromName("demosite"),"demosite", f.getDbNameFromName("demosite"), "1");
      si.setRestoreMode(SiteImport.OVERLAY_RESTORE_MODE);
      si.importNewsDataWithZipPath(
                new StringBuffer(getNewsBackupPath("demosite")).append(File.separator).append("news_demosite_090723.zip").toString());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }

}
