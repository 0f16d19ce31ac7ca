/*
 * Manages one owner's streaming-video files: it lists a folder, creates, deletes and renames
 * entries, accepts uploads limited to video extensions, and formats sizes and dates for display.
 * init must be called first, because every operation builds its path from the owner name and
 * subdir stored there. Each path is checked by isInVideoPath against the owner's video root before
 * use. Problems are recorded in the shared Message rather than signalled by the boolean results.
 */
package calrilin.vsb.site.file.pps;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.Message;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.frame.util.DateHelper;

public class PpsFileManage {

    private String ownerName = "";

    private String subdir = "";

    Message msg = new Message();

    /**
     * Binary units: one KB is 1024 bytes and one MB is 1024 × 1024 bytes.
     */
    public final long M_BYTE = 1024 * 1024;

    public final long K_BYTE = 1024;

    public void init(String ownername, String subdir) {
        this.ownerName = ownername;
        this.subdir = subdir;
    }

    /**
     * 判断路径是否位于当前用户的视频目录之内
     *
     * @param path
     *            String
     * @return boolean
     */
    private boolean isInVideoPath(String path) {
        try {
            // Canonical paths resolve ".." segments and symbolic links before comparison, so a
            // path like "root/a/../../x" is judged by where it really points.
            String base = new File(PpsFileUtil.getVideoPath(ownerName, ""))
                    .getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Comparing against the base plus a separator keeps a sibling such as /videos/ann2
            // from counting as inside /videos/ann; the root itself is accepted by the equals test.
            String prefix = base.endsWith(File.separator) ? base
                    : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException ex) {
            // A path that cannot be resolved is treated as outside the root.
            return false;
        }
    }

    /**
     * 取目录列表
     *
     * @return List
     */
    public List getFileAllList() {
        List listdir = new ArrayList();
        List listfile = new ArrayList();
        String path = PpsFileUtil.getVideoPath(ownerName, subdir);
        if (!isInVideoPath(path)) {
            return listdir;
        }

        File file = new File(path);
        if (!file.exists()) {
            return listdir;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                String name = f.getName();
                // Entries named Cache in any letter case are hidden.
                if (name.equalsIgnoreCase("Cache")) {
                    continue;
                }

                if (f.isFile()) {
                    listfile.add(f);
                } else {
                    listdir.add(f);
                }
            }
        } else {
            return listdir;
        }

        // Folders come first, then files, each group in the order listFiles returned them.
        listdir.addAll(listfile);

