/*
 * The contract through which Publish drives a transfer backend, implemented by FilePublish and
 * FtpPublish. A caller configures it with set, passes relative paths to publish with the last one
 * flagged, and then polls isFinished, the counters, the times and the status, or stops the
 * transfer with abort.
 */
package calrilin.vsb.site.publish;

import java.util.Date;

/**
 * 发布接口
 */
public interface    PublishInterFace
//_________________________________________________________________________________
{
    /**
                                                 *	设置发布参数
                                                 */
    public void set( String strLocalPath, String strDesURL, boolean bForce, boolean saveRecordFile);
    //_____________________________________________________________________________________
    public void setPublishOwner(int nOwner);
    /**
     * Returns the backend kind; FtpPublish returns 1, which matches Publish.PUBLISH_TYPE_FTP.
     */
    public    int    getType();
    //_________________________________________________________________________________
    public    void    publish(String strRelPath, boolean bLast);
    public    void    addDeleteFile(String strRelPath);
    /**
     * Removes one published file. FtpPublish does this at once over its connection and only logs
     * failures.
     */
    public    void    deleteFile(String strRelPath);
    //_________________________________________________________________________________
    public    void    setLast();
    //_________________________________________________________________________________
    public void abort();
    //_________________________________________________________________________________
    public boolean isFinished();
    /**
                                                     *	返回发布成功的数目
                                                     */
    int        getSucessNums();
    //_________________________________________________________________________________
    int        getErrorNums();
    //_________________________________________________________________________________
    int        getTotalNums();
    //_________________________________________________________________________________
    boolean    isLast();
    //_________________________________________________________________________________
    Date    getStartTime();
    //_________________________________________________________________________________
    Date    getStopTime();
    //_________________________________________________________________________________
    String    getTransStatus();
    //_________________________________________________________________________________
    boolean    getAllFinished();
    //_________________________________________________________________________________
    void    setAllFinished(boolean if_all_finished);
    
}
