/*
 * Runs the spider tasks of one owner. start loads the owner's pending tasks into TaskContexts and
 * then runs the scheduling loop on the calling thread, so stop has to come from another thread.
 * The loop starts each picked context on a new thread running Task and polls every five seconds.
 * takeNextTask caps running plus waiting contexts at getMaxRunningTaskNumber and only moves a
 * context from "未启动" to "等待执行"; the other states it counts, and the "执行完毕" contexts it drops, are
 * set elsewhere. After stop sets runState to "STOP", stopTasks marks running contexts "正在停止" and
 * waits until none is left in that state.
 */
package calrilin.vsb.spider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.DebugInit;
import calrilin.vsb.dao.WbtreecontentDAO;
import calrilin.vsb.entity.WbTreeContent;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

public class TaskManager {

	/**
	 * Compared with Wbspidertask.getWbtaskpendding; a context whose task has FALSE is neither
	 * counted, picked nor stopped.
	 */
	static final int TRUE = 1;
	static final int FALSE = 0;

	private String runState = "RUN";
	/**
	 * Null until loadAllTask first runs; later loads append to it, and takeNextTask removes
	 * finished contexts.
	 */
	private ArrayList taskContexts;
	int owner = 0;
	String dbName = null;
	Adapter adapter = null;
	SpiderMessage spiderMessage = null;
	/**
	 * -1 means the limit has not yet been read from VsbResources.
	 */
	int maxRunningTaskNumber = -1;
	/**
	 * Both counts are recomputed by each takeNextTask call, and runTasks reads them for its
	 * progress message and its exit check.
	 */
	int currentRunningTaskNumber = 0;
	int currentWaitingTaskNumber = 0;

	public TaskManager(int owner) {
		this.owner = owner;
		dbName = Firm.getInstance().getDbName(owner);
		adapter = new Adapter(this.dbName);
	}

	/**
	 * Blocks until runTasks returns. spiderMessage is set here, so stop and loadAllTask need start
	 * to have run first. The status is set again at the end: "RUN" after a normal finish, "STOP"
	 * after a stop.
	 */
	public void start(String[] taskids) {
		spiderMessage = SpiderService.getInstance().getMessage(String.valueOf(owner));
		runState = "RUN";
		spiderMessage.setStatus(runState);
		loadAllTask(taskids);
		runTasks();
		spiderMessage.setStatus(runState);
	}

	/**
	 * 获取下一个任务: 遍历所有taskContexts,移除执行完毕的任务,统计执行中和等待执行的任务数,
	 * 并取第一个未启动的任务.
	 * 执行中和等待执行的任务数之和已达最大运行数或没有未启动的任务时返回null,否则将该任务置为等待执行并返回.
	 */
	private synchronized  TaskContext takeNextTask() {
		// Counts restart from zero on every call so they reflect only the contexts still in the
		// list.
		currentRunningTaskNumber = 0;
		currentWaitingTaskNumber = 0;
		TaskContext nextTaskContext = null;
		for (Iterator it = taskContexts.iterator(); it.hasNext();) {
			TaskContext taskContext = (TaskContext) it.next();
			if (taskContext.getStatus().equals("执行完毕")) {
				it.remove();
				continue;
			}
			if (taskContext.getWbspidertask().getWbtaskpendding() == FALSE)
				continue;
			if (taskContext.getStatus().equals("执行中")) {
				currentRunningTaskNumber++;
			} else if (taskContext.getStatus().equals("等待执行")) {
				currentWaitingTaskNumber++;
			}
			if (nextTaskContext == null
					&& taskContext.getStatus().equals(
							"未启动")) {
				nextTaskContext = taskContext;
			}
		}
		// Example: with a limit of 2, one running and one waiting context make this return null
		// even when a not-started context exists.
		if (currentRunningTaskNumber + currentWaitingTaskNumber >= getMaxRunningTaskNumber()) {
			return null;
		}
		if (nextTaskContext == null) {
			return null;
		}
		// Marking it waiting while the lock is held means the next call counts it and cannot pick
		// it again.
		nextTaskContext.setStatus("等待执行");
		return nextTaskContext;
	}

	/**
	 * 循环取任务并为其启动线程,直到收到停止指令或没有执行中和等待执行的任务为止.
	 */
	private void runTasks() {
		try {
			spiderMessage.addMessage(new StringBuffer().append("共有 ")
					.append(taskContexts.size()).append(" 个采集任务.")
					.toString());

			while ( !runState.equals("STOP")) {
				TaskContext taskContext = takeNextTask();
				spiderMessage.addMessage(new StringBuffer().append("共有 ")
						.append(taskContexts.size()).append(" 个采集任务, 当前有").append(
								currentRunningTaskNumber).append("在运行, 有").append(
								currentWaitingTaskNumber).append("在等待执行").toString());
				if (taskContext != null) {
					spiderMessage
							.addMessage(new StringBuffer().append("任务线程")
									.append(taskContext.getSiteName()).append(
											"开始启动...").toString());
					// The thread is stored on the context before it starts, so the context already
					// refers to it while the task runs.
					Runnable task = new Task(taskContext);
					Thread thread = new Thread(task);
					taskContext.setThread(thread);
					thread.start();
					spiderMessage.addMessage(new StringBuffer().append("任务线程")
							.append(taskContext.getSiteName()).append("已启动...")
							.toString());
				} else if (currentRunningTaskNumber
						+ currentWaitingTaskNumber == 0) {
					break;
				} else {
					// Waits five seconds for running or waiting contexts to change status; an
					// interrupt only cuts the wait short.
					try {
						Thread.sleep(5000);
					} catch (InterruptedException ex) {}
				}
			}
			// The loop also ends without STOP once all work is done, and then nothing needs
			// stopping.
			if (runState.equals("STOP"))
				stopTasks();
			spiderMessage.addMessage("采集任务结束．");
		} catch (Exception ex) {
			Log.error(ex.toString());
		}
	}