        return listdir;
    }

    /**
     * 取文件列表
     *
     * @return List
     */
    public List getFileList() {
        List list = new ArrayList();
        String path = PpsFileUtil.getVideoPath(ownerName, subdir);
        Log.debug(PpsFileUtil.class, path);
        if (!isInVideoPath(path)) {
            return list;
        }
        File file = new File(path);

        if (!file.exists()) {
            return list;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();

            for (int i = 0; i < files.length; i++) {
                File f = files[i];

                if (f.isFile()) {
                    list.add(f);
                }
            }
        } else {
            return list;
        }

        return list;
    }

    /**
     * 建立新文件夹
     *
     * @param directoryName
     *            String
     * @return boolean
     */
    public boolean createDirectory(String directoryName) {
        String dir = PpsFileUtil.getVideoPath(ownerName, subdir) + "/" +
                    directoryName;
        if (!isInVideoPath(dir)) {
            // A path outside the root is refused without a message, and the method still returns
            // true.
            return true;
        }
        File file = new File(dir);
        if (file.exists()) {
            // An existing name only adds a message; the call to checkFatherDirExist still runs.
            msg.add("该文件已经存在！");
        }
        CalrilinFileSystem.checkFatherDirExist(file);
        return true;
    }

    /**
     * 删除目录
     *
     * @param filename
     *            String
     * @return boolean
     */
    public boolean deleteFile(String filename) {
        String filepath = PpsFileUtil.getVideoPath(ownerName, subdir) + "/" +
                          filename;
        File file = new File(filepath);
        // A path outside the root and a missing file both give the same not-found message.
        if (isInVideoPath(filepath) && file.exists()) {
            CalrilinFileSystem.deletePath(file);
        } else {
            msg.add("要删除的文件不存在！");
        }
        return true;
    }

    /**
     * 修改文件名称
     *
     * @param oldname
     *            String
     * @param newname
     *            String
     * @return boolean
     */
    public boolean renameFile(String oldname, String newname) {
        boolean renamed = false;
        String filepath = PpsFileUtil.getVideoPath(ownerName, subdir) + "/" +
                          oldname;
        File file = new File(filepath);
        String filepath1 = PpsFileUtil.getVideoPath(ownerName, subdir) + "/" +
                           newname;
        if (isInVideoPath(filepath) && isInVideoPath(filepath1)) {
            // renameTo reports failure by returning false, which is turned into a message; the
            // method itself always returns true.
            renamed = file.renameTo(new File(filepath1));
        }
        if (!renamed) {
            msg.add("文件修改名称失败！");
        }
        return true;
    }

    /**
     * upload file
     *
     * @param request
     *            HttpServletRequest
     */
    public void uploadFile(HttpServletRequest request) {
        boolean typeAllowed = false;
        String savepath = PpsFileUtil.getVideoPath(ownerName, subdir);
        // Uploaded items larger than 10 KB are buffered to temporary disk files instead of memory.
        int sizeThreshold = 10 * 1024;
        String encoding = CalrilinResources.getLocal();
        // A negative maximum means commons-fileupload applies no limit to the total request size.
        long sizeMax = Integer.MIN_VALUE;

        DiskFileItemFactory factory = new DiskFileItemFactory();
        factory.setSizeThreshold(sizeThreshold);

        ServletFileUpload upload = new ServletFileUpload(factory);
        upload.setSizeMax(sizeMax);
        upload.setHeaderEncoding(encoding);

        List items = null;
        String filename = "";
        try {
            items = upload.parseRequest(request);
            Log.debug(PpsFileUtil.class, items.size() + " 个文件");
            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                FileItem item = (FileItem) iterator.next();
                if (!item.isFormField()) {
                    filename = item.getName();
                    // Browsers may send a full client path, so backslashes are turned into slashes
                    // and only the part after the last slash is kept, e.g. C:\clips\a.avi becomes
                    // a.avi.
                    filename = StringUtil.replace(filename, "\\", "/");
                    filename = filename.substring(filename.lastIndexOf("/") +
                            1);
                    typeAllowed = checkFileName(filename);
                    if (!typeAllowed) {
                        msg.add("文件类型不匹配！");
                        continue;
                    }
                    String savepath1 = savepath + "/" + filename;
                    // A file whose resolved target falls outside the owner's root is skipped
                    // without a message.
                    if (!isInVideoPath(savepath1)) {
                        continue;
                    }
                    try {
                        item.write(new File(savepath1));
                    } catch (Exception ex1) {
                        Log.debug(PpsFileManage.class, "PPS 文件上传写文件出错！");
                    }
                }
            }
        } catch (FileUploadException ex) {
            Log.debug(PpsFileManage.class, "PPS 文件上传出错！");
        }
    }

    /**
     * 检查文件扩展名是否为支持的视频类型
     *
     * @param filename
     *            String
     * @return boolean
     */
    public boolean checkFileName(String filename) {
        int dot = filename.lastIndexOf(".");
        if (dot == -1) {
            return false;
        }
        // Names without a dot were rejected above. The extension, dot included, is upper-cased and
        // searched for in the star-separated list: "clip.rmvb" gives ".RMVB", which is found,
        // while "clip.mp4" gives ".MP4", which is not.
        String fname = filename.substring(dot,
                                          filename.length()).toUpperCase();
        String exe = "*.RM*.RMVB*.AVI*.WMV*.MPEG*.MPG*.ASF*.MOV*.QT";
        if (exe.indexOf(fname) != -1) {
            return true;
        }
        return false;
    }

    /**
     * get last modified
     *
     * @param lastModified
     *            long
     * @return String
     */
    public String getLastModified(long lastModified) {
        Date date = new Date(lastModified);
        // The argument is milliseconds since the epoch, the unit File.lastModified returns.
        return DateHelper.parseString(date, true);
    }

    /**
     * get file size
     *
     * @param fileSize
     *            long
     * @return String
     */
    public String getFileSize(long fileSize) {

        long len = fileSize;
        double dlen = 0d;

        String disp_len = "";
        disp_len = String.valueOf(len) + "byte";
        // The thresholds are strict, so exactly 1024 bytes still shows as "1024byte". KB uses
        // integer division, so 1536 bytes shows as "1KB".
        if (len > K_BYTE) {
            disp_len = String.valueOf(len / K_BYTE) + "KB";
        }
        if (len > M_BYTE) {
            // 保留两位小数
            dlen = (long) (len / (M_BYTE * 1.0d) * 100) / 100.0;
            disp_len = Double.toString(dlen) + "MB";
        }

        return disp_len;
    }

    public Message getMsg() {
        return msg;
    }
}
