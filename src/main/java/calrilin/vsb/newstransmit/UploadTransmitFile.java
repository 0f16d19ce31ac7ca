/*
 * Lists files under an owner's temporary upload folder and imports uploaded text or Excel files
 * into the news database. initialize fixes the owner and the base folder, and setSfType and
 * setPath choose the extension group and the subfolder. getFiles and both upload methods read
 * these fields, so they must be set first. getFiles filters the directory by dot-delimited
 * extension lists, and for jsp also by a page-view query, then wraps each file in a BaseFile and
 * sorts them. uploadtxt and uploadxls parse a multipart request, write each accepted file under a
 * dated folder inside the base folder, and hand its path to TxtTransmit or ExeclTransmit.
 */
package calrilin.vsb.newstransmit;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.Log;
import calrilin.core.QuickSort;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.media.util.MediaCalendar;
import calrilin.vsb.newstransmit.vo.WbnewsVo;
import calrilin.vsb.site.file.SiteFileDesc;
import calrilin.vsb.site.select.BaseFile;
import calrilin.vsb.sys.VsbResources;

/**
 * 功能：导入管理=>导入文本文件
 */
public class UploadTransmitFile {

    /**
     * Subfolder relative to basePath that getFiles lists; an empty value lists basePath itself,
     * and the jsp filter also uses it to build the page name looked up in the database.
     */
    protected String cur_path = "";

    /**
     * Owner id, inserted unquoted into apptypesql by the jsp filter; ownerName instead goes into
     * basePath and filedesc.
     */
    protected String owner = "";
    protected String ownerName = "";
    /**
     * Extension group chosen by setSfType; it selects the filter branch in getFiles, the allowed
     * list in the upload methods via getAllowExts, and the first folder level under basePath where
     * uploads are written.
     */
    protected String sfile_type = "";
    /**
     * Only read by the jsp branch of the getFiles filter; when null or empty, every .jsp file not
     * starting with sys_ passes without a database query.
     */
    protected String apptype = "";
    /**
     * Per-owner temp folder set by initialize and empty until then; every listed or written path
     * is built from it.
     */
    protected String basePath = "";

    /**
     * Replaced with a new instance for each accepted upload, so the dated folder name is taken at
     * write time.
     */
    private MediaCalendar mediaCalendar = null;

    /**
     * Each extension list starts and ends with a dot and separates entries with dots, so a lookup
     * of ".jpg." matches only the whole entry, and ".jp." never matches inside ".jpg.".
     */
    public static final String media_exts = ".jpg.jpeg.gif.png.bmp.swf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";
    public static final String image_exts = ".jpg.jpeg.gif.png.bmp.";
    public static final String flash_exts = ".swf.";
    public static final String movie_exts = ".rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";
    public static final String audio_exts = ".mp3.mp2.wav.mid.midi.ra.";
    public static final String html_exts = ".htm.html.";
    public static final String txt_exts = ".txt.";
    public static final String zip_exts = ".zip.rar.tar.";
    public static final String doc_exts = ".doc.ppt.xls.pdf.";
    public static final String css_exts = ".css.";
    public static final String js_exts = ".js.";
    public static final String cert_exts = ".cert.";
    public static final String xls_exts = ".xls.";
    public static final String url_exts = ".htm.html.txt.zip.rar.tar.jpg.jpeg.gif.png.bmp.swf.doc.ppt.xls.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.";
    public static final String jsp_exts = ".jsp.";
    public static final String all_exts = ".htm.html.txt.js.zip.rar.tar.jpg.jpeg.gif.png.bmp.css.swf.doc.ppt.xls.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.";

