/*
 * Drives one publication from a local directory to a destination URL and keeps it in a static
 * table by publication ID. init reads the URL's protocol: file: picks FilePublish, ftp: picks
 * FtpPublish, and any other protocol leaves no backend. publish, setLast, abort and waitFinished
 * forward to that backend, while strActionStatus and isfinished give callers a progress string.
 * When a file: target equals the local path, nothing is copied and the last publish call only
 * marks the work finished.
 */
package calrilin.vsb.site.publish;

import java.util.Hashtable;

import calrilin.core.urlparse.URLParse;

/**
 * 为WEB页面的输出提供远端更新功能，　该类可以指定同步的本地路径，　远端主机和远端目录，　
 * 以及采用的协议，同步的模式，　同步过程对于WEB页面时透明的。　
 */
public class Publish
//_____________________________________________________________________________________
{
    /**
     * Shared by all publications and keyed by Integer ID. A later init with the same ID replaces
     * the earlier entry, and nothing is added when parsing or creating the backend fails.
     */
    static Hashtable instanceList = new Hashtable();
    
    static final int PUBLISH_TYPE_FILE =	0;
    /**
     * Equals the value FtpPublish.getType() returns.
     */
    static final int PUBLISH_TYPE_FTP  =	1;
    static final int PUBLISH_TYPE_HTTP =	2;
    static final int PUBLISH_TYPE_UNKNOWN = -1;
    
    String strLocalPath ="";
    String strDesURL ="";
    String strActionStatus="初始化...";
    String oldActionStatus="";
    
    boolean bForce = false;
    
    boolean isfinished = false;
    PublishInterFace pubmethod = null;
    
    int nPublishType = PUBLISH_TYPE_UNKNOWN;
    /**
     * Static, so setRealPath on any instance changes the value every instance returns.
     */
    static String strRealPath="";
    boolean saveRecordFile = false;
    
    /**
     * True when files must actually be transferred: always for ftp:, and for file: only when the
     * target differs from the local path.
     */
    boolean copyFileFlag = false;
    
    public PublishInterFace getPublishMethod() {
        return pubmethod;
    }
    
    public String getRealPath() {
        return strRealPath;
    }
    
    /** Creates a new instance of Publish */
    public Publish(int nPublishID, String strLocalPath, String strDesURL, boolean bForce, boolean saveRecordFile)
    {
        init(nPublishID,strLocalPath, strDesURL, bForce, saveRecordFile);
    }
    
    public Publish(int nPublishID, String strLocalPath, String strDesURL, boolean bForce)
    {	
        init(nPublishID, strLocalPath, strDesURL, bForce, false);
    }
//___________________________________________________________
    void init(int nPublishID, String strLocalPath, String strDesURL, boolean bForce, boolean saveRecordFile)    
    {
        this.strLocalPath = strLocalPath;
        this.strDesURL = strDesURL;
        this.bForce = bForce;
        this.saveRecordFile = saveRecordFile;
        
        // Errors from parsing or from creating the backend are printed and swallowed, which leaves
        // pubmethod null; publish and waitFinished handle that case.
        try {
            parseDesURL();
            createPublish();
            instanceList.put(new Integer(nPublishID),this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//___________________________________________________________
public void setRealPath(String path){
    this.strRealPath = path;
}
//_________________________________________________________________________________
    static public    Publish    getInstance(int nPublishID)
    {
        return (Publish)instanceList.get(new Integer(nPublishID));
    }
//_________________________________________________________________________________
    static public void removeInstance(int nPublishID)
    {
        instanceList.remove(new Integer(nPublishID));
    }
//_________________________________________________________________________________
    protected void createPublish()
        throws    Exception
    { switch (nPublishType) {
        case PUBLISH_TYPE_FILE:
            pubmethod = new FilePublish();
            pubmethod.set(strLocalPath, strDesURL, bForce, saveRecordFile);
            break;
        case PUBLISH_TYPE_FTP:
            pubmethod = new FtpPublish();
            pubmethod.set(strLocalPath, strDesURL, bForce, saveRecordFile);
            break;
        default:
            throw new Exception("不支持的发布方式");
    }
}
//_________________________________________________________________________________
    protected void parseDesURL()
        throws Exception
    
{	try {
    URLParse url = new URLParse(strDesURL);
    String strProtocol = url.getProtocol();
    
    if ( strProtocol.equalsIgnoreCase("file")){
        nPublishType=PUBLISH_TYPE_FILE;
        String tempPath = ("file:///" + strLocalPath).replace('\\','/');
        if (strDesURL.equalsIgnoreCase(tempPath)){
            //即目标和源名字相同,不需要copy文件
            copyFileFlag=false;
        }
        else{
            copyFileFlag=true;
        }
    } else if (strProtocol.equalsIgnoreCase("ftp")){
        nPublishType=PUBLISH_TYPE_FTP;
        copyFileFlag = true;
    } else{
        //不支持的协议
        copyFileFlag=false;
        // Caught below together with any URL parse error and rethrown as one generic exception, so
        // the caller cannot tell which of them occurred.
        throw new Exception();
    }
}catch(Exception e){
    e.printStackTrace();
    
    throw new Exception("不支持的发布位置");
}
}
//_________________________________________________________________________________
    /**
     *	标记为最后一次发布
     */
    public void setLast()
    { pubmethod.setLast();
}
//_____________________________________________________________________________________
    /**
     *	Hands the files under strRelPath (relative to the local path) to the transfer. When the
     *	target is the local path itself nothing is copied.
     */
    public void publish(String strRelPath, boolean bLast)
    {
        if (pubmethod == null) {
            return;
        }
        if (strRelPath != null) {
            strActionStatus = "传输:" + strRelPath;
        }
        // Without copying, items are not handed to the backend; the last call instead marks both
        // the backend and this publication finished.
        if (copyFileFlag) {
            pubmethod.publish(strRelPath, bLast);
        } else if (bLast) {
            pubmethod.setLast();
            pubmethod.setAllFinished(true);
            isfinished = true;
        }
    }

    /**
     *	Waits until the transfer has ended, then marks this publication finished.
     */
    public void waitFinished()
    {
        try {
            // Blocks only while a BasePublish is copying files. An interrupt ends the wait early,
            // and the interrupt flag is restored for the caller.
            if (copyFileFlag && pubmethod instanceof BasePublish) {
                ((BasePublish) pubmethod).waitFinished();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The final status comes from the backend when there is one.
        strActionStatus = pubmethod == null ? strActionStatus : pubmethod.getTransStatus();
        isfinished = true;
    }
//_________________________________________________________________________________
    /**
     *	Stop transport
     */
    public void abort()
    {	pubmethod.abort();
}
//_________________________________________________________________________________
    public boolean isFinished()
    { return isfinished;
}
//_________________________________________________________________________________
    public boolean setFinished(boolean isfinish)
    {	isfinished=isfinish;
    return isfinished;
}
//_______________________________________________________________________
    
    /**
     *	取得发布的状态报告。
     *	如果发布没有完成,则返回一串字符串,描述当前发布过程.
     *	如果发布完成,则返回"发布已完成"字符串。
     */
    public String getActionStatus()
    {
        // Once the publication is finished, the fixed completion message replaces the last status.
        if(isFinished()) {
            return "发布已完成";
        }
        else {
            return strActionStatus;
        }
    }
    
    public void setActionStatus(String str){
        strActionStatus = str;
    }
    
}
