package calrilin.vsb.dbspider;

import java.util.HashMap;

public class SpiderService {

	/**
	 * Shared by every instance. Keys are String.valueOf(owner), so the String lookup only matches
	 * plain decimal text such as "42".
	 */
	static HashMap spiderThreads = new HashMap();
	private static SpiderService instance = null;
	static HashMap spiderMessages = new HashMap();
	
	public SpiderService() {
		super();
	}
	public void setSpiderTask(int owner,TaskManager task) {
		synchronized (spiderThreads) {
			this.spiderThreads.put(String.valueOf(owner),task);
		}
	}
	public TaskManager getSpiderTask(String firmid) {
		synchronized (spiderThreads) {
			return (TaskManager)this.spiderThreads.get(firmid);
		}
	}
	public TaskManager getSpiderTask(int firmid) {
		synchronized (spiderThreads) {
			return (TaskManager)this.spiderThreads.get(String.valueOf(firmid));
		}
	}
	public void removeSpiderTask(int owner) {
		synchronized (spiderThreads) {
			this.spiderThreads.remove(String.valueOf(owner));
		}
	}
	public void stopTask(int owner) {
		TaskManager task = this.getSpiderTask(owner);
		if(task!=null) {
			task.stop();
		}
	}
	
	/**
	 * If the owner has no manager, a new one runs on the calling thread, so this call returns only
	 * after its whole run. If the owner already has one, the ids are queued into that manager
	 * instead.
	 */
	public void startTask(int owner,String[] taskids) {
			try {

	            TaskManager task;
	            boolean created = false;
	            synchronized (spiderThreads) {
	            	task = SpiderService.getInstance().getSpiderTask(owner);
	            	if (task == null) {
	            		task = new TaskManager(owner);
	            		// Registered before start so that a second call for the same owner queues
	            		// into this manager rather than starting another.
	            		this.setSpiderTask(owner, task);
	            		created = true;
	            	}
	            }
	            if (created) {
	            	try {
		                this.getMessage(String.valueOf(owner)).addMessage("任务[" + owner + "]进入。");
		                task.start(taskids);
		                this.getMessage(String.valueOf(owner)).addMessage("任务[" + owner + "]完成。");
	            	}
	            	catch(Exception ex) {
		                this.getMessage(String.valueOf(owner)).addMessage(
		                        "执行任务[" + owner + "]过程中出错[1]，原因:" + ex.toString());
	            	}
	            	finally {
	            		// Removed even after a failure, so the next call for this owner can start
	            		// a fresh manager.
	            		SpiderService.getInstance().removeSpiderTask(owner);
	            	}
	            }
	            else {
	            	this.getMessage(String.valueOf(owner)).addMessage(
	                        "已有一个任务正在执行过程中，添加任务到队列中。");
	            	task.loadAllTask(taskids);
	            	this.getMessage(String.valueOf(owner)).addMessage(
                    "装载完成。");
	            }
			}
			catch (Exception ex) {
				this.getMessage(String.valueOf(owner)).addMessage("执行任务["+ owner + "]过程中出错[2]，原因:" + ex.toString());
			}
	}
	
	/**
	 * Creates the buffer on first use and keeps it, so later runs for the same owner append to the
	 * same buffer.
	 */
	public SpiderMessage getMessage(String owner) {
		synchronized (spiderMessages) {
			SpiderMessage sm = (SpiderMessage)spiderMessages.get(owner);
			if(sm==null) {
				sm = new SpiderMessage();
				spiderMessages.put(owner,sm);
			}
			return sm;
		}
	}

	static Class firmClass;
	public static SpiderService getInstance() {
		if(instance==null) {
			// Locks on the Firm class object, which is loaded on the first call. If that class is
			// missing, NoClassDefFoundError escapes from here.
			synchronized(firmClass==null?firmClass=classForName("calrilin.vsb.services.data.Firm"):firmClass) {
				if(instance==null) {
					instance = new SpiderService();
				}
			}
		}
		return instance;
	}
	static Class classForName(String className) {
        try {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
