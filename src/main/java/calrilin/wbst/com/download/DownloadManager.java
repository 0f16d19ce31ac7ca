/*
 * Backs a JSP form that shows, creates and edits rows of the wbfiles table and stores the matching
 * download file. After init binds the page and the site settings, doAction dispatches by HTTP
 * method. GET loads one row by wbfileid into values. POST parses a multipart upload, copies the
 * form fields into values, inserts or updates the row through the Criteria built by setCriteria,
 * then saveFile writes the attachment to disk or records a URL path. The parallel fields and
 * values arrays, together with wbfileid, loadtype, wbpicurl and wbfilesize, carry state between
 * these steps within one request.
 */
package calrilin.wbst.com.download;

import java.io.File;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.upload.WebUpload;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.List;

public class DownloadManager
{

    //Servlet 初始化变量 定义为protected可以方便回调时的调用

    protected HttpServletRequest       request = null;
    protected HttpServletResponse      response = null;
    protected PageContext              pageContext = null;

    //上载文件实现类
    protected WebUpload                webUpload = new WebUpload();

    // 本次记录 wbfileid编号
    String wbfileid = "";

    //对应的wbfileid是否是新增的
    protected boolean isAdd = false;

    //定义文件表的字段名
    protected String fields[] =
    {
        "wbfileid", "wbtypeid", "wbname", "wbalias", "wbdate",
        "wbsize", "wbappraise", "wbos", "wbpath", "wbsource",
        "wbversion", "wbdesc", "wbpicture", "wbkeyword",
        "wbauthority", "wbweight", "wbviewid", "wbtypefid"
    };

    //是否有附件上传操作
    protected boolean hasFile = false;
    //是否有图片上传操作

    protected boolean hasImage = false;

    //values[]存放与fields[]对应的字段值
    protected String values[] = null;

    /**
     * 获取页面文件数据提交方法
     */

    public static final String METHOD_GET = "get";

    /**
     * 读取提交按钮提交方法
     */

    public static final String METHOD_POST = "post";

    /**
     * 当前表单所属的用户ID
     */
    protected String owner = "";

    /**
     * 服务器名称
     */
    protected String ownerName = "";

    /**
     * 数据库连接服务名
     */
    protected String dbName = "vsb";
    /**
     * 文件上传路径
     */
    protected String savePath = "";
    /**
     * 远程路径
     */
    protected String saveRemotePath =
                    StringUtil.fixPath(VsbResources.getString("site.downloadpath", "c://download"));
    /**
     * 当前表单提交方法
     */

    protected String method = "";

    /**
     * Must run before anything else: it allocates values and sets owner and dbName, which every
     * query uses. Until it runs, values is null, so getValue and clearValues would fail. Each call
     * appends ownerName to saveRemotePath again, so a second init on the same object would repeat
     * the name in that path.
     */
    public void init(PageContext pageContext, VsbSys sys)
    {
        this.pageContext = pageContext;
        this.request = (HttpServletRequest) pageContext.getRequest();
        this.response = (HttpServletResponse) pageContext.getResponse();
        this.owner = sys.getOwner();
        this.ownerName = sys.getOwnerName();
        this.dbName = sys.getDbName();
        // Sized from fields so every field index has a slot; the slots start as null, not "".
        values = new String[fields.length];
        // This is the download root of the owner's site. It is created with mkdir, one level only,
        // when missing, so that saveAs in saveFile has a directory to write into.
        savePath = Firm.getInstance().getSiteContext(owner).getDownloadRoot();
        File t = CalrilinFileSystem.newFile(savePath);
        if (!t.exists())
        {
            t.mkdir();
        }
        // saveRemotePath ends with ownerName and a separator, and deleteFile joins wbpath directly
        // onto it, relying on that trailing separator.
        saveRemotePath += ownerName + File.separator;
        CalrilinFileSystem.checkFatherDirExist(saveRemotePath);

    }

    /**
     * 清空字段值
     */
    protected void clearValues()
    {
        // Resets every slot to "" so a GET without a usable id shows an empty form.
        for (int i = 0; i < values.length; i++)
        {
            values[i] = "";
        }
    }

