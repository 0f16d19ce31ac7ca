/*
 * Exports one site into a single compressed package. The constructor fixes three paths from
 * configuration: a staging folder, the site directory and the media directory. Each public export
 * method then dumps database tables as XML into the staging data folder, copies site files into
 * its file folder, and puts a template.xml descriptor at the staging root. Finally it zips the
 * staging folder. Each export method sets exportType before zipping, because the package name
 * includes it. Per-table export failures are collected in errorBuffer rather than thrown.
 */
package calrilin.vsb.template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.backup.Com;
import calrilin.core.compress.ZipFile;
import calrilin.core.config.ConfigService;
import calrilin.core.db.tools.DatabaseToXml;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.sys.VsbResources;

/**
 * 站点导出。
 * <p>Description: VSB站点模板导出</p>
 */
public class SiteExport {

    /**
     * dbName is the database handed to DatabaseToXml, owner is parsed as a long for the owner
     * filter in table queries, and ownerName is used as a directory and descriptor name.
     */
    private String dbName = "";
    private String owner = "";
    private String ownerName = "";

    /**
     * templatePath is the staging folder that gets zipped and deleted, and also the prefix of the
     * package file name; sitePath and mediaPath are the copy sources.
     */
    private String templatePath = "";
    private String sitePath = "";
    private String mediaPath = "";

    private static final String PREVIEW_DIR = "preview";
    private static final String FILE_DIR = "file";
    private static final String MEDIA_DIR = "media";
    private static final String DATA_DIR = "data";
    private static final String SERIES_XML = "series.xml";
    private static final String TEMPLATE_XML = "template.xml";
    private static final String OWNERS_DIR = "_owners";

    /**
     * Holds messages from failed table exports; getErrorMessage exposes them after an export run.
     */
    private StringBuffer errorBuffer;

    //导出类型，用作压缩包文件名后缀
    String exportType = "_all";

    /**
     * All paths are resolved here, once, from configuration, so later changes to the configured
     * roots do not affect an existing instance.
     */
    public SiteExport(String owner, String ownerName, String dbName) {
        System.out.println("站点导出......");
        System.out.println("　　初始化......");
        errorBuffer = new StringBuffer("");
        this.dbName = dbName;
        this.owner = owner;
        this.ownerName = ownerName;
        init();
        System.out.println("　　初始化完成！");
    }

    /**
     * Table analysis runs first and then the three path initialisers; these only read ownerName
     * and configuration, so their relative order does not matter.
     */
    private void init() {
        //表筛选
        TemplateExport.analyseOutTables();
        //导出路径初始化
        initTemplatePath();
        //站点路径
        initSitePath();
        //多媒体路径
        initMediaPath();

    }

    private String getOwnerName() {
        return ownerName;
    }

    /**
     * ownerName is appended twice, so a backup root bak and site demosite give staging folder
     * bak/demosite/demosite. The package then lands beside it in bak/demosite/.
     */
    private void initTemplatePath() {
        String site_backuppath = SeriesSelect.getSiteBakPath();
        templatePath = Com.uniteCatalog(site_backuppath, ownerName);
        templatePath = Com.uniteCatalog(templatePath, ownerName);

    }

    public static String getRealpath() {
        return VsbResources.getString("context.realpath");
    }

    /**
     * 站点路径：realpath/_owners/站点名/
     * @return String
     */
    private String initSitePath() {
        ownerName = getOwnerName();
        String realpath = getRealpath();
        String ownerpath = Com.uniteCatalog(realpath, OWNERS_DIR);
        sitePath = Com.uniteCatalog(ownerpath, ownerName);
        return sitePath;
    }

    /**
     * 多媒体路径：mediafile.root/站点名/
     * @return String
     */
    private String initMediaPath() {
        ownerName = getOwnerName();
        String sysPath = StringUtil.fixPath(VsbResources.getString("mediafile.root"));
        mediaPath = Com.uniteCatalog(sysPath, ownerName);
        return mediaPath;
    }

    public String getErrorMessage() {
        return errorBuffer.toString();
    }

    /**
     * 导出站点模板
     * @return 模板文件名
     * @throws Exception 不能处理
     */

