/*
 * Manages the attachment list of one wbnews row, kept in its wbattach column as entries separated
 * by ';', and stores uploaded files on disk. A caller first runs one of the init methods, which
 * set the owner, database name and the owner's attach directory. The request-based init also reads
 * the wbnewsid, actiontype and wbattach parameters, after which doAction either loads the list
 * into m_attachs or removes the named entries. Every database step goes through getAttachFromDb
 * and updateAttach, so the whole list is read, edited as one string and written back in full.
 * Uploads go either through uploadFile1, which parses the multipart request itself, or through
 * fileAdmFile, which uses WebUpload with the limits from setParameters.
 */
package calrilin.vsb.site.content.attach;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.query.DataSetException;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.upload.WebUpload;
import calrilin.core.upload.WebUploadException;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.AttachTransform;
import calrilin.vsb.util.GenerateUniqueId;
import calrilin.vsb.util.List;

/**
 * This class is a bean,
 * used to upload file an set properties in db which represent the attach's properties
 * ends with ';'
 */
public class WebAttach {

    protected HttpServletRequest m_request = null;
    /**
     * m_wbnewsid is kept as raw text; newsIdLiteral turns it into the number used in every SQL
     * statement.
     */
    protected String m_owner, m_ownerName, m_ownerAbsolutePath, m_ownerRelativePath, m_dbname, m_wbnewsid, m_action, m_prefix;
    protected String[] m_deleteAttachs;
    /**
     * Entry count set by selectAttach; getAttach and getFullAttach bound their index by this count
     * rather than by the array length.
     */
    protected int m_attach_number;
    /**
     * selectAttach leaves this array unchanged when the list turns empty and only sets
     * m_attach_number to 0, so the array may hold older entries.
     */
    protected String[] m_attachs;
    /**
     * Entry that insertAttach appends: uploadFile1 sets it to "realPath:name", while fileAdmFile
     * sets it to the bare file name.
     */
    protected String m_newAttach;
    protected PageContext m_pageContext = null;
    /**
     * Stays 0 until setParameters sets 134217728, which is 128 * 1024 * 1024 bytes.
     */
    protected long m_maxFileSize = 0L;
    protected Locale currentLocale = null;
    protected ResourceBundle mimes = null;
    protected VsbSys m_syspage = null;
    protected String m_basePath = "";
    protected String m_relativePath = "";
    protected String m_strDeniedFilesList = "";
    protected String m_strAllowedFilesList = "";
    protected boolean m_denyPhysicalPath = false;
    protected boolean m_syspath = false;
    /**
     * Holds the text of the last exception caught in fileAdmFile; it stays empty until one occurs.
     */
    protected String m_error="";

    /**
     * Deletes the file at the given path if it exists.
     */
    protected void deleteFile(String szPath) {
        szPath.replace('/', '\\');
        File file = CalrilinFileSystem.newFile(szPath);
        // The existence check means FileHandle.deleteFile is only reached for a path that
        // currently exists.
        if (file.exists()) {
            FileHandle.deleteFile(szPath);
        }
    }

    /**
     * Removes the requested attachments from the news' wbattach field in the DB.
     */
    protected void deleteAttach() {
        String attachString = getAttachFromDb();//get attach
        for (int i = 0; m_deleteAttachs != null && i < m_deleteAttachs.length; i++) {
            // Each requested name is converted with StringUtil.toLocal before it is matched
            // against the stored list.
            String temp = StringUtil.toLocal(m_deleteAttachs[i]);
            AttachTransform atf = new AttachTransform(m_owner);
            String path = new StringBuffer().append(atf.getRealPath()).append(AttachTransform.getFilePath(temp)).toString();
            // The last entry of a list has no trailing ';', so it is removed bare; any other entry
            // is removed together with its ';', e.g. "a;b;c" minus "b" becomes "a;c".
            if (attachString.endsWith(temp)) {
                attachString = StringUtil.replace(attachString, temp, "");
            } else {
                attachString =
                        StringUtil.replace(attachString, new StringBuffer().append(temp).append(";").toString(), "");
            }
        }
        // The edited string is written back first and then reread, so m_attachs and
        // m_attach_number reflect the stored value.
        updateAttach(attachString);//update db
        selectAttach();//refresh m_attachs
    }

