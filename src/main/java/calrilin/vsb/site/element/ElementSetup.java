/*
 * Installs packaged units from uploaded zip files. upload stores each zip under the install folder
 * of the config root and pulls its setup.xml out next to it as <name>.xml, and getElementList
 * parses those copies into one Hashtable per package for listing. setup then extracts a chosen zip
 * into a temp config area and into the web app, database, lib and classes folders, running the
 * schema and data imports along the way. It then hands the temp area to Elements to load and save
 * element, action and layout records. deleteZip and unzip send names through installFilePath so
 * they stay inside the install folder.
 */
package calrilin.vsb.site.element;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.UnzipFile;
import calrilin.core.config.ConfigService;
import calrilin.core.db.tools.XMLToDatabase;
import calrilin.core.db.tools.torque.XMLSchemaToSQL;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.DebugInit;
import calrilin.vsb.backup.VsbSetup;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.site.file.SiteFileFilter;
import calrilin.vsb.sys.VsbResources;

/**
 * <p>
 * 用于管理单元的导入导出工作
 * </p>
 */

public class ElementSetup extends VsbSetup {
    /**
     * Environment whose config root anchors basePath in the constructor; setup replaces it with
     * one whose root is the temp subfolder, and unzip extracts into that.
     */
    private ElementEnvir envir;

    /**
     * Created fresh by each setup call and used only there.
     */
    private Elements elements;

    // web服务器路径
    private String appPath;

    // class路径
    private String classesPath;

    // db路径
    private String dbPath;

    // lib路径
    private String libPath;

    // zip上传到服务器的路径
    private String basePath;

    /**
     * Folder where upload writes zips and their setup.xml copies; it is fixed at construction.
     */
    public String getBasePath() {
        return this.basePath;
    };

    private String path = new String();

    /**
     * Rebuilt on every getElementList call, so it only holds the tables from the latest listing.
     */
    private ArrayList elementList;

    /**
     * One instance serves every file in getElementList, since each setDocument call parses with a
     * new inner parser.
     */
    private ElementXmlParser xmlParser = new ElementXmlParser();

    public ElementSetup() {

        envir = new ElementEnvir();

        // All paths are computed once here from resources, so a changed resource value needs a new
        // ElementSetup.
        basePath = new StringBuffer().append(envir.getConfigRoot()).append(
                File.separator).append("install").toString();

        dbPath = new StringBuffer().append(
                StringUtil.fixPath(VsbResources.getString("webberconf.path")))
                .append("vsb").append(File.separator).append("db").toString();

        libPath = new StringBuffer().append(
                StringUtil.fixPath(VsbResources.getString("web.path"))).append(
                "common").append(File.separator).append("lib").toString();

        // appPath is the context real path with its last two separator-delimited parts cut: for a
        // fixed value "/srv/web/ROOT/" the first cut gives "/srv/web/ROOT" and the second gives
        // "/srv/web".
        String tempPath = StringUtil.fixPath(VsbResources
                .getString("context.realpath"));
        tempPath = tempPath.substring(0, tempPath.lastIndexOf(File.separator));
        appPath = tempPath.substring(0, tempPath.lastIndexOf(File.separator));
        classesPath = new StringBuffer().append(
                StringUtil.fixPath(VsbResources.getString("web.path"))).append(
                "common").append(File.separator).append("classes").toString();

    }

    /**
     *
     * <p>
     * 说明：接收上传的zip包，并从中解出setup.xml
     * </p>
     *
     * @param request，上传请求
     * @return 所有zip包都含有setup.xml时返回true
     * @throws Exception
     * @preserve all
     */