    /**
     * 根据wbfileid获得数据库内容
     */
    protected void getValuesFromDatabase()
    {
        // Called only from doGet, after the id has passed its digits check; only row 0 of the
        // result is read.
        String sql = "select * from wbfiles where wbfileid=" + wbfileid;
        List list = new List();
        list.executeStatement(sql, dbName);
        for (int i = 0; i < fields.length; i++)
        {
            // Each column is read in its own try, so a failing column is logged and keeps its
            // previous value while the others still load.
            try
            {
                values[i] = list.getValue(0, fields[i]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.error("DownloadManager.getValuesFromDatabase:"
                                + e.getMessage());
            } //try catch
        } //for(int i=0;i<fields.length;i++)
    } //getValuesFromDatabase()

    /**
     * 通过get获得数据库内容
     * 用于显示记录，点击记录链接时用
     */
    protected void doGet()
    {
        // A missing parameter becomes "", which goes to the clearing branch.
        wbfileid = nullToString(request.getParameter("wbfileid"));
        // 非数字编号不拼入SQL
        if (wbfileid.equals("") || !wbfileid.matches("-?\\d+"))
        {
            // For example, "12" or "-3" loads that row, while "", "12a" or "1.5" clears the form.
            clearValues();
        }
        else
        {
            getValuesFromDatabase();
        }
    } //doGet()

    /**
     * 空串处理
     */
    protected String nullToString(String str)
    {
        // Every request parameter passes through this method, so later equals calls never see
        // null.
        if (str == null)
        {
            return "";
        }
        return str;
    }

    /**
     * 从页面上获取修改内容，存入相应字段
     */
    protected void getValuesFromPage()
    {
        // 　获取上传类型
        loadtype = webUpload.getRequest().getParameter("downloadtype");
        // Reads from webUpload's multipart request, so this only works after webUpload.upload() in
        // doPost. A field absent from the form is stored as "", and each name and value is written
        // to the note log.
        for (int i = 0; i < fields.length; i++)
        {
            values[i] =
                            nullToString(webUpload.getRequest()
                                            .getParameter(fields[i]));

            Log.note(fields[i] + ":" + values[i]);
        } //for
    } //getValuesFromPage()

    /**
     * 设置名为fieldName的field值
     */
    public void setValue(String fieldName, String value)
    {
        // An index outside 0..fields.length-1 is dropped by the int overload, so this call then
        // changes nothing.
        int index = StringUtil.getIndex(fields, fieldName);
        setValue(index, value);
    } //end
    /**
     * 获取名为fieldName的field值
     */
    public String getValue(String fieldName)
    {
        int index = StringUtil.getIndex(fields, fieldName);
        if (index < 0)
        {
            return "";
        }
        // Can return null for a slot not filled since init, which is why setCriteria tests for
        // null as well as "".
        return values[index];
    } //end
    /**
     * 设置序号为index的field值
     */
    public void setValue(int index, String value)
    {
        // Out-of-range indexes are ignored silently instead of throwing.
        if ((index < 0) || (index >= fields.length))
        {
            return;
        }
        values[index] = value;
    } //end

    //上传文件大小
    protected int fileSize = 0;
    //上传文件名称
    protected String fileName = "";
    //上传文件名扩展名
    protected String fileExt = "";

    //图片文件名称
    protected String imageName = "";

    //图片文件名扩展名
    protected String imageExt = "";

    /**
     * Holds the downloadtype form field: "1" means the file comes with the form, and any other
     * value means a URL entry. It starts as "".
     */
    String loadtype = "";
    /**
     * The URL from the wbpicurl field in URL mode; setCriteria stores it as wbalias and saveFile
     * stores it as wbpath.
     */
    String wbpicurl = "";
    /**
     * Byte size parsed from wbfileurlsize by setCriteria; a value of 0 makes saveFile skip its URL
     * update.
     */
    int wbfilesize = 0;

    /**
     * 获取上传文件信息
     */
    protected void getUploadFileInfo()
    {
        // 是否有上传文件名
        hasFile = !webUpload.getFiles().getFile(0).isMissing();
        // Only file 0 of the upload is examined; when it is missing, size, name and extension keep
        // their defaults.
        if (hasFile)
        {
            //获取上传文件大小（byte）
            fileSize = webUpload.getFiles().getFile(0).getSize();
            //获取上传文件名称
            fileName = webUpload.getFiles().getFile(0).getFileName();
            //获取上传文件扩展名
            fileExt = webUpload.getFiles().getFile(0).getFileExt();
            // Uses the uploaded file name when the form left wbname blank. This runs before
            // setCriteria, so the fallback name reaches the database.
            if (getValue("wbname").equals(""))
            {
                setValue("wbname", fileName);
            }
        }
        //是否有上传图片名
        if (hasImage)
        {

        }
    }
    /**
     * 当前表单存入数据库，新增模式
     */
    protected void doNew()
    {
        // setCriteria runs outside the try, so a non-numeric id, type, owner or view value throws
        // out of doNew instead of being logged.
        setCriteria();

        // A new row starts with zero size, download count and appraisal and a weight of 10;
        // saveFile writes wbsize again in its own update.
        criteria.add("wbfiles.wbsize", 0);
        criteria.add("wbfiles.wbtimes", 0);
        criteria.add("wbfiles.wbappraise", 0);
        criteria.add("wbfiles.wbweight", 10);

        try
        {
            // The generated key becomes wbfileid. doNew is only called with an empty id, so if the
            // insert throws, wbfileid stays "", which doPost checks to stop before saving a file.
            wbfileid = BasePeer.doInsert(criteria).toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.error("DownLoadManager.doNew:" + e.getMessage());
        } //try catch
        // Copies the id into values so the page can show the new record's id.
        setValue("wbfileid", wbfileid);
    } //end

    /**
     * 当前表单存入数据库，修改模式
     */
    protected void doUpdate()
    {
        // Uses the same Criteria as an insert, now including the wbfileid from the form. Parse
        // failures in setCriteria escape here as well.
        setCriteria();
        try
        {
            BasePeer.doUpdate(criteria);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.error("DownLoadManager.doNew:" + e.getMessage());
        } //try catch
    } //end

    /**
     * 数据库操作条件
     */
    protected Criteria criteria = null;

    /**
     * 根据当前字段值生成数据库操作条件
     */
    protected void setCriteria()
    {
        // A fresh Criteria is built on each call. wbfileid is added only when non-empty, so an
        // insert leaves the key out.
        criteria = new Criteria(dbName);
        if ((wbfileid != null) && (!wbfileid.equals("")))
        {
            // Integer.parseInt throws NumberFormatException for a non-numeric id, and nothing in
            // this method catches it.
            criteria.add("wbfiles.wbfileid", Integer.parseInt(wbfileid));
        }

        // Type ids are optional: null or "" skips the column, and anything else must parse as an
        // int.
        if ((getValue("wbtypefid") != null)
                        && (!getValue("wbtypefid").equals("")))
        {
            criteria.add("wbfiles.wbtypefid", Integer.parseInt(getValue("wbtypefid")));
        }

        if ((getValue("wbtypeid") != null)
                        && (!getValue("wbtypeid").equals("")))
        {
            criteria.add("wbfiles.wbtypeid", Integer.parseInt(getValue("wbtypeid")));
        }

        criteria.add("wbfiles.wbname", getValue("wbname"));
        // Only the exact string "1" selects upload mode, and in that mode this method sets no
        // wbsize.
        if (loadtype.equals("1"))
        {
            criteria.add("wbfiles.wbloadtype", 1);
        }
        else
        {
            criteria.add("wbfiles.wbloadtype", 0); //从URL 下载
            // The URL is stored as the alias and also kept in wbpicurl for saveFile.
            wbpicurl = webUpload.getRequest()
                            .getParameter("wbpicurl");
            criteria.add("wbfiles.wbalias", wbpicurl);
            // A missing or empty wbfileurlsize records a size of 0.
            if ((webUpload.getRequest().getParameter("wbfileurlsize") != null)
                            && (!webUpload.getRequest()
                                            .getParameter("wbfileurlsize")
                                            .equals("")))
            {
                String tempfilesize =
                                webUpload.getRequest()
                                                .getParameter("wbfileurlsize");

                // Each unit is checked in turn and stripped from the text: "2.5 KB" gives 2.5*1024
                // = 2560, "3 MB" gives 3*1024*1024 = 3145728, and "700 byte" gives 700. The int
                // cast truncates any fraction.
                int i = tempfilesize.indexOf("KB");
                if (i != -1)
                {
                    tempfilesize = tempfilesize.substring(0, i).trim();
                    wbfilesize = (int) (Double.parseDouble(tempfilesize) * 1024);
                }
                int j = tempfilesize.indexOf("byte");
                if (j != -1)
                {
                    tempfilesize = tempfilesize.substring(0, j).trim();
                    wbfilesize = (int) Double.parseDouble(tempfilesize);
                    wbfilesize = wbfilesize;
                }
                int k = tempfilesize.indexOf("MB");
                if (k != -1)
                {
                    tempfilesize = tempfilesize.substring(0, k).trim();
                    wbfilesize = (int) (Double.parseDouble(tempfilesize) * 1024 * 1024);
                }

                // Text with no KB, byte or MB suffix never assigns wbfilesize, so the earlier
                // value is stored, which is 0 on a fresh object. A suffix after non-numeric text
                // throws NumberFormatException.
                criteria.add("wbfiles.wbsize", wbfilesize);

            }
            else
            {
                criteria.add("wbfiles.wbsize", 0);
            }
        }

        // owner and wbviewid are always parsed, so an empty or non-numeric value throws even when
        // every optional field was blank.
        criteria.add("wbfiles.owner", Integer.parseInt(owner));
        criteria.add("wbfiles.wbos", getValue("wbos"));
        criteria.add("wbfiles.wbsource", getValue("wbsource"));
        criteria.add("wbfiles.wbversion", getValue("wbversion"));
        criteria.add("wbfiles.wbdesc", getValue("wbdesc"));
        criteria.add("wbfiles.wbkeyword", getValue("wbkeyword"));
        criteria.add("wbfiles.wbauthority", getValue("wbauthority"));
        criteria.add("wbfiles.wbviewid", Integer.parseInt(getValue("wbviewid")));
        // The record date is reset to the current time on every save, whether insert or update.
        criteria.add("wbfiles.wbdate", new Date());
    } //end

    /**
     * 当前表单 通过表单提交
     */
    protected void doPost() throws Exception
    {
        Log.note("is here -----------------");
        // The multipart body must be parsed here, before any webUpload.getRequest() call, and the
        // size cap must be set before upload() runs.
        webUpload.initialize(pageContext);
        webUpload.setTotalMaxFileSize(20971520L);
        webUpload.upload();
        wbfileid = nullToString(webUpload.getRequest()
                        .getParameter("wbfileid"));
        wbfileid = nullToString(wbfileid);
        //获取页面提交来的数据填各个数据成员
        getValuesFromPage();
        //获取上传附件信息
        if (loadtype.equals("1"))
        {
            // Upload details are read only in upload mode; in URL mode hasFile stays false and
            // saveFile takes its URL branch.
            getUploadFileInfo();
        }
        //新建或修改
        if (wbfileid.equals(""))
        {
            doNew();
            // An empty id here means the insert failed. Nothing is saved then, because stored file
            // names are prefixed with the id.
            if (wbfileid.equals(""))
            {
                return;
            }
        }
        else
        {
            doUpdate();
        }
        //保存文件到磁盘
        saveUploadFile();

    } //end

    /**
     * 表单根据提交方法不同，
     * 分别处理Request.GETMETOD 和 POST METHOD
     */
    public void doAction() throws Exception
    {
        // Methods are compared after toLowerCase, and a method other than GET or POST does
        // nothing.
        method = request.getMethod();
        Log.note("method:" + method);
        if (method.toLowerCase().equals(METHOD_GET))
        {
            doGet();
        }
        else if (method.toLowerCase().equals(METHOD_POST))
        {
            doPost();
        }
    } //end

/**
     * 检查是否包含有附件文件
     */
    protected boolean includeFile()
        {
            // Returns true when the current record already stores a non-empty wbpath; a failed
            // read is logged and counts as no attachment.
            String sql =
                            "select wbpath from wbfiles where wbfileid="
                                            + wbfileid;
            List list = new List();
            list.executeStatement(sql, dbName);
            String wbpath = "";
            try
            {
                wbpath = list.getValue(0, "wbpath");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.error("DownloadManager.includeFile:" + e.getMessage());
            } //try catch

            if ((wbpath == null) || (wbpath.equals("")))
            {
                return false;
            }
            return true;

        } //includeFile()

        /**
         * 删除已有的附件文件
         */
        protected void deleteFile()
        {
            // Reads the stored wbpath from the database, not from values, so it sees the path
            // saved before this request's update.
            String sql =
                            "select wbpath from wbfiles where wbfileid="
                                            + wbfileid;
            List list = new List();
            list.executeStatement(sql, dbName);
            String wbpath = "";
            try
            {
                wbpath = list.getValue(0, "wbpath");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.error("DownloadManager.deleteFile:" + e.getMessage());
            } //try catch

            if (wbpath != null)
            {
                // saveFile calls this only when an upload exists, which requires loadtype "1", so
                // the local savePath branch is taken there.
                if(loadtype.equals("1"))
                {
                    CalrilinFileSystem.deleteFile(savePath + File.separator
                                    + wbpath);
                }
                else
                {
                    CalrilinFileSystem.deleteFile(saveRemotePath + wbpath);
                }
                

            }

        } //end deleteFile()

    /**
     * 保存文件到磁盘
     */
    protected void saveFile()
    {
        String file_name = "";
        String file_name_path = "";
        // hasFile true takes the uploaded-file branch. Otherwise the URL branch runs, which also
        // happens in upload mode when no file was chosen.
        if (hasFile)
        {
            // The record id prefix keeps same-named uploads of different records apart: id 42 with
            // a.zip is stored as 42_a.zip, and that name goes into both wbpath and wbalias.
            file_name = wbfileid +"_"+ fileName;
            file_name_path = file_name;
            try
            {
                // The old attachment is removed first, so an edit with a new file leaves no stale
                // file behind.
                if (includeFile()) //检查是否包含有附件文件
                {
                    deleteFile(); //删除文件
                }//if()
                // Writes under savePath; the row update below runs only if saveAs did not throw.
                webUpload.getFiles().getFile(0).saveAs(
                                savePath + File.separator + file_name);

                //上传文件保存到数据库

                String sql =
                                " update wbfiles "

                                + " set " + " wbpath='" + file_name_path.replace("'", "''")
                                + "'"
                                + " ,wbalias='" + file_name.replace("'", "''") + "'"
                                + ",";

                // wbsize gets the uploaded byte count, overriding the value written by doNew or
                // setCriteria.
                sql += " wbsize=" + fileSize;

                sql += " where ";
                sql += " wbfileid=" + wbfileid;

                Log.note("sql=" + sql);
                List list = new List();
                list.executeStatement(sql, dbName);
                // values gets the stored name so the page shows the new path.
                setValue("wbpath", file_name);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.error("DownloadManager:saveFile():" + e.getMessage());
            }
        }
        else
        {

            // In the URL branch, the URL captured by setCriteria becomes wbpath.
            file_name = wbpicurl;
            file_name_path = wbpicurl;

            try
            {

                Criteria criteria = new Criteria(dbName);
                criteria.add("wbfiles.wbfileid",wbfileid);
                criteria.add("wbfiles.wbpath",file_name_path);
                criteria.add("wbfiles.wbsize",wbfilesize);
                boolean bl = true;
                // The update runs only when a size was parsed. For example, with wbfileurlsize
                // empty on a fresh object, wbfilesize is 0, so the row keeps its old wbpath while
                // values still shows the URL.
                if (wbfilesize == 0)
                {

                    bl = false;

                }
                if ((wbpicurl != null) && (bl))
                {

                    BasePeer.doUpdate(criteria);
                }
                setValue("wbpath", file_name);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.error("DownloadManager:saveFile():" + e.getMessage());
            }

        }
    } //end SaveFile()

    /**
     * 保存文件
     */
    protected void saveUploadFile()
    {
        // The final save step of doPost, which only delegates to saveFile.
        saveFile();
    }//saveUploadFile

    private int findFieldIndex(String name)
    {

        return StringUtil.getIndex(fields, name);
    }

}
