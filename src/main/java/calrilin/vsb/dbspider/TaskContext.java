package calrilin.vsb.dbspider;

import java.util.Date;

import calrilin.core.Log;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.dbspider.po.Wbreptilelog;
import calrilin.vsb.dbspider.po.Wbreptiletask;

/**
 * State of one task, read by both the manager thread and the task thread. Status values in use:
 * "未启动", "等待执行", "执行中", "正在停止", "停止", "执行完毕".
 */
public class TaskContext {

    Wbreptiletask wbreptiletask = null;
    String status = "未启动";
    /**
     * Zero until refreshTask first runs. After that it holds the epoch milliseconds of the last
     * call.
     */
    long refreshTime = 0;
    Thread thread = null;
    Adapter adapter = null;
    SpiderMessage spiderMessage = null;
    String dbName = null;
    String siteName = null;
    
    public TaskContext(String dbName,Adapter adapter, SpiderMessage spiderMessage,Wbreptiletask wbreptiletask) {
    	this.adapter = adapter;
        this.spiderMessage = spiderMessage;
        this.wbreptiletask = wbreptiletask;
        this.dbName = dbName;
    }
    public String getDbName() {
    	return this.dbName;
    }
    /**
     * "DETAIL" messages go only to the in-memory buffer. Any other type is also inserted as a
     * Wbreptilelog row. Errors, including a null messageType, are logged and not rethrown.
     */
    public synchronized void addMessage(String messageType, String message) {
    	try {
	        spiderMessage.addMessage(message);
	        if(!messageType.equals("DETAIL")) {
	        	Wbreptilelog wbreptilelog = new Wbreptilelog();
		        wbreptilelog.setOwner(this.wbreptiletask.getOwner());
		        wbreptilelog.setWblogdate(new Date());
		        wbreptilelog.setWbmessagetype(messageType);
		        wbreptilelog.setWbmessage(message);
		        wbreptilelog.setWbreptiletaskid(this.wbreptiletask.getWbreptiletaskid());
		        adapter.insert(wbreptilelog);
	        }
    	}
    	catch(Exception ex) {
        	Log.error(ex.toString());
        }
    }

    public Wbreptiletask getWbreptiletask() {
        return wbreptiletask;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setWbspidertask(Wbreptiletask wbreptiletask) {
        this.wbreptiletask = wbreptiletask;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThread(Thread thread) {
        this.thread = thread;
    }

    public String getStatus() {
        return this.status;
    }

    public void refreshTask() {
        this.refreshTime = new Date().getTime();
    }

    public long getRefreshTime() {
        return this.refreshTime;
    }

    public Thread getThread() {
        return this.thread;
    }

    /**
     * The name is cached on the first call that has a task, so a later setWbspidertask does not
     * change it. It stays null while no task is set.
     */
    public String getSiteName() {
        
        if (this.siteName == null && this.wbreptiletask != null){
            this.siteName = this.wbreptiletask.getWbsitename()+"(列表)";
        }
        
        return this.siteName;
    }

}