    public boolean upload(HttpServletRequest request)
            throws FileUploadException, Exception {

        String fullpath = new String();

        // Uploads up to 128 KB stay in memory, and larger ones spill to the temp.file.root folder,
        // which is made to exist first.
        DiskFileItemFactory factory = new DiskFileItemFactory();
        factory.setSizeThreshold(128 * 1024);
        String tempPath = StringUtil.fixPath(CalrilinResources
                .getString("temp.file.root"));
        CalrilinFileSystem.checkFatherDirExist(tempPath);
        factory.setRepository(new File(tempPath));

        ServletFileUpload upload = new ServletFileUpload(factory);
        // Caps the whole request at 100 MB; a larger request makes parseRequest throw a
        // FileUploadException, which leaves upload by exception.
        upload.setSizeMax(100 * 1024 * 1024);
        List items = upload.parseRequest(request);
        Iterator iter = items.iterator();

        while (iter.hasNext()) {
            FileItem item = (FileItem) iter.next();
            // Form fields are ignored, and every file part is treated as a package.
            if (!item.isFormField()) {
                String name = item.getName();

                // The client may send a full path, so forward slashes become backslashes and
                // everything up to the last backslash (char code 92) is dropped: C:\pkgs\shop.zip
                // and pkgs/shop.zip both become shop.zip.
                int index = name.replace('/', '\\').lastIndexOf(92);

                if (index != -1)
                    name = name.substring(index + 1);

                // The stripped name is joined to basePath, and its parent folders are checked
                // before writing.
                fullpath = new StringBuffer().append(basePath).append(
                        File.separator).append(name).toString();

                CalrilinFileSystem.checkFileFatherDirExist(fullpath);

                File f = new File(fullpath);

                item.write(f);

                new UnzipFile();

                // Names the setup copy after the zip by swapping the last extension, so "shop.zip"
                // gives "shop.xml"; a name without a dot makes substring throw here, outside the
                // try.
                String zipFileName = new StringBuffer().append(
                        name.substring(0, name.lastIndexOf("."))).append(".xml")
                        .toString();

                try {

                    // Only the setup.xml entry is extracted, written as basePath/shop.xml, the
                    // name getElementList and deleteZip later rely on.
                    UnzipFile.unzip(fullpath, "setup.xml", new StringBuffer()
                            .append(basePath).append(File.separator).append(
                                    zipFileName).toString());

                    File file = new File(new StringBuffer().append(basePath)
                            .append(File.separator).append(zipFileName)
                            .toString());

                    // A zip without setup.xml is deleted and ends the whole upload with false;
                    // zips written by earlier iterations stay in place.
                    if (!file.exists()) {
                        BaseFileSystem.deleteFile(fullpath);
                        return false;
                    }

                } catch (Exception e) {
                    // Any unzip failure also returns false, but in this case the written zip is
                    // kept.
                    return false;
                }
            }

        }
        // Reached only when every file part produced its setup copy; a request with no file parts
        // also returns true.
        return true;
    }

    /**
     *
     * <p>
     * 说明：返回一个描述ZIP包信息的Hashtable的ArrayList队列
     * </p>
     *
     * @return
     * @throws Exception
     * @preserve all
     */

    public ArrayList getElementList() throws Exception {
        // Lists the setup copies left by upload, while the xml filter skips the zip files in the
        // same folder.
        File file = new File(basePath);

        // A missing install folder is passed to checkFatherDirExist first, and if the path is
        // still not a directory afterwards the method throws.
        if (!file.exists())
            BaseFileSystem.checkFatherDirExist(file.getAbsolutePath());

        if (!file.isDirectory()) {
            throw new Exception(new StringBuffer().append(
                    " the path is file : ").append(basePath).toString());
        }

        SiteFileFilter filefilter = new SiteFileFilter();

        filefilter.setAllowFileType("xml");

        File[] files = file.listFiles(filefilter);

        elementList = new ArrayList();

        for (int i = 0; i < files.length; i++) {
            // setDocument parses the whole stream before returning, so the stream can be closed
            // before the result is read.
            InputStream stream = new FileInputStream(files[i]);
            xmlParser.setDocument(stream);

            stream.close();
            // The table added is whatever getAppList holds after this parse, keyed by appname,
            // apptype, name, version and the other setup fields.
            Hashtable list = xmlParser.getAppList();
            elementList.add(list);

        }

        return elementList;
    }

    /**
     *
     * <p>
     * 说明：将一个ZIP包解包，并将其中的单元导入
     * </p>
     *
     * @param fileName，zip包文件名
     * @throws Exception
     * @preserve all
     */

