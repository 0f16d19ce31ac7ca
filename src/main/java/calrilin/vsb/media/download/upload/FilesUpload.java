/*
 * Turns a multipart request into a DldsoftVo. With showtype 2 the value object records a link;
 * with showtype 1 it records a file that is stored under the media root. getAttr and getAttrupdate
 * read showtype, then either parse only the form fields through getWbname or store the file
 * through upload, and copy the results and request parameters into the value object. Instance
 * fields carry state between these steps: ownerName must be set before upload, because getTemp
 * builds the target folder from it, and wbname is filled while the form parts are parsed.
 * setRequest must be called before any other method.
 */
package calrilin.vsb.media.download.upload;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.media.download.vo.DldsoftVo;
import calrilin.vsb.media.util.MediaCalendar;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

public class FilesUpload {

    /** the HttpServletRequest variable */
    private HttpServletRequest request = null;

    /** the period by date variable */
    private MediaCalendar calendar = null;

    /** the savePath variable */
    private String lastBasePath = null;

    /**
     * Owner folder name that getTemp and getImgTemp insert into the storage path. It stays empty
     * until getAttr or getAttrupdate resolves it, so an upload before that writes directly under
     * the media root.
     */
    private String ownerName = "";

    /**
     * Value of the wbname form field, set as a side effect of getWbname or upload and read back by
     * getAttr and getAttrupdate. If the form has no such field, it keeps its previous value.
     */
    private String wbname = "";

