/*
 * Holds the state of one spider task while TaskManager schedules it: the task row, its own
 * IEHttpClient, a status string that TaskManager reads and sets, the thread running it, and the
 * adapter and SpiderMessage shared by the manager's tasks. addMessage sends every message to the
 * shared SpiderMessage and also stores each non-"DETAIL" one as a Wbspiderlog row. login and the
 * static getHttpClientFromParams both authenticate a client through Identity, but only when the
 * task's field string selects "ASSIGN_VALUE" for authways.
 */
package calrilin.vsb.spider;

import java.io.IOException;
import java.util.Date;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Value;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.entity.Wbspiderlog;

public class  TaskContext  {

	Wbspidertask wbspidertask = null;
	IEHttpClient httpClient = null;
	/**
	 * Starts as "未启动", the state TaskManager.takeNextTask looks for when it picks a task to
	 * launch.
	 */
	String status = "未启动";

	long refreshTime = 0;

	Thread thread = null;

	/**
	 * Cache filled by getSiteName on its first call with a non-null task; later setWbspidertask
	 * calls do not clear it.
	 */
	String siteName = null;
	
	Adapter adapter = null;
	
	SpiderMessage spiderMessage = null;
	
	String dbName = null;
	
	public TaskContext(String dbName,Adapter adapter, SpiderMessage spiderMessage, Wbspidertask wbspidertask) {
		httpClient = new IEHttpClient();
		this.adapter = adapter;
		this.spiderMessage = spiderMessage;
		this.wbspidertask = wbspidertask;
		this.dbName = dbName;
	}

	public String getDbName() {
		return dbName;
	}

	/**
	 * Synchronized so threads sharing one context post in turn. Any failure while logging,
	 * including a database error, is caught and only written to Log, so callers never see it.
	 */
	public synchronized void addMessage(String messageType, String message) {
		try {
			spiderMessage.addMessage(message);
			if ( !messageType.equals("DETAIL")) {
				Wbspiderlog wbspiderlog = new Wbspiderlog();
				wbspiderlog.setOwner(wbspidertask.getOwner());
				wbspiderlog.setWblogdate(new Date());
				wbspiderlog.setWbmessagetype(messageType);
				wbspiderlog.setWbmessage(message);
				wbspiderlog.setWbspidertaskid(wbspidertask.getWbspidertaskid());
				adapter.insert(wbspiderlog);
			}
		} catch (Exception ex) {
			Log.error(ex.toString());
		}
	}

	/**
	 * Authenticates this context's own client when authways is "ASSIGN_VALUE" and does nothing
	 * otherwise; it returns true whenever it returns, so a failure shows only as an exception.
	 */
	public boolean login(SpiderField spiderField) throws IOException {

		if (spiderField.getWays("authways").equals("ASSIGN_VALUE")) {

			Identity identity = new Identity(spiderField.getAssignValue(
					"authpage"), spiderField.getAssignValue(
					"formfields"), spiderField.getAssignValue("wbpostways"), httpClient);
			identity.login();
		}
		return true;
	}
	
	/**
	 * Reads the task's field string by id, which is empty when no row matches. For "ASSIGN_VALUE"
	 * a non-null hClient is returned as it is, with no new login; otherwise a fresh client logs
	 * in, and any failure becomes one generic exception. For other auth modes a fresh client is
	 * returned and hClient is ignored.
	 */
	public static IEHttpClient getHttpClientFromParams(String dbName,int wbspidertaskid,IEHttpClient hClient) throws Exception {
		IEHttpClient httpClient = null;
		Value value = BasePeer.getOneValue(new StringBuffer()
				.append("select wbfieldstring from wbspidertask where wbspidertaskid=")
				.append(wbspidertaskid).toString(), dbName);
		String fieldString = "";
		if (value != null) {
			fieldString = value.asString("");
		}
		SpiderField spiderField = new SpiderField(fieldString);
		if (spiderField.getWays("authways").equals("ASSIGN_VALUE")) {
			if (hClient == null) {
				httpClient = new IEHttpClient();
				try {
					Identity identity = new Identity(spiderField.getAssignValue(
							"authpage"), spiderField.getAssignValue(
							"formfields"), spiderField.getAssignValue("wbpostways"), httpClient);
					identity.login();		
				} catch (Exception e) {
					throw new Exception("登录失败，请检查您的认证配置是否正确");
				}

			} else{
				httpClient = hClient;
			}
		} else {
			httpClient = new IEHttpClient();
		}
		
		return httpClient;
	}

	/**
	 * Never returns null: a null or non-numeric id, or an id with no matching row, gives a
	 * SpiderField built from an empty string.
	 */
	public static SpiderField getSpiderField(String dbName,String wbspidertaskid) {
		
		Value value = null;
		// only numeric ids are put into the query
		if (wbspidertaskid != null && wbspidertaskid.matches("-?\\d+")) {
			value = BasePeer.getOneValue(new StringBuffer()
					.append("select wbfieldstring from wbspidertask where wbspidertaskid=")
					.append(wbspidertaskid).toString(), dbName);
		}
		String fieldString = "";
		if (value != null) {
			fieldString = value.asString("");
		}
		SpiderField spiderField = new SpiderField(fieldString);
		
		return spiderField;
	}

	public IEHttpClient getHttpClient() {
		return httpClient;
	}

	public Wbspidertask getWbspidertask() {
		return wbspidertask;
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * Example: site name "News" with wbisrss equal to Wbspidertask.TRUE gives "News(RSS)", and any
	 * other value appends "(列表)". With a null task it returns null and tries again on the next
	 * call.
	 */
	public String getSiteName() {
		if (this.siteName == null && wbspidertask != null) {
			if (wbspidertask.getWbisrss() == Wbspidertask.TRUE) {
				this.siteName = new StringBuffer()
						.append(this.wbspidertask.getWbsitename()).append("(RSS)")
						.toString();
			} else {
				this.siteName = new StringBuffer()
						.append(this.wbspidertask.getWbsitename()).append(
								"(列表)").toString();
			}
		}
		return siteName;
	}

	public void setWbspidertask(Wbspidertask wbspidertask) {
		this.wbspidertask = wbspidertask;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setThread(Thread thread) {
		this.thread = thread;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Stamps the current time in milliseconds; getRefreshTime reads 0 until this is first called.
	 */
	public void refreshTask() {
		this.refreshTime = new Date().getTime();
	}

	public long getRefreshTime() {
		return this.refreshTime;
	}

	public Thread getThread() {
		return thread;
	}
}
