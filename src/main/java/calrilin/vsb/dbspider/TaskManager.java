package calrilin.vsb.dbspider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.DebugInit;
import calrilin.vsb.dao.WbtreecontentDAO;
import calrilin.vsb.dbspider.po.Wbreptiletask;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

/**
 * Schedules one owner's crawl tasks. Each task starts on its own thread, and the number running is
 * kept within getMaxRunningTaskNumber().
 */
public class TaskManager {

	static final int TRUE = 1;
	static final int FALSE = 0;

	private String status = "RUN";
	private ArrayList taskContexts;
	int owner = 0;
	String dbName = null;
	Adapter adapter = null;
	SpiderMessage spiderMessage = null;

	/**
	 * -1 means the value has not been read yet. The first getMaxRunningTaskNumber() call loads it,
	 * with a default of 2.
	 */
	int maxRunningTaskNumber = -1;
	int currentRunningTaskNumber = 0;
	int currentWaitingTaskNumber = 0;

	public TaskManager(int owner) {
		this.owner = owner;
		this.dbName = Firm.getInstance().getDbName(owner);
		this.adapter = new Adapter(this.dbName);
	}

	/**
	 * Blocks until runTasks returns. spiderMessage must be set before loadAllTask, which writes to
	 * it.
	 */
	public void start(String[] taskids) {
		this.spiderMessage = SpiderService.getInstance().getMessage(String.valueOf(this.owner));
		this.spiderMessage.setStatus(this.status);
		loadAllTask(taskids);
		this.runTasks();
		this.spiderMessage.setStatus(this.status);
	}

	/**
	 * Recounts running and waiting tasks on each call, drops finished ones, and picks the first
	 * pending task that has not started. Marking it "等待执行" keeps the next call from picking it
	 * again.
	 */
	private synchronized TaskContext pickNextTask() {

		this.currentRunningTaskNumber = 0;
		this.currentWaitingTaskNumber = 0;
		Iterator it = taskContexts.iterator();

		TaskContext nextTaskContext = null;
		while (it.hasNext()) {

			TaskContext taskContext = (TaskContext) it.next();

			if (taskContext.getStatus().equals("执行完毕")) {
				it.remove();
				continue;
			}

			if (taskContext.getWbreptiletask().getWbtaskpendding() == FALSE) {
				continue;
			}

			if (taskContext.getStatus().equals("执行中")) {
				this.currentRunningTaskNumber++;
			} else if (taskContext.getStatus().equals("等待执行")) {
				this.currentWaitingTaskNumber++;
			}

			if (nextTaskContext == null
					&& taskContext.getStatus().equals("未启动")) {
				nextTaskContext = taskContext;
				continue;
			}

		}

		// Both "执行中" and "等待执行" count toward the limit. With a limit of 2
		// and two tasks running or waiting, null is returned.
		if (this.currentRunningTaskNumber + this.currentWaitingTaskNumber >= this.getMaxRunningTaskNumber()) {
			return null;
		}

		if (nextTaskContext == null)
			return null;
		nextTaskContext.setStatus("等待执行");

		return nextTaskContext;

	}

	private void runTasks() {
		try {
			this.spiderMessage.addMessage("共有 "
							+ this.taskContexts.size() + " 个抓取任务.");
			// The loop ends when stop() sets "STOP", or when nothing is left to pick and none is
			// running or waiting. A stop is seen only on the next pass, up to about 5 seconds
			// later.
			while (!this.status.equals("STOP")) {

				TaskContext taskContext = this.pickNextTask();
				this.spiderMessage.addMessage("共有 " + taskContexts.size()
								+ " 个抓取任务, " + "当前有"
								+ this.currentRunningTaskNumber + "在运行, 有"
								+ this.currentWaitingTaskNumber + "在等待执行");
				if (taskContext != null) {

					this.spiderMessage.addMessage("任务线程"
							+ taskContext.getSiteName() + "开始启动...");
					Runnable task = new Task(taskContext);
					Thread thread = new Thread(task);
					taskContext.setThread(thread);
					thread.start();
					this.spiderMessage.addMessage("任务线程"
									+ taskContext.getSiteName() + "已启动...");
				} else {
					// Reached only when nothing could be picked, so a zero count here means all
					// work is done.
					if (this.currentRunningTaskNumber
							+ this.currentWaitingTaskNumber == 0) {
						break;
					}
					try {
						// An interrupt is ignored, and the loop just checks again.
						Thread.sleep(5000);
					} catch (InterruptedException ex) {
					}
				}
			}

			if (this.status.equals("STOP")) {
				this.stopAllTasks();
			}
			this.spiderMessage.addMessage("抓取任务结束．");
		} catch (Exception e) {
			Log.error(e.toString());
		}

	}