    protected void insertAttach() {
        String temp = getAttachFromDb();
        String sql = "";
        // Each inserted entry gets a trailing ';': an empty list plus "x" becomes "x;", then
        // adding "y" gives "x;y;".
        sql = new StringBuffer().append(temp).append(m_newAttach).append(";").toString();
        updateAttach(sql);
    }

    /**
     * Update newAttachlist to db.
     * @param newAttachlist:new AttachList
     */
    protected void updateAttach(String newAttachlist) {
        String sql = "update wbnews set wbattach='";
        // Single quotes are doubled so the list stays inside the SQL string literal.
        sql = new StringBuffer().append(sql).append(StringUtil.replace(newAttachlist, "'", "''")).toString();
        // The id comes from newsIdLiteral, so only digits or NULL reach the WHERE clause; with
        // NULL the comparison matches no row under SQL rules.
        sql = new StringBuffer().append(sql).append("' where wbnewsid=").append(newsIdLiteral()).toString();;
        List list = new List();
        list.executeStatement(sql, m_dbname);
    }

    /**
     * Returns the news id as a numeric SQL literal, or NULL when it is missing or not a number.
     */
    private String newsIdLiteral() {
        if (m_wbnewsid == null) {
            return "NULL";
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " yields "42"; text like "4a", or a number
            // outside the long range, throws and yields NULL.
            return String.valueOf(Long.parseLong(m_wbnewsid.trim()));
        } catch (NumberFormatException e) {
            return "NULL";
        }
    }

    /**
     * Join a string array with ';'.
     * @param arrays
     * @return string，str=str1;str2;..;strn
     */
    protected String arrayToString1(String[] arrays) {
        StringBuffer ret = new StringBuffer("");
        if (arrays == null) {
            return "";
        }
        // The separator goes only between items: ["a","b"] gives "a;b" with no trailing ';', and a
        // null array gives "".
        for (int i = 0; i < arrays.length; i++) {
            if (i > 0) {
                ret.append(";");
            }
            ret.append(arrays[i]);
        }
        return ret.toString();
    }

    /**
     * delete empty item,and return cleaned array
     * @param action
     * @return String[] 
     */
    public String[] getCleanArry(String[] action) {
        // Two passes: the first counts non-empty items so the result has exactly that length, the
        // second copies them in order, e.g. ["a","","b"] becomes ["a","b"]. The array and its
        // items must not be null.
        int arrylen = 0;
        //count the non-empty items
        for (int i = 0; i < action.length; i++) {
            if (!action[i].equals("")) {
                arrylen++;
            }
        }

        String[] cleaned = new String[arrylen];
        int j = 0;
        for (int y = 0; y < action.length; y++) { //add item to cleaned array
            if (!action[y].equals("")) {
                try {
                    cleaned[j++] = new String(action[y]);
                } catch (Exception e) {
                }
            }
        }
        return cleaned;
    }
    /**
     * Format: _content/_attach/yyyy/MM/dd/fileidentifier
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/");

    /**
     * Get the uploaded file's full name in the server
     *
     * @param date
     */
    public static String getAttachFileRealPath(Date date) {
        // Builds a relative path from the date folders, a generated identifier and ".vsb", so the
        // stored name never comes from the uploaded file's name.
        return new StringBuffer().append(StringUtil.localPath(formatter.format(date))).
                append(GenerateUniqueId.getIdentifier()).append(".vsb").toString();
    }

