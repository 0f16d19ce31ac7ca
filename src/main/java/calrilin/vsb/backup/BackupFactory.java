/*
 * Turns an application name into a BaseBackup by looking up a class name in a map and creating
 * that class by reflection. The constructor fills the map, which holds one entry, "vsb". Each
 * getInstance call builds a new factory. An empty or unknown name, or a reflection failure, gives
 * null.
 */
package calrilin.vsb.backup;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 创建或得到一个备份的对象。相应的应用有相应的备份子类对象。
 */
public class BackupFactory {

	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;
	protected String appName = "";
    protected Hashtable backupClassMap = null;
	/**
	 * Constructor
	 */
	public BackupFactory() {
        loadMap();
	}

	public BaseBackup getBackupObject(String appName) {
		if(appName==null||appName.equals(""))
			return null;
        String className = (String)backupClassMap.get(appName);
        if(className==null)return null;
		try {
			// The class needs an accessible no-argument constructor. The cast is not caught, so a
			// class that is not a BaseBackup throws ClassCastException to the caller.
			return (BaseBackup) (Class.forName(className)
					.newInstance());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static BackupFactory getInstance() {
		return new BackupFactory();
	}

	public BaseBackup getBackupObject(HttpServletRequest request,
			HttpServletResponse response) {

		// The request and response are kept, but only the "appname" parameter decides which object
		// is created.
		this.request = request;
		this.response = response;
		this.appName = request.getParameter("appname");
		return getBackupObject(appName);
	}
    protected void loadMap()
    {
        backupClassMap = new Hashtable();
        backupClassMap.put("vsb","calrilin.vsb.backup.VsbBackup");
    }

	public static void main(String[] args) {

	}

}