    public void setup(String fileName) throws Exception {
        // Each call starts from a new environment whose config root is moved to its temp
        // subfolder, so unzip writes actions, elements, layouts, database and dbdata under
        // root/temp.
        envir = new ElementEnvir();
        envir.setConfigRoot(new StringBuffer().append(envir.getConfigRoot())
                .append(File.separator).append("temp").toString());
        elements = new Elements();

        // Extraction must finish first, because loadAll reads the elements, actions and layouts
        // folders that unzip just filled, and save writes only what loadAll collected.
        unzip(fileName);

        // Elements builds its own default environment, so "temp" resolves to root/temp, the folder
        // unzip wrote into, as long as both environments start at the same config root.
        elements.loadAll("temp");
        elements.save();

    }

    /**
     *
     * <p>
     * 说明：删除专用的临时文件夹temp
     * </p>
     *
     * @param envir，指向临时文件夹的环境
     * @preserve all
     */

    public void deleteTempFile(ElementEnvir envir) {

        // Empties the given config root: plain files are deleted, and every entry is also passed
        // to FileHandle.deleteFolder; the root folder itself is not removed here.
        File tempfile = new File(envir.getConfigRoot());

        File[] files = tempfile.listFiles();

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {

                files[i].delete();
            }
            FileHandle.deleteFolder(files[i]);

        }

    }

    /**
     *
     * <p>
     * 说明：删除zip包
     * </p>
     *
     * @param fileName，zip包文件名
     * @throws Exception
     * @preserve all
     */

    public void deleteZip(String fileName) throws Exception {

        // Both names go through installFilePath, so a name resolving outside the install folder
        // throws IllegalArgumentException before anything is deleted.
        File zipFile = new File(installFilePath(fileName));

        if (!zipFile.exists())
            throw new Exception(new StringBuffer().append(fileName).append(
                    "  dose not exist!").toString());

        // The zip is removed before the setup copy is checked, so a missing copy throws after the
        // zip is already gone.
        zipFile.delete();

        // "shop.zip" maps to "shop.xml", the copy that upload extracted.
        File xmlFile = new File(installFilePath(new StringBuffer().append(
                fileName.substring(0, fileName.lastIndexOf("."))).append(".xml")
                .toString()));

        if (!xmlFile.exists())
            throw new Exception(new StringBuffer().append(fileName).append(
                    "  dose not exist!").toString());

        xmlFile.delete();
    }

    /**
     *
     * <p>
     * 说明：将zip包的不同类型的文件解包到不同的路径
     * </p>
     *
     * @param fileName，应用压缩包zip的文件名
     * @preserve all
     */

    public void unzip(String fileName) {
        // Called only for its check: a name outside the install folder throws
        // IllegalArgumentException before any extraction starts.
        installFilePath(fileName);
        UnzipFile unzip = new UnzipFile();
        // Each call extracts from the same zip into one destination under a tag name; actions,
        // elements and layouts go under the temp config root, files to appPath, lib to libPath and
        // classes to classesPath.
        unzip.unzipFiles(new StringBuffer().append(basePath).append(
                File.separator).append(fileName).toString(), new StringBuffer()
                .append(envir.getConfigRoot()).append(File.separator).append(
                        "actions").toString(), "actions");
        unzip.unzipFiles(new StringBuffer().append(basePath).append(
                File.separator).append(fileName).toString(), new StringBuffer()
                .append(envir.getConfigRoot()).append(File.separator).append(
                        "elements").toString(), "elements");
        unzip.unzipFiles(new StringBuffer().append(basePath).append(
                File.separator).append(fileName).toString(), new StringBuffer()
                .append(envir.getConfigRoot()).append(File.separator).append(
                        "layouts").toString(), "layouts");
        unzip.unzipFiles(new StringBuffer().append(basePath).append(
                File.separator).append(fileName).toString(), appPath, "files");
        // The db and database tags differ: db is copied to the shared vsb db folder under
        // webberconf.path, while database goes to configRoot/db, which xmlToSql reads.
        unzip.unzipFiles(new StringBuffer().append(basePath).append(
                File.separator).append(fileName).toString(), dbPath, "db");
        unzip.unzipFiles(new StringBuffer().append(basePath).append(
                File.separator).append(fileName).toString(), new StringBuffer()
                .append(envir.getConfigRoot()).append(File.separator).append(
                        "db").toString(), "database");
        // Schema files are turned into SQL right after their extraction, before dbdata is
        // extracted and imported below.
        this.xmlToSql(new StringBuffer().append(envir.getConfigRoot()).append(
                File.separator).append("db").toString());
        unzip.unzipFiles(new StringBuffer().append(basePath).append(
                File.separator).append(fileName).toString(), libPath, "lib");
        unzip.unzipFiles(new StringBuffer().append(basePath).append(
                File.separator).append(fileName).toString(), new StringBuffer()
                .append(envir.getConfigRoot()).append(File.separator).append(
                        "dbdata").toString(), "dbdata");
        // The data import runs on every xml file just extracted to configRoot/dbdata.
        this.xmlToSqlData(new StringBuffer().append(envir.getConfigRoot())
                .append(File.separator).append("dbdata").toString());
        unzip.unzipFiles(new StringBuffer().append(basePath).append(
                File.separator).append(fileName).toString(), classesPath,
                "classes");
    }

    /**
     * <p>
     * 说明：从xml到sql文件的转换
     * </p>
     *
     * @param xmlPath
     * @preserve all
     */
    public void xmlToSql(String xmlPath) {
        // Converts every xml file directly inside xmlPath against the vsb database; subfolders are
        // skipped, not searched.
        XMLSchemaToSQL xmlSchemaToSQL = new XMLSchemaToSQL();
        xmlSchemaToSQL.setDbName("vsb");
        File file = new File(xmlPath);
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
            } else if (isXmlFile(files[i])) {
                xmlSchemaToSQL.setXMLSchema(files[i].getAbsolutePath());
                xmlSchemaToSQL.execute();
                // The configuration is reloaded after each schema file, not once at the end.
                this.reLoadMap();
            }
        }
    }

    public void xmlToSqlData(String xmlPath) {
        // Walks the folder the same way as xmlToSql, but imports each xml file as data through
        // XMLToDatabase, with no config reload between files.
        XMLToDatabase xtd = new XMLToDatabase();
        xtd.setDbName("vsb");
        File file = new File(xmlPath);
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
            } else if (isXmlFile(files[i])) {
                xtd.setXmlPath(files[i].getAbsolutePath());
                xtd.execute();
            }
        }
    }

    /**
     * Reinitialises the shared ConfigService from configPath; failures are printed and logged but
     * not rethrown, so xmlToSql moves on to the next schema file.
     */
    protected void reLoadMap() {
        try {
            ConfigService cs = ConfigService.getInstance();

            cs.init(configPath);
        } catch (Exception e) {
            e.printStackTrace();
            Log.error(new StringBuffer()
                    .append("VsbSetup.reLoadMap:").append(e.getMessage())
                    .toString());
        }

    }

    /**
     * Matches the extension case-insensitively, so "Data.XML" counts.
     */
    private boolean isXmlFile(File f) {
        String name = f.getName();
        if (name.toLowerCase().endsWith(".xml")) {
            return true;
        }
        return false;
    }

    /**
     * Returns basePath/fileName, but throws IllegalArgumentException unless the canonical result
     * lies strictly under the canonical install folder.
     */
    private String installFilePath(String fileName) {
        String fullPath = new StringBuffer().append(basePath).append(
                File.separator).append(fileName).toString();
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(fullPath).getCanonicalPath();
            // The appended separator matters: "../x.zip" resolves beside the install folder and
            // fails, an empty name resolves to the folder itself and fails, and a sibling folder
            // such as install2 cannot pass as a prefix of install.
            if (!target.startsWith(base + File.separator)) {
                throw new IllegalArgumentException(new StringBuffer().append(
                        fileName).append(" is not in the install path").toString());
            }
        } catch (IOException e) {
            // Canonicalisation errors are reported the same way, as IllegalArgumentException
            // carrying the IO message.
            throw new IllegalArgumentException(e.getMessage());
        }
        return fullPath;
    }

    /**
     * Debug entry that initialises resources, then installs qjmtemp.zip from the install folder;
     * any failure is only printed.
     */
    public static void main(String args[]) throws Exception {
        DebugInit.init();

        ElementEnvir elementEnvir = new ElementEnvir();
        Elements elementFactory = new Elements(elementEnvir);

        try {
            ElementSetup setup = new ElementSetup();

            setup.setup("qjmtemp.zip");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