	/**
	 * Marks every running pending task "正在停止", then polls every 2 seconds until none is left in
	 * that state. Task.run moves each one to "停止". There is no timeout.
	 */
	private void stopAllTasks() {
		for (int i = 0; i < taskContexts.size(); i++) {

			TaskContext taskContext = (TaskContext) taskContexts.get(i);

			if (taskContext.getWbreptiletask().getWbtaskpendding() == FALSE) {
				continue;
			}

			if (taskContext.getStatus().equals("执行中")) {
				taskContext.setStatus("正在停止");
			}

		}

		while (true) {
			boolean allStop = true;
			for (int i = 0; i < taskContexts.size(); i++) {

				TaskContext taskContext = (TaskContext) taskContexts.get(i);
				if (taskContext.getWbreptiletask().getWbtaskpendding() == FALSE) {
					continue;
				}

				if (taskContext.getStatus().equals("正在停止")) {
					allStop = false;
					this.spiderMessage.addMessage(taskContext.getSiteName() + "等待停止...");
					// Only one name is logged per poll.
					break;
				}

			}
			if (allStop) {
				this.spiderMessage.addMessage("全部任务已经停止");
				return;
			}

			try {
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
			}

		}

	}

	/**
	 * Matches by task id. Contexts dropped as finished by pickNextTask no longer match, so those
	 * tasks can be loaded again.
	 */
	private boolean containsTask(int taskid) {
		for (int j = 0; j < this.taskContexts.size(); j++) {
			TaskContext temp = (TaskContext) this.taskContexts.get(j);
			if (taskid == temp.getWbreptiletask().getWbreptiletaskid()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Synchronized like pickNextTask, so adding contexts here does not interleave with that
	 * method's scan and removal.
	 */
	public synchronized void loadAllTask(String[] taskids) {

		this.spiderMessage.addMessage("任务初始化,装入任务.");

		List spidertasks = this.adapter.find(Wbreptiletask.class,
			"select * from wbreptiletask where owner=" + this.owner
					+ " and wbtaskpendding=1",new Integer[] {});

		if (this.taskContexts == null) {
			this.taskContexts = new ArrayList();
		}
		for (int i = 0; spidertasks != null && i < spidertasks.size(); i++) {

			Wbreptiletask wbreptiletask = (Wbreptiletask) spidertasks.get(i);
			
			// Null taskids loads every pending task of the owner. Otherwise only ids whose decimal
			// text is in the array are loaded.
			if(taskids!=null && !StringUtil.contains(taskids,String.valueOf(wbreptiletask.getWbreptiletaskid()))) {
				continue;
			}

			if (containsTask(wbreptiletask.getWbreptiletaskid())) {
				System.out.println("现有队列中已有任务，不加入:" + wbreptiletask.getWbsitename());
				continue;
			}
			
			// A task whose content node is not found is skipped without a message.
			WbTreeContent wtc = WbtreecontentDAO.getContentNodeById(wbreptiletask.getWbcontentid(), this.dbName);
			if(wtc == null) {
				continue;
			}
			wbreptiletask.setWbtreeid(wtc.getWbtreeid());

			TaskContext taskContext = new TaskContext(this.dbName,
					this.adapter, this.spiderMessage, wbreptiletask);
			this.taskContexts.add(taskContext);
			this.spiderMessage.addMessage("装入任务" + taskContext.getSiteName());
		}
		this.spiderMessage.addMessage("任务装入完成，任务总数为 "
				+ this.taskContexts.size());

	}

	/**
	 * Only sets the flag. runTasks reacts on its next pass and then waits for running tasks to
	 * stop.
	 */
	public void stop() {
		this.spiderMessage.addMessage("任务停止...");
		this.status = "STOP";
		this.spiderMessage.setStatus(this.status);
	}

	public SpiderMessage getSpiderMessage() {
		return this.spiderMessage;
	}

	public int getMaxRunningTaskNumber() {
		if (this.maxRunningTaskNumber == -1) {
			this.maxRunningTaskNumber = VsbResources.getInt(
					"reptile.maxrunning.number", 2);
		}
		return this.maxRunningTaskNumber;
	}

	public void setMaxRunningTaskNumber(int maxRunningTaskNumber) {
		this.maxRunningTaskNumber = maxRunningTaskNumber;

	}

	public static void main(String[] args) {
		DebugInit.init();
		TaskManager tm = new TaskManager(365171369);
		tm.start(null);
	}

}
