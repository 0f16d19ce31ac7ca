/*
 * Manages an owner's site project: page and asset files under the _webprj folder, a parallel
 * _webinfo tree of description and template files, and the database rows tied to them (wbpageview,
 * wbview, wbtree, wbedition). A request enters through operation(), which creates both roots,
 * stores their paths in m_prjpath and m_infopath, and dispatches on m_action to copy, cut, rename,
 * delete, new-page, new-file or new-folder handlers. Each handler changes the _webprj file, then
 * mirrors the change in _webinfo through SiteFileInfo and rewrites stored page names. Static
 * helpers recompute page types from component types, rebuild a page's wbpageview rows from its
 * _jsp.tpp template, copy components with their layout files and edit the navigation tree.
 */
package calrilin.vsb.site.content;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.UnzipFile;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.upload.WebUpload;
import calrilin.core.upload.WebUploadException;
import calrilin.vsb.dao.WbpageviewDAO;
import calrilin.vsb.dao.WbviewDAO;
import calrilin.vsb.entity.Wbpageview;
import calrilin.vsb.entity.Wbview;
import calrilin.vsb.media.util.ImageUtil;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.site.file.FileManager;
import calrilin.vsb.site.file.SiteFile;
import calrilin.vsb.site.file.SiteFileInfo;
import calrilin.vsb.site.file.Transform;
import calrilin.vsb.site.file.WildCard;
import calrilin.vsb.site.page.TppManager;
import calrilin.vsb.site.selectview.AnalyseView;
import calrilin.vsb.site.selectview.PageViewData;
import calrilin.vsb.sys.FileAuthority;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.template.PublicTemplateImport;
import calrilin.vsb.util.List;
import calrilin.vsb.util.Note;
import calrilin.vsb.util.SavePage;
import calrilin.wbst.com.EditLayout;

/**
 * Extends FileManager, whose request state (m_request, m_relativePath, m_fileName, m_owner,
 * m_dbname and others) every handler reads, so those fields must be filled before operation()
 * runs.
 */
public class Project extends FileManager {

    public static final int VIRTUAL = 1;
    public static final int PHYSICAL = 2;
    public static String STATUS_VERSION_CHECKIN = "1";
    public static String STATUS_VERSION_CHECKOUT = "0";
    public static final String TPP_GENERAL = "TPP_GENERAL";
    public static final String TPP_CONTENT = "TPP_CONTENT";
    public static final String TPP_AUTOPAGE = "TPP_AUTOPAGE";
    public static final String TPP_COLUMN = "TPP_COLUMN";
    public static final String TPP_INTERACT = "TPP_INTERACT";
    public static final String TPP_REGISTER = "TPP_REGISTER";
    public static final String TPP_SURVEY = "TPP_SURVEY";
    public static final String TPP_JSP = "TPP_JSP";
    public static String ACTION_VERSION_CHECKIN = "version_checkin";
    public static String ACTION_VERSION_CHECKOUT = "~ersion_checkout";
    public static String ACTION_NEW_PAGE = "new_page";
    /**
     * Also reassigned by doNewDirectory from getBasePath(); every handler appends relative paths
     * directly onto it, so it must keep its trailing separator.
     */
    protected String m_prjpath = "";        // 真实_webprj的物理路径
    protected String t_relativePath = "";
    /**
     * Computed once at class load from context.realpath; getUrlFromPath uses it as a character
     * count to cut that prefix off absolute paths.
     */
    protected static int m_realpathlen = VsbResources.getString("context.realpath").length();
    /**
     * Root of the _webinfo tree that mirrors _webprj; copy handlers repeat each _webprj copy under
     * this root so descriptions and templates follow their files.
     */
    protected String m_infopath = "";
    boolean m_overWrite = false;
    protected int m_error;
    public static int ERROR_CHECKOUT_ISCHECKOUT = 20;
    public static int ERROR_CHECKOUT_SAVEERROR = 20;
    /**
     * Maps a page's attribute key, as stored by SiteFileInfo, to the type text that getFileType
     * shows in listings.
     */
    public Hashtable m_tpptype = new Hashtable();

    /**
     * All eight page-type keys get the same label, so every page shows the same type text whatever
     * its attribute; a key missing from the map makes getFileType return an empty string.
     */
    public Project() {
        m_tpptype.put(TPP_JSP, "模板");
        m_tpptype.put(TPP_GENERAL, "模板");
        m_tpptype.put(TPP_CONTENT, "模板");
        m_tpptype.put(TPP_AUTOPAGE, "模板");
        m_tpptype.put(TPP_COLUMN, "模板");
        m_tpptype.put(TPP_INTERACT, "模板");
        m_tpptype.put(TPP_REGISTER, "模板");
        m_tpptype.put(TPP_SURVEY, "模板");

    }

    /**
     * Builds the listing entry for one file; the checked-out account is looked up only for regular
     * files, because folders have no wbedition rows.
     */
    protected Object getFile(File file)  //从web服务器获取一个文件信息
            {
        SiteFile t_file = new SiteFile();
        t_file.setName(file.getName());
        t_file.setIsFolder(file.isDirectory());
        t_file.setType(getFileType(file));
        t_file.setSize(getFileSize(file));
        t_file.setDate(getFileDate(file));
        t_file.setIcon(getFileIcon(file));
        if (file.isFile()) {
            t_file.setUserAccount(getFileUserAccount(file));
        }
        t_file.setDescription(getDescription(file));
        return t_file;
    }

    /**
     * The description is read from the SiteFileInfo record keyed by the absolute path; a missing
     * property gives whatever getProperty returns for it.
     */
    protected String getDescription(File file) {
        SiteFileInfo info = new SiteFileInfo();
        info.init(m_ownerName, file.getAbsolutePath());
        return info.getProperty("description");
    }