    /*
     * upload the attachment in a form,without other operation
     */
    public boolean uploadFile1(HttpServletRequest request, String owner, String ownerName) throws WebUploadException, ServletException, IOException {
        String basePath = new String();
        String path = new String();
        String name = new String();
        try {
            basePath = CalrilinFileSystem.getCalrilinRealPath();
            // Files are stored under the owner name's _webprj/_attach folder in the system root.
            basePath = new StringBuffer().append(basePath).append("_owners").append(File.separator).
                    append(ownerName).append(File.separator).append("_webprj").append(File.separator).
                    append("_attach").append(File.separator).toString();
            //Create a factory for disk-based file items
            DiskFileItemFactory factory = new DiskFileItemFactory();

            //Set factory constraints
            factory.setSizeThreshold(128 * 1024);
            String tempPath = StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
            CalrilinFileSystem.checkFatherDirExist(tempPath);
            factory.setRepository(new File(tempPath));

            //Create a new file upload handler
            ServletFileUpload upload = new ServletFileUpload(factory);
            // Caps the whole request at 100 * 1024 * 1024 = 104857600 bytes; a larger request
            // makes parseRequest throw, and the method returns false.
            upload.setSizeMax(100 *1024*1024);
            //Parse the request
            java.util.List items = upload.parseRequest(request);

            //Process the uploaded items
            Iterator iter = items.iterator();
            // Parts are handled in request order, so the wbnewsid and selectfilename fields must
            // come before the file part, because insertAttach and the entry text use them.
            while (iter.hasNext()) {
                FileItem item = (FileItem) iter.next();
                double size = item.getSize();
                if (item.isFormField()) {
                    if ("wbnewsid".equals(item.getFieldName())) {
                        m_wbnewsid = new String(item.getString());
                    }
                    if ("selectfilename".equals(item.getFieldName())) {
                        name = StringUtil.toLocal(item.getString());
                    }
                } else // Process a file upload
                {
                    if (!item.isFormField()) {
                        // Keeps only the part after the last slash or backslash, e.g.
                        // "C:\docs\a.txt" becomes "a.txt".
                        name = name.replace('/', '\\');
                        int index = name.lastIndexOf('\\');
                        if (index != -1) {
                            name = name.substring(index + 1);
                        }
                        String realPath = getAttachFileRealPath(new Date());//filePath
                        path = new StringBuffer().append(basePath).append(realPath).toString();
                        CalrilinFileSystem.checkFileFatherDirExist(path);
                        File f = new File(path);
                        item.write(f);//save upload file
                        // The entry pairs the generated storage path with the user's file name,
                        // separated by ':'.
                        m_newAttach = new StringBuffer().append(realPath).append(":").append(name).toString();

                        //Operation DB:add new attach;
                        insertAttach();

                    //publish site file path --_attach/yyyy/MM/dd/xxx.vsb
                    SiteContext siteContext = Firm.getInstance().getSiteContext(owner);
                    String publishPath = new StringBuffer().append(siteContext.getPublishTargetPath()).
                    append(File.separator).
                    append("_attach").append(File.separator).
                    append(realPath).toString();
                    // A copy is also placed under _attach in the site's publish target, using the
                    // same relative path.
                    CalrilinFileSystem.copyFile(path, publishPath);
                    }
                }
            }
            return true;
        } catch (Exception e) { //catch exception if any
            e.printStackTrace();
            Log.error(new StringBuffer().append("error found: ").append(e.toString()).toString());
            return false;
        }
    }

    /**
     * encode one attach file name
     * @param name
     */
    private static String encodeUrlName(String name) {
        return StringUtil.encodeURL(name);
    }

