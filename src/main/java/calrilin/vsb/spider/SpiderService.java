package calrilin.vsb.spider;

import java.util.HashMap;

/**
 * This service of the spider.
 *
 */
public class SpiderService {
	/**
	 * Keyed by String.valueOf(id), so both getSpiderTask overloads find the same entry.
	 */
	static HashMap spiderThreads = new HashMap();
	private static SpiderService instance = null;
	static HashMap spiderMessages = new HashMap();

	/**
	 * @param id
	 *            the id of the task.
	 * @param taskManager
	 *            the manager of the task.
	 */
	public void setSpiderTask(int id, TaskManager taskManager) {
		synchronized (spiderThreads) {
			spiderThreads.put(String.valueOf(id), taskManager);
		}
	}

	/**
	 * @param id
	 *            the id of the task.
	 * @return return the taskManager
	 */
	public TaskManager getSpiderTask(String id) {
		synchronized (spiderThreads) {
			return (TaskManager) spiderThreads.get(id);
		}
	}

	/**
	 * @param id
	 *            the id of the task.
	 * @return return the taskManager
	 */
	public TaskManager getSpiderTask(int id) {
		synchronized (spiderThreads) {
			return (TaskManager) spiderThreads.get(String.valueOf(id));
		}
	}

	/**
	 * @param id the id of the task.
	 */
	public void removeSpiderTask(int id) {
		synchronized (spiderThreads) {
			spiderThreads.remove(String.valueOf(id));
		}
	}

	/**
	 * To stop a task with the id.
	 * 
	 * @param id the id of the stop task.
	 */
	public void stopTask(int id) {
		TaskManager taskManager = getSpiderTask(id);
		if (taskManager != null) {
			taskManager.stop();
		}
	}

	/**
	 * @param id
	 *            the id of the task.
	 * @param taskids
	 *            the ids of the tasks to run.
	 */
	public void startTask(int id, String[] taskids) {
		try {
			TaskManager taskManager;
			boolean created = false;
			synchronized (spiderThreads) {
				taskManager = SpiderService.getInstance().getSpiderTask(id);
				if (taskManager == null) {
					taskManager = new TaskManager(id);
					// Registered before start so that a concurrent call for the same id queues its
					// tasks into this manager instead of creating a second one.
					setSpiderTask(id, taskManager);
					created = true;
				}
			}
			if (created) {
				try {
					getMessage(String.valueOf(id)).addMessage("任务[" + id + "]进入。");
					taskManager.start(taskids);
					getMessage(String.valueOf(id)).addMessage("任务[" + id + "]完成。");
				}
				catch (Exception e) {
					getMessage(String.valueOf(id)).addMessage(
							"执行任务[" + id + "]过程中出错[1]，原因:" + e.toString());
				} finally {
					// Unregistered whether start finished or threw, so the next call creates a
					// fresh manager.
					SpiderService.getInstance().removeSpiderTask(id);
				}
			} else {
				getMessage(String.valueOf(id)).addMessage(
						"已有一个任务正在执行过程中，添加任务到队列中。");
				// An id already running gets the new task ids loaded into its existing manager.
				taskManager.loadAllTask(taskids);
				getMessage(String.valueOf(id)).addMessage("装载完成。");
			}
		} catch (Exception e) {
			getMessage(String.valueOf(id)).addMessage(
					"执行任务[" + id + "]过程中出错[2]，原因:" + e.toString());
		}
	}

	/**
	 * To get the msg of the spider.
	 * @param owner the owner of the spider's task.
	 * @return the messages of the owner, created when missing.
	 */
	public  SpiderMessage getMessage(String owner) {
		synchronized (spiderMessages) {
			SpiderMessage spiderMessage = (SpiderMessage) spiderMessages.get(owner);
			// Created on first access and never removed, so messages outlive the task.
			if (spiderMessage == null) {
				spiderMessage = new SpiderMessage();
				spiderMessages.put(owner, spiderMessage);
			}
			return spiderMessage;
		}
	}

	static Class firmClass = null;

	/**
	 * @return the shared service instance.
	 */
	static public SpiderService getInstance() {
		if (instance == null) {
			Class clazz;
			if (firmClass == null) {
				clazz = SpiderService.classForName("calrilin.vsb.services.data.Firm");
				firmClass = clazz;
			} else {
				clazz = firmClass;
			}
			// Double-checked creation locks on the Firm class object; a missing Firm class
			// surfaces as NoClassDefFoundError carrying the ClassNotFoundException as cause.
			synchronized (clazz) {
				if (instance == null) {
					instance = new SpiderService();
				}
			}
		}
		return instance;
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}
}