    /**
     * Two lookups: the first finds the user holding a checked-out (state "0") edition of this file
     * in the owner database, the second maps that user id to an account name in the "vsb"
     * database. An empty string means no checkout, no matching user or a failed query.
     */
    protected String getFileUserAccount(File file) {
        String path = transPath(getRelativePath(file));
        List list = new List();
        String sql = "select wbsysuserid from wbedition where";
        sql += " wbfileurl='" + path + "' and";
        sql += " owner=" + m_owner;
        sql += "  and wbstate='" + STATUS_VERSION_CHECKOUT + "'";
        list.executeStatement(sql, m_dbname);
        // Nums is the row count of the last statement; only the first row's user id is used if
        // several checkouts exist.
        if (list.Nums > 0) {
            try {
                sql = "select wbaccount";
                sql += " from wbsysuser where";
                sql += " owner=" + m_owner;
                sql += " and wbsysuserid=" + list.getValue(0, 0);
                list.executeStatement(sql, "vsb");
                if (list.Nums <= 0) {
                    return "";
                } else {
                    return list.getValue(0, 0);
                }
            } catch (Exception e) {
                Log.error("Project.getFileUserAccount:" + e.getMessage());
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Folders get a fixed label; .jsp files get a page-type label from their info record;
     * everything else is looked up by lower-cased extension in the MIME table.
     */
    protected String getFileType(File file)  //获取文件类型
            {
        if (file.isDirectory()) {
            return "文件夹";
        }
        String ext = getFileExt(file);

        if (isJsp(file.getName())) {
            SiteFileInfo info = new SiteFileInfo();
            String path = getRelativePath(file);
            info.init(m_ownerName, path, "jsp");
            String keytype = info.getProperty("attribute");
            // A page whose info file has no attribute is treated as TPP_JSP, which still resolves
            // to a label through m_tpptype.
            if (keytype == null || keytype.equals("")) {
                keytype = TPP_JSP;
            }

            String type = (String) m_tpptype.get(keytype);
            type = (type == null) ? "" : type;
            return type;

        } else {
            // The extension is lower-cased so "A.GIF" and "a.gif" resolve to the same table entry.
            return (m_fileMIMITypes.getString(ext.toLowerCase()));
        }
    }

    /**
     * The canonical path is normalised to forward slashes, then everything up to and including
     * "/_owners/<owner>/_webprj/" is cut. Example: "/srv/_owners/abc/_webprj/news/a.jsp" becomes
     * "news/a.jsp", then converted back to local separators. Any exception yields an empty string.
     */
    protected String getRelativePath(File file) //// 获取真实文件相对路径
    {
        try {
            String path = StringUtil.fixUrl(file.getCanonicalPath());
            String temp = "/_owners/" + m_ownerName + "/_webprj/";
            int pos = path.indexOf(temp);
            path = path.substring(pos + temp.length());
            path = StringUtil.localPath(path);
            return path;
        } catch (Exception e) {
            Log.error("project.getRelativePath:" + e.toString());
            return "";
        }
    }

    /**
     * Reads a property of the idx-th listed SiteFile; an index that isOver rejects or an empty or
     * null property name gives an empty string rather than an exception.
     */
    public String get(int idx, String propertyName) {
        if (isOver(idx)) {
            return "";
        }
        if ((propertyName == null) || propertyName.equals("")) {
            return "";
        }
        SiteFile temp = (SiteFile) m_fileList.get(idx);
        return temp.get(propertyName);
    }

    /**
     * 处理动作
     */
    protected void operation() {
        // Both roots are created on demand before any action runs, because every handler builds
        // paths from m_prjpath and m_infopath; a folder creation failure is ignored here and
        // surfaces later as a failed file operation.
        m_prjpath = getBasePath() + "_webprj" + File.separator;
        File f_temp = CalrilinFileSystem.newFile(m_prjpath);
        if (!f_temp.exists()) {
            try {
                FileHandle.mkFolders(m_prjpath);
            } catch (Exception e) {
            }
        }

        // The _webinfo root is derived from the same base path so the two trees stay parallel.
        m_infopath = getBasePath() + "_webinfo" + File.separator;
        f_temp = CalrilinFileSystem.newFile(m_infopath);
        if (!f_temp.exists()) {
            try {
                FileHandle.mkFolders(m_infopath);
            } catch (Exception e) {
            }
        }

        // Exactly one handler runs per request; exceptions from most handlers are caught here, and
        // only the new-page and new-file branches turn them into a user-visible error via
        // setError.
        if (m_action.equals(this.ACTION_NEW_DIRECTORY)) {
            try {
                doNewDirectory();
            } catch (Exception e) {
            }
        } else if (m_action.equals(this.ACTION_FILE_DELETE)) {   //删除文件或文件夹
            try {
                doDeleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (m_action.equals(this.ACTION_FILE_RENAME)) {    //重命名文件或文件夹
            doRename();
        } else if (m_action.equals(this.ACTION_CLIPBOARD_PASTE)) {   //粘贴
            doPaste();
        } else if (m_action.equals(this.ACTION_CLIPBOARD_PASTE1)) {   //粘贴1
            doPaste1();
        } else if (m_action.equals(this.ACTION_NEW_PAGE)) {    ////新建版面
            try {
                doNewPage();
            } catch (Exception e) {
                e.printStackTrace();
                Log.error("project.doNewPage():" + e.getMessage());
                setError("创建新版面有误:" + e.getMessage());
            }
        } else if (m_action.equals(this.ACTION_NEW_FILE)) {   //新建文件
            try {
                doNewFile();

            } catch (Exception e) {

                Log.error("project.doNewFILE():" + e.getMessage());
                setError("创建文件出错:" + e.getMessage());
            }
        }

    }

    public String getParentRelPath() {
        return m_releativeParentPath;
    }

    /**
     * 只接受jsp、htm、html文件，排除隐藏文件、sys_开头的文件和META-INF目录
     */
    private class ProjectFileFilter implements FileFilter {

        String[] allowFiles = {".jsp", ".htm", ".html"};
        String[] denyFiles = {"sys_"};
        String[] denyFolders = {"META-INF"};

        /**
         * Hidden entries are always rejected; folders pass unless named META-INF; files pass only
         * with a .jsp, .htm or .html ending and no "sys_" start. Example: "Sys_index.jsp" fails
         * because the prefix test is case-insensitive, while "Page.HTML" passes.
         */
        public boolean accept(File f) {
            String name = f.getName();
            if (f.isHidden()) {
                return false;
            }
            if (f.isDirectory()) {
                for (int i = 0; i < denyFolders.length; i++) {
                    if (name.equals(denyFolders[i])) {
                        return false;
                    }
                }
                return true;
            } else {
                for (int i = 0; i < denyFiles.length; i++) {
                    // The prefix test runs before the extension test, so a "sys_" page is rejected
                    // even with an allowed extension.
                    if (name.toLowerCase().startsWith(denyFiles[i])) {
                        return false;
                    }
                }
                for (int i = 0; i < allowFiles.length; i++) {
                    if (name.toLowerCase().endsWith(allowFiles[i])) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    public void setOverWrite(boolean overWrite) {
        m_overWrite = overWrite;
    }

    /**
     * clipboard_path and clipboard_file carry comma-separated lists; a copy request pastes each
     * source into the current folder, a cut request moves the single clipboard entry. A thrown
     * error ends the loop and is shown via setError.
     */
    protected void doPaste()  //实现粘贴、剪切
            {
        String file_name = "";
        String[] srcarry = null;
        String[] filenamearry = null;
        String clipboard_action = m_request.getParameter("clipboard_action");
        if (clipboard_action.equals(FileManager.ACTION_CLIPBOARD_COPY)) {
            try {
                String srcPath = getClipboardPath();
                file_name = m_request.getParameter("clipboard_file");
                String destPath = m_relativePath;
                // Sources and names are paired by index, so both lists must have the same number
                // of entries; the i-th name labels the i-th source in error messages.
                srcarry = StringUtil.stringToArray(srcPath, ',');
                filenamearry = StringUtil.stringToArray(file_name, ',');
                for (int i = 0; i < srcarry.length; i++) {
                    doCopy(srcarry[i], filenamearry[i], destPath);
                }

            } catch (Exception e) {
                e.printStackTrace();
                setError(e.getMessage());
            }
        }
        // Copy and cut are tested separately, so an action matching neither does nothing.
        if (clipboard_action.equals(FileManager.ACTION_CLIPBOARD_CUT)) {
            try {
                doCut();
            } catch (Exception e) {
                Log.error("Project.operation.doCut:" + e.getMessage());
                setError(e.getMessage());
            }
        }
    }

    /**
     * Same as doPaste but the copy sources come from the m_fileName array rather than from
     * clipboard_path.
     */
    protected void doPaste1()  //实现粘贴、剪切
            {
        String clipboard_action = m_request.getParameter("clipboard_action");
        if (clipboard_action.equals(FileManager.ACTION_CLIPBOARD_COPY)) {
            try {
                for (int i = 0; i < this.m_fileName.length; i++) {
                    doCopy1(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
                setError(e.getMessage());
            }
        }
        if (clipboard_action.equals(FileManager.ACTION_CLIPBOARD_CUT)) {
            try {
                doCut();
            } catch (Exception e) {
                Log.error("Project.operation.doCut:" + e.getMessage());
                setError(e.getMessage());
            }
        }
    }

    /**
     * Rejects a copy onto itself or into a folder whose path contains the source path; then
     * chooses the same-folder handler when an entry of that name already exists in the
     * destination, otherwise the other-folder handler.
     */
    protected void doCopy1(int arrays_pos) throws Exception //实现复制文件到本目录的或其它目录
            {
        String srcPath = m_fileName[0];
        String file_name = m_request.getParameter("clipboard_file");
        String destPath = m_relativePath;
        if (srcPath.equals(destPath)) {
            throw new Exception("无法复制" + file_name + "：目标文件和源文件相同。");
        }

        // This is a substring test, not a prefix test: source "news" and destination "news/2024/"
        // match, so copying a folder into its own subfolder is refused.
        int t = destPath.indexOf(srcPath);
        if (t != -1) {
            throw new Exception("无法复制" + file_name + ":目标文件夹是源文件夹的子目录。");
        }

        // Existence of the destination entry is what selects between renaming the copy with a
        // copy_N_ prefix and copying under the original name.
        String temp = getBasePath() + "_webprj" + File.separator + destPath + File.separator + m_fileName[arrays_pos];
        File file = CalrilinFileSystem.newFile(temp);
        if (file.exists()) {
            doCopySameDir1(arrays_pos);
        } else {
            doCopyDiffDir1(arrays_pos);
        }
    }

    /**
     * Copies the array entry to a free copy_N_ name in the project tree and does the same under
     * _webinfo so the description follows.
     */
    protected void doCopySameDir1(int arrays_pos) //复制文件到本文件夹
    {
        String resource = FileManager.toPath(m_fileName[arrays_pos]);
        String srcPath = FileManager.toPath(m_fileName[arrays_pos]);
        String fileName = FileManager.toPath(m_fileName[arrays_pos]);
        // srcPath and fileName come from the same array element, so the cut leaves an empty prefix
        // and both copies resolve directly under m_prjpath and m_infopath.
        srcPath = srcPath.substring(0, srcPath.lastIndexOf(fileName));
        //操作日志
        Note.note(m_request, "文件复制：" + resource, "", "复制");
        int count = 0;

        String url = "";
        File file;
        // Counts up from 1 until the name is free. Example: with "a.jsp" and "copy_1_a.jsp"
        // present, the loop stops at "copy_2_a.jsp".
        do {
            count++;
            url = srcPath + "copy_" + count + "_" + fileName;
            file = CalrilinFileSystem.newFile(m_prjpath + url);
        } while (file.exists());

        File source = CalrilinFileSystem.newFile(m_prjpath + srcPath + fileName);
        // Files and folders need different copy calls; a folder is copied with its whole content.
        if (source.isFile()) {
            CalrilinFileSystem.copyFile(m_prjpath + srcPath + fileName, m_prjpath + url);
        } else {
            CalrilinFileSystem.copyDir(m_prjpath + srcPath + fileName, m_prjpath + url);
        }


        //拷贝描述文件
        File info = CalrilinFileSystem.newFile(m_infopath + srcPath + fileName);
        // The info entry is checked separately because a page keeps a folder of metadata under
        // _webinfo while a plain file may keep a single file.
        if (info.isFile()) {
            CalrilinFileSystem.copyFile(m_infopath + srcPath + fileName, m_infopath + url);
        } else {
            CalrilinFileSystem.copyDir(m_infopath + srcPath + fileName, m_infopath + url);
        }

    }

    /**
     * Copies one array entry into the current folder; when it would collide with itself it is
     * given a copy_N_ prefix instead. The same decision is repeated for _webinfo, without
     * thumbnail generation.
     */
    protected void doCopyDiffDir1(int arrays_pos) //复制文件夹到其它文件夹
    {
        String resource = FileManager.toPath(m_fileName[arrays_pos]);
        Note.note(m_request, "文件复制：" + resource, "", "复制");
        String path1 = m_prjpath + resource;
        String path2 = m_prjpath + m_relativePath;
        boolean inRelativePath = false;
        String tempPath = "";
        // With a current folder set, inRelativePath records whether that folder path occurs in the
        // resource path, and tempPath holds what follows it; with no current folder the
        // destination defaults to the resource itself, so the copy_N_ branch is taken.
        if (m_relativePath != null && m_relativePath != "") {
            int k = resource.indexOf(m_relativePath);
            if (k > -1) {
                inRelativePath = true;
                tempPath = resource.substring(k + m_relativePath.length());
            }
        } else {
            path2 = m_prjpath + resource;
        }
        // A plain copy into the current folder happens only when the source differs from the
        // destination and does not lie inside the current folder; otherwise a copy_N_ name is
        // needed.
        if (!(path1.equals(path2) || inRelativePath == true)) {
            FileHandle.copy((m_prjpath + resource).replace('\\', '/'), (m_prjpath + m_relativePath + File.separator).replace('\\', '/'));
        } else {
            try {
                int count = 0;
                String url = "";

                File destFile = null;
                // In the in-folder case the name is the current folder plus copy_N_ plus the
                // remaining tail; otherwise copy_N_ is prefixed to the whole resource path under
                // the project root.
                do {
                    count++;
                    if (inRelativePath == true) {
                        url = m_prjpath + m_relativePath + "copy_" + count + "_" + tempPath;
                        destFile = CalrilinFileSystem.newFile(url);
                    } else {
                        url = "copy_" + count + "_" + resource;
                        destFile = CalrilinFileSystem.newFile(m_prjpath + url);
                    }

                } while (destFile.exists());

                // The candidate path is trimmed back so it ends at the copy_N_ prefix before being
                // passed to FileHandle.copy as the destination.
                if (inRelativePath == true) {
                    url = url.substring(0, url.length() - tempPath.length());
                    FileHandle.copy((m_prjpath + resource).replace('\\', '/'), (url).replace('\\', '/'));
                } else {
                    url = url.substring(0, url.length() - resource.length());
                    FileHandle.copy((m_prjpath + resource).replace('\\', '/'), (m_prjpath + url).replace('\\', '/'));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The _webinfo copy repeats the same three-way decision with m_infopath so the metadata
        // path matches the new project path.
        String path3 = m_infopath + resource;
        String path4 = m_infopath + m_relativePath;
        if (m_relativePath == null || m_relativePath == "") {
            path4 = m_infopath + resource;
        }

        if (!(path3.equals(path4) || inRelativePath == true)) {
            FileHandle.copy((m_infopath + resource).replace('\\', '/'), (m_infopath + m_relativePath + File.separator).replace('\\', '/'));
        } else {
            try {
                int count = 0;
                String url = "";

                File destFile = null;
                do {
                    count++;
                    if (inRelativePath == true) {
                        url = m_infopath + m_relativePath + "copy_" + count + "_" + tempPath;
                        destFile = CalrilinFileSystem.newFile(url);
                    } else {
                        url = "copy_" + count + "_" + resource;
                        destFile = CalrilinFileSystem.newFile(m_infopath + url);
                    }

                } while (destFile.exists());

                if (inRelativePath == true) {
                    url = url.substring(0, url.length() - tempPath.length());
                    FileHandle.copy((m_infopath + resource).replace('\\', '/'), (url).replace('\\', '/'));
                } else {
                    url = url.substring(0, url.length() - resource.length());
                    FileHandle.copy((m_infopath + resource).replace('\\', '/'), (m_infopath + url).replace('\\', '/'));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the clipboard_path parameter in toPath form, treating a missing parameter as an
     * empty string; doCut uses it as the source.
     */
    protected String getClipboardResource() {
        String clipboard_path = m_request.getParameter("clipboard_path");
        m_request.getParameter("clipboard_file");
        if (clipboard_path == null) {
            clipboard_path = "";
        }
        return FileManager.toPath(clipboard_path);
    }

    /**
     * Falls back to the file_name parameter when clipboard_path is missing or empty, so a
     * single-file request works without a clipboard.
     */
    protected String getClipboardPath() {
        String clipboard_path = m_request.getParameter("clipboard_path");
        if (clipboard_path == null || clipboard_path.equals("")) {
            clipboard_path = m_request.getParameter("file_name");
        }
        return FileManager.toPath(clipboard_path);
    }

    protected String getClipboardFileName() {
        String clipboard_file = m_request.getParameter("clipboard_file");
        return clipboard_file;
    }

    /**
     * Same rules as doCopy1 for the string sources of doPaste: self-copy and copy into a contained
     * folder throw, and an existing destination selects the copy_N_ path.
     */
    protected void doCopy(String srcPath, String file_name, String destPath) throws Exception //实现复制文件到本目录的或其它目录
            {
        if (srcPath.equals(destPath)) {
            throw new Exception("无法复制" + file_name + "：目标文件和源文件相同。");
        }
        int t = destPath.indexOf(srcPath);
        if (t != -1) {
            throw new Exception("无法复制" + file_name + ":目标文件夹是源文件夹的子目录。");
        }


        String temp = getBasePath() + "_webprj" + File.separator + destPath + File.separator + m_fileName;
        File file = CalrilinFileSystem.newFile(temp);
        if (file.exists()) {
            doCopySameDir(srcPath, srcPath, file_name);
        } else {
            doCopyDiffDir(srcPath);
        }
    }

    /**
     * The same-folder copy: finds a free copy_N_ name next to the source and copies both the
     * project entry and its _webinfo entry.
     */
    protected void doCopySameDir(String resource, String srcPath, String fileName) //复制文件到本文件夹
    {
        // Cuts the path at the last occurrence of fileName to get the parent folder; a path that
        // does not contain fileName makes lastIndexOf return -1 and substring throw.
        srcPath = srcPath.substring(0, srcPath.lastIndexOf(fileName));
        //操作日志
        Note.note(m_request, "文件复制：" + resource, "", "复制");
        int count = 0;

        String url = "";
        File file;
        do {
            count++;
            url = srcPath + "copy_" + count + "_" + fileName;
            file = CalrilinFileSystem.newFile(m_prjpath + url);
        } while (file.exists());


        File source = CalrilinFileSystem.newFile(m_prjpath + srcPath + fileName);
        if (source.isFile()) {
            CalrilinFileSystem.copyFile(m_prjpath + srcPath + fileName, m_prjpath + url);
        } else {
            CalrilinFileSystem.copyDir(m_prjpath + srcPath + fileName, m_prjpath + url);
        }

        //拷贝描述文件
        File info = CalrilinFileSystem.newFile(m_infopath + srcPath + fileName);
        if (info.isFile()) {
            CalrilinFileSystem.copyFile(m_infopath + srcPath + fileName, m_infopath + url);
        } else {
            CalrilinFileSystem.copyDir(m_infopath + srcPath + fileName, m_infopath + url);
        }

    }

    /**实现复制，并生成略图*/
    protected void doCopyDiffDir(String resource) //复制文件夹到其它文件夹
    {
        // Other-folder copy that also builds thumbnails: ImageUtil.acronymImage is called on each
        // new copy, while the _webinfo side is copied without images.
        ImageUtil image = new ImageUtil(m_owner);
        Note.note(m_request, "文件复制：" + resource, "", "复制");
        String path1 = m_prjpath + resource;
        String path2 = m_prjpath + m_relativePath;
        //只考虑file_name中包含相对路径的问题(将会采取重命名)
        boolean inRelativePath = false;//file_name是否还包含当前页面的路径
        String tempPath = "";
        // Unlike doCopyDiffDir1 this uses startsWith, so the current folder must be a leading part
        // of the resource path. Example: current "news/" and resource "news/a.jpg" give tempPath
        // "a.jpg".
        if (m_relativePath != null && m_relativePath != "") {
            if (resource.startsWith(m_relativePath)) {
                inRelativePath = true;
                tempPath = resource.substring(m_relativePath.length());
            }
        } else {
            path2 = m_prjpath + resource;
        }

        // A plain copy lands in the current folder and the thumbnail is made for the current
        // folder path followed by the resource path.
        if (!(path1.equals(path2) || inRelativePath == true)) {
            FileHandle.copy((m_prjpath + resource).replace('\\', '/'), (m_prjpath + m_relativePath + File.separator).replace('\\', '/'));
            image.acronymImage((m_prjpath + m_relativePath).replace('\\', '/') + resource);

        } else {
            try {
                int count = 0;
                String url = "";

                File destFile = null;
                // The copy_N_ loop is the same as in doCopyDiffDir1; the first free N wins.
                do {
                    count++;
                    if (inRelativePath == true) {
                        url = m_prjpath + m_relativePath + "copy_" + count + "_" + tempPath;
                        destFile = CalrilinFileSystem.newFile(url);
                    } else {
                        url = "copy_" + count + "_" + resource;
                        destFile = CalrilinFileSystem.newFile(m_prjpath + url);
                    }

                } while (destFile.exists());
                // The source file object is taken before copying so its bare name can be appended
                // to the destination prefix when locating the new copy for the thumbnail.
                File file = CalrilinFileSystem.newFile((m_prjpath + resource).replace('\\', '/'));
                if (inRelativePath == true) {
                    url = url.substring(0, url.length() - tempPath.length());
                    FileHandle.copy((m_prjpath + resource).replace('\\', '/'), (url).replace('\\', '/'));

                    // The thumbnail target is the trimmed destination plus the source's name,
                    // which is the copy_N_ name just produced.
                    String descPath = CalrilinFileSystem.newFile((url).replace('\\', '/') + file.getName()).getAbsolutePath();
                    image.acronymImage(descPath);
                } else {

                    url = url.substring(0, url.length() - resource.length());
                    FileHandle.copy((m_prjpath + resource).replace('\\', '/'), (m_prjpath + url).replace('\\', '/'));

                    String descPath = CalrilinFileSystem.newFile((m_prjpath + url).replace('\\', '/') + file.getName()).getAbsolutePath();
                    image.acronymImage(descPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The _webinfo side uses the same decision and naming as the project side, so descriptions
        // end up under matching names.
        String path3 = m_infopath + resource;
        String path4 = m_infopath + m_relativePath;
        if (m_relativePath == null || m_relativePath == "") {
            path4 = m_infopath + resource;
        }

        if (!(path3.equals(path4) || inRelativePath == true)) {
            FileHandle.copy((m_infopath + resource).replace('\\', '/'), (m_infopath + m_relativePath + File.separator).replace('\\', '/'));
        } else {
            try {
                int count = 0;
                String url = "";

                File destFile = null;
                do {
                    count++;
                    if (inRelativePath == true) {
                        url = m_infopath + m_relativePath + "copy_" + count + "_" + tempPath;
                        destFile = CalrilinFileSystem.newFile(url);
                    } else {
                        url = "copy_" + count + "_" + resource;
                        destFile = CalrilinFileSystem.newFile(m_infopath + url);
                    }

                } while (destFile.exists());

                if (inRelativePath == true) {
                    url = url.substring(0, url.length() - tempPath.length());
                    FileHandle.copy((m_infopath + resource).replace('\\', '/'), (url).replace('\\', '/'));
                } else {
                    url = url.substring(0, url.length() - resource.length());
                    FileHandle.copy((m_infopath + resource).replace('\\', '/'), (m_infopath + url).replace('\\', '/'));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Stored page names always begin with "/"; "news/a.jsp" becomes "/news/a.jsp", while a name
     * already starting with "/" is returned as is.
     */
    public static String fixPageName(String name) {
        if (name.startsWith("/")) {
            return name;
        } else {
            return "/" + name;
        }
    }

    /**
     * Moves the clipboard entry into the current folder under clipboard_file, then rewrites
     * wbpageview names and renames the _webinfo record. Moving onto itself, onto the current
     * folder or into a folder containing the source throws.
     */
    protected void doCut() throws IOException, Exception {
        m_request.getParameter("clipboard_path");
        String clipboard_file = m_request.getParameter("clipboard_file");
        String srcfile = getClipboardResource();
        String dstfile = FileManager.toPath(m_relativePath + clipboard_file);

        // The source equal to the current folder means the entry would be moved into itself.
        if (srcfile.equals(m_relativePath)) {
            throw new Exception("无法剪切" + clipboard_file + ":目标文件夹和源文件夹相同。");
        }
        if (srcfile.equals(dstfile)) {
            throw new Exception("无法剪切" + clipboard_file + ":目标文件夹和源文件夹相同。");
        }
        // Substring test as in doCopy: current folder "news/x/" contains source "news", so the
        // move is refused.
        int t = m_relativePath.indexOf(srcfile);
        if (t != -1) {
            throw new Exception("无法剪切" + clipboard_file + ":目标文件夹是源文件夹的子目录。");
        }
        // The type must be read before the rename, because type() inspects the file system and the
        // source path no longer exists afterwards.
        String type = type(m_prjpath + srcfile);

        File srcf = CalrilinFileSystem.newFile(m_prjpath + srcfile);
        boolean bFile = srcf.isFile();
        // A failed rename returns quietly without an error message, leaving page views and info
        // untouched.
        if (!FileHandle.rename(m_prjpath + srcfile, m_prjpath + dstfile)) {
            return;
        } else {
            if (bFile) {
                // A moved file has its single exact page-name row rewritten to the new name.
                Vector vr = findPageViews(fixPageName(srcfile), false);
                for (int i = 0; i < vr.size(); i++) {
                    Record rd = (Record) vr.elementAt(i);
                    updatePageName(rd.getValue("wbpageviewid").asInt(), fixPageName(dstfile));
                }

            } else {
                // For a folder, every page below it keeps its tail. Example: moving "/news" to
                // "/archive/news" turns "/news/a.jsp" into "/archive/news/a.jsp".
                Vector vr = findPageViews(fixPageName(srcfile), true);
                for (int i = 0; i < vr.size(); i++) {
                    Record rd = (Record) vr.elementAt(i);
                    String pagename = rd.getValue("wbpagename").asString("");
                    updatePageName(rd.getValue("wbpageviewid").asInt(),
                            fixPageName(dstfile + pagename.substring(fixPageName(srcfile).length())));
                }
            }
        }
        //操作日志
        Note.note(m_request, "src:" + srcfile + "dst:" + dstfile, "", "剪贴");

        // The info record is renamed with the type captured before the move so the matching
        // metadata layout is used.
        SiteFileInfo info = new SiteFileInfo();
        info.init(this.m_ownerName, srcfile, type);
        info.reName(dstfile);

        CalrilinFileSystem.deleteFile(m_prjpath + srcfile);
    }

    /**
     * Renames an entry in the project tree, moves its thumbnail, clears version-specific page
     * caches, rewrites page-view names, repositions the site tree and saves the new description
     * into the renamed info record.
     */
    protected void doRename() //重命名文件
    {
        String oldname = m_request.getParameter("file_name");
        String newname = m_request.getParameter("file_newname");
        String newdesc = StringUtil.toLocal(m_request.getParameter("file_newdesc"));
        String isRight = StringUtil.toLocal(m_request.getParameter("isRight"));
        String path = m_relativePath;
        // Unless isRight is "true", m_relativePath points at the entry itself, so its parent is
        // taken by cutting at the last occurrence of the old name. Example: "news/old" with
        // oldname "old" gives path "news/".
        if (path.trim() != "" && !isRight.equals("true")) {
            path = path.substring(0, path.lastIndexOf(oldname));
        }
        String srcfile = path + oldname;
        String dstfile = path + newname;

        String type = type(m_prjpath + srcfile);
        String src = m_prjpath + srcfile;
        String dst = m_prjpath + dstfile;

        // 重命名文件时目标文件重名
        if (!oldname.equalsIgnoreCase(newname)
                && FileHandle.Exists(dst)) {
            // The error text differs for a folder and a file; for a file the listing stays on the
            // containing folder.
            if (FileHandle.folderExists(dst)) {
                setError("目标目录已存在!");
            } else {
                m_directory = path;
                setError("目标文件已存在!");
            }
            return;
        }

        try {
            // Names that differ only in letter case skip the physical rename, thumbnail move,
            // cache clear and page-view updates; only the site position and info record are
            // changed.
            if (!oldname.equalsIgnoreCase(newname)) {
                File srcf = CalrilinFileSystem.newFile(src);
                File dstf = CalrilinFileSystem.newFile(dst);
                ImageUtil image = new ImageUtil(m_owner);

                // An existing thumbnail is moved before the file so it keeps pointing at the
                // renamed image.
                if (image.isAlter(image.TransformPath(src))) {

                    CalrilinFileSystem.newFile(image.TransformPath(src)).renameTo(CalrilinFileSystem.newFile(image.TransformPath(dst)));
                }
                boolean bFile = srcf.isFile();
                // A file clears the cached template for both old and new page names; a folder may
                // hold many pages, so the whole cache is cleared.
                if (bFile) //是文件清版面缓存
                {
                    TppManager.remove(m_owner, "/"+srcfile);
                    TppManager.remove(m_owner, "/"+dstfile);
                } else {
                    TppManager.clear();
                }
                // File.renameTo reports failure by returning false, which is turned into an
                // exception so the catch sets an error and skips the info update.
                if (!srcf.renameTo(dstf)) {
                    throw new Exception("重名命失败");
                } else {
                    if (bFile) {
                        Vector vr = findPageViews(fixPageName(srcfile), false);
                        for (int i = 0; i < vr.size(); i++) {
                            Record rd = (Record) vr.elementAt(i);
                            updatePageName(rd.getValue("wbpageviewid").asInt(), fixPageName(dstfile));
                        }
                    } else {
                        // Same folder prefix rewrite as in doCut, with fixPageName applied to the
                        // new folder before the tail is appended.
                        Vector vr = findPageViews(fixPageName(srcfile), true);
                        for (int i = 0; i < vr.size(); i++) {
                            Record rd = (Record) vr.elementAt(i);
                            String pagename = rd.getValue("wbpagename").asString("");
                            updatePageName(rd.getValue("wbpageviewid").asInt(),
                                    fixPageName(dstfile) + pagename.substring(fixPageName(srcfile).length()));
                        }
                    }
                }

            }
            // Parsed as (folder type and not "true") or "true1": the tree then follows the renamed
            // folder, with separators turned into '|'. Example: "news/info" gives position m_type
            // + "news|info".
            if (m_type.equals("FOLD:") && !isRight.equals("true") || isRight.equals("true1")) {
                m_directory = dstfile;
                String tp = dstfile.replace(File.separatorChar, '|').replace('/', '|');
                m_syspage.setSitePosition(m_type + tp);

            } else if (!isRight.equals("true") && !isRight.equals("true1")) {
                // Otherwise the position returns to the parent folder with its trailing '|'
                // dropped: path "news/" gives "FOLD:news".
                m_directory = path;
                String tp = m_directory.replace(File.separatorChar, '|').replace('/', '|');
                if (tp.endsWith("|")) {
                    tp = tp.substring(0, tp.length() - 1);
                }
                m_syspage.setSitePosition("FOLD:" + tp);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.error("Project.doRename:" + e.getMessage());
            setError("重命名有误:" + e.getMessage());
            return;
        }
        //操作日志
        Note.note(m_request, "重命名：srcfile--" + srcfile + ",dstfile:" + dstfile, "", "重命名");
        // The info record is renamed and given the new description after the file move; a save
        // failure is only printed.
        SiteFileInfo info = new SiteFileInfo();
        info.init(m_ownerName, srcfile, type);
        info.reName(dstfile);
        info.setProperty("description", newdesc);
        try {
            info.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With asFolder false the database filters by exact name; with asFolder true all of the
     * owner's rows are read and kept when the name starts with pageName + "/". Example: "/news"
     * keeps "/news/a.jsp" but not "/newsletter.jsp".
     */
    private Vector findPageViews(String pageName, boolean asFolder) throws Exception {
        Criteria criteria = new Criteria(m_dbname);
        criteria.addSelectColumn("wbpageview.wbpageviewid");
        criteria.addSelectColumn("wbpageview.wbpagename");
        criteria.add("wbpageview.owner", Integer.parseInt(m_owner), "=");
        if (!asFolder) {
            criteria.add("wbpageview.wbpagename", (Object) pageName, "=");
        }
        Vector rs = BasePeer.doSelect(criteria);
        Vector ret = new Vector();
        for (int i = 0; i < rs.size(); i++) {
            Record rcrd = (Record) rs.elementAt(i);
            String name = rcrd.getValue("wbpagename").asString("");
            // The trailing "/" in the prefix test keeps siblings that merely share the folder
            // name's start out of the result.
            if (!asFolder || name.startsWith(pageName + "/")) {
                ret.add(rcrd);
            }
        }
        return ret;
    }

    /**
     * Changes only wbpagename of the one row with this id.
     */
    private void updatePageName(int pageviewid, String pageName) throws Exception {
        Criteria c = new Criteria(m_dbname);
        c.add("wbpageview.wbpagename", pageName);
        c.add("wbpageview.wbpageviewid", pageviewid, "=");
        BasePeer.doUpdate(c);
    }

    /**
     * Files and folders are deleted in two passes, each logged with its name list; an empty or
     * null array skips its pass.
     */
    protected void doDeleteAll() throws Exception //删除多个文件
    {
        if (!(m_fileName == null || m_fileName.length <= 0)) {
            String nstr = StringUtil.arrayToString(m_fileName);
            Note.note(m_request, "删除文件:" + nstr, "", "删除");
            doDelete(m_fileName);
        }
        if (!(m_folderName == null || m_folderName.length <= 0)) {
            String nstr = StringUtil.arrayToString(m_folderName);
            Note.note(m_request, "删除目录:" + nstr, "", "删除");
            doDelete(m_folderName);
        }
    }

    /**
     * Deletes entries with their thumbnails, page-related data, info records and edition history.
     * From the "fileright" and "jspcontent" frames each name is resolved inside the current
     * folder; from other frames the current folder path itself is deleted and the view moves to
     * its parent. Errors are logged, not thrown.
     */
    protected void doDelete(String[] names) throws Exception //删除文件
    {
        try {
            String owner = m_syspage.getOwner();
            String ownerName = m_syspage.getOwnerName();
            String basePath = VsbResources.getString("context.realpath");
            String path = basePath + "/_owners/" + ownerName + "/_webprj/";

            // The frame name decides whether names is used at all; other frames ignore it and
            // delete m_relativePath.
            if (m_frame.equals("fileright") || m_frame.equals("jspcontent")) {
                for (int i = 0; i < names.length; i++) {
                    String name = names[i];
                    name = FileManager.toPath(name);
                    String dirPath = m_relativePath;
                    dirPath = dirPath + name;

                    // A trailing "/" is dropped so the page name passed on is "/news" rather than
                    // "/news/".
                    String tempPath = dirPath.endsWith("/") ? dirPath.substring(0, dirPath.length() - 1) : dirPath;
                    // type() returns an empty string for a path that no longer exists, so such
                    // names are skipped.
                    String type = type(m_prjpath + dirPath);
                    if (!type.equals("")) {
                        File file = new File(path + dirPath);

                        ImageUtil image = new ImageUtil(m_owner);
                        // A thumbnail kept by ImageUtil for this path is deleted before the
                        // original.
                        if (image.isAlter(path + dirPath)) {
                            BaseFileSystem.deleteFile(image.TransformPath(path + dirPath).replace('\\', '/'));
                        }
                        if (file.exists()) {
                            Log.note("delete page view of path:" + path + dirPath);
                            // FileOperate.deleteExtend receives the local file, the owner, the
                            // slash-led forward-slash page name and the database name.
                            FileOperate.deleteExtend(new File(StringUtil.localPath(m_prjpath + dirPath)), owner,
                                    (File.separator + tempPath).replace('\\', '/'), m_syspage.getDbName());

                            SiteFileInfo info = new SiteFileInfo();
                            info.init(m_ownerName, dirPath, type);
                            info.delete();
                            this.deleteHistory(fileToHttp(dirPath));
                        }
                    }
                }

            } else {
                //取当前路径并删除
                String pageName = (m_relativePath.endsWith("/")) ? m_relativePath.substring(0, m_relativePath.length() - 1) : m_relativePath;
                // The type of the current path decides whether anything is deleted; a missing file
                // returns before the tree position is moved.
                String type = type(m_prjpath + m_relativePath);
                if (!type.equals("")) {
                    File file = new File(path + pageName);
                    if (!file.exists()) {
                        return;
                    }

                    Log.note("delete page view of path:" + path + pageName);
                    FileOperate.deleteExtend(new File(StringUtil.localPath(m_prjpath + m_relativePath)), owner,
                            (File.separator + pageName).replace('\\', '/'), m_syspage.getDbName());

                    SiteFileInfo info = new SiteFileInfo();
                    info.init(m_ownerName, m_relativePath, type);
                    info.delete();
                    this.deleteHistory(fileToHttp(m_relativePath));
                }

                // After deleting the current entry the listing and tree position move to its
                // parent, since the entry shown no longer exists.
                m_directory = m_syspage.getSiteParentPath();
                m_syspage.setSitePosition(m_syspage.getCurParentPosition());
            }
        } catch (Exception e) {
            Log.error("Project doDelete error:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Turns local separators into "/" so paths match wbedition.wbfileurl; null or empty input
     * gives an empty string.
     */
    protected String fileToHttp(String url) {
        if (url == null || url.equals("")) {
            return "";
        }
        return url.replace(File.separatorChar, '/');
    }

    /**
     * 删除对应于文件的历史记录。
     */
    protected void deleteHistory(String url) {
        // Selects the matching edition ids first, then deletes each row by id; any failure is
        // logged and the remaining rows are left.
        try {
            Criteria criteria = new Criteria(m_dbname);
            criteria.addSelectColumn("wbedition.wbeditionid");
            criteria.add("wbedition.wbfileurl", (Object) url, "=");
            criteria.add("wbedition.owner", Integer.parseInt(m_owner), "=");
            Vector rs = BasePeer.doSelect(criteria);
            for (int i = 0; i < rs.size(); i++) {
                Record rcrd = (Record) rs.elementAt(i);
                BasePeer.executeStatement("delete from wbedition where wbeditionid="
                        + rcrd.getValue("wbeditionid").asInt(), m_dbname);
            }
        } catch (Exception e) {
            Log.error("Project.deleteHistory:" + e.toString());
        }
    }

    /**
     * Returns "catalog" for an existing folder, "jsp" or "commonfile" for an existing file, and an
     * empty string when nothing exists; the file test runs second, so it wins if both report true.
     */
    public String type(String url) {
        String ret = "";
        if (FileHandle.folderExists(url.replace('\\', '/'))) {
            ret = "catalog";
        }
        if (FileHandle.fileExists(url.replace('\\', '/'))) {
            if (isJsp(url)) {
                ret = "jsp";
            } else {
                ret = "commonfile";
            }
        }
        return ret;
    }

    /**
     * Case-insensitive suffix test: "INDEX.JSP" counts as a page.
     */
    public static boolean isJsp(String fileName) {
        if (fileName.toLowerCase().endsWith(".jsp")) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isJsp; only .jsp files count as editable.
     */
    public boolean isEditable(String fileName) {
        if (fileName.toLowerCase().endsWith(".jsp")) {
            return true;
        }
        return false;
    }

    /**
     * Creates a folder from dir_name inside the current folder and saves an info record holding
     * its name and description; an existing folder of that name sets an error instead.
     */
    public void doNewDirectory() //建新目录
    {
        m_name = m_request.getParameter("dir_name");
        m_description = m_request.getParameter("dir_desc");
        m_description = StringUtil.toLocal(m_description);
        String dirPath = m_relativePath + m_name;

        // m_prjpath is recomputed here so this method also works when called without operation().
        m_prjpath = getBasePath() + "_webprj" + File.separator;
        String targetPath = m_prjpath + dirPath;

        // Only a folder of the same name blocks creation.
        if (FileHandle.folderExists(targetPath.replace('\\', '/'))) {
            setError("有同名的文件目录存在!");
            return;
        }
        try {
            //操作日志
            Note.note(m_request, "创建目录：" + dirPath, "", "创建目录");
            FileHandle.mkFolders(targetPath);

        } catch (IOException e) {
            Log.error("Project.doNewDirectory():" + targetPath + ":" + e.getMessage());
            setError("创建目录失败:" + e.getMessage());
            return;
        }


        // The info record is written only after the folder exists, so a failed mkdir leaves no
        // orphan metadata.
        SiteFileInfo info = new SiteFileInfo();
        info.init(m_ownerName, dirPath, "catalog");
        info.setProperty("name", m_name);
        info.setProperty("description", m_description);
        info.save();
    }

    /**
     * Shorthand that stores "show" as the node's wbdesc.
     */
    public static String createNavagation(String dbname, String wbtreeid,
            String wbtreename, String owner, String wblinkurl,
            String wbpicurl, String wbfpicurl, int wbsiteid) {
        return createNavagation(dbname, wbtreeid, wbtreename, owner, wblinkurl, wbpicurl, wbfpicurl, "show", wbsiteid);
    }

    /**
     * Appends a new child under wbtreeid and renumbers all children so the new node comes last;
     * returns the new id, or "0" when the insert returns nothing or any step fails.
     */
    public static String createNavagation(String dbname, String wbtreeid,
            String wbtreename, String owner, String wblinkurl,
            String wbpicurl, String wbfpicurl, String wbdesc, int wbsiteid) {
        String treeid = "0";
        try {
            // 取所有子节点的wbtreeid值，按当前顺序排好
            String sql = "select wbtreeid from "
                    + " wbtree where owner = " + owner + " and wbtreefid=" + wbtreeid
                    + " order by wborder,wbtreeid";
            Vector rs = BasePeer.executeQuery(sql, dbname);
            // One extra slot is reserved for the new node. Example: three existing children give
            // an array of four with the new id in slot 3.
            String[] wbtreevalues = new String[rs.size() + 1];
            for (int i = 0; i < rs.size(); i++) {
                Record rcrd = (Record) rs.elementAt(i);
                wbtreevalues[i] = rcrd.getValue("wbtreeid").asString("0");
            }

            Criteria c = new Criteria(dbname);
            c.add("wbtree.wbtreefid", Integer.parseInt(wbtreeid));
            c.add("wbtree.wbname", wbtreename);
            c.add("wbtree.owner", Integer.parseInt(owner));
            // The insert uses order 0 only as a placeholder; the loop below assigns the real
            // order.
            c.add("wbtree.wborder", 0);
            c.add("wbtree.wblinkurl", wblinkurl);
            c.add("wbtree.wbpicurl", wbpicurl);
            c.add("wbtree.wbfpicurl", wbfpicurl);
            c.add("wbtree.wbdesc", wbdesc);
            c.add("wbtree.wbsiteid", wbsiteid);
            Object obj = BasePeer.doInsert(c);
            if (obj != null) {
                treeid = obj.toString();
            }
            // The new id goes after the existing ids, which are already sorted by wborder then
            // wbtreeid.
            wbtreevalues[rs.size()] = treeid;

            // Orders are rewritten as 0..n, so gaps or duplicates in old wborder values are
            // removed. Example: four ids get orders 0, 1, 2 and 3.
            for (int i = 0; i < wbtreevalues.length; i++) {
                String updateStr = "update wbtree set wborder=" + i + " where "
                        + "wbtreeid=" + wbtreevalues[i];
                BasePeer.executeStatement(updateStr, dbname);
            }

        } catch (Exception e) {
            Log.error("Project.doAction:" + e.toString());
        }
        return treeid;
    }

    /**
     * Walks up the wbtree parent chain, adding one per step, and stops when getOneValue returns
     * null for an id with no row.
     */
    private static int getTreeLevel(String dbname, String owner, String wbtreeid, int level)
            throws DataSetException {
        Value value = BasePeer.getOneValue("select wbtreefid from wbtree where wbtreeid=" + wbtreeid + " and owner=" + owner, dbname);
        if (value == null) {
            return level;
        } else {
            return getTreeLevel(dbname, owner, value.asString(), level + 1);
        }
    }

    /**
     * Shorthand that stores "show" as wbdesc.
     */
    public static String updateNavagation(String dbname, String wbtreeid,
            String wbtreename, String owner, String wblinkurl,
            String wbpicurl, String wbfpicurl, int wbsiteid) {
        return updateNavagation(dbname, wbtreeid, wbtreename, owner, wblinkurl, wbpicurl, wbfpicurl, "show", wbsiteid);
    }

    /**
     * Updates name, link, pictures, site id and description of one node by id; returns that id on
     * success and "0" on failure.
     */
    public static String updateNavagation(String dbname, String wbtreeid,
            String wbtreename, String owner, String wblinkurl,
            String wbpicurl, String wbfpicurl, String wbdesc, int wbsiteid) {
        String treeid = "0";
        try {
            Criteria c = new Criteria(dbname);
            c.add("wbtree.wbname", wbtreename);
            c.add("wbtree.wblinkurl", wblinkurl);
            c.add("wbtree.wbpicurl", wbpicurl);
            c.add("wbtree.wbfpicurl", wbfpicurl);
            c.add("wbtree.wbsiteid", wbsiteid);
            c.add("wbtree.wbdesc", wbdesc);
            c.add("wbtree.wbtreeid", Integer.parseInt(wbtreeid), "=");
            BasePeer.doUpdate(c);
            treeid = wbtreeid;
        } catch (Exception e) {
            Log.error("Project.doAction:" + e.toString());
        }
        return treeid;
    }

    /**
     * Returns false and sets an error when the page exists and ow is not "ok"; with "ok" it
     * deletes the existing page, its info record and its edition history and returns true.
     */
    private boolean checkTppExists(String ow, String path, String tppName) {
        if (!ow.equals("ok") && FileHandle.fileExists(path)) {
            setError("版面已存在！");
            return false;
        } else if (ow.equals("ok") && FileHandle.fileExists(path)) {
            FileHandle.deleteFile(path);

            SiteFileInfo info = new SiteFileInfo();
            info.init(m_ownerName, m_relativePath + tppName, "jsp");
            info.delete();
            // Adding 8 skips "_webprj" (7 characters) and the separator. Example:
            // ".../_webprj/news/a.jsp" yields "news/a.jsp" for the history lookup.
            String temp = path.substring(path.indexOf("_webprj" + File.separator) + 8);
            this.deleteHistory(this.fileToHttp(temp));
        }
        return true;
    }

    /**
     * Creates a page from an upload form: either from the site's template.zip or from a Base64
     * template in templatecontent, then records its type and description and rebuilds its
     * page-view rows.
     */
    protected void doNewPage()
            throws WebUploadException, IOException {
        // 10 * 1024 * 1024 = 10485760 bytes is the upload limit.
        long m_maxFileSize = 10 * 1024 * 1024;
        String relativePath = m_relativePath;
        String path = new String();
        String save = new String();

        // Only a request with SAVE=YES does anything; otherwise the method returns without effect.
        save = getQueryString("SAVE");
        save = (save != null) ? save : "";
        if (save.equals("YES")) {
            WebUpload myWebUpload = new WebUpload();
            try {
                myWebUpload.initialize(m_pageContext);

                myWebUpload.setDenyPhysicalPath(false);
                //设置不允许的文件
                myWebUpload.setDeniedFilesList("");

                //设置允许的文件
                myWebUpload.setAllowedFilesList(m_fileFilter.getAllowFileType());
                //设置限制文件大小
                myWebUpload.setMaxFileSize(m_maxFileSize);
                myWebUpload.upload();

            } catch (Exception e) {
                // Any upload failure is reported with the same size-limit message, whatever its
                // cause.
                Log.error("Project doNewPage error:" + e.getMessage());
                setError("版面上载有误:文件过大超出允许范围！");
                e.printStackTrace();
                return;
            }

            // The page name always gets ".jsp" appended to TPPNAME.
            String tppName = myWebUpload.getRequest().getParameter("TPPNAME").concat(".jsp");
            // Wrapping the backslash-normalised name in slashes catches ".." at any position.
            // Example: "../x" becomes "/../x.jsp/", which is rejected.
            if (("/" + tppName.replace('\\', '/') + "/").indexOf("/../") != -1) {
                setError("版面名称有误！");
                return;
            }
            String tppCName = myWebUpload.getRequest().getParameter("FILEDESC");
            Note.note(m_request, "上传版面：" + tppName, "", "上传版面");
            String tppType = myWebUpload.getRequest().getParameter("TPPTYPE");
            tppType = (tppType != null) ? tppType : TPP_GENERAL;
            String description = myWebUpload.getRequest().getParameter("FILEDESC");
            description = (description != null) ? description : "";
            // ow is always empty here, so an existing page is never overwritten from this form.
            String ow = "";
            relativePath = m_relativePath;
            path = m_prjpath + relativePath + tppName;
            if (!checkTppExists(ow, path, tppName)) {
                return;
            }

            String templatecontent = myWebUpload.getRequest().getParameter("templatecontent");
            // An empty template field builds the page from the shared template.zip under the real
            // path's site folder.
            if (templatecontent == null || templatecontent.length() == 0) {
                String tplPath = StringUtil.fixPath(VsbResources.getString("context.realpath"))
                        + "site" + File.separator + "template.zip";
                PublicTemplateImport creator = new PublicTemplateImport(this.m_dbname, this.m_owner, this.m_userid);
                creator.init(m_request);
                creator.createFromSiteTemplate(tplPath, relativePath, tppName, tppCName);
            } else {
                // The template text is Base64 and decoded to raw bytes; the GBK conversion only
                // affects non-ASCII characters, which Base64 text does not contain.
                byte[] buf = StringUtil.decodeBase64Bytes(templatecontent.getBytes("GBK"));

                // The template lives in a folder named after the page under _webinfo, in a file
                // called _jsp.tpp.
                String tppPath = m_infopath + relativePath + tppName + File.separator + "_jsp.tpp";

                CalrilinFileSystem.checkFileFatherDirExist(tppPath);
                File f = new File(tppPath);
                // An old template is deleted first so the stream starts from an empty file.
                if (f.exists()) {
                    f.delete();
                }

                FileOutputStream fo = new FileOutputStream(f);
                try {
                    fo.write(buf);
                } finally {
                    fo.close();
                }
                f.setLastModified(System.currentTimeMillis());

                // Charset conversion runs before the text is read back, so the replacements below
                // work on the converted text.
                BaseFileSystem.ConvertUploadFileCharset(tppPath);

                templatecontent = BaseFileSystem.readFile(tppPath);
                // Every "<%" and "%>" in the template becomes "&lt;%" and "%&gt;" before the JSP
                // is generated.
                templatecontent = StringUtil.replace(templatecontent, "<%", "&lt;%");
                templatecontent = StringUtil.replace(templatecontent, "%>", "%&gt;");
                BaseFileSystem.writeFile(tppPath, templatecontent);
                Transform.saveFileHistory(tppPath);
                Transform transform = new Transform();
                transform.setOwner(this.m_owner);
                // The saved template is turned into the page at path with fixed option 2 and the
                // TPP_GENERAL type.
                transform.Tpp2Jsp(tppPath, path, 2, "TPP_GENERAL", "", true, false);

            }

            // The info record stores the form's TPPTYPE, defaulting to TPP_GENERAL, and the
            // description; resetPageView then syncs wbpageview with the new template.
            SiteFileInfo info = new SiteFileInfo();
            info.init(m_ownerName, m_relativePath + tppName, "jsp");
            info.setProperty("attribute", tppType);
            info.setProperty("description", description);
            info.save();
            resetPageView(relativePath + tppName, m_owner, m_dbname);
        }

    }

    /**
     * Returns the text after the last dot. Example: "a.b.html" gives "html", "name." gives an
     * empty string, "README" gives null.
     */
    private String getFileExtension(String myFileName) {
        int index = myFileName.lastIndexOf(".") + 1;
        if (index > 0) {
            String extension = myFileName.substring(index, myFileName.length());
            return extension;
        }
        return null;
    }

    /**
     * Keeps the first .tpp, .htm, .html or .dwt file met in the directory and deletes every other
     * file there that has an extension, including later matches; files without a dot and
     * subfolders are left. Which file is kept depends on listFiles order.
     */
    public String getHtmlPath(File dir) {
        String ret = null;
        if (dir == null) {
            return null;
        }
        File[] files = dir.listFiles();
        boolean find = false;
        for (int k = 0; k < files.length; k++) {
            File tempFile = files[k];
            if (tempFile.isFile()) {
                String name = getFileExtension(files[k].getName());
                if (name != null) {
                    // Extension tests ignore case, so "INDEX.HTM" counts.
                    if (name.equalsIgnoreCase("tpp") || name.equalsIgnoreCase("htm") || name.equalsIgnoreCase("html") || name.equalsIgnoreCase("dwt")) {
                        if (find) {
                            files[k].delete();
                        } else {
                            ret = tempFile.getAbsolutePath();
                            find = true;
                        }
                    } else {
                        files[k].delete();
                    }
                }
            }

        }
        return ret;
    }

    /**
     * Converts an unpacked upload folder into a page: its one HTML file becomes a template and
     * then a JSP at dstPath, the template moves into _webinfo, and remaining files are copied
     * beside the page and registered in info records.
     */
    protected void addTpp(String srcPath, String dstPath, String tppType,
            String language, int option, String desc)
            throws Exception {

        // 将目录中的html转换成tpp和jsp，并拷贝其余文件到目标目录
        boolean flag = false;
        try {

            // The page base name is the destination file name without its extension. Example:
            // "news/a.jsp" gives "a", and resources are linked as "a.files".
            String tppName = FileHandle.getFilename(dstPath);
            int index = tppName.lastIndexOf(".");
            if (index > -1) {
                tppName = tppName.substring(0, index);
            }
            File dir = CalrilinFileSystem.newFile(srcPath);
            String htmlPath = getHtmlPath(dir);
            if (htmlPath == null) {
                throw new Exception("压缩包必须包含一个htm或html文件");
            }
            File f = CalrilinFileSystem.newFile(htmlPath);
            // srcPath is replaced by the HTML file's own folder, so the temporary template and the
            // files copied later come from there.
            srcPath = f.getParent();
            String tempTppPath = srcPath.concat(File.separator).concat("_jsp.tpp");
            Transform transform = new Transform();
            transform.setOwner(this.m_owner);
            // The two conversions run in order: HTML to template, then template to JSP, using the
            // given type and language.
            transform.Html2Tpp(htmlPath, tempTppPath, option, tppName + ".files");
            transform.Tpp2Jsp(tempTppPath, dstPath, 2, tppType, language, true, false);

            //_webinfo
            SiteFileInfo info = new SiteFileInfo();
            info.init(m_ownerName, m_relativePath + tppName + ".jsp", "jsp");
            // The template is moved into the page's parent folder under _webinfo, and the HTML
            // file is deleted so it is not copied below.
            String webinfoPath = info.getParentPhysicalPath();
            FileHandle.moveFile(tempTppPath, webinfoPath);
            FileHandle.deleteFile(htmlPath);
            //拷贝目录
            String dstFilesPath = CalrilinFileSystem.newFile(dstPath).getParent().concat(System.getProperty("file.separator"));
            File folder = CalrilinFileSystem.newFile(srcPath);
            // Only entries accepted by m_fileFilter are copied; folders are copied whole and get a
            // folder info record, files get a page or common-file record.
            File[] files = folder.listFiles(m_fileFilter);
            //拷贝用户上载的html和相关的文件
            for (int i = 0; i < files.length; i++) {
                webinfoPath = dstFilesPath + files[i].getName();
                SiteFileInfo t_info = new SiteFileInfo();
                if (files[i].isDirectory()) {
                    FileHandle.copy(files[i].getAbsolutePath(), dstFilesPath);
                    t_info.init(m_ownerName, m_relativePath + files[i].getName(), "catalog");
                    t_info.saveFolder();
                } else {
                    FileHandle.copyFile(files[i].getAbsolutePath(), dstFilesPath + files[i].getName());
                    if (isJsp(files[i].getName())) {
                        t_info.init(m_ownerName, m_relativePath + files[i].getName(), "jsp");
                    } else {
                        t_info.init(m_ownerName, m_relativePath + files[i].getName(), "commonfile");
                    }
                    t_info.save();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.error("addTpp-error:" + e.toString());
            // Errors are logged and rethrown with only their message, so callers see a plain
            // Exception.
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Adds file lengths recursively through subfolders.
     */
    private long getFolderSize(File[] myFolder) throws IOException {
        long size = 0;
        for (int i = 0; i < myFolder.length; i++) {
            File temp = myFolder[i];
            if (temp.isFile()) {
                size = size + temp.length();
            } else {
                size = size + getFolderSize(temp.listFiles());
            }
        }
        return size;
    }

    private String getProjectName(String path, int option) {
        String prjname = "";
        return prjname;
    }

    /**
     * Handles a multipart upload: reads form fields, writes each uploaded file into the current
     * folder and copies it to the site's publish target, then either unpacks a zip into both
     * places or records a description.
     */
    protected void doNewFile() throws Exception {
        boolean hasFileItem = false;
        String fullpath = new String();
        String save = new String();
        String description = new String();
        String ow = new String();
        String autounzip = new String();
        String publishPath = new String();
        String name = new String();
        long size = 0;
        // 100 * 1024 * 1024 = 104857600 bytes is the whole request limit.
        long m_maxFileSize = 100 * 1024 * 1024;
        boolean error = false;
        boolean isVirtual = false;
        save = getQueryString("SAVE");
        save = (save != null) ? save : "";
//       取上载文件，并存放在指定目录
        if (save.equals("YES")) {


            try {
                DiskFileItemFactory factory = new DiskFileItemFactory();
                // Items up to 128 KB stay in memory; larger ones go to the temp repository.
                factory.setSizeThreshold(128 * 1024);
                String tempPath =  StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));

                CalrilinFileSystem.checkFatherDirExist(tempPath);
                factory.setRepository(
                        new File(tempPath));

                ServletFileUpload upload = new ServletFileUpload(factory);
                upload.setSizeMax(m_maxFileSize);
                // Parsing consumes the request body, so form fields and files must all be read
                // from this item list.
                java.util.List items = upload.parseRequest(m_request);
                Iterator iter = items.iterator();
                while (iter.hasNext()) {
                    FileItem item = (FileItem) iter.next();
                    // size is overwritten by every item, so after the loop it holds the size of
                    // the last item.
                    size = item.getSize();
                    if (item.isFormField()) {
                        if ("FILEDESC".equals(item.getFieldName())) {
                            // Form fields come back decoded as ISO-8859-1; re-encoding restores
                            // the raw bytes, which are then decoded in the local charset.
                            description = new String(item.getString().getBytes(
                                    "iso8859-1"), CalrilinResources.getLocal());
                        } else if ("OverWrite".equals(item.getFieldName())) {
                            ow = item.getString();
                        } else if ("AutoUnzip".equals(item.getFieldName())) {
                            autounzip = item.getString();
                        }
                    } else {
                        hasFileItem = true;
                    }

                }
                // A second pass writes files after all fields are read, so OverWrite is known
                // before any existence check.
                if (hasFileItem) {
                    Iterator iters = items.iterator();
                    while (iters.hasNext()) {
                        FileItem item = (FileItem) iters.next();
                        if (!item.isFormField()) {
                            // Both separators are treated alike before cutting the client's folder
                            // part. Example: "C:\docs\a.zip" and "docs/a.zip" both give "a.zip".
                            name = item.getName().replace('/', '\\');
                            int index = name.lastIndexOf('\\');
                            if (index != -1) {
                                name = name.substring(index + 1);
                            }

                            fullpath = m_prjpath + m_relativePath + name;
                            ow = (ow == null) ? "" : ow;
                            // An existing file stops the whole upload with an error unless
                            // OverWrite is "ok", in which case it is deleted first.
                            if (!ow.equals("ok") && FileHandle.fileExists(fullpath)) {
                                Log.error("Project.doNewFile:" + fullpath + "文件已存在!");
                                setError("文件已存在!");
                                return;
                            } else if (ow.equals("ok") && FileHandle.fileExists(fullpath)) {
                                FileHandle.deleteFile(fullpath);
                            }
                            CalrilinFileSystem.checkFileFatherDirExist(fullpath);
                            File f = new File(fullpath);

                            item.write(f);

                            // 复制到发布目录

                            SiteContext siteContext = Firm.getInstance().getSiteContext(m_owner);
                            // Each written file is also copied to the same relative place under
                            // the publish target path.
                            publishPath = siteContext.getPublishTargetPath();

                            String descPath = publishPath + File.separator + m_relativePath + name;

                            File descfile = new File(descPath);

                            CalrilinFileSystem.copyFile(f, descfile);

                        }
                    }
                }
            } catch (Exception e) {


                Log.error("Project.doNewFile():" + e.getMessage());
                setError("文件上传有误:" + e.getMessage());
                return;
            }
            //判断空间
            if (spaceIsOver(size)) {
                // spaceIsOver in this class returns false, so this return is reached only when an
                // override reports the space as used up.
                return;
            }
            //操作日志
            Note.note(m_request, "上传文件：" + m_relativePath + name, "", "上传文件");
            // name and fullpath hold the last uploaded file, so unpacking and the info record
            // apply to that file.
            String s = (autounzip != null) ? autounzip : "";
            try {
                autounzip = s;
                UnzipFile unzip = new UnzipFile();
                if (unzip.isZipFile(name)
                        && autounzip.equals("unzip")) {
                    unzip.setExtFilter(m_fileFilter.getDenyFileType());
                    // A zip with AutoUnzip "unzip" is unpacked, minus denied file types, into a
                    // temp subfolder; if unpacking fails the archive is deleted and nothing is
                    // copied.
                    if (!unzip.unzipFiles(fullpath,
                            m_prjpath + m_relativePath + File.separator
                            + "temp")) {
                        FileHandle.deleteFile(fullpath);
                    } else {
                        // On success the archive is removed from the project, the contents are
                        // copied into both the project folder and the publish folder, the archive
                        // copy in the publish folder is deleted, and the temp folder is removed.
                        FileHandle.deleteFile(fullpath);
                        File srcFile = new File(m_prjpath + m_relativePath
                                + File.separator + "temp");
                        File descFile = new File(m_prjpath + m_relativePath);
                        File publishDescFile = new File(publishPath + File.separator + m_relativePath);

                        CalrilinFileSystem.copyDirOrFile(srcFile, descFile);
                        // 解压到发布目录
                        CalrilinFileSystem.copyDirOrFile(srcFile, publishDescFile);
                        FileHandle.deleteFile(fullpath);

                        FileHandle.deleteFile(publishPath + File.separator + m_relativePath + name);

                        FileHandle.deleteFolder(srcFile);
                    }
                } else {
                    // Non-zip uploads get an info record; a .jsp uses a _jsp.inf file inside a
                    // folder named after the page.
                    String prpPath = m_relativePath + name;
                    if (name.toLowerCase().endsWith(".jsp")) {

                        File f = CalrilinFileSystem.newFile(prpPath);
                        if (!f.exists()) {
                            f.mkdir();
                        }
                        prpPath = prpPath + File.separator + "_jsp.inf";

                    }

                    // The record is typed "commonfile" even for .jsp uploads, and a missing
                    // description is saved as an empty string.
                    SiteFileInfo info = new SiteFileInfo();
                    info.init(m_ownerName, prpPath, "commonfile");
                    if (description == null) {
                        description = "";
                    }
                    info.setProperty("description", description);
                    info.save();



                }
            } catch (Exception e) {

                Log.error("Project.doNewFile():" + e.getMessage());
                setError("文件解压缩有误:" + e.getMessage());
            }

        }
    }

    /**
     * Cuts the real-path prefix by length only and puts "/system" in its place. Example: with
     * context.realpath "/opt/web", "/opt/web/site/a.jsp" becomes "/system/site/a.jsp"; a path
     * shorter than the prefix is returned unchanged.
     */
    public static String getUrlFromPath(String path) {
        String url = StringUtil.fixUrl(path);
        if (url.length() >= m_realpathlen) {
            url = "/system" + url.substring(m_realpathlen);
        }
        return url;
    }

    /**
     * Delegates with the database name and owner taken from syspage.
     */
    public static String copyElement(HttpServletRequest request, String viewid, VsbSys syspage) {
        return copyElement(viewid, syspage.getDbName(), syspage.getOwner());
    }

    /**
     * Gives the component newViewId the content of component viewid: the loaded view is re-keyed
     * to newViewId and passed to WbviewDAO.update, then its layout file is copied over the new
     * view's layout file.
     */
    public static void updateElement(int viewid, String dbName, String owner, int newViewId) {
        Wbview view = WbviewDAO.getById(viewid, dbName);
        Wbview newView = WbviewDAO.getById(newViewId, dbName);

        view.setWbviewid(newViewId);
        WbviewDAO.update(view, dbName);

        // A layout id of -1 means no layout file to copy; when the new view has none, a fresh path
        // from EditLayout.getLayoutPath() is used as the target.
        if (view.getWblayoutid() != -1) {
            String wbnewtrueurl = null;
            if (newView.getWblayoutid() == -1) {
                wbnewtrueurl = EditLayout.getLayoutPath();
            } else {
                wbnewtrueurl = newView.getWbtrueurl();
            }

            String ownerName = Firm.getInstance().getOwnerName(owner);
            String target = EditLayout.getTrueLayoutPath(ownerName, wbnewtrueurl);
            String src = EditLayout.getTrueLayoutPath(ownerName, view.getWbtrueurl());
            String realpath = StringUtil.fixPath(VsbResources.getString("context.realpath"));
            // A real path ending in system plus separator loses its last 8 characters. Example:
            // "/web/system/" becomes "/web", onto which the layout path is appended.
            if (realpath.endsWith("system" + File.separator)) {
                realpath = realpath.substring(0, realpath.length() - 8);
            }
            src = StringUtil.localPath(realpath + src);
            target = StringUtil.localPath(realpath + target);
            CalrilinFileSystem.copyFile(src, target);

        }
    }

    /**
     * Duplicates one wbview row as a new component with its own copy of the layout file; returns
     * the new id, or null for an empty id, a missing row or any failure.
     */
    public static String copyElement(String viewid, String dbName,
            String owner) { //对原组件按副本方式发生拷贝
        if (viewid == null || viewid.equals("")) {
            return null;
        }
        String wbviewid = null;
        try {
            // The id is joined into the SQL text, so it must be numeric for the query to run.
            Vector rs = BasePeer.executeQuery("select * from wbview where wbviewid=" + viewid, dbName);
            if (rs.size() > 0) {
                Record rcrd = (Record) rs.elementAt(0);

                SavePage sp = new SavePage();

                String wbelementid = rcrd.getValue("wbelementid").asString();
                String wbviewname = rcrd.getValue("wbviewname").asString();
                String wbactionid = rcrd.getValue("wbactionid").asString();
                String wbactionclass = rcrd.getValue("wbactionclass").asString("");
                String wbtreeid = rcrd.getValue("wbtreeid").asString();
                String wblayoutid = rcrd.getValue("wblayoutid").asString();
                String wblayouturl = rcrd.getValue("wblayouturl").asString("");
                String wbcontype = rcrd.getValue("wbcontype").asString("");
                String wbtrueurl = rcrd.getValue("wbtrueurl").asString();
                String wbconfig = rcrd.getValue("wbconfig").asString();

                // 实际布局文件路径的处理
                String wbnewtrueurl = EditLayout.getLayoutPath();
                // The copy always gets a fresh layout path so the two components stop sharing one
                // layout file.
                String ownerName = Firm.getInstance().getOwnerName(owner);
                String target = EditLayout.getTrueLayoutPath(ownerName, wbnewtrueurl);
                String src = EditLayout.getTrueLayoutPath(ownerName, wbtrueurl);
                String realpath = StringUtil.fixPath(VsbResources.getString(
                        "context.realpath"));
                // Same real-path trimming as in updateElement, so both layout paths resolve from
                // the same root.
                if (realpath.endsWith("system" + File.separator)) {
                    realpath = realpath.substring(0, realpath.length() - 8);
                }
                src = StringUtil.localPath(realpath + src);
                target = StringUtil.localPath(realpath + target);
                CalrilinFileSystem.copyFile(src, target);


                String[] flds = {
                    "wbviewid", "wbactionid", "wblayoutid", "wbelementid", "owner", "wbtreeid", "wbviewname",
                    "wbtrueurl", "wbconfig", "wbobjid", "wbactionclass", "wblayouturl", "wbcontype"
                };
                // The id is left empty and wbobjid set to "-1" for the new row; every other column
                // is copied except wbtrueurl, which points at the new layout file.
                String[] vls = {
                    "", wbactionid, wblayoutid, wbelementid,
                    owner, wbtreeid, wbviewname, wbnewtrueurl, wbconfig,
                    "-1", wbactionclass, wblayouturl, wbcontype
                };
                sp.initFields(dbName, "wbview", flds, vls);
                sp.isSave = true;
                sp.doUpdate();
                // The id SavePage reports at index 0 is returned as the new component's id.
                wbviewid = sp.getValue(0);
            }
        } catch (Exception e) {
            Log.error("WebFile-pasteElement:" + e.toString());
            return null;
        }
        return wbviewid;
    }

    /**
     * 创建组件
     *
     * @param wbviewid 组件viewid
     * @param srcPath 组件对应的源布局文件
     * @param wbelementid wbelementid
     * @param wbviewname wbviewname
     * @param wbactionid wbactionid
     * @param wblayoutid wblayoutid
     * @param wbtreeid wbtreeid
     * @param wbtrueurl wbtrueurl
     * @param wbconfig wbconfig
     * @return 新创建组件的 wbviewid，失败时返回null
     */
    public static String createElement(String wbviewid, String srcPath,
            String wbelementid, String wbviewname, String wbactionid,
            String wblayoutid, String wbtreeid, String wbtrueurl, String wbconfig,
            String owner, String wbobjid, String dbName, boolean overWrite, String wbactionclass,
            String wblayouturl, String wbcontype) {

        // A null id is turned into an empty string before the row is written; with overWrite false
        // the layout file is copied to a fresh path, with true it is copied onto wbtrueurl itself.
        if (wbviewid == null) {
            wbviewid = "";
        }
        try {
            // 实际布局文件路径的处理
            String ownerName = Firm.getInstance().getOwnerName(owner);
            String wbnewtrueurl = wbtrueurl;
            // Without overWrite a new layout path is taken so the source layout stays untouched.
            if (!overWrite) {
                wbnewtrueurl = EditLayout.getLayoutPath();
            }
            String target = EditLayout.getTrueLayoutPath(ownerName, wbnewtrueurl);
            String realpath = StringUtil.fixPath(VsbResources.getString(
                    "context.realpath"));
            if (realpath.endsWith("system" + File.separator)) {
                realpath = realpath.substring(0, realpath.length() - 8);
            }
            target = StringUtil.localPath(realpath + target);
            srcPath = StringUtil.localPath(srcPath);
            // srcPath is given as a full path and only converted to local separators; the target
            // uses the same real-path trimming as copyElement.
            CalrilinFileSystem.copyFile(srcPath, target);

            SavePage sp = new SavePage();
            String[] flds = {
                "wbviewid", "wbactionid", "wblayoutid", "wbelementid", "owner", "wbtreeid", "wbviewname",
                "wbtrueurl", "wbconfig", "wbobjid", "wbactionclass", "wblayouturl", "wbcontype"
            };
            String[] vls = {
                wbviewid, wbactionid, wblayoutid, wbelementid,
                owner, wbtreeid, wbviewname, wbnewtrueurl, wbconfig, wbobjid,
                wbactionclass, wblayouturl, wbcontype
            };
            sp.initFields(dbName, "wbview", flds, vls);
            sp.isSave = true;
            sp.doUpdate();
            // Returns the id SavePage reports, or null if copying or saving threw.
            wbviewid = sp.getValue(0);
        } catch (Exception e) {
            Log.error("WebFile-pasteElement:" + e.toString());
            return null;
        }
        return wbviewid;
    }

    /**
     * 更新当前页面的页面类型信息，并清除该页面的版面缓存
     *
     * @param sys 站点相关信息类
     */
    public static synchronized void updatePageInfo(VsbSys sys) throws Exception {
        // Recomputes the current page's type from its components, then drops its cached template;
        // a cache removal failure is ignored since the type is already saved.
        String dbName = sys.getDbName();
        String ownerName = sys.getOwnerName();
        String owner = sys.getOwner();
        String siteRealPath = sys.getSiteRealPath();
        updatePageInfo(owner, dbName, ownerName, siteRealPath);
        try {
            TppManager.remove(owner, StringUtil.fixUrl("/"+siteRealPath));
        } catch (Exception e) {
            
        }
    }

    /**
     * 刷新站点下所有页面的页面类型信息
     *
     * @param owner 站点 owner
     * @exception Exception
     */
    public static synchronized void resetSiteType(String owner) throws Exception {
        // Recomputes types for the whole site: components first, because page types are derived
        // from the component types stored by changeViewTypes.
        String webInfRoot = Firm.getInstance().getSiteContext(owner).getWebinfoRoot();

        String ownerName = Firm.getInstance().getOwnerName(owner);
        String dbName = Firm.getInstance().getDbName(owner);

        // 先改变所有组件的类型
        changeViewTypes(owner, ownerName, dbName);

        // 后改变所有页面的页面类型
        resetSiteTypeRecursive(new File(webInfRoot), "", owner, ownerName, dbName);
    }

    /**
     * 递归更新所有页面的类型
     */
    private static synchronized void resetSiteTypeRecursive(File pageFile, String relativePath, String owner, String ownerName, String dbName)
            throws Exception {
        // Walks the _webinfo tree, building the page path from folder names, and for every
        // _jsp.inf inside a folder ending ".jsp" updates that page's type and page-view rows.
        if (pageFile.isDirectory()) {
            File[] files = pageFile.listFiles();
            // A folder named _webinfo adds nothing to the path. Example:
            // "_webinfo/news/a.jsp/_jsp.inf" is handled with page path "/news/a.jsp".
            if (!pageFile.getName().equals("_webinfo")) {
                relativePath = relativePath + "/" + pageFile.getName();
            }
            for (int i = 0; files != null && i < files.length; i++) {
                resetSiteTypeRecursive(files[i], relativePath, owner, ownerName, dbName);
            }
        } else if (pageFile.isFile() && pageFile.getName().equals("_jsp.inf")) {
            // Only info files whose parent folder is a page name are processed; other _jsp.inf
            // files are skipped.
            String fatherPath = pageFile.getParent();
            if (fatherPath.endsWith(".jsp")) {
                updatePageInfo(owner, dbName, ownerName, relativePath);
                resetPageView(relativePath, owner, dbName);
            }
        }
    }

    /**
     * 重置数据库中组件的类型
     */
    private static synchronized void changeViewTypes(String owner, String ownerName, String dbName)
            throws Exception {
        // For every component of the owner, computes the type from its action class and layout and
        // writes it into wbtreeid when it differs; a row whose type cannot be found is logged and
        // skipped.
        Criteria criteria = new Criteria(dbName);
        criteria.addSelectColumn("wbview.wbviewid");
        criteria.addSelectColumn("wbview.wbactionclass");
        criteria.addSelectColumn("wbview.wblayouturl");
        criteria.addSelectColumn("wbview.wbtreeid");
        criteria.add("wbview.owner", Integer.parseInt(owner), "=");
        Vector rs = BasePeer.doSelect(criteria);
        for (int i = 0; i < rs.size(); i++) {
            Record rcrd = (Record) rs.elementAt(i);
            String wbactionclass = rcrd.getValue("wbactionclass").asString();
            String wblayouturl = rcrd.getValue("wblayouturl").asString();
            // In this table wbtreeid holds the component type, which is what updatePageInfo later
            // reads.
            int oldViewType = rcrd.getValue("wbtreeid").asInt();
            try {
                // Each row has its own try, so one bad action class or layout does not stop the
                // others.
                int viewType = getViewType(wbactionclass, wblayouturl);
                if (viewType != oldViewType) {
                    int wbviewid = rcrd.getValue("wbviewid").asInt();
                    BasePeer.executeStatement("update wbview set wbtreeid=" + viewType
                            + " where wbviewid=" + wbviewid + " and owner="
                            + owner, dbName);
                    Log.warn("Change type: [" + wbactionclass + "], ["
                            + wblayouturl + "] from " + oldViewType + " to "
                            + viewType);
                }
            } catch (Exception e) {
                Log.warn("Change type has problem:" + e.toString());
            }

        }
    }

    /**
     * 根据组件的 actionclass 和布局的 wblayouturl 取得组件的type
     *
     * @param wbactionclass 组件的 actionclass
     * @param wblayouturl 组件的布局url
     * @throws Exception
     * @return 组件的type
     */
    private static int getViewType(String wbactionclass, String wblayouturl) throws Exception {
        // The component type is the larger of the action's and the layout's wbtype, both read from
        // the "vsb" database. Example: action type 1 and layout type 2 give 2.
        int actionType = -1;
        int layoutType = -1;

        try {
            actionType = BasePeer.getOneValue("select wbtype from wbaction where "
                    + "wbactionclass='" + wbactionclass + "'", "vsb").asInt();
        } catch (Exception e) {
            throw new Exception("Can't get actiontype of actionclass:" +
                    wbactionclass);
        }
        try {
            layoutType = BasePeer.getOneValue("select wbtype from wblayout where "
                    + "wblayouturl='" + StringUtil.escape(wblayouturl) + "'", "vsb").asInt();
            // Taking the maximum means a layout type can raise a component's type but never lower
            // it.
            int viewType = (actionType > layoutType) ? actionType : layoutType;
            return viewType;
        } catch (Exception e) {
            throw new Exception("Can't get layouttype of wblayouturl:" +
                    wblayouturl);
        }
    }

    /**
     * 此函数根据传入的参数中的站点信息(owner)和页面实际路径(pageName)获取数据库中对应记录，并根据组件的类型更新页面信息文件 (_jsp.inf)中的页面类型
     *
     * @param owner 站点的 owner
     * @param dbName 数据库名
     * @param ownerName 站点的owner 的name
     * @param pageName 页面在其父站点的相对路径
     * @throws Exception
     */
    public static synchronized void updatePageInfo(String owner, String dbName, String ownerName, String pageName)
            throws Exception {
        // Finds the highest component type on the page through wbpageview and stores the matching
        // page type in the page's info record. No components gives 0, TPP_GENERAL; 1 gives
        // TPP_INTERACT; 2 gives TPP_CONTENT; any other value throws.
        Criteria criteria = new Criteria(dbName);
        criteria.addSelectColumn("wbview.wbtreeid");
        criteria.add("wbview.owner", Integer.parseInt(owner), "=");
        criteria.add("wbpageview.wbpagename", (Object) fixPageName(pageName), "=");
        criteria.addJoin("wbview.wbviewid", "wbpageview.wbviewid");
        criteria.addOrderByColumn("wbview.wbtreeid desc");
        // Sorting wbtreeid descending and asking for one row from offset 0 makes the first record
        // the page's highest component type.
        Vector rs = BasePeer.doSelect(criteria, 0, 1);
        // The type is read by index 1, the one column selected; a read failure returns without
        // changing the record.
        int typeid = 0;
        if (rs.size() > 0) {
            Record rcrd;
            try {
                rcrd = (Record) rs.elementAt(0);
                typeid = rcrd.getValue(1).asInt();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        String type = "";
        switch (typeid) {
            case 0:
                type = TPP_GENERAL;
                break;
            case 1:
                type = TPP_INTERACT;
                break;
            case 2:
                type = TPP_CONTENT;
                break;
            default:
                throw new Exception("updatePageInfo Error: error type id "
                        + typeid);
        }
        SiteFileInfo info = new SiteFileInfo();
        info.init(ownerName, pageName, "jsp");
        String oldPageType = info.getProperty("attribute");
        // The file is written only when the type changes, ignoring case, to avoid rewriting
        // unchanged records.
        if (!type.equalsIgnoreCase(oldPageType)) {
            info.setProperty("attribute", type);
            info.save();
        }
    }

    /**
     * 根据页面的TPP文件(_jsp.tpp)中的组件，同步wbpageview表中该页面的记录。
     * @throws Exception
     *
     */
    public static void resetPageView(VsbSys sys) throws Exception {
        // Uses the page path, owner and database of the current session.
        resetPageView(sys.getSiteRealPath(), sys.getOwner(), sys.getDbName());
    }

    /**
     * Reads the component list from the page's _jsp.tpp and makes wbpageview match it; nothing is
     * synced when the page file is missing from _webprj, and errors are logged, not thrown.
     */
    public static void resetPageView(String pageName, String owner, String dbName) {
        pageName = fixPageName(pageName);
        AnalyseView av = new AnalyseView();

        SiteContext siteContext = Firm.getInstance().getSiteContext(owner);
        siteContext.getWebinfoRoot();

        // The template path is the webinfo root, the slash-led page name and "/_jsp.tpp". Example:
        // "/news/a.jsp" reads "<root>/news/a.jsp/_jsp.tpp".
        String path = siteContext.getWebinfoRoot() + pageName
                + "/_jsp.tpp";
        File f = CalrilinFileSystem.newFile(path);
        ArrayList allViewids = av.getViews(f);
        try {
            String prjPath = siteContext.getWebprjRoot();
            File file = new File(prjPath + pageName);
            // The existence check uses the project tree, so a template left in _webinfo for a
            // deleted page does not recreate rows.
            if (!file.exists()) {
                return;
            }
            syncPageViews(allViewids, dbName, owner, pageName);

        } catch (Exception e) {
            Log.error("Project resetPageView error:" + e.toString());
            e.printStackTrace();
        }
    }
    
    /**
     * A missing row or a null value both fall back to "news".
     */
    private static String getViewContype(String viewId, String dbName) {
        Value v = BasePeer.getOneValue("select wbcontype from wbview where wbviewid=" + viewId, dbName);
        if (v != null) {
            return v.asString("news");
        } else {
            return "news";
        }
    }

    /**
     * A row matches when both its view id and tag name equal the parsed entry's; rows without a
     * tag name never match, and -1 means none.
     */
    private static int findPageViewId(PageViewData pvd, java.util.List list) {
        for (int i = 0; list != null && i < list.size(); i++) {
            Wbpageview pv = (Wbpageview) list.get(i);
            if (pv.getWbtagname() != null && String.valueOf(pv.getWbviewid()).equals(pvd.getViewId())
                    && pv.getWbtagname().equals(pvd.getTagName())) {
                return pv.getWbpageviewid();
            }
        }
        return -1;
    }

    /**
     * Brings the page's rows in line with its template: each parsed view is updated or inserted
     * with its position as wborder, then every other row for the page is deleted. Example:
     * template [A, B] with rows A(10) and C(11) updates 10 to order 0, inserts B as 12 with order
     * 1, then deletes 11.
     */
    private static void syncPageViews(ArrayList allViews, String dbName, String owner, String pageName) {
        Adapter adapter = AdapterFactory.createAdapter(dbName);
        java.util.List list = WbpageviewDAO.find(pageName, owner, dbName);
        StringBuffer notDelIds = new StringBuffer();
        // The loop index is the component's order on the page, so rows follow the template's
        // sequence.
        for (int i = 0; allViews != null && i < allViews.size(); i++) {
            PageViewData pvd = (PageViewData) allViews.get(i);
            int foundPageViewId = findPageViewId(pvd, list);
            if (foundPageViewId == -1) {
                Wbpageview pageview = new Wbpageview();
                pageview.setOwner(Integer.parseInt(owner));
                pageview.setWbpagename(fixPageName(pageName));
                pageview.setWbviewid(Integer.parseInt(pvd.getViewId()));
                pageview.setWbtagname(pvd.getTagName());
                pageview.setWbispublic(0);
                pageview.setWbcontype(getViewContype(pvd.getViewId(), dbName));
                pageview.setWborder(i);
                // New rows start non-public with the component's own wbcontype.
                foundPageViewId = adapter.insert(pageview);
                System.out.println("从页面" + pageName + "导入组件:" + pvd.getViewId());
            } else {
                Wbpageview pageview = WbpageviewDAO.getById(foundPageViewId, dbName);
                pageview.setWborder(i);
                adapter.update(pageview);
                System.out.println("更新页面" + pageName + "组件" + pvd.getViewId() + "的次序");
            }
            // Every kept or inserted id is collected for the NOT IN list.
            notDelIds.append(foundPageViewId).append(",");
        }
        // The trailing -1 keeps the list valid when the template has no components, so all rows
        // for the page are deleted.
        notDelIds.append("-1");
        adapter.executeStatement("delete from wbpageview  where wbpagename='" + StringUtil.replace(pageName, "'", "''") + "' and owner=" + owner + " and wbpageviewid not in("
                + notDelIds.toString() + ")");
    }

    public String getRelativePath() {
        return m_relativePath;
    }

    /**
     * Always reports space as available in this class.
     */
    public boolean spaceIsOver(long size) {
        return false;
    }

    /**
     * The two filters are exclusion lists: a folder is hidden when its name matches folderFilter,
     * a file when it matches fileFilter, and hidden files go unless m_showHidden is set. A
     * non-directory argument returns a one-element array holding itself.
     */
    public File[] filterListFiles(File dir, final String folderFilter, final String fileFilter) {
        if (dir.isDirectory()) {
            return dir.listFiles(new java.io.FileFilter() {

                public boolean accept(File file) {
                    String name = file.getName();
                    try {
                        boolean isVisible = true;
                        // For a folder the file part is true, so only folderFilter decides; for a
                        // file only fileFilter decides. An empty filter matches nothing, so
                        // nothing is hidden by it.
                        if (((!file.isDirectory() || matchesFilter(name, folderFilter))
                                && (!file.isFile() || matchesFilter(name, fileFilter)))
                                || (isHiddenFile(file) && !m_showHidden)) {
                            isVisible = false;
                        }
                        return isVisible;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            });
        } else {
            // A plain file is returned as is, so callers can treat a file and a folder alike.
            File[] f = new File[1];
            f[0] = dir;
            return f;
        }
    }

    /**
     * Vérifie si un nom de fichier correspond à un filtre. Format de la chaîne
contenant les filtres : Liste de wildcards séparés par des virgules.
     */
    private boolean matchesFilter(String strChaine, String strListeMotifs) {

        // Splits the comma list into wildcard patterns and returns true on the first one WildCard
        // matches; an empty name, an empty list or any exception gives false.
        int startPos = 0;
        int Pos = 0;
        int nbFiltres = 0;
        boolean done = false;
        String strFiltreCourant;
        int i = 0;
        int lenListe = strListeMotifs.length();
        int nbVirgules = 0;

        try {

            // An empty name can never match, even against a pattern such as "*".
            if (strChaine == null || strChaine.equals("")) {
                return false;
            }

            if (strListeMotifs == null || strListeMotifs.equals("")) {
                return false;
            }

            // Toute cette partie travaille avec la liste de filtres
            StringTokenizer st = new StringTokenizer(strListeMotifs, ",");
            // The array is sized from countTokens, so empty items between commas are skipped and
            // never tested.
            String[] tabFiltre = (String[]) (Array.newInstance(Class.forName("java.lang.String"), st.countTokens()));

            while (st.hasMoreTokens()) {
                Array.set(tabFiltre, nbFiltres, st.nextToken());
                nbFiltres++;
            }

            // Extrait chaque élément de la liste et compare le fichier avec
            for (i = 0; i < nbFiltres; i++) {
                strFiltreCourant = tabFiltre[i];
                //Objet wildcard qui fait la comparaison avec un wildcard
                WildCard w = new WildCard(strFiltreCourant);

                // Patterns are tried in list order and the first match ends the search.
                if (w.Match(strChaine)) {
                    return true;
                }
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Declared to throw so filterListFiles wraps it in its try; it returns File.isHidden().
     */
    private boolean isHiddenFile(File file)
            throws IOException, NoSuchMethodException {
        return file.isHidden();
    }

    /**
     * True when this user holds a checked-out (state "0") edition of fileUrl; quotes in the URL
     * are doubled so it fits inside the SQL string.
     */
    public static boolean hasPurview(String fileUrl, String userid, String dbname) {
        List list = new List();
        String sql = " select wbeditionid";
        sql += " from wbedition";
        sql += " where";
        sql += " wbfileurl='" + StringUtil.replace(fileUrl, "'", "''") + "' ";
        sql += " and wbsysuserid=" + userid;
        sql += " and wbstate='" + STATUS_VERSION_CHECKOUT + "'";
        list.executeStatement(sql, dbname);
        if (list.Nums > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static form of the instance lookup: finds the user holding a checkout of fileUrl for this
     * owner, then that user's account in the "vsb" database; an empty string means none or an
     * error.
     */
    public static String getFileUserAccount(String fileUrl, String dbname, String owner) {
        List list = new List();
        String sql1 = "select wbsysuserid from wbedition where wbfileurl='"
                + fileUrl + "'";
        sql1 += "and wbstate='" + STATUS_VERSION_CHECKOUT + "'" + " and owner="
                + owner;
        list.executeStatement(sql1, dbname);
        if (list.Nums > 0) {
            try {
                String sql = "select wbaccount ";
                sql += "from wbsysuser where wbsysuserid=" + list.getValue(0, 0)
                        + " and owner=" + owner;

                list.executeStatement(sql, "vsb");
                if (list.Nums <= 0) {
                    return "";
                } else {
                    return list.getValue(0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.error("Project.getFileUserAccount:" + e.getMessage());
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Decides whether the current request may edit a page: users who are neither admins nor
     * holders of edit authority are refused, non-zero site levels and the component runner page
     * are always allowed, and otherwise the user must hold a checkout of the target page.
     */
    public static boolean hasUrlPurview(HttpServletRequest request, int mode,
            String siteLevel) {
        VsbSys sys =
                (VsbSys) request.getSession().getAttribute("sys");
        FileAuthority fileauth =
                (FileAuthority) sys.getAuthority(sys.
                getCurPosition(), 1L);
        // Authority is read for the session's current tree position, so the check depends on the
        // position stored in the "sys" session object.
        if (!sys.isAdmin() && !(fileauth.isHasEditAuth())) {
            return false;
        }

        // 如果站点是二级站点，跳过检查。
        if (!siteLevel.equals("0")) {
            // Any siteLevel other than "0" returns true without the checkout test.
            return true;
        }

        // 运行组件的页面直接跳过
        String url = request.getRequestURI();
        if (url.equals("/system/site/element/edit/runelement.jsp")) {
            return true;
        }

        String userid = (String) request.getSession().getAttribute(
                "_sysuserid");
        String ownerName = (String) request.getSession().getAttribute(
                "_sysownername");
        String dbname = (String) request.getSession().getAttribute("_sysdbname");
        // The URL must begin with this prefix; its length is cut off to leave the path inside
        // _webprj.
        String prefix = "/system/_owners/" + ownerName +
                "/_webprj/";
        String body = url.substring(prefix.length());
        String name = "";
        // The path is split into folder part with trailing "/" and bare file name. Example:
        // "news/sys_a.jsp" gives body "news/" and name "sys_a.jsp".
        if (body.indexOf("/") != -1) {
            name = body.substring(body.lastIndexOf("/") + 1);
            body = body.substring(0, body.lastIndexOf("/") + 1);
        } else {
            name = body;
            body = "";
        }
        String edit_mode_prefix = "sys_";
        String config_mode_prefix = "sys_e_";
        // Mode 5 drops the 4-character "sys_" prefix and mode 1 the 6-character "sys_e_" prefix,
        // so the checkout is looked up for the real page. Example: "news/sys_a.jsp" in mode 5
        // checks "news/a.jsp".
        if (mode == 5) {
            name = name.substring(edit_mode_prefix.length());
        } else if (mode == 1) {
            name = name.substring(config_mode_prefix.length());
        }
        String targetUrl = body + name;
        return hasPurview(targetUrl, userid, dbname);
    }

    /**
     * Prepends ancestor ids to openpath by walking wbtreefid upward until a parent of "0" or a
     * missing row. Example: node 7 with parent 3 whose parent is 0 turns "7" into "0,3,7".
     */
    public String getOpenPath(String treeid, String openpath) {
        String sql;
        Vector rs;
        Record rcrd;
        String node;
        try {
            while (true) {
                sql = "select wbtreefid from wbtree where owner=" + m_owner
                        + " and wbtreeid=" + treeid;
                rs = BasePeer.executeQuery(sql, m_dbname);
                if (rs.size() > 0) {
                    rcrd = (Record) rs.elementAt(0);
                    // The parent id is read by index 1, the only selected column; reaching "0"
                    // stops after it has been added, so the path starts at the root.
                    node = rcrd.getValue(1).asString();
                    openpath = node + "," + openpath;
                    if (node.equals("0")) {
                        break;
                    } else {
                        treeid = node;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            Log.error("deleteTree Error! treeid is:" + treeid);
        }
        return openpath;
    }

    /**
     * Deletes a node and all its descendants, children first through recursion, so no child row is
     * left pointing at a deleted parent; a failure is only logged and stops that branch.
     */
    public void deleteTree(String treeid) {
        String sql;
        Vector rs;
        Record rcrd;

        sql = "select wbtreeid, wbname from wbtree where owner=" + m_owner
                + " and wbtreefid=" + treeid;

        try {
            rs = BasePeer.executeQuery(sql, m_dbname);

            for (int i = 0; i < rs.size(); i++) {
                rcrd = (Record) rs.elementAt(i);
                // Index 1 is wbtreeid, the first selected column, so each child's own subtree is
                // removed before the parent row.
                deleteTree(rcrd.getValue(1).asString());
            }
            BasePeer.executeStatement("delete from wbtree where owner=" + m_owner
                    + " and wbtreeid=" + treeid, m_dbname);
        } catch (Exception e) {
            Log.error("deleteTree Error! treeid is:" + treeid);
        }
    }
}