    public String exportSiteTemplate() throws Exception {

        //路径初始化
        exportType = "_tpl";
        // Template-only export: it uses the no-data table list, copies the site with directory
        // filtering, and copies no media.
        String tpldataPath = Com.uniteCatalog(templatePath, DATA_DIR);

        //将相关数据导出至templatePath\DATA_DIR
        System.out.println("　　导出站点相关数据......");

        exportTables(dbName, TemplateExport.getNoDataOutTables(), tpldataPath, owner);

        System.out.println("　　导出站点相关数据完成！");
        //file文件夹建立，由sitePath中文件复制而来（ template.xml及preview文件夹不保留 ）
        //将相关文件复制至templatePath\FILE_DIR
        System.out.println("　　复制站点相关文件......");
        copySiteFiles();
        System.out.println("　　复制站点相关文件完成！");

        //创建xml描述文件
        //将信息写入templatePath\TEMPLATE_XML
        System.out.println("　　创建模板描述文件......");
        // The descriptor goes to the staging root, not the file folder, so the template.xml
        // removal done during copying does not affect it.
        writeTemplateXml();
        System.out.println("　　创建模板描述文件完成！");

        //压缩
        System.out.println("　　压缩站点模板包......");
        // Zipping must come last, because a successful zip deletes the whole staging folder.
        String zipfile = zipTemplate();
        System.out.println("　　压缩站点模板包完成！");

        System.out.println("站点模板导出完成！");
        return zipfile;

    }

    /**
     * 导出file文件夹（按目录筛选复制）
     * @throws Exception
     */
    private void copySiteFiles() throws Exception {
        // copyDirOrFile only creates subdirectories, so the target root of the file folder has to
        // be prepared first.
        System.out.println("-----templatePath=" + templatePath);
        String tplfilePath = Com.uniteCatalog(templatePath, FILE_DIR);
        System.out.println("-----tplfilePath=" + tplfilePath);
        CalrilinFileSystem.checkFatherDirExist(tplfilePath);
        System.out.println("　　　　复制站点目录......");
        System.out.println("-----sitePath=" + sitePath);
        copyDirOrFile(new File(sitePath), new File(tplfilePath));

        System.out.println("　　　　复制站点目录完成");

        // The site's own template.xml and preview folder are dropped from the copy; the descriptor
        // inside the package is the one at the staging root.
        CalrilinFileSystem.deleteFile(Com.uniteCatalog(tplfilePath, TEMPLATE_XML));
        CalrilinFileSystem.deletePath(Com.uniteCatalog(tplfilePath, PREVIEW_DIR));
    }