    /**
     * decode one attach file name
     * @param decodeName
     */
    private static String decodeUrlName(String decodeName) {
        try {
            // Decodes with the configured local charset name and returns null if that charset is
            // unsupported.
            return URLDecoder.decode(decodeName, CalrilinResources.getLocal());
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    protected String getPrefix(String id) {
        // Also stored in m_prefix; for id "7" the prefix is "a7_".
        m_prefix = new StringBuffer().append("a").append(id).append("_").toString();
        return m_prefix;
    }

    public void updateAttach1(HttpServletRequest request) {
        try {
            String[] newAttachlist = request.getParameterValues("attachtext");
            // With no attachtext values the column is cleared to an empty string.
            if (newAttachlist == null || newAttachlist.length == 0) {
                String sql = "update wbnews set wbattach=''";
                sql = new StringBuffer().append(sql).append(" where wbnewsid=").append(newsIdLiteral()).toString();
                List list = new List();
                list.executeStatement(sql, m_dbname);
                return;
            }
            for (int i = 0; i < newAttachlist.length; i++) {
                newAttachlist[i] = StringUtil.toLocal(newAttachlist[i]);
            }
            // Blank entries are dropped before joining, so the stored list has no empty items.
            String[] newAttachlist2 = getCleanArry(newAttachlist);
            String newAttachlist1 = arrayToString1(newAttachlist2);
            String sql = "update wbnews set wbattach='";
            sql = new StringBuffer().append(sql).append(StringUtil.replace(newAttachlist1, "'", "''")).toString();
            sql = new StringBuffer().append(sql).append("' where wbnewsid=").append(newsIdLiteral()).toString();
            List list = new List();
            list.executeStatement(sql, m_dbname);
        } catch (Exception e) {
        }
    }

    protected String getAttachFromDb() {
        List list = new List();
        String sql = new StringBuffer().append("select wbattach from wbnews where wbnewsid=").append(newsIdLiteral()).toString();
        list.executeStatement(sql, m_dbname);
        try {
            String attachString = "";
            // Nums is the row count; the value comes from the first column of the first row, and
            // "" is returned when no row matches or the read fails.
            if (list.Nums > 0) {
                attachString = list.getValue(0, 0);
            }
            return attachString;
        } catch (DataSetException e) {
            Log.error(new StringBuffer().append("calrilin.vsb.content.attach.wbAttach.getAttachFromDb():").append(e.getMessage()).toString());
        }
        return "";
    }

    /**
     * select attach and split to m_attachs,and m_attach_number is number
     */
    protected void selectAttach() {
        String attachString = getAttachFromDb();
        if (!attachString.equals("")) {
            // Splits the stored list on ';' and sets the count from the resulting array.
            m_attachs = StringUtil.stringToArray(attachString, ';');
            m_attach_number = m_attachs.length;
        } else {
            m_attach_number = 0;
        }
    }

    public int getAttachNumber() {
        return m_attach_number;
    }

    public static String parse(String name) {
        return AttachTransform.getFileName(name);
    }

    /**
     * 
     * @param index ith item of the attachments.
     * @return The full path of the attachment
     */
    public String getFullAttach(int index) {
        if (m_attachs == null || index < 0 || index >= m_attach_number) {
            return "";
        }
        // Builds a download link carrying the owner and the URL-encoded entry.
        return new StringBuffer().append("/system/_content/download.jsp?owner=").
                append(m_owner).append("&url=").append(StringUtil.encodeURL(m_attachs[index])).toString();
    }

    /**
     * Get the value of  attachment
     * @param index ith item of the attachments
     * @return The content of the attachment;
     */
    public String getAttach(int index) {
        if (m_attachs == null || index < 0 || index >= m_attach_number) {
            return "";
        }
        return m_attachs[index];
    }

    /**
     * Query atachments then set attachment fields
     */
    public void doAction() {
        // Nothing happens without a news id; an empty action or "submit" loads the list, and
        // "delete" removes the entries named by the wbattach parameters.
        if ("".equals(m_wbnewsid)) //Requires WebNews ID to be set.
        {
            return;
        }
        // m_action is only set by the request-based init, through nullToString, so doAction
        // expects that init to have run.
        if ("".equals(m_action) || m_action.equals("submit")) {
            selectAttach();//get attach to m_attachs
        }
        if (m_action.equalsIgnoreCase("delete")) {
            deleteAttach();
        }
    }

    /**
     * Intitialize the WebAttach Object
     * @param request
     * @param dbname
     * @param owner
     */
    public void init(HttpServletRequest request, String dbname, String owner) {
        m_dbname = dbname;
        m_request = request;
        m_owner = owner;
        // Owner paths are resolved before the request parameters are read.
        getOwnerRelate(m_owner);//set Owner parameters for relative
        getParameter(); //get parameter attach field
    }

    protected void getWbnewsid() {
        m_wbnewsid = nullToString(m_request.getParameter("wbnewsid"));
    }

    /*
     * Get current web news's ID and action.
     */
    protected void getParameter() {
        getWbnewsid();
        m_action = nullToString(m_request.getParameter("actiontype"));
        m_deleteAttachs = m_request.getParameterValues("wbattach");
    }

    protected String nullToString(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    protected void getOwnerRelate(String owner) {
        //get ownerName
        m_ownerName = Firm.getInstance().getOwnerName(owner);
        m_ownerRelativePath = new StringBuffer().append("/system/_owners/").append(m_ownerName).append("/_attach/").toString();
        m_ownerAbsolutePath =
                new StringBuffer().append(CalrilinFileSystem.getCalrilinRealPath()).append("_owners").append(File.separator).
                append(m_ownerName).append(File.separator).append("_webprj").append(File.separator).
                append("_attach").append(File.separator).toString();

        File f = new File(m_ownerAbsolutePath);
        if (!f.exists()) {
            // mkdir creates only the last folder, so the parent folders must already exist.
            f.mkdir();
        }

    }

    public void init(PageContext pagecontext, VsbSys syspage) {
        m_pageContext = pagecontext;
        m_syspage = syspage;
        m_owner = syspage.getOwner();
        m_dbname = syspage.getDbName();
        // Builds a fresh Locale from the default language and country.
        currentLocale = new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        getOwnerRelate(m_owner);//set Owner parameters for relative
        setParameters();
    }

    /**
     * Sets the options parameters
     */
    public void setParameters() {
        m_strDeniedFilesList = "";
        // Comma-separated extensions that fileAdmFile passes to WebUpload; the denied list is left
        // empty.
        m_strAllowedFilesList = "xls,txt,rtf,ppt,gif,jpg,jpeg,bmp,zip,doc,rm,dat,wav,html,htm,chm";
        m_maxFileSize = 134217728L;
    }

    /**
     * is the given string is one attachment name?
     * @param attach
     */
    public boolean isExist(String attach) {
        String temp = getAttachFromDb();
        if (temp == null || temp.equals("")) {
            return false;
        }
        // Both sides are wrapped in ';' so only whole entries match: ";ab;c;" contains ";c;" but
        // not ";b;", and a trailing ';' in the stored list still allows a match on the last entry.
        if (new StringBuffer().append(";").append(temp).append(";").toString()
                .indexOf(new StringBuffer().append(";").append(attach).append(";").toString()) != -1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Set allowed uploading  file list,use ','
     *
     * @param fileList
     */
    public void setAllowFileList(String fileList) {
        m_strAllowedFilesList = fileList;
    }

    /**
     * Manage file upload
     */
    public boolean fileAdmFile() throws WebUploadException, ServletException, IOException {
        WebUpload myWebUpload = new WebUpload();
        try {
            //Initialize the WebUpload component with the current page object
            myWebUpload.initialize(m_pageContext);
            //Set some options
            myWebUpload.setDenyPhysicalPath(m_denyPhysicalPath);
            myWebUpload.setDeniedFilesList(m_strDeniedFilesList);
            myWebUpload.setAllowedFilesList(m_strAllowedFilesList);
            myWebUpload.setMaxFileSize(m_maxFileSize);
            //Perform the upload
            myWebUpload.upload();

            //Set the filename
            String name = myWebUpload.getFiles().getFile(0).getFileName();
            String type= myWebUpload.getFiles().getFile(0).getFileExt();
            //Set wbnewsid
            m_wbnewsid = myWebUpload.getRequest().getParameter("wbnewsid");
            // The name is added to the list only once, but the file is saved either way, so a
            // repeat upload replaces the file on disk.
            if (!isExist(name)) {
                m_newAttach = name;
                insertAttach();
            }
            //Specify path to save upload files to
            String path = "";
            // Unlike uploadFile1, the file is saved under the owner folder with the user's own
            // file name.
            path = new StringBuffer().append(m_ownerAbsolutePath).append(name).toString();
            boolean isautounzip = false;
            boolean isoverwrite = true;
            myWebUpload.getFiles().getFile(0).saveAs(path);
        } catch (Exception e) {
            Log.error(new StringBuffer().append("error found: ").append(e.toString()).toString());
            // The exception text is kept for getError after the method returns false.
            m_error=e.toString();
            return false;
        }
        return true;
    }
    
    public String getError(){
    	return m_error;
    }
    
    /**
     * Single-method callback that supplies a name.
     */
    public interface FileNameProvider {

        public String getName();
    }

    public static void main(String[] args) {
        new WebAttach();
        try {
            // Prints a sample string URL-decoded with the configured local charset.
            System.out.println(URLDecoder.decode("中文%23", CalrilinResources.getLocal()));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }
}
