package calrilin.vsb.site.publish;

import java.io.File;
import java.io.UnsupportedEncodingException;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.net.Ftp;
import calrilin.core.net.NetException;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.urlparse.URLParse;
import calrilin.core.urlparse.URLParseException;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.sys.VsbResources;

/**
 * 通过FTP方式发布网站到远程FTP主机
 */
public class FtpPublish extends    BasePublish
//_________________________________________________________________________________
{
    /**
     * The single connection used by logon, logoff, copyItem, mdPath, cdPath and deleteFile;
     * setParams pushes the connection settings into it.
     */
    Ftp ftpclient;
    
    /**
     * Connection failures counted by logon. logon resets it at the start of each call, so the
     * limit of five applies to each logon.
     */
    int nConnectError;
    /**
     * Remote directory last entered, relative to strHostPath and with '/' separators; null right
     * after logon, which forces the next mdPath or cdPath to send the change.
     */
    String strCurrentServerPath;
    String strHost;
    int nPort;
    String strHostPath;	//FTP服务器上WEB站点根路径 
    String strUser;
    String strPass;
    
//_________________________________________________________________________________    
    public FtpPublish()
    {
        super();
        ftpclient = new Ftp();
        nConnectError = 0;
        strCurrentServerPath = "";
        strHost = "";
        // Defaults are port 21 and an anonymous login, kept until set supplies values from a URL.
        nPort = 21;
        strHostPath = "";
        strUser = "anonymous";
        strPass = "a@b.c";
    }
    
//_________________________________________________________________________________
    protected Thread getPublishThread()
    
    {
        // Returns a new publishThread on every call, so each run gets its own logon, copy and
        // logoff loop.
        return new publishThread();
    }
//_________________________________________________________________________________    
    protected void copyItem(PublishItem item)
        throws TransmitItemException
    {
        // Collects the message of every failed attempt so the final exception reports them all.
        StringBuffer errorMessage = new StringBuffer();
        //允许进行5次重试　　每一次重试都允许进行重新启动连接
        while (item.nRetryCount < 5) {
            try {
                // A lost connection is reopened on each attempt. A LoginException or
                // ConnectException from logon is caught below and costs one retry, like a transfer
                // error. nRetryCount lives on the item and is never reset here, so an item that
                // failed before keeps its count.
                if (!ftpclient.isConnected()) {
                    logon();
                }
                if (item.bDirectory) {	//mkdir
                    // A directory item is created, or entered if it already exists, at its path
                    // relative to the local root.
                    mdPath(item.getRelPath(this.strLocalPath));
                } else {	//copy file
                    // For a file, getRelPath gives the parent directory relative to the local
                    // root. cdPath enters it and creates missing levels, so the upload can name
                    // only the file; item.toString() is the full local path.
                    cdPath(item.getRelPath(this.strLocalPath));
                    ftpclient.setLocalFile(item.toString());
                    ftpclient.setRemoteFile(item.strName);
                    // Transfer mode 2 is passed unchanged to the Ftp client for every file.
                    ftpclient.setTransferMode(2);
                    ftpclient.upload();
                    System.out.println("    copy  "+item.strName );
                }
                // Success leaves the loop at once; bFinish marks the item as handled in both
                // outcomes.
                item.bSuccess = true;
                item.bFinish = true;
                return;
            } catch (NetException e) {
                errorMessage.append(e.toString()).append("\r\n");
            } catch (LoginException e) {
                errorMessage.append(e.toString()).append("\r\n");
            } catch (ConnectException e) {
                errorMessage.append(e.toString()).append("\r\n");
            }
            // Reached only after one of the three exceptions; after the fifth failure the loop
            // exits.
            item.nRetryCount = item.nRetryCount + 1;
        }
        // All five attempts failed. The connection is closed so the next logon starts fresh, and
        // the item's local path is appended to the collected messages in the exception.
        item.bSuccess = false;
        item.bFinish = true;
        System.out.println("Error of: "+errorMessage.toString());
        logoff();
        System.out.println("log off ftp, system may reconnect the ftp server");
        throw new TransmitItemException(errorMessage.append(item.toString()).toString());
    }
//_________________________________________________________________________________
    protected void mdPath(String strRelPath)
        throws NetException
    {
        strRelPath = strRelPath.replace(File.separatorChar,'/'); //替换文件路径分隔符
        //避免重复创建相同的远程目录
        if (strRelPath.equalsIgnoreCase(strCurrentServerPath)){
            return;
        }
        // The relative path is appended to the host path unchanged, e.g. "/www" + "/news" gives
        // "/www/news"; if both are empty the server root "/" is used.
        String strRemotePath = strHostPath+strRelPath;
        try {
            if (strRemotePath.equals(""))
                ftpclient.setRemotePath("/");
            else
                ftpclient.setRemotePath(strRemotePath);
            // Entering succeeded, so the directory already exists and is now current.
            strCurrentServerPath = strRelPath;
        } catch (NetException e) {
            // Entering failed, so the directory is taken as missing: create it, then enter it.
            // strCurrentServerPath is updated once the directory is entered.
            ftpclient.setRemoteFile(strRemotePath);
            // If makeDirectory or the second setRemotePath fails, strCurrentServerPath stays
            // unchanged and the NetException reaches copyItem, which counts it as a retry.
            ftpclient.makeDirectory();
            System.out.println("md  "+strRemotePath );

            //进入该目录
            ftpclient.setRemotePath(strRemotePath);
            strCurrentServerPath = strRelPath;
        }
    }
//_________________________________________________________________________________
    protected void cdPath(String strRelPath)
        throws NetException
    { strRelPath = strRelPath.replace(File.separatorChar,'/'); //替换文件路径分隔符

        //已在该目录下则不再切换
        if ((strCurrentServerPath != null) && (strRelPath.equalsIgnoreCase(strCurrentServerPath))){
            return;
        }

        // The same host-path join as in mdPath; an empty result means the server root.
        String strRemotePath = strHostPath+strRelPath;

        //1.尝试进入该目录
        try {
            if (strRemotePath.equals(""))
                ftpclient.setRemotePath("/");
            else
                ftpclient.setRemotePath(strRemotePath);
            System.out.println("cd  "+strRemotePath );
        } catch (Exception e) {
            //2.如果进入失败
            //  逐层创建目录
            String[] path = StringUtil.stringToStringArray(strRelPath,"/");
            // Rebuilds the path one level at a time with a leading '/'. For example, "news/img"
            // calls mdPath("/news") and then mdPath("/news/img"), and each call enters or creates
            // that level.
            String tempPath = "";
            for (int i=0;path != null&&i<path.length;i++){
                //跳过空的目录名称
                if (!path[i].equals("")){
                    tempPath += "/"+path[i];
                    mdPath(tempPath); //创建目录
                }
            }
            //记录最后创建的目录
            if (!tempPath.equals("")){
                strRelPath = tempPath;
            }
        }
        // After a rebuild the stored path is the rebuilt form with a leading '/', e.g.
        // "/news/img". Because the check above compares text, a later call with "news/img" sends
        // the change again.
        strCurrentServerPath = strRelPath;
    }
//____________________________________________________________________________
    /**
     *	测试FTP连接是否正常。
     *e.g.
     *	url = ftp://userInfo@host:port/path
     */
    public static boolean testFtpConnect(String strDesURL, boolean isPassive)
        throws ConnectException, UnsupportedEncodingException, URLParseException, NetException,Exception
    {
        // Uses its own Ftp object, so the publishing connection is untouched; the path part of the
        // URL is not read.
        Ftp ftp;
        String 	strHost, strUser, strPass;
        int	nPort;
        boolean	success=false;
        int    	nConnectError=0;

        ftp = new Ftp();
        try {
            strUser=null;
            strPass=null;

            // A missing port means 21. The user info splits at the first ':', so the password may
            // itself contain ':'. Both parts are URL-decoded with the charset from
            // CalrilinResources.getLocal().
            URLParse url = new URLParse(strDesURL);
            strHost  = url.getHost();
            nPort = (url.getPort()==-1)?21:url.getPort();
            String strUserInfo = url.getUserInfo();
            if((strUserInfo != null) && !strUserInfo.equals("")){
                int nIndex = strUserInfo.indexOf(':');
                if(nIndex!=-1) {
                    strUser = java.net.URLDecoder.decode(strUserInfo.substring(0,nIndex),CalrilinResources.getLocal());
                    strPass = java.net.URLDecoder.decode(strUserInfo.substring(nIndex+1),CalrilinResources.getLocal());
                }
            }
            if(strUser==null || strPass==null){
                strUser = "anonymous";
                strPass = "ftp@publisher.example";
            }
            ftp.setRemoteHost(strHost);
            ftp.setRemotePort(nPort);
            ftp.setUser(strUser);
            ftp.setPassword(strPass);
            ftp.setPassive(isPassive);
            // nConnectError is a local that starts at 0, so one logon is attempted. A NetException
            // from it reaches the caller after the finally block has run.
            if (nConnectError < 2) {
                try {
                    ftp.logon();
                    success = true;
                } catch (calrilin.core.net.NetException ne) {
                    throw ne;
                }
            }
            if (!success && (nConnectError == 2))
                throw new ConnectException("连接服务器失败");
        } catch(calrilin.core.net.NetException ne2) {
            throw ne2;
        }
        finally{
            // Any open connection is closed, whether the logon succeeded or threw.
            if(ftp.isConnected())
                ftp.logoff();
        }

        // True only when logon returned without throwing.
        return(success);
    }

//_________________________________________________________________________________
    protected void logon() throws ConnectException,LoginException
    {
        nConnectError = 0;
        while (nConnectError < 5)
        {
            try {
                ftpclient.logon();
                // Cleared because the new session's current directory is not the remembered one.
                strCurrentServerPath = null;
                return;
            } catch (NetException e) {
                //登陆参数错误
                if(e.getCode() == 141)
                    throw new LoginException();
                else{
                    // Server error code 141 fails at once with LoginException and no further
                    // attempt. Any other NetException counts toward the limit of five, after which
                    // ConnectException is thrown.
                    nConnectError++;
                }
            }
        }
        throw new ConnectException("连接服务器失败");
    }
//_________________________________________________________________________________
    protected void logoff()
    {
        try {
            // Errors while closing are ignored, so logoff never throws.
            ftpclient.logoff();
        } catch (NetException e) {}
    }
//_________________________________________________________________________________
    protected class publishThread
        extends    Thread
    {
        protected publishThread()
        {
            super();
        }
        
        public void run()
        {
            // The status starts as normal and is overwritten only when the thread ends on a
            // connection or login failure.
            strTransStatus = "正常";
            try {
                while (true) {
                    // Each round logs on, lets copy() transfer what is queued, and closes the
                    // connection. Unless copy() returned true, the thread sleeps three seconds and
                    // repeats. An interrupt during the sleep ends the thread and leaves the status
                    // unchanged.
                    logon(); //登陆
                    boolean last = copy();
                    logoff();
                    if (last) {
                        break;
                    }
                    sleep(3000);
                }
            } catch (ConnectException e){
                strTransStatus = "无法连接　FTP　服务器";
            } catch (LoginException e){
                strTransStatus = "登陆失败";
            } catch (InterruptedException e) {
            }
        }
    }//End of class
//_________________________________________________________________________________
    /*
     *	Set paramiters for this publication
     */
    private boolean setParams( String strHost, int nPort, String strLocalPath, String strHostPath,
        String strUser, String strPass, String strRecordFile, boolean bForce, boolean saveRecordFile)
    { if (nStatus != PUBLISH_INIT){
        // Parameters cannot change while nStatus is not PUBLISH_INIT; the caller gets false.
        return false;
    }
    
    try {
        // The settings go to the Ftp client first. If any setter throws, false is returned and
        // none of the fields below change.
        ftpclient.setRemoteHost(strHost);
        ftpclient.setRemotePort(nPort);
        ftpclient.setUser(strUser);
        ftpclient.setPassword(strPass);
        // Passive mode comes from the site's own setting when an owner is set and its SiteContext
        // exists. Otherwise the global ftp.passive flag is used, with false as the default.
        if(publishOwner==-1){
            ftpclient.setPassive(VsbResources.getBoolean("ftp.passive",false));
        }
        else {
            SiteContext siteContext = Firm.getInstance().getSiteContext(String.valueOf(publishOwner));
            if(siteContext==null)
                ftpclient.setPassive(VsbResources.getBoolean("ftp.passive",false));
            else
                ftpclient.setPassive(siteContext.getFtpPassive());
        }
    } catch (NetException e) { return false; }
    
    this.strLocalPath = strLocalPath;
    this.strHost = strHost;
    this.nPort = nPort;
    // The URL path passes through fixHostPath before it serves as the prefix in mdPath, cdPath and
    // deleteFile.
    this.strHostPath = fixHostPath(strHostPath);
    this.strRecordFile = strRecordFile;
    this.strUser = strUser;
    this.strPass = strPass;
    this.bForce = bForce;
    this.saveRecordFile = saveRecordFile;
    
    // Failure records go to annoerror.vsb directly under the local root.
    this.strErrRecordFile = strLocalPath + File.separator + "annoerror.vsb";
    return true;
}
//_________________________________________________________________________________
    /*
     *	Set paramiters for this publication
     */
    public void set( String strLocalPath, String strDesURL, boolean bForce,
        boolean saveRecordFile)
    { try {
        String 	strHost, strHostPath, strUser, strPass;
        int	nPort;
        
        strUser=null;
        strPass=null;
        
        URLParse url = new URLParse(strDesURL);
        strHost  = url.getHost();
        nPort = (url.getPort()==-1)?21:url.getPort();
        strHostPath = url.getPath();
        String strUserInfo = url.getUserInfo();
        if((strUserInfo != null) && !strUserInfo.equals("")){
            int nIndex = strUserInfo.indexOf(':');
            if(nIndex!=-1) {
                strUser = java.net.URLDecoder.decode(strUserInfo.substring(0,nIndex),CalrilinResources.getLocal());
                strPass = java.net.URLDecoder.decode(strUserInfo.substring(nIndex+1),CalrilinResources.getLocal());
            }
        }
        if(strUser==null || strPass==null){
            strUser = "anonymous";
            strPass = "ftp@publisher.example";
        }
        // The transfer record file is publish.vsb under the local root. Any exception above and a
        // false result from setParams are both ignored, so a bad URL leaves the earlier settings
        // in place.
        setParams(strHost, nPort, strLocalPath, strHostPath, strUser, strPass,
            strLocalPath + File.separator + "publish.vsb", bForce, saveRecordFile);
    }
    catch(Exception ne2) {
    }
}
//_________________________________________________________________________________
    public synchronized int getType()
    {	return 1;
}
//_________________________________________________________________________________
    /**
     *	Removes a published file (path relative to the local root) from the FTP target.
     */
    public void deleteFile(String strRelPath)
    {
        try {
            if (!ftpclient.isConnected())
                logon();
            // Adds one '/' between strHostPath and a path that lacks a leading one. For example,
            // host path "/www" and news\a.htm on Windows give "/www/news/a.htm".
            String strPath = strRelPath.replace(File.separatorChar, '/');
            ftpclient.setRemoteFile(strHostPath + (strPath.startsWith("/") ? "" : "/") + strPath);
            ftpclient.deleteFile();
        } catch (Exception e) {
            // Failures, including a failed logon, are only logged; the caller is not told.
            Log.error("Can't delete published file:" + strRelPath + " " + e.toString());
        }
    }
}