    /**
     * empty constructor
     */
    public FilesUpload() {
        super();
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    /**
     * Builds the value object for a new entry. For showtype 1 it resolves the owner folder from
     * owners, stores the file and takes url, size and extension from upload's array; a null array,
     * meaning any upload failure, makes this method return null. For showtype 2 it only parses the
     * form to pick up wbname. Any other showtype leaves the url and extension empty and the size
     * 0.
     */
    public DldsoftVo getAttr(String owners) throws Exception {
        DldsoftVo dldsoftVo = new DldsoftVo();
        String show = request.getParameter("showtype");
        String wbfileurl = "";
        int wbfilesize = 0;
        String wbfileext = "";

        // showtype must be present: calling equals on a null value throws NullPointerException.
        if (show.equals("2")) {
            wbfileurl = StringUtil.getParameter(request, "wbfileneturl");
            // The body is parsed here only so that the wbname form field reaches the field of the
            // same name.
            getWbname();
        }
        if (show.equals("1")) {
            // Must run before upload, because getTemp appends ownerName to the target directory.
            ownerName = Firm.getInstance().getOwnerName(owners);
            String[] wbfileurlarray = upload();
            if (wbfileurlarray == null) {
                return null;
            }
            wbfileurl = wbfileurlarray[0].toString();// 上传地址
            // upload fills the array as url, length and extension. The 200 MiB request limit keeps
            // the length within int range for parseInt.
            wbfilesize = Integer.parseInt(wbfileurlarray[1].toString());// 文件大小
            wbfileext = wbfileurlarray[2].toString();// 文件格式
        }
        String owner = request.getParameter("owners");
        String wbmediaspecialid = request.getParameter("wbmediaspecialid");
        // Taken from the field filled during parsing. For a showtype other than 1 or 2 it holds
        // whatever an earlier call left there, or the empty string.
        String wbname = this.wbname;

        dldsoftVo.setOwner(owner);
        dldsoftVo.setWbname(wbname);
        // wbmediaspecialid must be a decimal integer. A missing or non-numeric value makes
        // parseInt throw NumberFormatException, which reaches the caller.
        dldsoftVo.setWbmediaspecialid(Integer.parseInt(wbmediaspecialid));
        dldsoftVo.setWbfileurl(wbfileurl);
        dldsoftVo.setWbfilesize(wbfilesize);
        dldsoftVo.setWbfileext(wbfileext);

        return dldsoftVo;
    }

    /**
     * Same flow as getAttr, but it also requires wbmediafileid to be an integer. In the showtype 2
     * branch it reads the url with plain getParameter rather than StringUtil.getParameter.
     */
    public DldsoftVo getAttrupdate(String owners) throws Exception {
        DldsoftVo dldsoftVo = new DldsoftVo();
        String show = request.getParameter("showtype");
        String wbfileurl = "";
        int wbfilesize = 0;
        String wbfileext = "";

        if (show.equals("2")) {
            wbfileurl = request.getParameter("wbfileneturl");
            getWbname();
        }
        if (show.equals("1")) {
            ownerName = Firm.getInstance().getOwnerName(owners);
            String[] wbfileurlarray = upload();
            if (wbfileurlarray == null) {
                return null;
            }
            wbfileurl = wbfileurlarray[0].toString();// 上传地址
            wbfilesize = Integer.parseInt(wbfileurlarray[1].toString());// 文件大小
            wbfileext = wbfileurlarray[2].toString();// 文件格式
        }
        String owner = request.getParameter("owners");
        String wbmediaspecialid = request.getParameter("wbmediaspecialid");
        String wbmediafileid = request.getParameter("wbmediafileid");
        String wbname = this.wbname;

        dldsoftVo.setWbmediafileid(Integer.parseInt(wbmediafileid));
        dldsoftVo.setOwner(owner);
        dldsoftVo.setWbname(wbname);
        dldsoftVo.setWbmediaspecialid(Integer.parseInt(wbmediaspecialid));
        dldsoftVo.setWbfileurl(wbfileurl);
        dldsoftVo.setWbfilesize(wbfilesize);
        dldsoftVo.setWbfileext(wbfileext);

        return dldsoftVo;
    }

    /**
     * Parses the multipart body for its form fields only: it copies each one into a request
     * attribute and captures wbname, and ignores file parts. Parts above 4096 * 32 = 131072 bytes
     * are buffered in the temp.file.root directory, which is created first if needed. No size
     * limit is set, and a parse failure is thrown to the caller.
     */
    public void getWbname() throws FileUploadException {

        DiskFileItemFactory factory = new DiskFileItemFactory();
        factory.setSizeThreshold(4096 * 32);

        String tempPath = StringUtil.fixPath(CalrilinResources
                .getString("temp.file.root"));
        CalrilinFileSystem.checkFatherDirExist(tempPath);

        factory.setRepository(new File(tempPath));

        ServletFileUpload uploads = new ServletFileUpload(factory);
        // Parsing reads the request body, so getAttr and getAttrupdate call either this method or
        // upload for a request, not both.
        List items = uploads.parseRequest(request);
        // Process the uploaded items
        for (int j = 0; j < items.size(); j++) {
            FileItem item = (FileItem) items.get(j);
            if (item.isFormField()) {
                String name = item.getFieldName();
                String tolocal = StringUtil.toLocal(item.getString());
                request.setAttribute(name, tolocal);

                if (name.equals("wbname")) {
                    this.wbname = tolocal;
                }
            }
        }
    }

    /**
     * Writes each file part under getTemp and returns {relative url, length in bytes, extension}.
     * Any exception, including a body over the size limit, is printed and becomes a null result.
     * Form fields are handled as in getWbname. When several non-empty file parts arrive, each one
     * is written but the array describes the last. When there are none, all three entries stay
     * null.
     */
    public String[] upload() {
        try {
            String fullpath = new String();

            DiskFileItemFactory factory = new DiskFileItemFactory();
            factory.setSizeThreshold(4096 * 32);

            String tempPath = StringUtil.fixPath(CalrilinResources
                    .getString("temp.file.root"));
            CalrilinFileSystem.checkFatherDirExist(tempPath);

            factory.setRepository(new File(tempPath));

            ServletFileUpload uploads = new ServletFileUpload(factory);

            // 209715200 bytes = 200 * 1024 * 1024, the cap on the whole request body.
            uploads.setSizeMax(209715200L);

            List items = uploads.parseRequest(request);
            // Process the uploaded items
            String[] filearray = new String[3];

            for (int j = 0; j < items.size(); j++) {
                FileItem item = (FileItem) items.get(j);
                if (item.isFormField()) {
                    String name = item.getFieldName();
                    String tolocal = StringUtil.toLocal(item.getString());
                    request.setAttribute(name, tolocal);
                    if (name.equals("wbname")) {
                        this.wbname = tolocal;
                    }
                } else {
                    // Keeps only the last path segment of the client name, whichever separator was
                    // sent: both C:\docs\report.pdf and docs/report.pdf become report.pdf.
                    String name = item.getName().replace('/', '\\');
                    int index = name.lastIndexOf('\\');
                    if (index != -1)
                        name = name.substring(index + 1);

                    // A file input left empty arrives with an empty name. It is recorded as an
                    // empty attribute and nothing is written.
                    if (name.equals("")) {
                        request.setAttribute(item.getFieldName(), name);
                    } else {
                        String basePath = getTemp();

                        int spname = name.lastIndexOf('.');

                        int wbfileextid = spname - 1;
                        String wbfileext = "";

                        // The stored name keeps only the client extension with its dot, so
                        // report.pdf contributes .pdf. A name without a dot is kept whole.
                        if (spname != -1) {
                            String temp = name;

                            name = name.substring(spname, name.length());
                            wbfileext = temp.substring(wbfileextid);
                        }

                        // Files go into year, month and day subfolders taken from MediaCalendar.
                        // The file name repeats those parts followed by a GenerateUniqueId
                        // identifier, so uploads on the same day differ as long as the identifiers
                        // differ.
                        calendar = new MediaCalendar();
                        String namef = calendar.getYear() + File.separator
                                + calendar.getMonth() + File.separator
                                + calendar.getDay() + File.separator;
                        String identifier = GenerateUniqueId.getIdentifier();
                        name = "" + calendar.getYear() + calendar.getMonth()
                                + calendar.getDay() + identifier + name;

                        fullpath = basePath + File.separator + namef + name;
                        lastBasePath = basePath + File.separator;

                        // The attribute under the file field's name carries the generated name,
                        // not the client's name.
                        request.setAttribute(item.getFieldName(), name);
                        if (!name.equals("")) {
                            // Creates the dated parent folders before the item is written.
                            CalrilinFileSystem.checkFileFatherDirExist(fullpath);
                            File f = new File(fullpath);

                            item.write(f);
                            long filelength = f.length();
                            // The returned url uses backslashes and a literal ${ownername} token
                            // rather than the resolved owner folder. Only the absolute fullpath
                            // contains the actual ownerName.
                            filearray[0] = "\\_mediafile\\${ownername}\\download\\dldfileoriginal\\"
                                    + namef + name;
                            filearray[1] = filelength + "";
                            filearray[2] = wbfileext + "";
                        }
                    }
                }
            }
            return filearray;
        } catch (Exception ex) {
            // Failures are only printed. The caller receives null, and getAttr passes that on as
            // its own null result.
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 取得文件上传的节点
     * 
     * @return the node full path
     */
    public String getTemp() {

        String temppath = getMediaRoot();
        // Builds mediafile.root + ownerName + separator + download\dldfileoriginal\, mixing
        // File.separator with fixed backslashes.
        temppath += ownerName + File.separator + "download\\dldfileoriginal\\";

        // Creates the directory if it is missing, so every call may touch the file system.
        ensureDirExists(temppath);
        return temppath;
    }

    /**
     * 取得媒体库用户文件上传的节点
     * 
     * @return the node full path
     */
    public String getImgTemp() {

        String temppath = getMediaRoot();
        // Same layout as getTemp, but the path ends in download\imagefilepreview\; uploadimg
        // stores its files here.
        temppath += ownerName + File.separator + "download\\imagefilepreview\\";
        
        ensureDirExists(temppath);
        return temppath;
    }

    public String getMediaRoot() {
        // Re-reads mediafile.root from VsbResources on every call and normalizes it with
        // StringUtil.fixPath.
        String rootPath = StringUtil.fixPath(VsbResources.getString("mediafile.root"));
        return rootPath;
    }
    
    /**
     * 检查并创建目录
     * @param path 目录完整路径
     */
    private void ensureDirExists(String path) {
        CalrilinFileSystem.checkFatherDirExist(path);
    }

    /**
     * 用户文件上传
     * 
     * @return the full path of update file
     */
    public String[] uploadimg() throws Exception {
        // Variant of upload for preview images. Files go under getImgTemp, form fields do not
        // update wbname, and exceptions, including the 200 MiB limit, propagate to the caller
        // instead of becoming null.
        String fullpath = new String();
         DiskFileItemFactory factory = new DiskFileItemFactory();
         factory.setSizeThreshold(4096 * 32);

         String tempPath = StringUtil.fixPath(CalrilinResources
                 .getString("temp.file.root"));
         CalrilinFileSystem.checkFatherDirExist(tempPath);

         factory.setRepository(new File(tempPath));

         ServletFileUpload uploads = new ServletFileUpload(factory);
         uploads.setSizeMax(209715200L);

         List items = uploads.parseRequest(request);
         // Process the uploaded items
         String[] filearray = new String[3];

         for (int j = 0; j < items.size(); j++) {
             FileItem item = (FileItem) items.get(j);
             if (item.isFormField()) {
                 String name = item.getFieldName();
                 String tolocal = StringUtil.toLocal(item.getString());
                 request.setAttribute(name, tolocal);
             } else {
                 String name = item.getName().replace('/', '\\');
                 int index = name.lastIndexOf('\\');
                 if (index != -1)
                     name = name.substring(index + 1);

                 if (name.equals("")) {
                     request.setAttribute(item.getFieldName(), name);
                 } else {
                     String basePath = getImgTemp();

                     int spname = name.lastIndexOf('.');

                     int wbfileextid = spname - 1;
                     String wbfileext = "";

                     if (spname != -1) {
                         String temp = name;

                         name = name.substring(spname, name.length());
                         wbfileext = temp.substring(wbfileextid);
                     }

                     calendar = new MediaCalendar();
                     String namef = calendar.getYear() + File.separator
                             + calendar.getMonth() + File.separator
                             + calendar.getDay() + File.separator;
                     String identifier = GenerateUniqueId.getIdentifier();
                     name = "" + calendar.getYear() + calendar.getMonth()
                             + calendar.getDay() + identifier + name;

                     fullpath = basePath + File.separator + namef + name;
                     lastBasePath = basePath + File.separator;

                     request.setAttribute(item.getFieldName(), name);
                     if (!name.equals("")) {
                         CalrilinFileSystem.checkFileFatherDirExist(fullpath);
                         File f = new File(fullpath);
                         item.write(f);
                         // Only the url and extension are set. Index 1 stays null, so callers
                         // cannot read a size from this array.
                         filearray[0] = "\\_mediafile\\${ownername}\\download\\imagefilepreview\\"
                                 + namef + name;
                         filearray[2] = wbfileext + "";
                     }
                 }
             }
         }
         // As in upload, the array describes the last non-empty file part.
         return filearray;
    }

}