    /**
     * /_webprj/_attach/
     * <br>/_webprj/gather/
     * <br>/_webprj/images/[0-9]{2}/[0-9]{2}/[0-9]{2}/
     * <br>以上目录及其子目录不复制
     */
    static Pattern[] patterns = null;
    /**
     * Only directories are tested. A rejected directory is never entered, so none of the files
     * below it get copied.
     */
    private static boolean isCopyable(File srcDir) {
        if (patterns == null) {
            patterns = new Pattern[] {
                              Pattern.compile("/_webprj/_attach/"),
                              Pattern.compile("/_webprj/gather/"),
                              Pattern.compile("/_webprj/images/[0-9]{2}/[0-9]{2}/[0-9]{2}/")
            };
        }
        // Backslashes are normalised and a trailing slash is added, so patterns ending in "/" also
        // match the last segment. For example, C:\s\_webprj\images\12\03\15 becomes
        // C:/s/_webprj/images/12/03/15/ and is rejected, while _webprj/images/logo/ is kept.
        String path = srcDir.getAbsolutePath().replace('\\', '/') + "/";
        // Paths outside any _webprj folder are always copyable; find() lets a pattern match
        // anywhere in the path.
        if (path.indexOf("/_webprj/") == -1) {
            return true;
        }

        for (int i = 0; i < patterns.length; i++) {
            if (patterns[i].matcher(path).find()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Recursively mirrors srcDir into descDir. Any exception, including a null listing from
     * listFiles, stops the current level and yields false.
     */
    public static boolean copyDirOrFile(File srcDir, File descDir) {
        try {
            if (srcDir.isDirectory()) { //文件夹
                File[] files = srcDir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    String newDesc = descDir.getAbsolutePath() + File.separator + files[i].getName();
                    File dir = new File(newDesc);
                    // Subdirectories are filtered through isCopyable and created on demand before
                    // recursion; plain files are copied unconditionally.
                    if (files[i].isDirectory()) { //子文件夹
                        if (isCopyable(files[i])) {
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                            copyDirOrFile(files[i], dir);
                        }
                    } else { //文件
                        CalrilinFileSystem.copyFile(files[i], dir, false);
                    }
                }
            } else {
                CalrilinFileSystem.copyFile(srcDir, descDir, false);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 导出站点模板
     * @return 压缩包文件名
     * @throws Exception 不能处理
     */
    public String export() throws Exception {
        //路径初始化
        exportType = "";
        // Plain export: an empty suffix, the full table list, and the whole site directory copied
        // without filtering, but no media.
        String tpldataPath = Com.uniteCatalog(templatePath, DATA_DIR);

        //将相关数据导出至templatePath\DATA_DIR
        System.out.println("　　导出站点相关数据......");

        exportTables(dbName, TemplateExport.getOutTables(), tpldataPath, owner);

        System.out.println("　　导出站点相关数据完成！");
        //file文件夹建立，由sitePath中文件复制而来（ template.xml及preview文件夹不保留 ）
        //将相关文件复制至templatePath\FILE_DIR
        System.out.println("　　复制站点相关文件......");
        copySiteDir();
        System.out.println("　　复制站点相关文件完成！");

        System.out.println("　　创建模板描述文件......");
        writeTemplateXml();
        System.out.println("　　创建模板描述文件完成！");

        System.out.println("　　压缩站点模板包......");
        String zipfile = zipTemplate();
        System.out.println("　　压缩站点模板包完成！");

        System.out.println("站点模板导出完成！");
        return zipfile;
    }

    /**
     * 导出整个站点（含多媒体文件）
     * @return 压缩包文件名
     * @throws Exception 不能处理
     */

    public String exportAll() throws Exception {
        //路径初始化
        exportType = "_all";

        // Full export: same as export but with the _all suffix and the media directory added under
        // the media folder.
        String tpldataPath = Com.uniteCatalog(templatePath, DATA_DIR);
        //将相关数据导出至templatePath\DATA_DIR
        System.out.println("　　导出站点相关数据......");

        exportTables(dbName, TemplateExport.getOutTables(), tpldataPath, owner);
        System.out.println("　　导出站点相关数据完成！");

        //（ template.xml及preview文件夹不保留 ）
        //file文件夹建立，由sitePath中文件复制而来
        //将相关文件复制至templatePath\FILE_DIR
        System.out.println("　　复制站点相关文件......");
        copySiteDir();
        System.out.println("　　复制站点相关文件完成！");

        //复制相关多媒体文件
        System.out.println("　　复制站点多媒体相关文件......");
        copyMediaFiles();
        System.out.println("　　复制站点多媒体相关文件完成！");

        //创建xml描述文件
        //将信息写入templatePath\TEMPLATE_XML
        System.out.println("　　创建模板描述文件......");
        writeTemplateXml();
        System.out.println("　　创建模板描述文件完成！");

        //压缩
        System.out.println("　　压缩站点模板包......");
        String zipfile = zipTemplate();
        System.out.println("　　压缩站点模板包完成！");

        System.out.println("站点模板导出完成！");

        return zipfile;

    }

    /**
     * getZipFileName
     * <p>Description: 取得压缩文件名称</p>
     * @return String 压缩文件名称
     */
    String getZipFileName() {
        // The name is built as templatePath + exportType + "_" + a yyMMdd stamp. If that file
        // exists, -1 through -99 are tried. Once all 100 names are taken, the -99 name is returned
        // even though it exists.
        String zipFileName = templatePath;
        Date d = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
        String head = zipFileName + exportType + "_" + formatter.format(d);
        String fileName = "";
        for (int i = 0; i < 100; i++) {
            if (i == 0) {
                fileName = head;
            } else {
                fileName = head + "-" + i;
            }
            // The extension comes from backup.site.ext and defaults to vsbsitepackage.
            File f = new File(fileName + "." +
                              VsbResources.getString("backup.site.ext", "vsbsitepackage"));
            if (!f.exists()) {
                break;
            }
        }
        zipFileName = fileName;
        return zipFileName;
    }

    /**
     * zipTemplate
     * <p>Description: 压缩文件</p>
     * @return String 压缩文件名称
     */
    String zipTemplate() {
        ZipFile zf = new ZipFile();
        // The package is a sibling of the staging folder, not inside it, so zipping does not pick
        // up its own output.
        String zipFileName = getZipFileName();
        String zipfile = zipFileName + "." +
                         VsbResources.getString("backup.site.ext", "vsbsitepackage");
        zf.setOutputFile(zipfile);
        // The staging folder is removed only when zip reports success; otherwise it stays on disk
        // and the package path is still returned.
        if (zf.zip(templatePath, null)) {
            CalrilinFileSystem.deletePath(templatePath);
        }
        zf.close();
        System.out.println("    导出位置:" + zipFileName + "." +
                           VsbResources.getString("backup.site.ext", "vsbsitepackage"));
        return zipfile;
    }

    /**
     * 导出file文件夹（复制整个站点目录）
     * @throws Exception 不能处理
     */
    private void copySiteDir() throws Exception {
        // Unlike copySiteFiles, this copies the entire site directory with no exclusions, then
        // drops template.xml and preview the same way.
        System.out.println("-----templatePath=" + templatePath);
        String tplfilePath = Com.uniteCatalog(templatePath, FILE_DIR);
        System.out.println("-----tplfilePath=" + tplfilePath);
        CalrilinFileSystem.checkFatherDirExist(tplfilePath);

        System.out.println("　　　　复制站点目录......");
        System.out.println("-----sitePath=" + sitePath);
        CalrilinFileSystem.copyDir(sitePath, tplfilePath);
        System.out.println("　　　　复制站点目录完成");

        CalrilinFileSystem.deleteFile(Com.uniteCatalog(tplfilePath, TEMPLATE_XML));
        CalrilinFileSystem.deletePath(Com.uniteCatalog(tplfilePath, PREVIEW_DIR));
    }

    /**
     * 模板站点多媒体文件
     * @throws Exception 不能处理
     */
    private void copyMediaFiles() throws Exception {
        System.out.println("--------------------------------------------------");
        System.out.println("-----templatePath=" + templatePath);
        // Media files are copied whole from mediaPath into the staging media folder.
        String tplfilePath = Com.uniteCatalog(templatePath, MEDIA_DIR);
        System.out.println("-----tplfilePath=" + tplfilePath);
        CalrilinFileSystem.checkFatherDirExist(tplfilePath);
        System.out.println("　　　　复制站点多媒体目录......");
        System.out.println("-----mediaPath=" + mediaPath);
        CalrilinFileSystem.copyDir(mediaPath, tplfilePath);
        System.out.println("　　　　复制站点多媒体目录完成");

        System.out.println("--------------------------------------------------");
    }

    /**
     * Shared default preview location: realpath/site/site template/preview.
     */
    public static String getSitePrePath() {
        String previewpath = StringUtil.fixPath(getRealpath()) +
                             "site" + File.separator +
                             "site template" + File.separator +
                             PREVIEW_DIR;
        return previewpath;
    }

    /**
     * previewpath, bigpath and smallpath resolve to the same folder, so the fallback to
     * getSitePrePath happens exactly when the site has no preview folder.
     */
    private void copyPreview() {
        String tplprePath = Com.uniteCatalog(templatePath, PREVIEW_DIR);
        String previewpath = Com.uniteCatalog(sitePath, PREVIEW_DIR);
        String bigpath = Com.uniteCatalog(sitePath, PREVIEW_DIR);
        String smallpath = Com.uniteCatalog(sitePath, PREVIEW_DIR);
        File f = new File(previewpath);
        File f1 = new File(bigpath);
        File f2 = new File(smallpath);
        if (!f.exists() || !f1.exists() || !f2.exists()) {
            previewpath = getSitePrePath();
        }
        CalrilinFileSystem.checkFatherDirExist(tplprePath);
        CalrilinFileSystem.copyDir(previewpath, tplprePath);
    }

    /**
     * Strings are encoded with the charset name from CalrilinResources.getLocal(); an unsupported
     * name throws from getBytes.
     */
    static void outPrint(FileOutputStream out, String s) throws IOException {
        out.write(s.getBytes(CalrilinResources.getLocal()));
    }

    /**
     * Each line ends in CR LF (bytes 13 and 10), whatever the platform.
     */
    static void outPrintln(FileOutputStream out, String s) throws IOException {
        out.write(s.getBytes(CalrilinResources.getLocal()));
        out.write(13);
        out.write(10);
    }

    /**
     * If the site already has a template.xml, it is copied verbatim and nothing is generated.
     */
    private void writeTemplateXml() throws Exception {

        //导出目录下的描述文件：templatePath/template.xml
        String tplxmlfilePath = Com.uniteCatalog(templatePath, TEMPLATE_XML);
        //原模板路径：站点路径/template.xml
        String tplfilepath = Com.uniteCatalog(sitePath, TEMPLATE_XML);
        File f = new File(tplfilepath);
        if (f.exists()) {
            CalrilinFileSystem.checkFatherDirExist(templatePath);
            CalrilinFileSystem.copyFile(tplfilepath, tplxmlfilePath);
            return;
        }

        // Otherwise a minimal descriptor is written: an inline DTD, an empty SERIES element and
        // one TEMPLATE element that uses ownerName for both name and cname.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tplxmlfilePath);
            // The declared encoding comes from the same CalrilinResources.getLocal() used by
            // outPrintln, so the written bytes match the declaration.
            outPrintln(out, "<?xml version=\"1.0\" encoding=\"" +
                       CalrilinResources.getLocal() + "\"?>");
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
            String seriesStr = "<SERIES name=\"\"></SERIES>";
            String templateStr = "<TEMPLATE name=\"" + ownerName +
                                 "\" cname=\"" + ownerName + "\" encoding=\"" +
                                 CalrilinResources.getLocal() + "\"></TEMPLATE>";
            outPrintln(out, "<TREE>");
            outPrintln(out, seriesStr);
            outPrintln(out, templateStr);
            outPrintln(out, "</TREE>");

        } catch (Exception e) {
            // Write failures propagate to the export method, and the stream is still closed; close
            // errors are ignored.
            throw e;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
            }
        }

    }

    /**
     * outTables is comma-separated and each entry is trimmed, so "a, b" yields outPath/a.xml and
     * outPath/b.xml. A failing table is logged and skipped while the rest continue, and the result
     * is always 0.
     */
    private int exportTables(String dbname, String outTables, String outPath, String owner) {

        String[] exportTableArr = Com.stringToArray(outTables, ",");
        int tableNum = exportTableArr.length;
        for (int i = 0; i < tableNum; i++) {
            try {
                String tableName = exportTableArr[i].trim();

                CalrilinFileSystem.checkFatherDirExist(outPath);
                String path = Com.uniteCatalog(outPath, tableName);
                path += ".xml";
                DatabaseToXml dtx = new DatabaseToXml();
                String sqlstr = "SELECT * FROM " + tableName;
                // The owner filter is applied only to tables that TemplateExport marks as owned. A
                // non-numeric owner throws NumberFormatException, which is caught, so that table
                // is skipped.
                if (TemplateExport.hasOwner(tableName)) {
                    sqlstr += " WHERE owner=" + Long.parseLong(owner.trim());
                }
                dtx.setSeparate(true);
                dtx.setVersion("3");
                dtx.setMaxCount(3000);

                dtx.createXMLData(path, sqlstr, tableName, dbname);
            } catch (Exception e) {
                Log.error(e.toString() + ":" + e.getMessage());

                // 错误信息最多累积约1000个字符
                if (errorBuffer.length() < 1000) {
                    errorBuffer.append(e.getMessage());

                }
            }
        }
        return 0;
    }

    /**
     * Sample run: the configuration service is initialised before construction, because the
     * constructor already reads configured paths.
     */
    public static void main(String[] args) {
        try {
            // 日志和配置服务
            ConfigService.getInstance().init("d:\\vsb2008\\web\\webberconf");

            SiteExport siteExport = new SiteExport("582668903", "demosite", "vsb");
            siteExport.exportSiteTemplate();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
