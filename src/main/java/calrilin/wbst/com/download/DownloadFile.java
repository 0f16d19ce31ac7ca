/*
 * Resolves one downloadable file from request parameters and records the download. init reads
 * owner and a digits-only wbfileid, picks the database, then runs doAction. doAction checks both
 * ids, loads the owner name, the wbalias and the wbpath of the file, and adds one to its wbtimes
 * count. Errors are kept in code and message and read through isValid and getMessage. getPath must
 * be called after init, because it builds the file location from the values doAction loaded and
 * the file's wbloadtype.
 */
package calrilin.wbst.com.download;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.List;

/**
 *
 *下载文件功能
 * 通过request中下载id找到下载文件
 * 并提供对下载文件的访问
 *每次访问会对下载次数加1
 */
public class DownloadFile {

    /**
     * Result codes kept in code; only CODE_SUCCESS makes isValid return true.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_NOFILEID = 1;
    public static final int CODE_ERROR_NOOWNER = 2;
    public static final int CODE_ERROR_NOFILE = 3;

    protected String message = null;
    protected HttpServletRequest request = null;
    protected String owner = null;
    protected String ownerName=null;
    protected String dbName=null;
    protected String wbfileid=null;
    protected String fileName=null;
    /**
     * Receives the wbpath column in doAction; it stays null until then, unlike the other strings
     * the constructor sets to "".
     */
    protected String romoteFileName=null;
    protected int code = CODE_SUCCESS;

    public DownloadFile() {
        message = "";
        owner = "";
        ownerName="";
        // Used as the database whenever init gets no owner parameter.
        dbName="vsb";
        wbfileid="";
        fileName="";
        code = CODE_SUCCESS;
    }

    /**
     * Each call overwrites the previous code and message, so the last error recorded is the one
     * reported.
     */
    protected void setError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    // 文件id直接拼入SQL,只接受数字,否则视为没有文件id
    protected static String numericOrEmpty(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            if (!Character.isDigit(trimmed.charAt(i))) {
                return "";
            }
        }
        return trimmed;
    }

    public void init(HttpServletRequest request) {
        this.request = request;
        owner = request.getParameter("owner");
        // The database is looked up only for a non-empty owner; otherwise the "vsb" default stays.
        if (owner != null && !owner.equals("")) {
            dbName = Firm.getInstance().getDbName(owner);
        }
        wbfileid = numericOrEmpty(request.getParameter("wbfileid"));
        doAction();
    }

    public void init(HttpServletRequest request,VsbSys sys) {
        this.request = request;
        owner = request.getParameter("owner");
        // This variant takes the database from VsbSys for the request instead of from the owner.
        dbName = VsbSys.getDbName(request);
        if(dbName==null){
        	dbName = VsbSys.getDbName(request);
        }else if(dbName.equals("")){
        	dbName = VsbSys.getDbName(request);
        }
        wbfileid = numericOrEmpty(request.getParameter("wbfileid"));
        doAction();
    }

    /**
     * False once any error code has been set, including by lookups that run after the id checks.
     */
    public boolean isValid() {
        return code == CODE_SUCCESS;
    }

    protected String getOwnerName(){
         try {
            // On failure it records CODE_ERROR_NOOWNER and returns "", so getPath would then build
            // a path with an empty owner segment.
            return Firm.getInstance().getOwnerName(owner);
         }catch(Exception e){
            setError(CODE_ERROR_NOOWNER,"没有企业代号!");
             Log.error("DownloadFile.getOwnerName:"+e.getMessage());
            return "";
         }
    }

    public String getFileName(){
        List list = new List();
        // wbfileid can be joined into the SQL directly because numericOrEmpty and doAction leave
        // it holding only digits.
        String sql= "select wbpath from wbfiles where wbfileid="+wbfileid;
        list.executeStatement(sql,dbName);
        // An unknown file id returns "" without setting an error code.
        if(list.Nums<1){
            return "";
        }
        try{
           return list.getValue(0,0);
        }catch(Exception e){
            e.printStackTrace();
            setError(CODE_ERROR_NOFILEID,"没有文件代号!");
            Log.error("DownloadFile.getFileName:"+e.getMessage());
            return "";
        }
    }



    public String getAliasName(){
        List list = new List();
        // Same lookup as getFileName, but for the wbalias column that doAction stores in fileName.
        String sql= "select wbalias from wbfiles where wbfileid="+wbfileid;
        list.executeStatement(sql,dbName);
        if(list.Nums<1){
            return "";
        }
        try{
           return list.getValue(0,0);
        }catch(Exception e){
            e.printStackTrace();
            setError(CODE_ERROR_NOFILEID,"没有文件代号!");
            Log.error("DownloadFile.getFileName:"+e.getMessage());
            return "";
        }
    }

    protected void statistic(){
        List list = new List();
        // Runs on every doAction that passes the id checks, even if the lookups found no row; in
        // that case the update matches nothing.
        String sql = "update wbfiles set wbtimes=wbtimes+1 where wbfileid="+wbfileid;
        list.executeStatement(sql,dbName);
    }

    protected void doAction() {
        // The file id is checked before the owner, so a request missing both reports
        // CODE_ERROR_NOFILEID.
        if (wbfileid==null || wbfileid.equals("") ) {
            setError(CODE_ERROR_NOFILEID, "没有文件id号!");
            return;
        }
        if (owner==null || owner.equals("") ) {
            setError(CODE_ERROR_NOOWNER, "没有企业代号!");
            return;
        }

        //查找用户名
        ownerName = getOwnerName();
        //查找文件别名
        fileName = getAliasName();
        //查找远程真实文件名
        romoteFileName = getFileName();
        //统计下载次数
        statistic();
    }

    public String getPath(){
         // Runs another query on each call. When wbloadtype is "1" the result is the site download
         // root, a separator and the alias held in fileName.
         if(findFileType()){
             return  Firm.getInstance().getSiteContext(owner).getDownloadRoot()+File.separator+ this.fileName;
         }
         // Otherwise the path is the configured download path plus ownerName, a separator and
         // wbpath. Every '/' is then replaced by the platform separator, e.g. ownerName "o1" and
         // wbpath "docs/a.zip" end in o1\docs\a.zip on Windows.
         String savePath = StringUtil.fixPath(VsbResources.getString("site.downloadpath"));
         savePath +=   ownerName +File.separator+romoteFileName;
         savePath=savePath.replace('/',File.separatorChar);
        return savePath;
    }
    /**
     *   判断文件的下载类型wbloadtype是否为"1"
     *   是返回true,否则返回false
     */
    public boolean findFileType()
    {
         // A missing row, a null value, any value other than "1", or a read error all give false.
         String sql = "select wbloadtype from wbfiles where wbfileid = "+wbfileid;
        List list = new List();
        list.executeStatement(sql,this.dbName);
        String wbloadtype="";
        if(list.Nums>0)
        {
            try
            {
               wbloadtype=list.getValue(0,0);
               if(wbloadtype!=null&&wbloadtype.equals("1"))
               {
                 return true;
               }
               else
               {
                 return false;
               }

            }
            catch(Exception e)
            {
               e.printStackTrace();
              return false;
            }
        }
        else
        {
            return false;
        }

    }

    public static void main(String[] args) {

        // Only constructs an instance with default values; init is never called.
        DownloadFile downLoadFile=null;
        downLoadFile=new DownloadFile();
    }

}