    /**
     * The allow_ lists are what getAllowExts returns to the upload methods; the lists above are
     * used by the getFiles filter.
     */
    public static final String allow_media_exts = ".jpg.jpeg.gif.png.bmp.swf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";
    public static final String allow_image_exts = ".jpg.jpeg.gif.png.bmp.";
    public static final String allow_flash_exts = ".swf.";
    public static final String allow_movie_exts = ".rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";
    public static final String allow_audio_exts = ".mp3.mp2.wav.mid.midi.ra.";
    public static final String allow_html_exts = ".htm.html.";
    public static final String allow_txt_exts = ".txt.";
    public static final String allow_zip_exts = ".zip.rar.tar.";
    public static final String allow_doc_exts = ".doc.ppt.xls.pdf.";
    public static final String allow_css_exts = ".css.";
    public static final String allow_js_exts = ".js.";
    public static final String allow_cert_exts = ".cert.";
    public static final String allow_xls_exts = ".xls.";
    public static final String allow_url_exts = ".htm.html.txt.zip.rar.tar.jpg.jpeg.gif.png.bmp.swf.doc.ppt.xls.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.";
    public static final String allow_all_exts = ".htm.html.txt.js.zip.rar.tar.jpg.jpeg.gif.png.bmp.css.swf.doc.ppt.xls.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.";
    public static final String allow_res_exts = ".js.jpg.jpeg.gif.png.bmp.css.swf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";

    /**
     * Counts page views of the owner whose page name equals the given path and whose view action
     * class and layout URL match a layout of the given app type; a nonzero count admits a jsp file
     * in getFiles.
     */
    static final String apptypesql =
        "select count(wbview.wbviewid) from wbpageview, wbview, wbactionlayout " +
        "where wbpageview.wbviewid=wbview.wbviewid and " +
        "(wbview.wbactionclass=wbactionlayout.wbactionclass and " +
        "wbview.wblayouturl=wbactionlayout.wblayouturl) and " +
        "wbactionlayout.wbapptype='${apptype}' and " +
        "wbpageview.owner=${owner} and " +
        "wbpageview.wbpagename='${path}'";

    /**
     * Placeholder names, in the same order as the values array passed to StringTemplate.merge in
     * getFiles.
     */
    static final String[] apptypesqlparams = {"apptype", "owner", "path"};

    /**
     * One descriptor shared by every BaseFile built in getFiles; initialize sets its owner name.
     */
    SiteFileDesc filedesc = new SiteFileDesc();

    /**
     * Returns the adapter that AdapterFactory creates for the named database.
     */
    public static Adapter getAdapter(String dbName){
        return AdapterFactory.createAdapter(dbName);
    }

    /**
     * 初始化，主要是文件站点的信息
     * @param owner String
     * @param ownername String
     */
    public void initialize(String owner, String ownername) {
        this.owner = owner;
        this.ownerName = ownername;
        filedesc.setOwnerName(ownerName);
        // basePath becomes the context real path followed by _owners, the owner name and _temp,
        // each followed by the platform separator, so it always ends in one, which getFiles relies
        // on when it cuts the prefix off listed paths.
        this.basePath = StringUtil.fixPath(VsbResources.getString("context.realpath"));
        this.basePath = basePath + "_owners" + File.separator
            + ownerName + File.separator + "_temp" + File.separator;
    }

    /**
     * @param type String
     */
    public void setSfType(String type) {
        this.sfile_type = type;
    }

    /**
     * 改变当前路径(即当前应该显示的目录下的所有组件)
     * @param path String
     */
    public void setPath(String path) {
        this.cur_path = path;
    }