	/**
	 * Only "执行中" contexts are marked; waiting and not-started ones keep their status.
	 */
	private void stopTasks() {
		for (int i = 0; i < taskContexts.size(); i++) {
			TaskContext taskContext = (TaskContext) taskContexts.get(i);
			if (taskContext.getWbspidertask().getWbtaskpendding() == FALSE)
				continue;
			if (taskContext.getStatus().equals(
					"执行中")) {
				taskContext.setStatus("正在停止");
			}
		}
		// Polls every two seconds and returns only once no pending context is still "正在停止", so it
		// depends on the code running each task to change that status.
		do {
			boolean allStop = true;
			for (int i = 0; i < taskContexts.size(); i++) {
				TaskContext taskContext = (TaskContext) taskContexts.get(i);
				if (taskContext.getWbspidertask().getWbtaskpendding() == FALSE)
					continue;
				if (taskContext.getStatus().equals(
						"正在停止")) {
					spiderMessage.addMessage(new StringBuffer().append(
							taskContext.getSiteName()).append("等待停止...")
							.toString());
					allStop = false;
					break;
				}
			}
			if (allStop) {
				spiderMessage.addMessage("全部任务已经停止");
				break;
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ex) {}
		} while (true);
	}

	/**
	 * Linear scan by task id, which loadAllTask uses so that a task already queued is not added
	 * twice.
	 */
	private boolean hasTask(int taskid) {
		for (int j = 0; j < taskContexts.size(); j++) {
			TaskContext temp = (TaskContext) taskContexts.get(j);
			if (taskid == temp.getWbspidertask().getWbspidertaskid()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shares the manager's lock with takeNextTask. A null taskids loads every pending task of the
	 * owner in wbtaskorder; otherwise only those whose id is in taskids. Tasks whose content node
	 * is not found are skipped, and the others take their tree id from that node.
	 */
	public synchronized void loadAllTask(String[] taskids) {
		spiderMessage.addMessage("任务初始化,装入任务.");
		List spidertasks = adapter
				.find(Wbspidertask.class, new StringBuffer().append(
						"select * from wbspidertask where owner=").append(owner)
						.append(" and wbtaskpendding=1 order by wbtaskorder ")
						.toString(), null);
		if (taskContexts == null)
			taskContexts = new ArrayList();
		for (int i = 0; spidertasks != null && i < spidertasks.size(); i++) {
			Wbspidertask wbspidertask = (Wbspidertask) spidertasks.get(i);
			if (taskids != null && !StringUtil.contains(taskids, String.valueOf(wbspidertask.getWbspidertaskid())))
						continue;
			if (hasTask(wbspidertask.getWbspidertaskid())) {
				System.out.println("现有队列中已有任务，不加入:"+wbspidertask.getWbsitename());
				continue;
			}
			WbTreeContent wtc = WbtreecontentDAO.getContentNodeById(wbspidertask.getWbcontentid(),dbName);
			if ( wtc!=null ) {
				wbspidertask.setWbtreeid(wtc.getWbtreeid());
				
				TaskContext taskContext = new TaskContext(this.dbName, adapter,spiderMessage, wbspidertask);
				taskContexts.add(taskContext);
				spiderMessage.addMessage(new StringBuffer().append("装入任务")
						.append(taskContext.getSiteName()).toString());
			}
		}
		spiderMessage.addMessage(new StringBuffer().append(
				"任务装入完成，任务总数为 ").append(taskContexts.size()).toString());
	}

	public void stop() {
		spiderMessage.addMessage("任务停止...");
		runState = "STOP";
		spiderMessage.setStatus(runState);
	}

	public SpiderMessage getSpiderMessage() {
		return spiderMessage;
	}

	/**
	 * Reads "spider.maxrunning.number" once, defaulting to 2, and caches it. A value set earlier
	 * through setMaxRunningTaskNumber is kept, and setting -1 makes the next call read the
	 * configuration again.
	 */
	public int getMaxRunningTaskNumber() {
		if (maxRunningTaskNumber == -1) {
			int max = VsbResources.getInt("spider.maxrunning.number", 2);
			maxRunningTaskNumber = max;
		}
		return maxRunningTaskNumber;
	}

	public void setMaxRunningTaskNumber(int maxRunningTaskNumber) {
		this.maxRunningTaskNumber = maxRunningTaskNumber;
	}

	/**
	 * Debug entry that initialises through DebugInit and runs every pending task of one fixed
	 * owner, blocking until the loop ends.
	 */
	public static void main(String[]args) throws Exception {
		DebugInit.init();
		TaskManager tm = new TaskManager(582668903);
		tm.start(null);
		IEHttpClient client = new IEHttpClient();
	}
}