    /**
     * 根据当前路径得到所有组件
     * @param orderby String
     * @param asc boolean
     * @return Vector
     */
    public Vector getFiles(String orderby, boolean asc) {
        Vector cur_files = new Vector();
        // A null or empty cur_path lists basePath itself; otherwise cur_path is appended directly
        // after basePath's trailing separator.
        String path = basePath;
        if (cur_path != null && !cur_path.equalsIgnoreCase("")) {
            path = basePath + cur_path;
        }
        path = StringUtil.localPath(path);
        File f = CalrilinFileSystem.newFile(path);
        // Accepts a name only if it has a dot and its last extension is in the list for
        // sfile_type; listFiles returns null when the path is not a readable directory, which is
        // handled below.
        File[] files = f.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                int index = name.lastIndexOf(".");
                if (index == -1) {
                    return false;
                }
                String ext = name.substring(index).toLowerCase();
                // With lowercasing and the added dot, ".JPG" becomes ".jpg.", so the lookup
                // matches a whole dot-delimited entry.
                String extdot = ext + '.';
                // JSP files with the sys_ prefix are hidden for every type, not only for jsp.
                if (ext.equals(".jsp") && name.startsWith("sys_")) {
                    return false;
                }
                if (sfile_type.equals("media")) {
                    return media_exts.indexOf(extdot) != -1;
                }
                else if (sfile_type.equals("image")) {
                    return image_exts.indexOf(extdot) != -1;
                }
                else if (sfile_type.equals("flash")) {
                    return flash_exts.indexOf(extdot) != -1;
                }
                else if (sfile_type.equals("movie")) {
                    return movie_exts.indexOf(extdot) != -1;
                }
                else if (sfile_type.equals("url")) {
                    return url_exts.indexOf(extdot) != -1; //url_exts
                }
                else if (sfile_type.equals("jsp")) {
                    if (jsp_exts.indexOf(extdot) == -1) {
                        return false;
                    }
                    if (apptype == null || apptype.equals("")) {
                        return true;
                    }
                    // Page name looked up in the database: "/a.jsp" when cur_path is empty,
                    // "/news/a.jsp" when cur_path is "news".
                    String path = (cur_path.equals("") ? "" : "/")
                    	+ cur_path + "/" + name;
                    // 单引号转义，避免破坏SQL字符串
                    String sql = StringTemplate.merge(apptypesql, apptypesqlparams,
                        new String[]{apptype.replace("'", "''"), owner, path.replace("'", "''")});
                    try {
                        // A query failure hides the file rather than failing the whole listing.
                        return BasePeer.getOneValue(sql, "vsb").asInt(0) != 0;
                    }
                    catch (Exception ex) {
                        return false;
                    }
                }
                else { //all
                    return all_exts.indexOf(extdot) != -1;
                }
            }
        });
        cur_files = new Vector();
        // A missing or unreadable directory yields an empty Vector.
        if (files == null) {
            return cur_files;
        }

        // One slot per listed entry, filled in the loop below only for regular files.
        BaseFile[] bfs = new BaseFile[files.length];
        String syspath = StringUtil.fixPath(VsbResources.getString("context.realpath"));

        for (int i = 0; (files != null) && (i < files.length); i++) {
            File temp_file = files[i];
            if (temp_file.isFile()) {
                String temp_filename = temp_file.getPath();
                BaseFile bf = new BaseFile(temp_filename, filedesc);
                // Cutting at basePath.length() - 1 keeps basePath's trailing separator, so
                // "<basePath>news/a.txt" gives "/news/a.txt" once separators are turned into
                // slashes; this needs the listed path to still begin with basePath.
                String oppath = temp_filename.substring(basePath.length() - 1);
                // syspath is the path below the context root, prefixed with /system and written
                // with forward slashes.
                bf.put("syspath", StringUtil.replace("/system" + temp_filename.substring(syspath.length() - 1),
                    File.separator, "/"));
                oppath = StringUtil.replace(oppath, File.separator + "", "/");
                bf.setPath(oppath);
                bf.setIconpath("/system/site/icons");
                bf.setFileProperty();
                bfs[i] = bf;
            }
        }

        // Unknown orderby values fall back to sorting by name; every comparator sorts ascending,
        // and descending order comes from the copy below.
        if (orderby.equals("filedesc")) {
            QuickSort.sort(bfs, new calrilin.core.Comparable() {
                public int compare(Object o1, Object o2) {
                    BaseFile bf1 = (BaseFile) o1;
                    BaseFile bf2 = (BaseFile) o2;
                    return bf1.getChineseName().compareToIgnoreCase(bf2.getChineseName());
                }
            });
        }
        else if (orderby.equals("filesize")) {
            QuickSort.sort(bfs, new calrilin.core.Comparable() {
                public int compare(Object o1, Object o2) {
                    BaseFile bf1 = (BaseFile) o1;
                    BaseFile bf2 = (BaseFile) o2;
                    return new Long(bf1.getLength()).compareTo(new Long(bf2.getLength()));
                }
            });
        }
        else if (orderby.equals("modifytime")) {
            QuickSort.sort(bfs, new calrilin.core.Comparable() {
                public int compare(Object o1, Object o2) {
                    BaseFile bf1 = (BaseFile) o1;
                    BaseFile bf2 = (BaseFile) o2;
                    return bf1.getModifyTime().compareTo(bf2.getModifyTime());
                }
            });
        }
        else if (orderby.equals("filetype")) {
            QuickSort.sort(bfs, new calrilin.core.Comparable() {
                public int compare(Object o1, Object o2) {
                    BaseFile bf1 = (BaseFile) o1;
                    BaseFile bf2 = (BaseFile) o2;
                    return bf1.getType().compareTo(bf2.getType());
                }
            });
        }
        else { //filename
            QuickSort.sort(bfs, new calrilin.core.Comparable() {
                public int compare(Object o1, Object o2) {
                    BaseFile bf1 = (BaseFile) o1;
                    BaseFile bf2 = (BaseFile) o2;
                    return bf1.getName().compareTo(bf2.getName());
                }
            });
        }
        // With asc false the sorted array is written back to front: for three files, element 0
        // lands at index 2 and element 2 at index 0.
        cur_files.setSize(bfs.length);
        for (int i = 0; i < bfs.length; i++) {
            if (asc) {
                cur_files.set(i, bfs[i]);
            }
            else {
                cur_files.set(bfs.length - i - 1, bfs[i]);
            }
        }
        return cur_files;
    }

    /**
     * 根据文件类型得到允许上传的扩展名
     * @param type String
     * @return String
     */
    public static String getAllowExts(String type) {
        // A null type throws before any comparison; txt and excel map to single-extension lists,
        // and any unmatched type gets the url list.
        String exts = null;
        if (type.equals("media")) {
            exts = allow_media_exts;
        }
        else if (type.equals("image")) {
            exts = allow_image_exts;
        }
        else if (type.equals("flash")) {
            exts = allow_flash_exts;
        }
        else if (type.equals("movie")) {
            exts = allow_movie_exts;
        }
        else if (type.equals("url")) {
            exts = allow_url_exts;
        }
        else if (type.equals("all")) {
            exts = allow_all_exts;
        }
        else if (type.equals("excel")) {
            exts = allow_xls_exts;
        }
        else if (type.equals("txt")) {
            exts = allow_txt_exts;
        }
        else { //其他
            exts = allow_url_exts;
        }
        return exts;
    }

    /**
     * 文本文件导入数据库，并上传到服务器
     * @param request HttpServletRequest
     * @param dbName String
     * @param wbnewsVo WbnewsVo
     * @return boolean
     */
    public boolean uploadtxt(HttpServletRequest request,String dbName,WbnewsVo wbnewsVo) {
        String error = null;

        boolean flagupload = false;

        //导入数据库的格式和可访问状态
        int wbformat = 1;
        int wbhasuse = 1;

        //文件大小
        long m_maxFileSize = 1000 * 1024 * 1024;

        //取得页面的输入框的值：文件名和文件类型
        Vector filenames = new Vector();
        Vector filetypes = new Vector();
        Vector bdfiledescs=new Vector();
        Vector skinvos=new Vector();
        Vector newsvos=new Vector();

        Vector files = new Vector();

        // Depends on sfile_type, so setSfType must be called before the upload; "txt" allows only
        // .txt names.
        String allow = getAllowExts(sfile_type);

        try {
            DiskFileItemFactory factory = new DiskFileItemFactory();
            // Parts up to 128 KB stay in memory, and larger ones are spooled to the temp.file.root
            // folder.
            factory.setSizeThreshold(128 * 1024);

            String tempPath = StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
            CalrilinFileSystem.checkFatherDirExist(tempPath);
            factory.setRepository(new File(tempPath));

            ServletFileUpload upload = new ServletFileUpload(factory);
            upload.setSizeMax(m_maxFileSize);

            List items = upload.parseRequest(request);
            Iterator iter = items.iterator();


            while (iter.hasNext()) {
                FileItem item = (FileItem) iter.next();
                // Form fields are collected by name in request order, so the i-th filename,
                // filetype and bdfiledesc belong together; repeated wbformat or wbhasuse fields
                // keep the last value.
                if (item.isFormField()) {
                    if ("filename".equals(item.getFieldName())) {
                        filenames.add(StringUtil.toLocal(item.getString()));
                    }
                    else if ("filetype".equals(item.getFieldName())) {
                        filetypes.add(StringUtil.toLocal(item.getString()));
                    }
                    else if ("bdfiledesc".equals(item.getFieldName())) {
                        bdfiledescs.add(StringUtil.toLocal(item.getString()));
                    }
                    else if ("wbformat".equals(item.getFieldName())) {
                        // A non-numeric value throws NumberFormatException, which ends the upload
                        // with false.
                        wbformat=Integer.parseInt(StringUtil.toLocal(item.getString()));

                    }
                    else if ("wbhasuse".equals(item.getFieldName())) {
                        wbhasuse=Integer.parseInt(StringUtil.toLocal(item.getString()));
                    }
                }
                else {
                    files.add(item);
                }

            }



            // Each filename is paired with the file part one position later in request order; too
            // few file parts makes elementAt throw, which returns false.
            for (int i = 0; i < filenames.size(); i++) {
                String filename = (String) filenames.elementAt(i);
                FileItem item = (FileItem) files.elementAt(i + 1);
                int index = filename.lastIndexOf(".");
                // Names without a dot, and names whose extension is not allowed, are skipped
                // without error.
                if (index == -1) {
                    continue;
                }
                String ext = filename.substring(index).toLowerCase();
                String extdot = ext + '.';
                if (allow.indexOf(extdot) != -1) {
                    //合法的扩展名！
                    mediaCalendar=new MediaCalendar();
                    // The target is basePath, then sfile_type, then the calendar year, month and
                    // day joined with no separator, then the bdfiledesc value, then the file name.
                    String namef = "" + mediaCalendar.getYear()+mediaCalendar.getMonth()+mediaCalendar.getDay()
                        +File.separator
                        +(String) bdfiledescs.elementAt(i)+File.separator+filename
                        ;
                    String fullpath = basePath+sfile_type+File.separator+ namef;
                    // Canonical resolution catches ".." in bdfiledesc or filename; a path that
                    // would land outside basePath is skipped instead of written.
                    if (!isInsideDir(basePath, fullpath)) {
                        continue;
                    }
                    CalrilinFileSystem.checkFileFatherDirExist(fullpath);
                    File f = new File(fullpath);
                    item.write(f);
                    // The same wbnewsVo is reused for every file, carrying the format and usable
                    // state from the form.
                    wbnewsVo.setWbformat(wbformat);
                    wbnewsVo.setWbhasuse(wbhasuse);
                    //导入新闻数据
                    TxtTransmit txtTransmit=new TxtTransmit();
                    // Each accepted file overwrites flagupload, so the result reflects only the
                    // last accepted file and stays false when none was accepted.
                    flagupload=txtTransmit.getNewsText(fullpath,dbName,wbnewsVo);

                }//可接受的上传扩展名...


            }
        }
        catch (Exception e) {
            // Any failure in parsing, writing or import returns false, even if earlier files were
            // already written and imported.
            e.printStackTrace();
            Log.error("上传文件失败：" + e.getMessage());
            error = e.getMessage();
            return false;
        }

        return flagupload;

    }

    /**
     * xls文件导入数据库，并上传到服务器
     * @param request HttpServletRequest
     * @param dbName String
     * @param wbnewsVo WbnewsVo
     * @return boolean
     */
    public boolean uploadxls(HttpServletRequest request,String dbName,WbnewsVo wbnewsVo) {
        String error = null;

        boolean flagupload = false;

        //导入数据库的格式和可访问状态
        int wbformat = 1;
        int wbhasuse = 1;

        //文件大小
        long m_maxFileSize = 1000 * 1024 * 1024;

        //取得页面的输入框的值：文件名和文件类型
        Vector filenames = new Vector();
        Vector filetypes = new Vector();
        Vector bdfiledescs=new Vector();
        Vector skinvos=new Vector();
        Vector newsvos=new Vector();

        Vector files = new Vector();

        // With sfile_type "excel" only .xls names pass; other types use their own lists from
        // getAllowExts.
        String allow = getAllowExts(sfile_type);

        try {
            DiskFileItemFactory factory = new DiskFileItemFactory();
            factory.setSizeThreshold(128 * 1024);

            String tempPath = StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
            CalrilinFileSystem.checkFatherDirExist(tempPath);
            factory.setRepository(new File(tempPath));

            ServletFileUpload upload = new ServletFileUpload(factory);
            upload.setSizeMax(m_maxFileSize);

            List items = upload.parseRequest(request);
            Iterator iter = items.iterator();


            while (iter.hasNext()) {
                FileItem item = (FileItem) iter.next();
                if (item.isFormField()) {
                    if ("filename".equals(item.getFieldName())) {
                        filenames.add(StringUtil.toLocal(item.getString()));
                    }
                    else if ("filetype".equals(item.getFieldName())) {
                        filetypes.add(StringUtil.toLocal(item.getString()));
                    }
                    else if ("bdfiledesc".equals(item.getFieldName())) {
                        bdfiledescs.add(StringUtil.toLocal(item.getString()));
                    }
                    else if ("wbformat".equals(item.getFieldName())) {
                        wbformat=Integer.parseInt(StringUtil.toLocal(item.getString()));

                    }
                    else if ("wbhasuse".equals(item.getFieldName())) {
                        wbhasuse=Integer.parseInt(StringUtil.toLocal(item.getString()));
                    }
                }
                else {
                    files.add(item);
                }

            }



            // Same pairing, extension and path rules as uploadtxt; only the import call differs.
            for (int i = 0; i < filenames.size(); i++) {
                String filename = (String) filenames.elementAt(i);
                FileItem item = (FileItem) files.elementAt(i + 1);
                int index = filename.lastIndexOf(".");
                if (index == -1) {
                    continue;
                }
                String ext = filename.substring(index).toLowerCase();
                String extdot = ext + '.';
                if (allow.indexOf(extdot) != -1) {
                    //合法的扩展名！
                    mediaCalendar=new MediaCalendar();
                    String namef = "" + mediaCalendar.getYear()+mediaCalendar.getMonth()+mediaCalendar.getDay()
                        +File.separator
                        +(String) bdfiledescs.elementAt(i)+File.separator+filename
                        ;
                    String fullpath = basePath+sfile_type+File.separator+ namef;
                    if (!isInsideDir(basePath, fullpath)) {
                        continue;
                    }
                    CalrilinFileSystem.checkFileFatherDirExist(fullpath);
                    File f = new File(fullpath);
                    item.write(f);
                    wbnewsVo.setWbformat(wbformat);
                    wbnewsVo.setWbhasuse(wbhasuse);
                    //导入新闻数据
                    new ExeclTransmit();
                    // getExcelData is called statically on ExeclTransmit, and as in uploadtxt the
                    // last accepted file decides the result.
                    flagupload=ExeclTransmit.getExcelData(fullpath,dbName,wbnewsVo);

                }//可接受的上传扩展名...


            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.error("上传文件失败：" + e.getMessage());
            error = e.getMessage();
            return false;
        }

        return flagupload;

    }

    /**
     * Resolves both paths canonically, removing ".." and symbolic links, then checks that the
     * target starts with the base plus a separator. The added separator keeps "/x/_temp2/a" from
     * passing for base "/x/_temp", and the base folder itself never passes. Resolution errors
     * throw IOException, which the upload methods catch.
     */
    private static boolean isInsideDir(String base, String path) throws IOException {
        String basedir = new File(base).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        if (!basedir.endsWith(File.separator)) {
            basedir = basedir + File.separator;
        }
        return target.startsWith(basedir);
    }

    public static void main(String[] args)
    {

    }

    /**
     * Sets the app type read only by the jsp filter in getFiles.
     */
    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

}
